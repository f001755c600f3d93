/*
 * Item shared by headline, news and image-news lists. Two factories read different JSON shapes
 * into the same fields. Every field starts as "", and the factories store "" for missing fields,
 * so getters return null only after a setter is given null. HeadlineImgsAdapter relies on that
 * when it compares img with "". stitle, xtitle and content are set only through setters.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonObject;

/**
 * 一条头条、新闻或图集：标题、副标题、引题、正文、图片
 */
public class HandlinesBasicInfo {

	private String tid = "";
	private String title = "";
	private String stitle = "";
	private String xtitle = "";
	private String content = "";
	private String img = "";

	/** 头条列表项 */
	public static HandlinesBasicInfo getHandlinesBasicInfoFromJsonObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		HandlinesBasicInfo info = new HandlinesBasicInfo();
		// Headline items use tid, title and img directly.
		info.setTid(JsonMethed.getJsonString(jsonObject.get("tid")));
		info.setTitle(JsonMethed.getJsonString(jsonObject.get("title")));
		info.setImg(JsonMethed.getJsonString(jsonObject.get("img")));
		return info;
	}

	/** 图片新闻列表项 */
	public static HandlinesBasicInfo getNewimagelist(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		HandlinesBasicInfo info = new HandlinesBasicInfo();
		// news_id is stored as tid and pic_url as img, so adapters read both list types through
		// the same getters.
		info.setTid(JsonMethed.getJsonString(jsonObject.get("news_id")));
		info.setTitle(JsonMethed.getJsonString(jsonObject.get("title")));
		info.setImg(JsonMethed.getJsonString(jsonObject.get("pic_url")));
		return info;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getXtitle() {
		return xtitle;
	}

	public void setXtitle(String xtitle) {
		this.xtitle = xtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
