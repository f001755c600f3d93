/*
 * Parses headline and news-detail JSON into lists of HandlinesBasicInfo: image headlines, text
 * headlines and detail entries, plus image attachments. Each list is created on first access, so
 * the parsers add through the getters. The list parsers catch any exception and return what they
 * have built, while the two detail parsers have no catch, so an exception thrown while reading
 * reaches the caller.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.data.BaseData;
import com.belrimex.data.ImageInfo;
import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class HandlinesInfo extends BaseData{

	private ArrayList<HandlinesBasicInfo> handlinesimg;
	private ArrayList<HandlinesBasicInfo> handlineslist;
	private ArrayList<HandlinesBasicInfo> newDetail;
	private ArrayList<String> imgLists;
	/**
	 * Package-private and null until getAttachments is called; getImgLists reads the field
	 * directly, not through the getter.
	 */
	ArrayList<ImageInfo> attachments = null;
	public ArrayList<HandlinesBasicInfo> getHandlinesImg(){
		if(this.handlinesimg == null){
			this.handlinesimg = new ArrayList<HandlinesBasicInfo>();
		}
		return handlinesimg;
	}
	
	public ArrayList<HandlinesBasicInfo> getHandlinesList(){
		if(this.handlineslist == null){
			this.handlineslist = new ArrayList<HandlinesBasicInfo>(1);
		}
		return handlineslist;
	}
	
	//获取图集详情的图片集合
	public ArrayList<String> getImgLists(){
		// The URL list is built on the first call only and then kept, so attachments added after
		// that call are not reflected; with no attachments it is empty.
		if(null == this.imgLists){
			imgLists = new ArrayList<String>();
			if(attachments != null){
				for(ImageInfo imgInfo:attachments){
					imgLists.add(imgInfo.getUrl());
				}
			}
			
		}
		return imgLists;
	}
	
