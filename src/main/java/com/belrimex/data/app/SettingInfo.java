/*
 * A setting key with its plist default. getValue reads the "Settings" preferences on every call,
 * so a value the user saves shows up on the next read without reloading the plist.
 */
package com.belrimex.data.app;

import com.belrimex.constant.BaseConstants;
import com.belrimex.util.PreferencesUtils;

/**
 * 一项用户可修改的设置：取用户保存的值，未保存时取配置中的默认值
 */
public class SettingInfo {

	private final String key;
	private final String defaultValue;

	public SettingInfo(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		return PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, key, defaultValue);
	}
}
