/*
 * Robolectric tests of the Activity_Start splash against the replacement server. On the normal
 * path the splash registers the device, logs in with stored credentials and hands over to
 * Main_Activity after starting Push_Service. A lower installed version makes it ask for an update,
 * and a missing network makes it ask to set one up. The tests wait on the main looper through
 * TestSupport.idleUntil and read started activities, services and broadcasts from Robolectric
 * shadows.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.constant.BaseConstants;
import com.belrimex.data.app.Plist;
import com.belrimex.util.PreferencesUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.pushinfo.Push_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;

/** Start-up, from the splash to the home screen, and its dialogs. */
@RunWith(AppTestRunner.class)
public class StartTest {

	/**
	 * Action of the launcher broadcast that adds a home-screen shortcut. The test counts these
	 * broadcasts to show only one shortcut is made.
	 */
	private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	private ReplacementServer server;
	private Application app;

	@Before
	public void setUp() {
		// Kept so the test can read what the splash sent, for example the "phones" records.
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void splashRegistersLogsInAndHandsOverToHome() {
		// The device id, user name and password the splash sends when it registers the phone and
		// logs in.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-START");
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, Methods.KEY_USERNAME, "reader");
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, Methods.KEY_PASSWORD, "secret123");
		// Clearing the user info means the user name asserted later can only come from the login.
		Plist.getInstance().setUserInfo(null);
		ActivityController<Activity_Start> controller = Robolectric.buildActivity(Activity_Start.class).setup();
		Activity_Start start = controller.get();

		// Waits until the splash starts its next activity, which ends the start-up path.
		TestSupport.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), next.getComponent().getClassName());
		// The handover comes no sooner than 2000 ms after stime.
		assertTrue(System.currentTimeMillis() - start.stime >= 2000);
		assertEquals("reader", Plist.getInstance().getUserInfo().getUserName());
		// The phone registration reached the server with the device id set above.
		assertTrue(server.records("phones").stream().anyMatch(p -> "IMEI-START".equals(p.get("deviceid"))));
		// The push service is started as part of start-up.
		assertEquals(Push_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// the shortcut is made once, however often the check runs
		Methods.checkShortCut();
		// The splash already ran the check once, so the explicit second call must not add a second
		// broadcast.
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction())).count());
		// Destroying the controller ends the activity before the next test runs.
		controller.destroy();
	}

	@Test
	public void higherServerVersionAsksToUpdate() {
		// With the installed version code set to 0, the server's version counts as higher, which
		// leads to update dialog id 1.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		ActivityController<Activity_Start> controller = Robolectric.buildActivity(Activity_Start.class).setup();
		Activity_Start start = controller.get();

		AlertDialog dialog = dialogInsteadOfHome(start, 1);
		// The dialog shows the change text from the server's version record.
		assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the apk address served by the replacement server.
		assertEquals("http://127.0.0.1:8765/download/wanbao.apk",
				shadowOf(start).getNextStartedActivity().getDataString());
		controller.destroy();
	}

	@Test
	public void noNetworkAsksToSetItAndCancelCloses() {
		// A null active network means there is no connection, which leads to dialog id 0.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<Activity_Start> controller = Robolectric.buildActivity(Activity_Start.class).setup();
		Activity_Start start = controller.get();

		AlertDialog dialog = dialogInsteadOfHome(start, 0);
		assertEquals(app.getString(R.string.msg_isSetNetwork), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel in the network dialog finishes the splash.
		assertTrue(start.isFinishing());
		controller.destroy();
	}

	/**
	 * Waits until the start task has ended without opening the home screen, then shows the dialog
	 * it asked for. (Robolectric's showDialog calls only the one-argument onCreateDialog, so the
	 * splash's dialogs are made here as Android makes them.)
	 */
	private static AlertDialog dialogInsteadOfHome(Activity_Start start, int id) {
		// The wait needs updateInfo to be set and goes past 3000 ms after stime, beyond the 2000
		// ms after which the normal path hands over. So the null next activity checked below means
		// the home screen was not opened.
		TestSupport.idleUntil(() -> start.updateInfo != null && System.currentTimeMillis() - start.stime > 3000);
		assertNull(shadowOf(start).getNextStartedActivity());
		// The two-argument form is called with a null bundle, as Android's showDialog would do.
		AlertDialog dialog = (AlertDialog) start.onCreateDialog(id, null);
		dialog.show();
		return dialog;
	}
}
