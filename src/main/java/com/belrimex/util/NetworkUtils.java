/*
 * Reports whether the device has a connected network and whether it is Wi-Fi, using the
 * application context so no Activity is needed. getActiveNetworkInfo returns null when nothing is
 * active, which both public methods treat as no network.
 */
package com.belrimex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrimex.application.BaseApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 0：无网络，1：Wi-Fi，2：其他网络 */
	public static int getNetworkState() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// A connected network of any type other than Wi-Fi, mobile data among them, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
