/*
 * Formats the current moment in the device's default time zone, 24-hour clock, to the minute.
 */
package com.belrimex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字工具
 */
public class TextUtils {

	/** 当前时间，如 2026-12-12 08:30 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
