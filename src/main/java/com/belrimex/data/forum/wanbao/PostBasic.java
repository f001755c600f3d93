/*
 * One post or reply floor. getPostBasicFromJsonObject copies eight string fields, the integer lou
 * and the attachments array, each through JsonMethed, so missing or wrongly shaped fields become
 * "" or 0. Attachment entries that are not objects are skipped, and each object keeps only its
 * url. PostInfo uses the same factory for a detail page's main post and each of its floors. For
 * XML it fills fields through setters instead, putting the price in content and the bought count
 * in author.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.data.ImageInfo;
import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 一个帖子或一层楼：主题、作者、内容、时间、类型、头像、楼层、附件
 */
public class PostBasic {

	private String tid = "";
	private String subject = "";
	private String author = "";
	private String content = "";
	/**
	 * postdate and type have no setters, so posts built from XML in PostInfo keep "" in both.
	 */
	private String postdate = "";
	private String lastpost = "";
	private String type = "";
	private String micon = "";
	/**
	 * Stays 0 when lou is missing or not numeric.
	 */
	private int lou;
	/**
	 * Left null until getAttachments creates it; the factory adds entries through that getter.
	 */
	private ArrayList<ImageInfo> attachments;

	public static PostBasic getPostBasicFromJsonObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PostBasic postBasic = new PostBasic();
		postBasic.tid = JsonMethed.getJsonString(jsonObject.get("tid"));
		postBasic.subject = JsonMethed.getJsonString(jsonObject.get("subject"));
		postBasic.author = JsonMethed.getJsonString(jsonObject.get("author"));
		postBasic.content = JsonMethed.getJsonString(jsonObject.get("content"));
		postBasic.postdate = JsonMethed.getJsonString(jsonObject.get("postdate"));
		postBasic.lastpost = JsonMethed.getJsonString(jsonObject.get("lastpost"));
		postBasic.type = JsonMethed.getJsonString(jsonObject.get("type"));
		postBasic.micon = JsonMethed.getJsonString(jsonObject.get("micon"));
		postBasic.lou = JsonMethed.getJsonInt(jsonObject.get("lou"));
		// A missing or non-array attachments field skips the loop, and getAttachments later
		// returns an empty list.
		JsonArray jsonArray = JsonMethed.getJsonArray(jsonObject.get("attachments"));
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				// Entries that are not objects, such as a bare string, give null and are dropped,
				// so list positions can differ from the JSON array's.
				JsonObject jsonObject_img = JsonMethed.getJsonObject(jsonArray.get(i));
				if (jsonObject_img != null) {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setUrl(JsonMethed.getJsonString(jsonObject_img.get("url")));
					postBasic.getAttachments().add(imageInfo);
				}
			}
		}
		return postBasic;
	}

	/**
	 * Returns the live list, so anything added to it changes this post.
	 */
	public ArrayList<ImageInfo> getAttachments() {
		if (attachments == null) {
			attachments = new ArrayList<ImageInfo>();
		}
		return attachments;
	}

	/** 附件地址列表 */
	public ArrayList<String> getImgLists() {
		// Builds a new list on each call, in attachment order; a missing url appears as "".
		ArrayList<String> imgLists = new ArrayList<String>();
		for (ImageInfo imageInfo : getAttachments()) {
			imgLists.add(imageInfo.getUrl());
		}
		return imgLists;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostdate() {
		return postdate;
	}

	public String getLastPost() {
		return lastpost;
	}

	public void setLastPost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getType() {
		return type;
	}

	public String getMicon() {
		return micon;
	}

	public void setMicon(String micon) {
		this.micon = micon;
	}

	public int getLou() {
		return lou;
	}
}
