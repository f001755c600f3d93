/*
 * Declares a started service that does nothing when started and cannot be bound. START_STICKY asks
 * the system to recreate it after the process is killed. getInstance returns a plain object that
 * is not the running service; its only use here is actionStart, which asks the system to start the
 * real one.
 */
package com.belrimex.wanbao.pushinfo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务
 */
public class Push_Service extends Service {

	private static Push_Service instance = null;

	public static synchronized Push_Service getInstance() {
		if (instance == null) {
			instance = new Push_Service();
		}
		return instance;
	}

	/** 启动推送服务 */
	public void actionStart(Context context) {
		context.startService(new Intent(context, Push_Service.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
