/*
 * Stand-in for ShareSDK's Wechat platform, which cannot be had here: only its name, which
 * OnekeyShare takes to pick the platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
