/*
 * User fields parsed from a JSON string. Null, blank, malformed or non-object JSON gives null.
 * Otherwise missing string fields become "", and a missing or non-numeric uid becomes 0, which
 * isLogin reads as logged out. Plist keeps an instance of this type as the current user.
 */
package com.belrimex.data.app;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonObject;

/**
 * 用户信息；uid 为 0 表示未登录
 */
public class UserInfo {

	private int uid;
	private String userName;
	private String mailAdr;
	private String qq;
	private String userHash;

	public static UserInfo getFromJsonString(String jsonString) {
		// getJsonElement returns null for null, blank or malformed text, and getJsonObject returns
		// null for non-objects, so every bad input ends at the check below.
		JsonObject jsonObject = JsonMethed.getJsonObject(JsonMethed.getJsonElement(jsonString));
		if (jsonObject == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.uid = JsonMethed.getJsonInt(jsonObject.get("uid"));
		userInfo.userName = JsonMethed.getJsonString(jsonObject.get("username"));
		userInfo.mailAdr = JsonMethed.getJsonString(jsonObject.get("email"));
		userInfo.qq = JsonMethed.getJsonString(jsonObject.get("qq"));
		userInfo.userHash = JsonMethed.getJsonString(jsonObject.get("userhash"));
		return userInfo;
	}

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getMailAdr() {
		return mailAdr;
	}

	public String getQQ() {
		return qq;
	}

	public String getUserHash() {
		return userHash;
	}

	public boolean isLogin() {
		return uid != 0;
	}
}
