/*
 * Lazily created singleton that reports a device identifier. getImieNumber asks the telephony
 * service first. If that throws SecurityException because the phone-state permission is missing,
 * or returns null, it falls back to the Settings.Secure ANDROID_ID string read through the
 * application context.
 */
package com.belrimex.data.app;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belrimex.application.BaseApplication;

/**
 * 本机信息
 */
public class DeviceInfo {

	private static DeviceInfo instance = null;

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/** 设备号；系统不给时用 ANDROID_ID */
	public String getImieNumber() {
		Context context = BaseApplication.getInstance().getApplicationContext();
		String deviceId = null;
		try {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return deviceId != null ? deviceId : Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
