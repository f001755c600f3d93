/*
 * Checks HttpUtils replies and Methods.disposeDataException under Robolectric. The first test
 * compares a cached reply with fresh requests. The second points every helper at a closed port.
 * The third shows which empty results raise a no-data toast and which raise a no-network toast.
 */
package com.belrimex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** HTTP replies and the handling of an empty result. */
@RunWith(AppTestRunner.class)
public class HttpUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void keptCopyAnswersUnlessARefreshIsAsked() {
		TestSupport.startServer();
		// A visit-report address is used because the stub server answers each fresh request to it
		// differently, which makes a cached copy easy to tell apart.
		String visit = BaseConfig.tongjiUrl("", "", "kept", "", "", "", "68");
		String first = HttpUtils.getJsonString(visit, true);
		// false returns the kept copy from the previous call, so the text is identical.
		assertEquals(first, HttpUtils.getJsonString(visit, false));
		assertNotEquals(first, HttpUtils.getJsonString(visit, true));
	}

	@Test
	public void nothingComesBackWhenTheServerIsDown() {
		// Nothing listens on port 1 of the loopback address, so the connection is refused at once.
		String down = "http://127.0.0.1:1/phoneapi/phone_forums.php";
		// The helpers return "" or null instead of throwing, so callers only need an empty check.
		assertEquals("", HttpUtils.getJsonString(down, true));
		assertNull(HttpUtils.getJsonObject(down, true));
		assertNull(HttpUtils.getJsonArray(down, true));
		assertNull(HttpUtils.readXMLDataFromInternet(down));
		assertEquals("", HttpUtils.getPostResult(down, new java.util.ArrayList<>()));
	}

	@Test
	public void emptyResultsAreReportedAsNoDataOrNoNetwork() {
		// Neither "0" nor Boolean.FALSE counts as empty, so no toast is raised and false is
		// returned.
		assertFalse(Methods.disposeDataException("0"));
		assertFalse(Methods.disposeDataException(Boolean.FALSE));
		assertTrue(Methods.disposeDataException(""));
		assertEquals(context.getString(R.string.hint_NoData), ShadowToast.getTextOfLatestToast());
		// With no active network, the same empty-result check now reports the missing network
		// instead of missing data.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(Methods.disposeDataException(null));
		assertEquals(context.getString(R.string.hint_NoNetwork), ShadowToast.getTextOfLatestToast());
	}
}
