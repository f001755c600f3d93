/*
 * Holds a page object and a list of messages, both created in the constructor, so the getters
 * never return null. The static parser reads the "list" array of a JSON object and turns each
 * element into a MsgInfo through getMsgFromJsonObject, passing the message type along.
 */
package com.belrimex.data.forum.wanbao;

import com.belrimex.data.Page;
import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MsgListInfo {

	
	private Page page = null;
	private ArrayList<MsgInfo> msgInfos;
	public MsgListInfo(){
		this.page = new Page();
		this.msgInfos = new ArrayList<MsgInfo>();
	}
	public Page getPage(){
		return this.page;
	}
	public ArrayList<MsgInfo> getMsgInfos(){
		return this.msgInfos;
	}
	public static MsgListInfo getMsgListInfoFromJsonString(
			int msgType,String jsonstring) {
		
		if(jsonstring == null){
			return null;
		}
		MsgListInfo msgListInfo = new MsgListInfo();
		JsonObject jsonObject = JsonMethed.getJsonObject(JsonMethed.getJsonElement(jsonstring));
		// Null input or text that does not yield a JSON object returns null; a missing "list"
		// array gives an empty message list instead.
		if(jsonObject ==null){
			System.out.println("jsonObject null-----------------");
			return null;
		}
					JsonArray jsonArray_list = JsonMethed.getJsonArray(jsonObject.get("list"));
					if(jsonArray_list != null){
						for (int i = 0; i < jsonArray_list.size(); i++) {
							
							MsgInfo msginfo = new MsgInfo();
							JsonObject jsonObject_list = JsonMethed.getJsonObject(jsonArray_list
									.get(i));
							msgListInfo.getMsgInfos().add(msginfo.getMsgFromJsonObject(msgType,jsonObject_list));
						}
					}
		return msgListInfo;
	}

}
