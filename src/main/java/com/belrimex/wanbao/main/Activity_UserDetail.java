/*
 * Read-only user profile screen that fills its text views from Intent extras and loads the avatar
 * through the inherited imageLoader. onCreate calls setView, setListener, then initData, because
 * the last two use views that setView looks up. The back button in the title bar finishes the
 * activity.
 */
package com.belrimex.wanbao.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;

@SuppressLint("HandlerLeak")
public class Activity_UserDetail extends Activity_Base {
	private ImageView icon;
	private TextView username;
	private TextView email;
	private TextView postnum;
	private TextView money;
	private TextView todaypost;
	private TextView weiwang;
	private TextView type;

	private TextView lasttime;
	private TextView IP;
	private TextView userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetail);
		setView();
		setListener();
		initData();
	}

	boolean isRefresh = true;
	boolean isSaveCookies = true;

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.tabSub_titlebar);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_left.setVisibility(View.VISIBLE);
		// The right button is hidden but still gets the listener, which has no case for it.
		titlebar_right.setVisibility(View.INVISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("详细信息");
		titlebar_left.setText(getString(R.string.back));
		icon = (ImageView) findViewById(R.id.userdetail_icon);
		username = (TextView) findViewById(R.id.username);
		email = (TextView) findViewById(R.id.user_email);
		postnum = (TextView) findViewById(R.id.post_total);
		money = (TextView) findViewById(R.id.money);
		todaypost = (TextView) findViewById(R.id.post_today);
		weiwang = (TextView) findViewById(R.id.weiwang);
		type = (TextView) findViewById(R.id.user_type);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			}

		}

	};

	private void initData() {
		Intent intent = getIntent();
		String userName = intent.getStringExtra("username");
		String Email = intent.getStringExtra("email");
		// Integer extras fall back to 0 when absent. Missing string extras come back as null.
		int Postnum = intent.getIntExtra("postnum", 0);
		int Money = intent.getIntExtra("money", 0);
		String Todaypost = intent.getStringExtra("todaypost");
		String Weiwang = intent.getStringExtra("weiwang");
		String Type = intent.getStringExtra("type");
		String Icon = intent.getStringExtra("icon");

		username.setText(userName);
		email.setText(Email);
		postnum.setText(String.valueOf(Postnum));
		money.setText(String.valueOf(Money));
		todaypost.setText(Todaypost);
		weiwang.setText(Weiwang);
		type.setText(Type);

		// The avatar URL asks for a square image, DEFAULT_AVATER_WIDTH on both sides, built from
		// the icon extra.
		String img_url = BaseConfig.requestImageUrl(
				BaseConstants.DEFAULT_AVATER_WIDTH,
				BaseConstants.DEFAULT_AVATER_WIDTH, Icon, 0);

		imageLoader.displayImage(img_url, icon);
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
		// Clicks on the title reach the listener but match no case, so they are ignored.
		titlebar_name.setOnClickListener(onClickListener);
	}

}
