/*
 * One message: a type code supplied by the caller plus six string fields read from JSON.
 * getMsgFromJsonObject fills the instance it is called on and returns it, so the caller creates an
 * empty MsgInfo first. Calling it again on the same instance overwrites every field. A null object
 * returns null and leaves the instance untouched. Missing fields become "" through JsonMethed.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonObject;

/**
 * 一条消息（19：私人消息，18：公共消息）
 */
public class MsgInfo {

	private int type;
	private String id;
	private String nickname;
	private String title;
	private String content;
	private String insert_time;
	private String avatar;

	/** 读入本对象并返回它；jsonObject 为 null 时返回 null */
	public MsgInfo getMsgFromJsonObject(int type, JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		this.type = type;
		id = JsonMethed.getJsonString(jsonObject.get("id"));
		nickname = JsonMethed.getJsonString(jsonObject.get("nickname"));
		title = JsonMethed.getJsonString(jsonObject.get("title"));
		content = JsonMethed.getJsonString(jsonObject.get("content"));
		insert_time = JsonMethed.getJsonString(jsonObject.get("insert_time"));
		avatar = JsonMethed.getJsonString(jsonObject.get("avatar"));
		return this;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public String getAvatar() {
		return avatar;
	}
}
