/*
 * Null-tolerant Gson accessors used by every JSON factory in the data classes. Each method checks
 * the element's shape before converting, so callers only compare the result with null, "" or 0.
 */
package com.belrimex.datadispose;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Json 读取工具：null 或形状不符时不抛异常，元素/对象/数组返回 null，字符串返回 ""，整数返回 0
 */
public class JsonMethed {

	public static JsonElement getJsonElement(String json) {
		// Blank text returns null without calling the parser.
		if (json == null || json.trim().equals("")) {
			return null;
		}
		try {
			// Malformed text makes Gson throw a JsonParseException subtype, which is turned into
			// null below.
			return JsonParser.parseString(json);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static JsonObject getJsonObject(JsonElement element) {
		return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
	}

	public static JsonArray getJsonArray(JsonElement element) {
		return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
	}

	public static String getJsonString(JsonElement element) {
		// Any primitive converts: the number 5 gives "5" and true gives "true". A JSON null is not
		// a primitive, so it gives "".
		return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
	}

	public static int getJsonInt(JsonElement element) {
		try {
			// A string primitive converts when it holds a whole number: "12" gives 12, while "abc"
			// or true throw NumberFormatException and give 0.
			return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
