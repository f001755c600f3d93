/*
 * Stand-in for ShareSDK's WechatMoments platform, which cannot be had here: only its name, which
 * OnekeyShare takes to pick the platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
