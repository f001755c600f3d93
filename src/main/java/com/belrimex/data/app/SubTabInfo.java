/*
 * Reads the integer "type" of one subtab dict; a missing type throws on unboxing, and a
 * non-integer element throws ClassCastException.
 */
package com.belrimex.data.app;

import java.util.HashMap;

/**
 * 子标签，type 为栏目类型
 */
public class SubTabInfo {

	private int type;

	public static SubTabInfo getSubTabInfo(HashMap<String, Object> root) {
		SubTabInfo subTabInfo = new SubTabInfo();
		subTabInfo.type = (Integer) root.get("type");
		return subTabInfo;
	}

	public int getType() {
		return type;
	}
}
