/*
 * Reads and writes string values in private preference files of the application, named by the
 * caller. Writes use commit, which returns only after the value is saved, so a read right after a
 * write sees the new value.
 */
package com.belrimex.util;

import android.content.Context;

import com.belrimex.application.BaseApplication;

/**
 * 读写保存在本机的设置
 */
public class PreferencesUtils {

	public static String getStringPreferences(String name, String key, String defaultValue) {
		return BaseApplication.getInstance().getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setStringPreferences(String name, String key, String value) {
		BaseApplication.getInstance().getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
