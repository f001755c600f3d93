/*
 * One tab of the main layout, holding its subtabs in plist order. "subtabs" must be an array of
 * dicts: a missing key throws NullPointerException, and an empty array leaves the list empty.
 * getSubTabInfos returns the live list.
 */
package com.belrimex.data.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页布局中的一个标签及其子标签
 */
public class TabInfo {

	private ArrayList<SubTabInfo> subTabInfos = new ArrayList<SubTabInfo>();

	@SuppressWarnings("unchecked")
	public static TabInfo getTabInfo(HashMap<String, Object> root) {
		TabInfo tabInfo = new TabInfo();
		for (Object subtab : (ArrayList<Object>) root.get("subtabs")) {
			tabInfo.subTabInfos.add(SubTabInfo.getSubTabInfo((HashMap<String, Object>) subtab));
		}
		return tabInfo;
	}

	public ArrayList<SubTabInfo> getSubTabInfos() {
		return subTabInfos;
	}
}
