/*
 * Two feature switches read from the "function" dict. Boolean.TRUE.equals makes a missing key, a
 * false value or any non-Boolean value read as false. That includes the String "true" that a
 * string element would give. Only a plist true element turns a switch on.
 */
package com.belrimex.data.app;

import java.util.HashMap;

/**
 * 功能开关：创建桌面快捷方式、支持推送
 */
public class FunctionInfo {

	private boolean creatShortCut;
	private boolean supportPushInfo;

	public static FunctionInfo getFunctionInfo(HashMap<String, Object> root) {
		FunctionInfo functionInfo = new FunctionInfo();
		functionInfo.creatShortCut = Boolean.TRUE.equals(root.get("creat_shortcut"));
		functionInfo.supportPushInfo = Boolean.TRUE.equals(root.get("support_pushinfo"));
		return functionInfo;
	}

	public boolean isCreatShortCut() {
		return creatShortCut;
	}

	public boolean isSupportPushInfo() {
		return supportPushInfo;
	}
}
