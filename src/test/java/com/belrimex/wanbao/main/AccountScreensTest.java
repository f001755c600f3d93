/*
 * Drives the register, feedback and test screens through Robolectric and checks what reaches the
 * stub server. Register and feedback are filled in and sent with the title-bar button. Server
 * record counts show when a screen refused input before sending anything. The crash test calls the
 * app's report sender directly and checks that the report is filed as feedback and that the app
 * exits.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.application.BaseApplication;

import org.acra.CrashReportData;
import org.acra.ReportField;
import org.acra.sender.ReportSenderException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;

/** Register, feedback, the crash report, the test screen. */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {

	private ReplacementServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Returns the most recent feedback record; it throws if the server has recorded none.
	 */
	private static Map<String, String> lastFeedback(ReplacementServer server) {
		List<Map<String, String>> feedback = server.records("feedback");
		return feedback.get(feedback.size() - 1);
	}

	/**
	 * Fills the four register fields and taps the title-bar button. The activity is returned so
	 * the caller can wait for its request to finish.
	 */
	private Activity_Register register(String name, String password, String confirm, String email) {
		Activity_Register register = Robolectric.buildActivity(Activity_Register.class).setup().get();
		type(register, R.id.reg_user_name, name);
		type(register, R.id.reg_user_pwd, password);
		type(register, R.id.reg_user_confirmpwdpwd, confirm);
		type(register, R.id.reg_user_email, email);
		register.findViewById(R.id.titlebar_right).performClick();
		return register;
	}

	@Test
	public void registerStoresTheUserAndATakenNameShowsTheServersMessage() {
		String name = "newreader" + System.nanoTime();
		Activity_Register register = register(name, "pass1234", "pass1234", "new@example.com");
		// The screen finishes only after a successful registration, so this waits for the server's
		// reply.
		TestSupport.idleUntil(register::isFinishing);
		assertEquals(string(R.string.hint_Register_Success), ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("registrations").stream().anyMatch(r -> name.equals(r.get("username"))));

		Activity_Register again = register("reader", "pass1234", "pass1234", "r@example.com");
		// A refused name keeps the screen open, so the wait ends when the progress dialog closes
		// instead.
		TestSupport.idleUntil(() -> !again.pdialog.isShowing());
		assertEquals("用户名已被注册", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void registerChecksTheFieldsInOrderBeforeAnyRequest() {
		int registrations = server.records("registrations").size();
		register("", "", "", "");
		assertEquals(string(R.string.hint_Account_cannotnull), ShadowToast.getTextOfLatestToast());
		// The name is now set, and the password is checked next even though the confirm field
		// holds text.
		register("someone", "", "x", "");
		assertEquals(string(R.string.hint_Password_cannotnull), ShadowToast.getTextOfLatestToast());
		// "abc" passes the empty check but is refused with the password rule message; four
		// characters get past it on the next call.
		register("someone", "abc", "abc", "");
		assertEquals(string(R.string.register_password), ShadowToast.getTextOfLatestToast());
		register("someone", "abcd", "abce", "");
		assertEquals(string(R.string.hint_Password_NotSame), ShadowToast.getTextOfLatestToast());
		// With every earlier field valid, an empty email is the only remaining error.
		register("someone", "abcd", "abcd", "");
		assertEquals(string(R.string.hint_Email), ShadowToast.getTextOfLatestToast());
		// The unchanged count shows that every refusal happened before a request was sent.
		assertEquals(registrations, server.records("registrations").size());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndOtherwiseReachesTheServer() {
		Activity_More_FeedBack feedback = Robolectric.buildActivity(Activity_More_FeedBack.class).setup().get();
		// A text of spaces alone counts as empty.
		type(feedback, R.id.edit_content, "   ");
		feedback.findViewById(R.id.titlebar_right).performClick();
		assertEquals("反馈信息不能为空！", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.edit_content, " 希望增加夜间模式 ");
		feedback.findViewById(R.id.titlebar_right).performClick();
		TestSupport.idleUntil(feedback::isFinishing);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed before sending; user feedback is filed with back_type 2
		// and company 50.
		assertEquals("希望增加夜间模式", lastFeedback(server).get("memo"));
		assertEquals("2", lastFeedback(server).get("back_type"));
		assertEquals("50", lastFeedback(server).get("company_id"));
	}

	@Test
	public void crashReportIsSentAsFeedbackAndTheAppExits() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// An open screen lets the test check afterwards that exit finishes the screens still held.
		Activity_Test open = Robolectric.buildActivity(Activity_Test.class).setup().get();
		CrashReportData report = new CrashReportData();
		report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");

		// exitAsked reports whether the send asked the app to exit; a send failure fails the test
		// instead.
		assertTrue(TestSupport.exitAsked(() -> {
			try {
				app.new MySender().send(report);
			} catch (ReportSenderException e) {
				throw new AssertionError(e);
			}
		}));
		// Crash reports reuse the feedback call with back_type 1, and the stack trace goes into
		// memo.
		assertEquals("1", lastFeedback(server).get("back_type"));
		assertTrue(lastFeedback(server).get("memo").contains("boom"));
		assertTrue(open.isFinishing());
	}

	@Test
	public void testScreenShowsTheStartLayout() {
		Activity_Test test = Robolectric.buildActivity(Activity_Test.class).setup().get();
		assertTrue(test.findViewById(R.id.item_img) instanceof ImageView);
	}
}
