/*
 * Built from the "app_info" dict of the config plist. It keeps the version check URL and hands the
 * "theme_skin" dict to ThemeSkinInfo.getThemeSkinInfo. A missing version_check_url leaves null,
 * and a value that is not a string throws ClassCastException.
 */
package com.belrimex.data.app;

import java.util.HashMap;

/**
 * 应用信息：版本检查地址、皮肤
 */
public class AppInfo {

	private String versionCheckUrl;
	private ThemeSkinInfo themeSkinInfo;

	@SuppressWarnings("unchecked")
	public static AppInfo getAppInfo(HashMap<String, Object> root) {
		AppInfo appInfo = new AppInfo();
		appInfo.versionCheckUrl = (String) root.get("version_check_url");
		appInfo.themeSkinInfo = ThemeSkinInfo.getThemeSkinInfo((HashMap<String, Object>) root.get("theme_skin"));
		return appInfo;
	}

	public String getVersionCheckUrl() {
		return versionCheckUrl;
	}

	public ThemeSkinInfo getThemeSkinInfo() {
		return themeSkinInfo;
	}
}
