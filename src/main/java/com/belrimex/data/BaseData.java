/*
 * Base for server responses, holding a result code and a message. It also has a helper that reads
 * pagination from the first object of a "page" JSON array. The helper never returns null: a null,
 * empty or non-object array gives a Page with every field 0. Missing or non-numeric fields also
 * read as 0 through JsonMethed.
 */
package com.belrimex.data;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 服务器返回的结果码与提示信息
 */
public class BaseData {

	private String message;
	private int result;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/** 读取 "page" 数组的第一项 */
	public static Page getPageFromJson(JsonArray jsonArray) {
		Page page = new Page();
		// Only the first element is read; any further entries in the array are ignored.
		JsonObject jsonObject = jsonArray != null && jsonArray.size() > 0 ? JsonMethed
				.getJsonObject(jsonArray.get(0)) : null;
		if (jsonObject != null) {
			page.setCurpage(JsonMethed.getJsonInt(jsonObject.get("curpage")));
			page.setTotalpage(JsonMethed.getJsonInt(jsonObject.get("totalpage")));
			page.setTopic(JsonMethed.getJsonInt(jsonObject.get("topic")));
		}
		return page;
	}
}
