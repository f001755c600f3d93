/*
 * Stand-in for ShareSDK's one-key share page, which cannot be had here. It opens no platform page:
 * it records the share it was asked for and prints it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	/** Every share shown so far, oldest first. */
	public static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

	private int notificationIcon;
	private String notificationTitle;
	private String text;
	private boolean silent;
	private String platform;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getText() {
		return text;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * The context is ignored here, while ShareSDK's show uses it to open the share page.
	 */
	public void show(Context context) {
		shown.add(this);
		System.out.println("share to " + platform + " (" + notificationTitle
				+ (silent ? ", silent" : "") + "): " + text);
	}
}
