/*
 * Latest release details read from a JSON object: version code, change text and APK URL. Missing
 * or wrongly shaped fields fall back through JsonMethed to 0 or "", so a lastVerCode of 0 can also
 * mean the field was absent. A null object gives null instead of an empty instance.
 */
package com.belrimex.data.app;

import com.belrimex.datadispose.JsonMethed;
import com.google.gson.JsonObject;

/**
 * 服务器上的最新版本
 */
public class UpdateInfo {

	private int lastVerCode;
	private String updateContent;
	private String apkUrl;

	public static UpdateInfo getFromJsonObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.lastVerCode = JsonMethed.getJsonInt(jsonObject.get("lastVerCode"));
		updateInfo.updateContent = JsonMethed.getJsonString(jsonObject.get("updateContent"));
		updateInfo.apkUrl = JsonMethed.getJsonString(jsonObject.get("apkUrl"));
		return updateInfo;
	}

	public int getLastVerCode() {
		return lastVerCode;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
