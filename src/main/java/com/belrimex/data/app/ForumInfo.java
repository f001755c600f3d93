/*
 * Built from the "forum_info" dict. It keeps the host URL, API URL and company id strings as they
 * are, and hands the "function" dict to FunctionInfo. Missing string keys leave null. A missing
 * "function" dict reaches FunctionInfo as null, and its first root.get then throws
 * NullPointerException.
 */
package com.belrimex.data.app;

import java.util.HashMap;

/**
 * 站点地址、接口地址、公司编号及功能开关
 */
public class ForumInfo {

	private String hostUrl;
	private String apiUrl;
	private String companyId;
	private FunctionInfo functionInfo;

	@SuppressWarnings("unchecked")
	public static ForumInfo getForumInfo(HashMap<String, Object> root) {
		ForumInfo forumInfo = new ForumInfo();
		// ImageDispose puts this value in front of any image source in post HTML that does not
		// start with "http".
		forumInfo.hostUrl = (String) root.get("host_url");
		forumInfo.apiUrl = (String) root.get("api_url");
		forumInfo.companyId = (String) root.get("company_id");
		forumInfo.functionInfo = FunctionInfo.getFunctionInfo((HashMap<String, Object>) root.get("function"));
		return forumInfo;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getCompanyId() {
		return companyId;
	}

	public FunctionInfo getFunctionInfo() {
		return functionInfo;
	}
}
