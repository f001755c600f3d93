/*
 * Holds the skin list and the selected index, built from the parsed config map; a saved preference
 * takes priority over the config's default index.
 */
package com.belrimex.data.app;

import com.belrimex.constant.BaseConstants;
import com.belrimex.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeSkinInfo {
	int default_skin_index = 0;//默认的skin  中 的 某个皮肤的 类别 所对应的 存储的 下标
	ArrayList<ThemeSkin> skin_category = null;//皮肤类别列表
	
	/**
	 * Package-private; starts with an empty list that getThemeSkinInfo replaces.
	 */
	ThemeSkinInfo() {
		skin_category = new ArrayList<ThemeSkin>(1);
	}
	//获取皮肤
	public ArrayList<ThemeSkin> getSkinCategory() {
		return skin_category;
	}
	
	public int getDefaultSkinIndex() {
		return default_skin_index;
	}

	/**
	 * Null or empty input keeps the current index, 0 at first; non-numeric text throws
	 * NumberFormatException.
	 */
	public void setDefaultSkinIndex(String default_skin_index) {
		if( default_skin_index!=null && !default_skin_index.equals("") ){
			this.default_skin_index = Integer.valueOf(default_skin_index);
		}
	}

	public void setSkinCategory(ArrayList<ThemeSkin> skin_category) {
		this.skin_category = skin_category;
	}
	
	
	
	@SuppressWarnings("unchecked")
	public static ThemeSkinInfo getThemeSkinInfo (HashMap<String,Object> root) {
		if(root==null)return null;
		ThemeSkinInfo result = new ThemeSkinInfo();
		String jsonString_defaultskin = PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, "Settings_skin", null);
		// The config value is written only when no index is stored yet, so a saved choice survives
		// later loads.
		if( jsonString_defaultskin==null || jsonString_defaultskin.equals("") ){
			PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "Settings_skin",  (String) root.get("default_skin_index") );
		}
		jsonString_defaultskin = PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, "Settings_skin", null);
			result.setDefaultSkinIndex(jsonString_defaultskin);
		// If the skin_category key is missing, the list becomes null.
		result.setSkinCategory(ThemeSkin.getSkinCategory((ArrayList<Object>) root.get("skin_category")));
		return result;
	}
}
