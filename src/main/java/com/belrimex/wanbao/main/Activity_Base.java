/*
 * Every screen extends this. Each Activity adds itself to BaseApplication when created and removes
 * itself when destroyed. The protected fields give subclasses one place for title-bar views, a
 * progress dialog and the shared image loader.
 */
package com.belrimex.wanbao.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的父类：标题栏、进度框、图片加载器；创建时登记到 BaseApplication、销毁时注销，以便退出时一并关闭
 */
public class Activity_Base extends Activity {

	protected LinearLayout titlebar;
	protected TextView titlebar_name;
	protected Button titlebar_left;
	protected Button titlebar_right;
	protected ProgressDialog pdialog;
	/**
	 * The process-wide ImageLoader instance; subclasses pass it on to their adapters.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before the framework's own teardown runs.
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
