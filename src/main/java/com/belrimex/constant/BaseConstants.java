package com.belrimex.constant;

/**
 * 全局常量
 */
public class BaseConstants {

	/** 用户设置的存储名 */
	public static final String Settings_NAME = "Settings";

	/** 头像请求的边长（像素） */
	public static final int DEFAULT_AVATER_WIDTH = 80;

	/** 推送服务的类名 */
	public static final String PushInfoServiceName = "com.belrimex.wanbao.pushinfo.Push_Service";
}
