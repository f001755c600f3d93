/*
 * Configures app-wide services when the process starts. ACRA is initialised and its sender is set
 * to MySender, the Universal Image Loader is built, and Plist is loaded early. A static reference
 * to the running instance is stored, along with a list of live activities. The exit paths walk
 * that list and finish each activity before ending the session or the process.
 */
package com.belrimex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.belrimex.data.app.Plist;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.sharecookies.ShareCookie;
import com.belrimex.wanbao.main.R;
import com.nostra13.example.universalimageloader.downloader.ExtendedImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.acra.ACRA;
import org.acra.CrashReportData;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.EmailIntentSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * 类描述：Application
 */
@ReportsCrashes(
		formKey = "",// 不发送到google docs
		mode = ReportingInteractionMode.TOAST,// 以Toast的方式显示错误信息
		resToastText = R.string.crash_toast_text
		, 
		customReportContent = {ReportField.BRAND, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.LOGCAT}
	)
public class BaseApplication extends Application {
	// Assigned in onCreate, after ACRA and MySender have been set up.
	private static BaseApplication instance = null;
	
	// Activities are added when created and removed when destroyed.
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		ACRA.init(this);
		MySender my = new MySender();
		ErrorReporter.getInstance().removeReportSender(my);
		// Crash reports are then handed to MySender, which posts them through the feedback
		// service.
		ErrorReporter.getInstance().setReportSender(my);
		
		super.onCreate();
		instance = this;
		
		// The memory cache is 2 * 1024 * 1024 = 2097152 bytes, and threads run at NORM_PRIORITY -
		// 2. LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(2 * 1024 * 1024)// 2 MiB
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new ExtendedImageDownloader(getApplicationContext()))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();
		ImageLoader.getInstance().init(config);
		
		Plist.getInstance();//预加载
	}

	// Returns the instance stored by onCreate.
	public static BaseApplication getInstance() {
		if (null == instance) {
			instance = new BaseApplication();
		}
		return instance;
	}

	public void addActivity(Activity act) {
		activityList.add(act);
	}

	public void removeActivity(Activity act) {
		activityList.remove(act);
	}

	// Logs the user out by clearing cookies and the session, then closes every tracked activity.
	// The process stays alive.
	public void exitForLog() {
		ShareCookie.clearCookie();
		DataDispose.logout();
		
		for (Activity act : activityList) {
			act.finish();
		}
	}
	
	public void exit() {
		for (Activity act : activityList) {
			act.finish();
		}
		// Ends the process once every tracked activity has been asked to finish.
		System.exit(0);
	}

	public class MySender implements ReportSender {
		@Override
		public void send(CrashReportData report) throws ReportSenderException {
			if (report != null) {
				
				//发送意见反馈
				String model = Build.BRAND 
						+ "  " 
						+ Build.MODEL;
				String version = Build.VERSION.RELEASE;
				String time = new Date(System.currentTimeMillis()).toLocaleString();
				// Joins brand and model, OS release, local crash time and the full report text
				// into one feedback message.
				String content = "手机型号：" + model + ",android版本号：" + version + ",崩溃时间：" + time + ",反馈内容：" + report.toString();
				
				// Runs synchronously on the thread that ACRA uses for sending. Only a reply of "1"
				// closes the app; any other reply leaves it running.
				String resultMsg = DataDispose.sendFeedBack("1", content);
				if (resultMsg.equals("1")) {
					exit();
				}
			}
		}
	}
	
	// 发送邮件错误反馈
	public  class IOReportSender implements ReportSender {
		/**
		 * Used to launch the email intent.
		 */
		private Context context = null;

		public IOReportSender(Context context) {
			this.context = context;
		}

		@Override
		public void send(CrashReportData errorContent)
				throws ReportSenderException {
			if (null != errorContent) {
				sendMailReport(errorContent);
			}
		}
		
		//发送邮件错误反馈
		private void sendMailReport(CrashReportData errorContent) throws ReportSenderException {
			// Hands the report to ACRA's EmailIntentSender, which builds an email intent from it.
			new EmailIntentSender(context).send(errorContent);
		}
	}
	
	// 发送崩溃反馈后结束程序
	class CrashFeedbackRequestTask extends AsyncTask<CrashReportData, Void, String> {
		/**
		 * Runs on the UI thread after doInBackground. It clears cookies and exits whatever the
		 * result string is.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			ShareCookie.clearCookie();

			for (Activity act : activityList) {
				act.finish();
			}
			
			System.exit(0);
		}

		@Override
		protected String doInBackground(CrashReportData... params) {
			String resultMsg = "";
			
			// Only the first report passed to execute is sent.
			CrashReportData report = params[0];
			
			//发送意见反馈
			DataDispose.sendFeedBack("1", report.toString());
			
			// Always an empty string; the reply from sendFeedBack is not used.
			return resultMsg;
		}
	}
}
