/*
 * Starts the app the way a launcher would and prints the loaded home screen.
 */
package com.belrimex.wanbao.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belrimex.TestSupport;
import com.belrimex.data.forum.wanbao.ColumnInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belrimex.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn test -Dtest=AppStart): does what the host does — starts the
 * manifest's launcher, lets time pass, follows the started activity — and prints the home screen.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server must run before the splash screen, since the home screen loads its data from
		// it.
		TestSupport.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent names the splash activity, so it is built from the manifest and not
		// from a fixed class.
		Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		// Time is idled until the splash screen asks for the next activity; peeking leaves that
		// intent in place for the next line.
		TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Main_Activity home = (Main_Activity) Robolectric.buildActivity(activityClass(next), next).setup().get();
		// The page tree arrives asynchronously, so printing starts only once columnInfos is set.
		TestSupport.idleUntil(() -> home.columnInfos != null);

		System.out.println("date: " + text(home, R.id.time_year) + "." + text(home, R.id.time_data) + " "
				+ text(home, R.id.time_week));
		System.out.println("headline pictures: " + home.headlineImgsAdapter.getCount());
		for (ColumnInfo page : home.columnInfos.getSubColumInfos()) {
			System.out.println(page.getPagename());
			for (ColumnInfo article : page.getSubColumInfos()) {
				System.out.println("    " + article.getTitle());
			}
		}
	}

	/**
	 * Turns an intent's component name into an activity class; a class that is not an Activity
	 * fails in asSubclass.
	 */
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
