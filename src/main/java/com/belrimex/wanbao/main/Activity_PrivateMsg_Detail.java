/*
 * Shows one private message whose title, time, body, sender name and sender avatar arrive as
 * intent extras. onCreate binds the views, attaches the click listener and then fills the views.
 * setView must run before the other two, because both use the fields it assigns. Only the back
 * button does anything: the right button is hidden, and clicks on the title fall to the empty
 * default case.
 */
package com.belrimex.wanbao.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;

public class Activity_PrivateMsg_Detail extends Activity_Base {

	private TextView title;
	private TextView content;
	private TextView time;
	private TextView author;
	private ImageView icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privatemsg_detail);
		setView();
		setListener();
		initData();
	}

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.tabSub_titlebar);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.INVISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("私信详细");
		titlebar_left.setText(getString(R.string.back));
		// The right button gets a label but stays invisible, so it never receives taps.
		titlebar_right.setText(getString(R.string.brokenews));

		title = (TextView) findViewById(R.id.privatemsg_detail_title);
		content = (TextView) findViewById(R.id.privatemsg_detail_content);
		time = (TextView) findViewById(R.id.privatemsg_detail_dateline);
		author = (TextView) findViewById(R.id.privatemsg_detail_author);
		icon = (ImageView) findViewById(R.id.privatemsg_detail_author_image);
	}

	// 获取上个页面传过来的数据
	private void initData() {
		Intent intent = getIntent();
		String Title = intent.getStringExtra("title");
		String Time = intent.getStringExtra("time");
		String Content = intent.getStringExtra("content");
		String Author = intent.getStringExtra("name");// 发信人名字
		String Icon = intent.getStringExtra("icon");// 发信人头像

		title.setText(Title);
		content.setText(Content);
		time.setText(Time);
		author.setText(Author);
		// The avatar is requested as a square of DEFAULT_AVATER_WIDTH on each side, built from the
		// sender's icon path in the "icon" extra.
		String img_url = BaseConfig
				.requestImageUrl(BaseConstants.DEFAULT_AVATER_WIDTH,
						BaseConstants.DEFAULT_AVATER_WIDTH, Icon, 1);

		imageLoader.displayImage(img_url, icon);
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
		titlebar_name.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
