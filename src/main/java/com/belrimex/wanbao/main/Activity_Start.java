/*
 * Start screen: onCreate records the start time and schedules a timer that posts to the handler
 * every second after 500 ms. Only the first tick starts StartRequestTask. On a worker thread, that
 * task checks shortcuts, registers the device, starts the push service if it is enabled and not
 * running, auto-logs in, and compares the remote update info with the installed version code.
 * onPostExecute then shows a no-network dialog, an update dialog, or the main screen. The timer
 * runs until onDestroy cancels it.
 */
package com.belrimex.wanbao.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrimex.application.BaseApplication;
import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.app.DeviceInfo;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.UpdateInfo;
import com.belrimex.datadispose.JsonMethed;
import com.belrimex.util.HttpUtils;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.pushinfo.Push_Service;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Start extends Activity_Base {

	private final int DIALOG_NONETWORK = 0;
	private final int DIALOG_VERSIONUPDATE = 1;
	private boolean islogin = false;
	/**
	 * A value of 0 makes gotoMainActivity exit the application instead of opening Main_Activity.
	 */
	int ret = 1;

	String img_url = "";
	ImageView item_img;
	LinearLayout layout;
	long stime;
	long etime;
	UpdateInfo updateInfo;
	String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Start of the minimum splash duration measured in gotoMainActivity.
		stime = System.currentTimeMillis();
		item_img = (ImageView) findViewById(R.id.item_img);
		item_img.setBackgroundResource(R.drawable.background);
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The timer thread cannot start an AsyncTask on the UI, so it only sends message 1 to the
		// handler.
		timer.schedule(task, 500, 1000);
	}

	String filePath = "";
	private final Timer timer = new Timer();
	private TimerTask task;
	boolean isStart = true;
	/**
	 * Built during activity construction, so handleMessage runs on the main thread. The isStart
	 * flag makes later timer ticks do nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isStart) {
				isStart = false;
				new StartRequestTask().execute();
			}
			super.handleMessage(msg);
		}
	};

	public class StartRequestTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays false when the update fetch or parse throws, so a failed check leads to the
			// main screen.
			boolean isUpdate = false;

			if (Plist.getInstance().getForum().getForumInfo()
					.getFunctionInfo().isCreatShortCut()) {
				Methods.checkShortCut();
			}

			Methods.checkRegisterPhone(DeviceInfo.getInstance().getImieNumber());
			Methods.checkRegisterPhone(getApplicationContext(), DeviceInfo
					.getInstance().getImieNumber());
			// 推送
			if (Plist.getInstance().getForum().getForumInfo()
					.getFunctionInfo().isSupportPushInfo()) {
				// 用户是否开启推送服务
				if (Plist.getInstance().getForum().getStatue_RECEIVE_NOTIFY()) {
					// 判断推送service 服务是否启动，否则启动
					if (!Methods
							.PushServiceIsStart(
									getApplicationContext(),
									BaseConstants.PushInfoServiceName)) {
						Push_Service.getInstance().actionStart(
								getApplicationContext());
					}
				}

			}
			// Auto-login runs before the update request, on this worker thread.
			islogin = Methods.autoLogin();
			try {
				InputStream is = HttpUtils
						.readXMLDataFromInternet(BaseConfig.checkupdate);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						is));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so the JSON lines are joined with no separator.
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				String json_update = buffer.toString();
				JsonObject jsonObject_update = JsonMethed
						.getJsonObject(JsonMethed.getJsonElement(json_update));
				updateInfo = UpdateInfo.getFromJsonObject(jsonObject_update);
				// 应用版本信息
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

				// 最新安装包版本高于当前版本时提示更新
				if (updateInfo != null) {
					// For example, a lastVerCode of 12 against an installed versionCode of 11 sets
					// isUpdate; equal or lower codes do not.
					if (updateInfo.getLastVerCode() > pi.versionCode) {
						isUpdate = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isUpdate;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The network check runs after the task and takes priority over a found update.
			if (!NetworkUtils.isNetworkAvailable()) {
				showDialog(DIALOG_NONETWORK);
			} else if (!Methods.disposeDataException(result)) {
				if (result) {
					showDialog(DIALOG_VERSIONUPDATE);
				} else {
					gotoMainActivity();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	// 跳转至首页
	public void gotoMainActivity() {
		if (ret == 0) {
			BaseApplication.getInstance().exit();
		} else {
			etime = System.currentTimeMillis();
			long time = etime - stime;
			// For example, if the task finishes 800 ms after onCreate, this sleeps 1200 ms so the
			// splash lasts at least 2 s. The sleep blocks the main thread, since callers run
			// there.
			if (time < 2000) {
				try {
					Thread.sleep(2000 - time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("isFirstOpenSoft", true);
			Intent select_i = new Intent();
			select_i.setClass(this, Main_Activity.class);
			// This activity is not finished here, so it stays on the back stack under
			// Main_Activity.
			startActivity(select_i);
		}
	}

	DialogInterface.OnClickListener networkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only opens the wireless settings; the start task is not retried afterwards.
			Activity_Start.this
					.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	};

	/**
	 * DIALOG_VERSIONUPDATE is shown only when isUpdate is true, which needs a non-null updateInfo,
	 * so reading its content here is covered by that check.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle savedInstanceState) {
		Dialog dialog;
		switch (id) {
		case DIALOG_NONETWORK:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.hint_Msg)
					.setMessage(R.string.msg_isSetNetwork)
					.setPositiveButton(R.string.ok, networkListener)
					.setNegativeButton(R.string.cancel, finishListener)
					.create();
			break;
		case DIALOG_VERSIONUPDATE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.hint_Msg)
					.setMessage(updateInfo.getUpdateContent())
					.setPositiveButton(R.string.ok, gotoUpdateListener)
					.setNegativeButton(R.string.cancel, gotoMainListener)
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	DialogInterface.OnClickListener gotoMainListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			gotoMainActivity();
		}

	};
	DialogInterface.OnClickListener gotoUpdateListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Hands the update package URL to a viewer activity and leaves this screen open.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(updateInfo.getApkUrl()));
			startActivity(intent);
		}

	};
	DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

}
