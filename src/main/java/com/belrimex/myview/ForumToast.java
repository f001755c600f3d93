/*
 * Shows a short toast using the application context, from any thread. On the main thread it shows
 * at once. Otherwise it is posted to a Handler on the main looper, because a toast has to be made
 * on a thread with a looper.
 */
package com.belrimex.myview;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrimex.application.BaseApplication;

/**
 * 提示信息；不在主线程调用时转到主线程显示
 */
public class ForumToast {

	public static void show(final String text) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseApplication.getInstance().getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}
}
