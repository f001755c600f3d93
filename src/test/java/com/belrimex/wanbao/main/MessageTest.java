/*
 * Opens the message screen with a subtab_type extra and checks the lists for private and public
 * messages, the detail screens a tapped row opens, and the user detail screen's extras. setUp
 * clears cookies, so only the tests that call isLogin see any messages; without login the list
 * adapter is never created. openMessages waits for the progress dialog to close so the loaded list
 * is in place.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.sharecookies.ShareCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Message lists and their detail screens; the user detail screen. */
@RunWith(AppTestRunner.class)
public class MessageTest {

	private Activity_Message messages;

	@Before
	public void setUp() {
		TestSupport.startServer();
		ShareCookie.clearCookie();
	}

	/**
	 * Type 19 gives the private list and type 18 the public list, as the title-bar text shows.
	 */
	private void openMessages(int subtabType) {
		messages = Robolectric.buildActivity(Activity_Message.class,
				new Intent().putExtra("subtab_type", subtabType)).setup().get();
		TestSupport.idleUntil(() -> !messages.pdialog.isShowing());
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(View list) {
		// Touches down at y 10, moves in 30-pixel steps to y 600 over 20 events, and lifts at 700
		// ms, which is long enough to set off a refresh.
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 600; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void privateMessagesOfTheLoggedInUserRefreshAndOpenTheirDetail() {
		DataDispose.isLogin("reader", "secret123");
		openMessages(19);
		assertEquals("私人消息", text(messages, R.id.titlebar_name));
		assertEquals(2, messages.msgAdapter.getCount());
		assertEquals("周末聚会", messages.msgAdapter.getItem(0).getTitle());

		// a row tapped while the refresh loads still opens
		pullDown(messages.listView);
		// Row positions include one header row, so position 2 is the second message, the one from
		// the editors.
		messages.actualListView.performItemClick(null, 2, 2);
		TestSupport.idleUntil(() -> !messages.pdialog.isShowing());
		Intent intent = shadowOf(messages).getNextStartedActivity();
		assertEquals(Activity_PrivateMsg_Detail.class.getName(), intent.getComponent().getClassName());
		Activity_PrivateMsg_Detail detail = Robolectric.buildActivity(Activity_PrivateMsg_Detail.class, intent)
				.setup().get();
		assertEquals("欢迎加入", text(detail, R.id.privatemsg_detail_title));
		assertEquals("编辑部", text(detail, R.id.privatemsg_detail_author));
		assertEquals("欢迎来到晚报论坛。", text(detail, R.id.privatemsg_detail_content));
		assertEquals("2026-01-02 09:00", text(detail, R.id.privatemsg_detail_dateline));
		// The icon extra is a full address on the stub server, built from the message's face path.
		assertEquals("http://127.0.0.1:8765/face/2.png", intent.getStringExtra("icon"));
	}

	@Test
	public void publicNoticesOpenTheirDetail() {
		DataDispose.isLogin("reader", "secret123");
		openMessages(18);
		assertEquals("公共消息", text(messages, R.id.titlebar_name));
		assertEquals("新春活动开始", messages.pbmsgAdapter.getItem(0).getTitle());

		// With the header row counted, position 1 opens the first notice.
		messages.actualListView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(messages).getNextStartedActivity();
		Activity_PublicMsg_Detail detail = Robolectric.buildActivity(Activity_PublicMsg_Detail.class, intent)
				.setup().get();
		assertEquals("新春活动开始", text(detail, R.id.publicmsg_detail_title));
		assertEquals("新春游园会开始报名。", text(detail, R.id.publicmsg_detail__content));
		assertEquals("2026-01-05 10:00", text(detail, R.id.publicmsg_detail_time));
	}

	@Test
	public void withoutLoginTheListIsEmpty() {
		openMessages(19);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_NoData),
				ShadowToast.getTextOfLatestToast());
		// Without login no messages load, so the adapter stays null and the no-data toast shows.
		assertEquals(null, messages.msgAdapter);
	}

	@Test
	public void userDetailShowsItsExtras() {
		Activity_UserDetail user = Robolectric.buildActivity(Activity_UserDetail.class, new Intent()
				.putExtra("username", "reader").putExtra("email", "reader@example.com").putExtra("postnum", 12)
				.putExtra("money", 30).putExtra("todaypost", "2").putExtra("weiwang", "5")
				.putExtra("type", "会员").putExtra("icon", "face/1.png")).setup().get();
		assertEquals("reader", text(user, R.id.username));
		assertEquals("reader@example.com", text(user, R.id.user_email));
		// Number extras such as postnum and money are shown as their decimal text.
		assertEquals("12", text(user, R.id.post_total));
		assertEquals("30", text(user, R.id.money));
		assertEquals("2", text(user, R.id.post_today));
		assertEquals("5", text(user, R.id.weiwang));
		assertEquals("会员", text(user, R.id.user_type));
	}
}