public ArrayList<ImageInfo> getAttachments() {
		
		if(null == this.attachments){
			this.attachments = new ArrayList<ImageInfo>();
		}
		return attachments;
	}
	public ArrayList<HandlinesBasicInfo> getNewDetail(){
		if(this.newDetail == null){
			this.newDetail = new ArrayList<HandlinesBasicInfo>(1);
		}
		return newDetail;
	}
	
	/**
	 * Both objects must be non-null or the result is null. Elements of each object's "list" go to
	 * the image list and the text list respectively, in array order. A missing "list" leaves that
	 * list empty.
	 */
	public static HandlinesInfo getHandlinesInfoFromJsonObject(JsonObject jsonObject_imgs,JsonObject jsonObject_lists){
		if(jsonObject_imgs == null || jsonObject_lists == null){
			return null;
		}
		HandlinesInfo handlinesInfo = new HandlinesInfo();
		try {
			JsonArray jsonArray_page = JsonMethed.getJsonArray(jsonObject_lists.get("page"));
			if(jsonArray_page != null){
				getPageFromJson(jsonArray_page);
			}
			JsonArray jsonArray_imgs_list = JsonMethed.getJsonArray(jsonObject_imgs.get("list"));
			JsonArray jsonArray_lists_list = JsonMethed.getJsonArray(jsonObject_lists.get("list"));
			if(jsonArray_imgs_list != null){
				for (int i = 0; i < jsonArray_imgs_list.size(); i++) {
					JsonObject jsonObject_imgs_list = JsonMethed.getJsonObject(jsonArray_imgs_list
							.get(i));
					handlinesInfo.getHandlinesImg().add(HandlinesBasicInfo
							.getHandlinesBasicInfoFromJsonObject(jsonObject_imgs_list));
				}
			}
			
			if(jsonArray_lists_list != null){
				for (int i = 0; i < jsonArray_lists_list.size(); i++) {
					JsonObject jsonObject_lists_list = JsonMethed.getJsonObject(jsonArray_lists_list
							.get(i));
					handlinesInfo.getHandlinesList().add(HandlinesBasicInfo
							.getHandlinesBasicInfoFromJsonObject(jsonObject_lists_list));
				}
			}
			
		} catch (JsonParseException e) {
		} catch (Exception e) {
		}
		return handlinesInfo;
	}
	
	//新闻详情
			public static HandlinesInfo getNewDetail(String jsonstring) {
				// Returns null for null input or for text that does not yield a JSON object.
				// Otherwise it returns one detail entry holding title, subtitle, intro title and
				// content.
				if(jsonstring == null){
					return null;
				}
					HandlinesInfo handlinesInfo = new HandlinesInfo();
					HandlinesBasicInfo handlinesdetail=new HandlinesBasicInfo();
					JsonObject jsonObject_list = JsonMethed.getJsonObject(JsonMethed.getJsonElement(jsonstring));
					if(jsonObject_list == null){
						return null;
					}
					//解析标题
					handlinesdetail.setTitle(JsonMethed.getJsonString(jsonObject_list.get("title")));
					handlinesdetail.setStitle(JsonMethed.getJsonString(jsonObject_list.get("subtitle")));
					handlinesdetail.setXtitle(JsonMethed.getJsonString(jsonObject_list.get("introtitle")));
					handlinesdetail.setContent(JsonMethed.getJsonString(jsonObject_list.get("content")));
					JsonArray jsonArray_img = JsonMethed.getJsonArray(jsonObject_list.get("pic"));
					if(jsonArray_img!=null && jsonArray_img.size()>0){
						// Only the first picture is used; an empty "pic" array leaves the image unset.
						handlinesdetail.setImg(JsonMethed.getJsonString(JsonMethed.getJsonObject(jsonArray_img.get(0)).get("pic")));
					}
					handlinesInfo.getNewDetail().add(handlinesdetail);
				return handlinesInfo;
			}
			
			//图集详情
			public static HandlinesInfo getNewImageDetail(JsonObject jsonObject){
				// Produces one detail entry with title and content. Each "attachment" element adds
				// an ImageInfo whose URL comes from its "pic_url", which getImgLists later turns
				// into a list of URLs.
				if(jsonObject == null){
					return null;
				}
				HandlinesInfo handlinesInfo = new HandlinesInfo();
				HandlinesBasicInfo handlinesdetail=new HandlinesBasicInfo();
				handlinesdetail.setTitle(JsonMethed.getJsonString(jsonObject.get("title")));
				handlinesdetail.setContent(JsonMethed.getJsonString(jsonObject.get("content")));
				JsonArray jsonArray_img = JsonMethed.getJsonArray(jsonObject.get("attachment"));
				if(jsonArray_img!=null){
					for(int i=0;i<jsonArray_img.size();i++){
						ImageInfo imageinfo=new ImageInfo();
						imageinfo.setUrl(JsonMethed.getJsonString(JsonMethed.getJsonObject(jsonArray_img.get(i)).get("pic_url")));
						handlinesInfo.getAttachments().add(imageinfo);
					}
				}
				handlinesInfo.getNewDetail().add(handlinesdetail);
				return handlinesInfo;
			}
		
	public static HandlinesInfo getNewImageList(String jsonString){
		// Each top-level array element becomes an image-headline entry through
		// HandlinesBasicInfo.getNewimagelist. If no array is obtained, the result is empty rather
		// than null.
		if(jsonString == null){
			return null;
		}
		HandlinesInfo handlineInfo = new HandlinesInfo();
		try {
			JsonArray jsonArray_list = JsonMethed.getJsonArray(JsonMethed.getJsonElement(jsonString));
			if(jsonArray_list != null){
				for (int i = 0; i < jsonArray_list.size(); i++) {
					JsonObject jsonObject_list = JsonMethed.getJsonObject(jsonArray_list.get(i));
					handlineInfo.getHandlinesImg().add(HandlinesBasicInfo.getNewimagelist(jsonObject_list));
				}
			}
		} catch (JsonParseException e) {
		} catch (Exception e) {
		}
		return handlineInfo;
	}
}
