/*
 * Turns forum and news JSON into trees of ColumnInfo nodes, where a root node's sub-list holds the
 * parsed entries and, for forums, each entry holds its own children. Static parsers read each
 * element through JsonMethed and copy chosen fields into new nodes. The sub-list and nsid list are
 * created on first access, so the parsers and callers append to them without null checks. Each
 * parser catches any exception and returns what it filled in up to then. Null comes back only for
 * null input or, for forums, a missing "forums" array.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.data.BaseData;
import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class ColumnInfo extends BaseData{
	
	private String fid;

	private String name;

	private ArrayList<String> nsidList;
	
	private ArrayList<ColumnInfo> subColumInfos;
	
	/**
	 * Starts non-null, so getPageid returns an empty value rather than null until a setter
	 * replaces it.
	 */
	private String pageid = "";
	
	private String id;
	
	private String pagename;
	
	private String pagenumber;
	/**
	 * Also non-null by default, and stays that way for a headline entry whose "pic" array is
	 * missing or empty.
	 */
	private String pic = "";
	private String title;
	
	/**
	 * Both constant holders are inner classes, but their constants are compile-time values, so
	 * callers read them through the qualified class name without needing an instance.
	 */
	public class ColumnActionTypeConstants{
		public  final static int COLUMNACTION_VIEW = -1;
		public  final static int COLUMNACTION_ADD = -2;
		public  final static int COLUMNACTION_DELETE = -3;
	}
	
	public class NewPostTypeConstants{
		public  final static int NewPOST_SEND = -1;
		public  final static int NewPOST_REPLY = -2;
		public  final static int NewPOST_BROKENEWS = -3;
		public  final static int NewPOST_FEEDBACK = -4;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName(){
		return this.name;
	}


	public String getFid() {
		return fid;
	}


	public void setFid(String fid) {
		this.fid = fid;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPageid() {
		return pageid;
	}
	public void setPageid(String pageid) {
		this.pageid = pageid;
	}
	public String getPagename() {
		return pagename;
	}
	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
	public String getPagenumber() {
		return pagenumber;
	}
	public void setPagenumber(String pagenumber) {
		this.pagenumber = pagenumber;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public ArrayList<ColumnInfo> getSubColumInfos() {
		
		// Created lazily with capacity 1 and then kept, so every call returns the same mutable
		// list that the parsers add to.
		if(null == this.subColumInfos){
			this.subColumInfos = new ArrayList<ColumnInfo>(1);
		}
		return subColumInfos;
	}
	
	public ArrayList<String> getNsidList(){
		// Same lazy creation as the sub-list; if setNsidList stores null, the next call replaces
		// it with a new empty list.
		if(null == this.nsidList){
			this.nsidList = new ArrayList<String>(1);
		}
		return nsidList;
	}
	public void setNsidList(ArrayList<String> nsidList){
		this.nsidList = nsidList;
	}
	
	/**
	 * Each array element becomes a child of a fresh root through getColumnInfoFromJsonObject, in
	 * array order. An exception midway stops the loop, and the children added so far are kept.
	 */
	public static ColumnInfo getColumnListInfoFromJsonArray(JsonArray jsonArray){
		if(jsonArray == null){
			return null;
		}
		ColumnInfo classifyInfo = new ColumnInfo();
		try {
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject jsonobj = JsonMethed.getJsonObject(jsonArray
						.get(i));
				
				classifyInfo.getSubColumInfos().add(getColumnInfoFromJsonObject(jsonobj));
			}
			
		} catch (JsonParseException e) {
		} catch (Exception e) {
		}
		return classifyInfo;
	}
	
	/**
	 * Builds three levels. The root's children are forums from "forums", holding a name only.
	 * Their children are the entries of each forum's "list", holding fid and name, and those
	 * entries carry the elements of "sub". A forum without a "list" array is never added to the
	 * root.
	 */
	public static ColumnInfo getForumListInfoFromJsonObject(JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		ColumnInfo forumsInfo = null;
		try {
			JsonArray jsonArray_forums = JsonMethed.getJsonArray(jsonObject.get("forums"));
			if(jsonArray_forums == null){
				return null;
			}
			forumsInfo = new ColumnInfo();
			for(int i=0;i<jsonArray_forums.size();i++){
				ColumnInfo forumInfo = new ColumnInfo();
				JsonObject jsonObject_forumItem = JsonMethed.getJsonObject(jsonArray_forums.get(i));
				String name  = JsonMethed.getJsonString(jsonObject_forumItem.get("name"));
				forumInfo.setName(name);
				JsonArray jsonArray_subforumItem = JsonMethed.getJsonArray(jsonObject_forumItem.get("list"));
				if(jsonArray_subforumItem != null){
					for(int j=0;j<jsonArray_subforumItem.size();j++){
						ColumnInfo subforumInfo = new ColumnInfo();
						JsonObject jsonObject_subforumItem = JsonMethed.getJsonObject(jsonArray_subforumItem.get(j));
						// A failure reading fid or name leaves that field unset, but the node is
						// still kept and its "sub" array is still read.
						try{
							String fid =  JsonMethed.getJsonString(jsonObject_subforumItem.get("fid"));
							subforumInfo.setFid(fid);
							String subforumName =  JsonMethed.getJsonString(jsonObject_subforumItem.get("name"));
							subforumInfo.setName(subforumName);
						}catch(JsonParseException e){
							
						}catch(Exception e){
							
						}
						
						
						JsonArray jsonArray_sub = JsonMethed.getJsonArray(jsonObject_subforumItem.get("sub"));
						if(jsonArray_sub != null){
							if(jsonArray_sub.size() != 0){
								for(int k=0;k<jsonArray_sub.size();k++){
									ColumnInfo subforums_subInfo = new ColumnInfo();
									JsonObject jsonobject_sub = JsonMethed.getJsonObject(jsonArray_sub.get(k));
									try{
										String sub_fid = JsonMethed.getJsonString(jsonobject_sub.get("fid"));
										subforums_subInfo.setFid(sub_fid);
										String sub_name = JsonMethed.getJsonString(jsonobject_sub.get("name"));
										subforums_subInfo.setName(sub_name);
									}catch(JsonParseException e){
										
									}catch(Exception e){
										
									}
									subforumInfo.getSubColumInfos().add(subforums_subInfo);
								}	
							}
						}
						forumInfo.getSubColumInfos().add(subforumInfo);
					}
					forumsInfo.getSubColumInfos().add(forumInfo);
				}
			}
		   
		} catch (JsonParseException e) {
		} catch (Exception e) {
		}
		return forumsInfo;
	}
	
	
	/**
	 * The int "flag" becomes the root fid as text, so flag 3 gives fid "3". Each "content" element
	 * becomes a child holding fid and name. Because flag is read first, an exception there leaves
	 * the root with no children.
	 */
	public static ColumnInfo getColumnListInfoFromJsonObject(JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		ColumnInfo classifyInfo = new ColumnInfo();
		try {
			int flag = JsonMethed.getJsonInt(jsonObject.get("flag"));
			String fid = String.valueOf(flag);
			classifyInfo.setFid(fid);
			JsonArray jsonArray_list = JsonMethed.getJsonArray(jsonObject.get("content"));
			if(jsonArray_list != null){
				for (int i = 0; i < jsonArray_list.size(); i++) {
					JsonObject jsonObject_list = JsonMethed.getJsonObject(jsonArray_list
							.get(i));
					classifyInfo.getSubColumInfos().add(getColumnInfoFromJsonObject(jsonObject_list));
				}
			}
			
		} catch (JsonParseException e) {
		} catch (Exception e) {
		}
		return classifyInfo;
	}
	//解析头条列表 获取列表id
		public static ColumnInfo getNewColumnListInfoFromJsonObject(String jsonString){
			if(jsonString == null){
				return null;
			}
			ColumnInfo handlinesInfo = new ColumnInfo();
			try {
				JsonArray jsonArray_list = JsonMethed.getJsonArray(JsonMethed.getJsonElement(jsonString));
				if(jsonArray_list != null){
					// f counts groups rather than entries, so entries skipped as already grouped
					// do not advance the page number.
					int f = 0;
					// entries already put in a page's group are skipped, so the next page starts at
					// the first entry not grouped yet
					boolean[] grouped = new boolean[jsonArray_list.size()];
					for (int i = 0; i < jsonArray_list.size(); i++) {
						if (grouped[i]) continue;
						JsonObject jsonObject_list = JsonMethed.getJsonObject(jsonArray_list.get(i));
						ColumnInfo fatherclass=new ColumnInfo();
						fatherclass.setId(JsonMethed.getJsonString(jsonObject_list.get("id")));
						fatherclass.setPageid(JsonMethed.getJsonString(jsonObject_list.get("nsid")));
						fatherclass.setPagename(JsonMethed.getJsonString(jsonObject_list.get("pagename")));
						f++;
						fatherclass.setPagenumber(String.valueOf(f));
						// The scan runs to the end of the array, so a later entry with the same
						// pagename also joins this group.
						for (int j=i; j<jsonArray_list.size(); j++) {
							ColumnInfo SubClass=new ColumnInfo();
							JsonObject jsonObject_sub = JsonMethed.getJsonObject(jsonArray_list.get(j));
							SubClass.setId(JsonMethed.getJsonString(jsonObject_sub.get("id")));
							SubClass.setPageid(JsonMethed.getJsonString(jsonObject_sub.get("nsid")));
							SubClass.setPagename(JsonMethed.getJsonString(jsonObject_sub.get("pagename")));
							// The group's own first entry always matches here, so each group holds
							// at least that entry. A null pagename on the first entry makes equals
							// throw, which ends parsing and keeps only the groups built before it.
							if(fatherclass.getPagename().equals(SubClass.getPagename())){
								SubClass.setTitle(JsonMethed.getJsonString(jsonObject_sub.get("title")));
								JsonArray jsonArray_img = JsonMethed.getJsonArray(jsonObject_sub.get("pic"));
								if(jsonArray_img!=null && jsonArray_img.size()>0){
									// Only the first picture is kept; an empty "pic" array leaves
									// pic unset.
									SubClass.setPic(JsonMethed.getJsonString(JsonMethed.getJsonObject(jsonArray_img.get(0)).get("pic")));
								}
								fatherclass.getSubColumInfos().add(SubClass);
								grouped[j] = true;
							}
						}
						
						handlinesInfo.getSubColumInfos().add(fatherclass);
					}
				}
			} catch (JsonParseException e) {
			} catch (Exception e) {
			}
			return handlinesInfo;
		}
		//获取id
		public static ColumnInfo getNewID(JsonObject jsonObject){
			// Only "id" is read into the new node; if that read throws, the node is returned
			// without an id.
			if(jsonObject == null){
				return null;
			}
			ColumnInfo handlinesInfo = new ColumnInfo();
			try {
			handlinesInfo.setId(JsonMethed.getJsonString(jsonObject.get("id")));
				
			} catch (JsonParseException e) {
				return handlinesInfo;
			} catch (Exception e) {
				return handlinesInfo;
			}
			return handlinesInfo;
		}
		//这个方法用来解析json中子类的内容
		public static ColumnInfo getNewImageList(String jsonString){
			// For each element the root id is overwritten with that element's "news_id", so the
			// root ends up with the last element's value. Each element also adds a child holding
			// its "id", read through getNewID.
			if(jsonString == null){
				return null;
			}
			ColumnInfo handlinesInfo = new ColumnInfo();
			try {
				JsonArray jsonArray_list = JsonMethed.getJsonArray(JsonMethed.getJsonElement(jsonString));
				if(jsonArray_list != null){
					for (int i = 0; i < jsonArray_list.size(); i++) {
						JsonObject jsonObject_list = JsonMethed.getJsonObject(jsonArray_list.get(i));
						handlinesInfo.setId(JsonMethed.getJsonString(jsonObject_list.get("news_id")));
						//解析ID
						ColumnInfo columninfo=getNewID(jsonObject_list);
						handlinesInfo.getSubColumInfos().add(columninfo);
					}
				}
			} catch (JsonParseException e) {
			} catch (Exception e) {
			}
			return handlinesInfo;
		}
		
	
	/**
	 * Used by the list parsers to fill one node. Because fid is read first, a failure there leaves
	 * name unset as well.
	 */
	private static ColumnInfo getColumnInfoFromJsonObject(JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		ColumnInfo columnInfo = new ColumnInfo();
		try {
			String fid = JsonMethed.getJsonString(jsonObject.get("fid"));
			columnInfo.setFid(fid);
			String name = JsonMethed.getJsonString(jsonObject.get("name"));
			columnInfo.setName(name);
		} catch (JsonParseException e) {
			return columnInfo;
		} catch (Exception e) {
			return columnInfo;
		}
		return columnInfo;
	}
	
}
