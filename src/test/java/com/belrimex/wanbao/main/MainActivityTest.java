/*
 * Exercises the home screen under Robolectric with the stub server. openHome builds Main_Activity
 * and idles until the page tree in columnInfos arrives; every test calls it before touching the
 * screen. The tests check the date header, the page list and its article taps, the expand button,
 * the date picker, a day without headline pictures, the gallery and scan buttons, and the two-step
 * back exit. Server records show the visit reported on open and its end time set on exit.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.data.forum.wanbao.HandlinesInfo;
import com.belrimex.util.forum.wanbao.Methods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import stubserver.ReplacementServer;

/** The home screen. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private ReplacementServer server;
	private Main_Activity main;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	private void openHome() {
		main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		TestSupport.idleUntil(() -> main.columnInfos != null);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsTheEditionsPagesAndATappedPageOpensItsArticle() {
		int visits = server.records("visits").size();
		openHome();

		// Opening the home screen reports exactly one visit.
		assertEquals(visits + 1, server.records("visits").size());
		Calendar today = Calendar.getInstance();
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.time_data));
		// Calendar months start at 0, so one is added to match the year.month shown on screen.
		assertEquals(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1), text(R.id.time_year));
		assertTrue(text(R.id.time_week).startsWith("星期"));
		assertEquals(2, main.gallery.getAdapter().getCount());
		assertEquals(3, main.columnListAdapter.getGroupCount());
		assertEquals("第01版：要闻", main.columnInfos.getSubColumInfos().get(0).getPagename());
		assertEquals(2, main.columnListAdapter.getChildrenCount(0));

		// a page row is a nested list whose one group is the article
		ExpandableListView page = (ExpandableListView) main.columnListAdapter.getChildView(0, 1, false, null,
				main.actualListView);
		page.performItemClick(null, 0, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_NewsDetail.class.getName(), article.getComponent().getClassName());
		assertEquals("new", article.getStringExtra("type"));
		assertEquals("5002", article.getStringExtra("id"));
		// Opening an article also adds its id to the list of recently viewed threads.
		assertTrue(Methods.getLastViewsTidList(Methods.getLastViewsList()).contains("5002"));
	}

	@Test
	public void expandButtonOpensAndClosesEveryPage() {
		openHome();
		// One tap expands all three groups; the second tap collapses them again.
		main.findViewById(R.id.zhankai).performClick();
		for (int i = 0; i < 3; i++) {
			assertTrue(main.actualListView.isGroupExpanded(i));
		}
		main.findViewById(R.id.zhankai).performClick();
		assertFalse(main.actualListView.isGroupExpanded(0));
	}

	@Test
	public void datePickerRefusesAFutureDateAndLoadsAPastEdition() {
		openHome();
		main.findViewById(R.id.time_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();

		// Tomorrow must be refused with a toast, leaving the loaded edition of three pages in
		// place.
		picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您设置的日期超前了，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals(3, main.columnInfos.getSubColumInfos().size());

		main.findViewById(R.id.time_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, Calendar.DECEMBER, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A past date reloads the tree; that edition has one page, which is what the wait looks
		// for.
		TestSupport.idleUntil(() -> main.columnInfos.getSubColumInfos().size() == 1);
		assertEquals("15", text(R.id.time_data));
		assertEquals("2025.12", text(R.id.time_year));
	}

	@Test
	public void aDayWithoutHeadlinePicturesStillListsItsPages() {
		openHome();
		// Clearing columnInfos lets the wait below see the page list being loaded again after the
		// empty headline data.
		main.columnInfos = null;
		// A HandlinesInfo with no data raises the no-data toast but still goes on to load the
		// pages.
		main.setHeadView(new HandlinesInfo());
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		TestSupport.idleUntil(() -> main.columnInfos != null);
		assertEquals(3, main.columnListAdapter.getGroupCount());
	}

	@Test
	public void galleryPictureAndScanButtonOpenTheirScreens() {
		openHome();
		// Item 0 of the gallery opens the picture detail as type image with id 11.
		main.gallery.performItemClick(main.gallery.getAdapter().getView(0, null, main.gallery), 0, 0);
		Intent pictures = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_NewsDetail.class.getName(), pictures.getComponent().getClassName());
		assertEquals("image", pictures.getStringExtra("type"));
		assertEquals("11", pictures.getStringExtra("id"));

		main.findViewById(R.id.shaomiao).performClick();
		assertEquals(Activity_Capture.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondBackPressReportsTheExitAndQuits() {
		// A screen built and destroyed before the home screen checks that exit does not finish
		// screens that are already gone.
		Activity_Test closed = Robolectric.buildActivity(Activity_Test.class).setup().destroy().get();
		openHome();
		// Waits until the home screen holds a non-empty result before pressing back.
		TestSupport.idleUntil(() -> !"".equals(main.result));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press only warns and is consumed.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// the exit report goes off the UI thread, and the app quits once it is sent
		assertTrue(TestSupport.exitAsked(() -> {
			main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
			// The condition never holds, so idling continues until the requested exit ends the
			// lambda.
			TestSupport.idleUntil(() -> false);
		}));
		Map<String, String> visit = server.records("visits").get(server.records("visits").size() - 1);
		// The last visit record has its end time filled by the exit report.
		assertFalse(visit.get("end").isEmpty());
		assertTrue(main.isFinishing());
		// a screen already closed is no longer held, so exit leaves it alone
		assertFalse(closed.isFinishing());
	}
}
