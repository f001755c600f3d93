/*
 * Parsed form of the "forum" dict in the config plist: site info, two user-changeable settings
 * wrapped as SettingInfo, the default for receiving notifications, and the main layout as TabInfo
 * objects in file order. User-changeable values are looked up in the "Settings" preferences on
 * each getter call, so the plist supplies only their defaults.
 */
package com.belrimex.data.app;

import com.belrimex.constant.BaseConstants;
import com.belrimex.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 论坛配置：站点信息、可由用户修改的设置、首页布局
 */
public class Forum {

	private ForumInfo forumInfo;
	private SettingInfo setting_PAGE_COUNT;
	private SettingInfo setting_2G_3G_NOT_SHOW_IMAGE;
	private boolean statue_RECEIVE_NOTIFY;
	private ArrayList<TabInfo> mainLayout = new ArrayList<TabInfo>();

	@SuppressWarnings("unchecked")
	public static Forum getForum(HashMap<String, Object> root) {
		Forum forum = new Forum();
		forum.forumInfo = ForumInfo.getForumInfo((HashMap<String, Object>) root.get("forum_info"));
		HashMap<String, Object> settings = (HashMap<String, Object>) root.get("settings");
		// A missing key gives a null default; a value the plist parsed as Integer or Boolean
		// instead of a string throws ClassCastException.
		forum.setting_PAGE_COUNT = new SettingInfo("PAGE_COUNT", (String) settings.get("PAGE_COUNT"));
		forum.setting_2G_3G_NOT_SHOW_IMAGE = new SettingInfo("2G_3G_NOT_SHOW_IMAGE",
				(String) settings.get("2G_3G_NOT_SHOW_IMAGE"));
		// Unboxing throws NullPointerException if RECEIVE_NOTIFY is missing, so the plist must
		// hold a true or false element here, which Plist.parse turns into a Boolean.
		forum.statue_RECEIVE_NOTIFY = (Boolean) settings.get("RECEIVE_NOTIFY");
		// A missing main_layout throws NullPointerException here, and each entry must be a dict or
		// the cast fails.
		for (Object tab : (ArrayList<Object>) root.get("main_layout")) {
			forum.mainLayout.add(TabInfo.getTabInfo((HashMap<String, Object>) tab));
		}
		return forum;
	}

	public ForumInfo getForumInfo() {
		return forumInfo;
	}

	public SettingInfo getSetting_PAGE_COUNT() {
		return setting_PAGE_COUNT;
	}

	public SettingInfo getSetting_2G_3G_NOT_SHOW_IMAGE() {
		return setting_2G_3G_NOT_SHOW_IMAGE;
	}

	/** 是否接收推送：用户的设置优先于配置 */
	public boolean getStatue_RECEIVE_NOTIFY() {
		// The stored value is a string, and anything other than "NO" counts as enabled. The
		// default passed in is the plist value written as "YES" or "NO". For example, a plist
		// false with nothing saved gives "NO", so the method returns false.
		return !"NO".equals(PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME,
				"RECEIVE_NOTIFY", statue_RECEIVE_NOTIFY ? "YES" : "NO"));
	}

	public ArrayList<TabInfo> getMainLayout() {
		return mainLayout;
	}
}
