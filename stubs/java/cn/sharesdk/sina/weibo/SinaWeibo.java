/*
 * Stand-in for ShareSDK's SinaWeibo platform, which cannot be had here: only its name, which
 * OnekeyShare takes to pick the platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
