/*
 * A post with its floors, built from either a JSON detail page or one url element of group-buy
 * XML. For JSON, the same object supplies the main post's fields, and its "list" supplies the
 * floors, each parsed by PostBasic's factory. Entries that are not objects are dropped. For XML,
 * child tags go into PostBasic fields through setters and no floors are added. The floor list is
 * created on first access.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * 帖子：主贴信息及其各楼层
 */
public class PostInfo {

	private PostBasic postBasic;
	private ArrayList<PostBasic> replyLandlords;

	public PostBasic getPostBasic() {
		return postBasic;
	}

	public void setPostBasic(PostBasic postBasic) {
		this.postBasic = postBasic;
	}

	/** 各楼层，按页返回的顺序 */
	public ArrayList<PostBasic> getReplyLandlords() {
		if (replyLandlords == null) {
			replyLandlords = new ArrayList<PostBasic>();
		}
		return replyLandlords;
	}

	/** 帖子详情页：主贴字段在对象上，楼层在 "list" 中 */
	public static PostInfo getPostInfoFromJsonObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PostInfo postInfo = new PostInfo();
		// The whole detail object is handed to PostBasic, so the main post's attachments come from
		// its top-level "attachments" field.
		postInfo.setPostBasic(PostBasic.getPostBasicFromJsonObject(jsonObject));
		JsonArray jsonArray = JsonMethed.getJsonArray(jsonObject.get("list"));
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				PostBasic floor = PostBasic.getPostBasicFromJsonObject(JsonMethed
						.getJsonObject(jsonArray.get(i)));
				if (floor != null) {
					postInfo.getReplyLandlords().add(floor);
				}
			}
		}
		return postInfo;
	}

	/** 团购 XML 中的一个 url 元素 */
	public static PostInfo getPostInfoFromElement(Element element) {
		PostBasic postBasic = new PostBasic();
		// loc, title, image, price, bought and endtime are stored in tid, subject, micon, content,
		// author and lastpost, so readers must take content as the price and author as the bought
		// count.
		postBasic.setTid(getText(element, "loc"));
		postBasic.setSubject(getText(element, "title"));
		postBasic.setMicon(getText(element, "image"));
		postBasic.setContent(getText(element, "price"));
		postBasic.setAuthor(getText(element, "bought"));
		postBasic.setLastPost(getText(element, "endtime"));
		PostInfo postInfo = new PostInfo();
		postInfo.setPostBasic(postBasic);
		return postInfo;
	}

	private static String getText(Element element, String tagName) {
		NodeList nodeList = element.getElementsByTagName(tagName);
		// getElementsByTagName searches every descendant, not only direct children, and the first
		// match in document order wins; a missing tag gives "".
		return nodeList.getLength() > 0 ? nodeList.item(0).getTextContent().trim() : "";
	}
}
