/*
 * Helpers the forum screens share. The local IPv4 address is looked up, and the recently viewed
 * list is kept as JSON in the settings file. Shortcut creation and push registration each run
 * until a "YES" flag is written. A running service is found by class name. Login uses the saved
 * user name and password and puts the result in Plist, and an empty result becomes a toast.
 */
package com.belrimex.util.forum.wanbao;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belrimex.application.BaseApplication;
import com.belrimex.constant.BaseConstants;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.UserInfo;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.PostBasic;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.myview.ForumToast;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.PreferencesUtils;
import com.belrimex.wanbao.main.Activity_Start;
import com.belrimex.wanbao.main.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 公用方法
 */
public class Methods {

	/**
	 * The settings keys, all in the file named by BaseConstants.Settings_NAME.
	 */
	private static final String KEY_LASTVIEWS = "last_views";
	private static final String KEY_SHORTCUT = "shortcut_created";
	private static final String KEY_PHONE_REGISTERED = "phone_registered";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";

	/** 本机的 IPv4 地址，没有时为 "" */
	public static String getLocalIpAddress() {
		try {
			// The first address that is IPv4 and not loopback wins, in the order the interfaces
			// are listed; IPv6 addresses are skipped.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 最近浏览的帖子，最近的在前，重启后仍在 */
	public static ArrayList<PostInfo> getLastViewsList() {
		String json = PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, KEY_LASTVIEWS, "");
		// Nothing recorded yet gives a new empty list, so callers can add to it.
		if (json.equals("")) {
			return new ArrayList<PostInfo>();
		}
		// The TypeToken subclass carries the generic type, so Gson builds PostInfo elements and
		// not plain maps.
		return new Gson().fromJson(json, new TypeToken<ArrayList<PostInfo>>() {
		}.getType());
	}

	/**
	 * Keeps the list's order; each entry must have a PostBasic, or the call fails.
	 */
	public static ArrayList<String> getLastViewsTidList(ArrayList<PostInfo> lastviewsList) {
		ArrayList<String> tids = new ArrayList<String>();
		for (PostInfo postInfo : lastviewsList) {
			tids.add(postInfo.getPostBasic().getTid());
		}
		return tids;
	}

	/** 记录打开的版面文章，以其 pageid 为 tid */
	public static void recordLastViewsnew(ColumnInfo columnInfo) {
		ArrayList<PostInfo> lastviewsList = getLastViewsList();
		// Walking backwards means a removal never shifts an index not yet visited. Every existing
		// entry with the same id goes, so the article appears once.
		for (int i = lastviewsList.size() - 1; i >= 0; i--) {
			if (columnInfo.getPageid().equals(lastviewsList.get(i).getPostBasic().getTid())) {
				lastviewsList.remove(i);
			}
		}
		PostBasic postBasic = new PostBasic();
		postBasic.setTid(columnInfo.getPageid());
		postBasic.setSubject(columnInfo.getTitle());
		PostInfo postInfo = new PostInfo();
		postInfo.setPostBasic(postBasic);
		// Example: saved ids [5, 3, 7] and pageid 3 give [3, 5, 7]; pageid 9 gives [9, 5, 3, 7].
		lastviewsList.add(0, postInfo);
		// The whole list is serialised and written back each time.
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, KEY_LASTVIEWS,
				new Gson().toJson(lastviewsList));
	}

	/** 创建桌面快捷方式，只创建一次 */
	public static void checkShortCut() {
		if ("YES".equals(PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, KEY_SHORTCUT, ""))) {
			return;
		}
		Context context = BaseApplication.getInstance().getApplicationContext();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, Activity_Start.class);
		// The launcher broadcast for adding a shortcut, carrying its name, icon and the Intent it
		// opens.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second icon with the same name.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
		// Written once the broadcast is sent, whatever the launcher did with it, so later calls
		// return at the first check.
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, KEY_SHORTCUT, "YES");
	}

	public static void checkRegisterPhone(String deviceId) {
		checkRegisterPhone(BaseApplication.getInstance().getApplicationContext(), deviceId);
	}

	/** 向推送服务器注册本机，注册成功后不再重复 */
	public static void checkRegisterPhone(Context context, String deviceId) {
		SharedPreferences preferences = context.getSharedPreferences(BaseConstants.Settings_NAME,
				Context.MODE_PRIVATE);
		// The && short-circuits, so registerPhone runs only while the flag is unset. The flag is
		// written only when it returns true, so a failed registration is retried on the next call.
		if (!"YES".equals(preferences.getString(KEY_PHONE_REGISTERED, ""))
				&& DataDispose.registerPhone(deviceId)) {
			preferences.edit().putString(KEY_PHONE_REGISTERED, "YES").commit();
		}
	}

	/** 名为 serviceName 的服务是否正在运行 */
	public static boolean PushServiceIsStart(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The match is on the full class name,
		// so serviceName must be the qualified name, e.g.
		// com.belrimex.wanbao.pushinfo.Push_Service.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** 用保存的用户名和密码登录；登录成功返回 true */
	public static boolean autoLogin() {
		String userName = PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, KEY_USERNAME, "");
		String password = PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, KEY_PASSWORD, "");
		// Both values must be saved; otherwise no request is sent.
		if (userName.equals("") || password.equals("")) {
			return false;
		}
		UserInfo userInfo = UserInfo.getFromJsonString(DataDispose.isLogin(userName, password));
		// On failure Plist is left unchanged.
		if (userInfo == null || !userInfo.isLogin()) {
			return false;
		}
		Plist.getInstance().setUserInfo(userInfo);
		return true;
	}

	/** 结果为 null 或空字符串时提示（无网络或无数据）并返回 true */
	public static boolean disposeDataException(Object result) {
		// Only null and the String "" count as no data; any other object, an empty list included,
		// returns false.
		if (result != null && !"".equals(result)) {
			return false;
		}
		// While a network is connected the hint says there is no data, otherwise that there is no
		// network.
		ForumToast.show(BaseApplication.getInstance().getApplicationContext().getString(
				NetworkUtils.isNetworkAvailable() ? R.string.hint_NoData : R.string.hint_NoNetwork));
		return true;
	}
}
