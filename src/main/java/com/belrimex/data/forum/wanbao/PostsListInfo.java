/*
 * A list of posts parsed from JSON. Each object in "list" becomes a PostInfo holding only its
 * PostBasic, with no floors; other entries are skipped. The page field is static and replaced on
 * every successful parse. getPage therefore returns whichever list was parsed last, across all
 * instances, not the list a given instance came from.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.data.BaseData;
import com.belrimex.data.Page;
import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 帖子列表；分页信息为最近一次读取的列表共用
 */
public class PostsListInfo extends BaseData {

	private static Page page = new Page();

	private ArrayList<PostInfo> postInfos = new ArrayList<PostInfo>();

	public static Page getPage() {
		return page;
	}

	public ArrayList<PostInfo> getPostInfos() {
		return postInfos;
	}

	public void setPostInfos(ArrayList<PostInfo> postInfos) {
		this.postInfos = postInfos;
	}

	public static PostsListInfo getPostsListInfoFromJsonObject(JsonObject jsonObject) {
		// Same parse with type 0.
		return getPostsListInfoFromJsonObject(0, jsonObject);
	}

	/** "page" 为分页信息，"list" 中每项为一个帖子 */
	public static PostsListInfo getPostsListInfoFromJsonObject(int type, JsonObject jsonObject) {
		if (jsonObject == null) {
			// A null object returns before page is touched, so the previous page info stays.
			return null;
		}
		PostsListInfo postsListInfo = new PostsListInfo();
		// Replaced even when "page" is missing; it then becomes a Page with every field 0.
		page = getPageFromJson(JsonMethed.getJsonArray(jsonObject.get("page")));
		JsonArray jsonArray = JsonMethed.getJsonArray(jsonObject.get("list"));
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				PostBasic postBasic = PostBasic.getPostBasicFromJsonObject(JsonMethed
						.getJsonObject(jsonArray.get(i)));
				if (postBasic != null) {
					PostInfo postInfo = new PostInfo();
					postInfo.setPostBasic(postBasic);
					postsListInfo.getPostInfos().add(postInfo);
				}
			}
		}
		return postsListInfo;
	}
}
