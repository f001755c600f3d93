/*
 * Shows one public message whose title, time and body arrive as intent extras and are copied
 * unchanged into text views. onCreate binds the views first, because setListener and initData both
 * use the fields that setView assigns. Only the back button has an action, which finishes the
 * activity.
 */
package com.belrimex.wanbao.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Activity_PublicMsg_Detail extends Activity_Base {

	private TextView title;
	private TextView content;
	private TextView time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicmsg_detail);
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
		// The right button is labeled but hidden, so only the back button can be tapped.
		titlebar_right.setVisibility(View.INVISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("消息详细");
		titlebar_left.setText(getString(R.string.back));
		titlebar_right.setText(getString(R.string.brokenews));

		title = (TextView) findViewById(R.id.publicmsg_detail_title);
		// The double underscore in this id has to match the layout resource as written.
		content = (TextView) findViewById(R.id.publicmsg_detail__content);
		time = (TextView) findViewById(R.id.publicmsg_detail_time);
	}

	// 获取上个页面传过来的数据
	private void initData() {
		Intent intent = getIntent();
		// A missing extra yields null, which setText shows as an empty view.
		String Title = intent.getStringExtra("title");
		String Time = intent.getStringExtra("time");
		String Content = intent.getStringExtra("content");
		title.setText(Title);
		content.setText(Content);
		time.setText(Time);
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
