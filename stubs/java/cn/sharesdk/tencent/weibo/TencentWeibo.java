/*
 * Stand-in for ShareSDK's TencentWeibo platform, which cannot be had here: only its name, which
 * OnekeyShare takes to pick the platform.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
