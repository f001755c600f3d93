/*
 * Gives the screen width in pixels through one lazily created instance. The width is read from the
 * application resources on each call rather than stored.
 */
package com.belrimex.util;

import com.belrimex.application.BaseApplication;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	private static ScreenUtils instance = null;

	public static synchronized ScreenUtils getInstance() {
		if (instance == null) {
			instance = new ScreenUtils();
		}
		return instance;
	}

	/** 屏幕宽度（像素） */
	public int getWidth() {
		return BaseApplication.getInstance().getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
	}
}
