/*
 * Robolectric tests of Activity_NewsDetail. Each test opens the screen with an intent naming a
 * type ("new" or "image") and an id, then waits for loading to end. It then checks the title
 * views, the picture and the text handed to sharing. The shareTo helper opens the share popup,
 * picks a platform and returns the newest entry of OnekeyShare.shown, which the stub fills on
 * every show.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The article and picture-set detail screen and its sharing. */
@RunWith(AppTestRunner.class)
public class NewsDetailTest {

	/**
	 * Replaced on each open call, so every assertion reads the activity opened last.
	 */
	private Activity_NewsDetail detail;

	@Before
	public void setUp() {
		// open only waits for the load to finish, so the server has to be started before any test
		// opens the screen.
		TestSupport.startServer();
	}

	private void open(Intent intent) {
		detail = Robolectric.buildActivity(Activity_NewsDetail.class, intent).setup().get();
		// The progress dialog closing is taken as the sign that loading has ended. The assertions
		// after open read views that the load fills in.
		TestSupport.idleUntil(() -> !detail.pdialog.isShowing());
	}

	private OnekeyShare shareTo(int button) {
		detail.findViewById(R.id.titlebar_right).performClick();
		detail.pw_share.getContentView().findViewById(button).performClick();
		// Picking a platform is expected to close the popup before the share is made.
		assertTrue(!detail.pw_share.isShowing());
		// shown is static and keeps every share made in the JVM, so only its last entry belongs to
		// this click.
		return OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
	}

	@Test
	public void articleShowsItsTitlesAndPictureAndSharesToSinaWithItsLink() {
		open(new Intent().putExtra("type", "new").putExtra("id", "5001").putExtra("y", 2026).putExtra("m", 0)
				.putExtra("d", 1));
		assertEquals("新年第一天地铁延长运营", detail.title.getText().toString());
		assertEquals("末班车推迟一小时", detail.stitle.getText().toString());
		assertEquals("交通", detail.xtitle.getText().toString());
		assertTrue(detail.content.getText().toString().contains("元旦当天地铁延长运营"));
		assertEquals(View.VISIBLE, detail.image.getVisibility());

		OnekeyShare share = shareTo(R.id.share_sina);
		assertEquals("SinaWeibo", share.getPlatform());
		// Title and page link are joined with no separator. The extras y=2026, m=0, d=1 give
		// "2026-01/01", so the month extra counts from zero.
		assertEquals("新年第一天地铁延长运营http://news.example/html/2026-01/01/node_22.htm", share.getText());
	}

	@Test
	public void emptySubtitleAndMissingPictureAreHidden() {
		open(new Intent().putExtra("type", "new").putExtra("id", "5004"));
		// Article 5004 keeps its subtitle visible but has no picture, so the image view is gone.
		assertEquals(View.VISIBLE, detail.stitle.getVisibility());
		assertEquals(View.GONE, detail.image.getVisibility());
		// A second open builds a new activity. For 5002 the subtitle is empty and its view is
		// hidden.
		open(new Intent().putExtra("type", "new").putExtra("id", "5002"));
		assertEquals(View.GONE, detail.stitle.getVisibility());
	}

	@Test
	public void pictureSetShowsTitleContentFirstPictureAndSharesItsTitleToWechat() {
		open(new Intent().putExtra("type", "image").putExtra("id", "11"));
		assertEquals("城市夜景", detail.title.getText().toString());
		assertEquals("新年夜的江边灯光。", detail.content.getText().toString());
		// A picture set has no subtitle, so stitle stays hidden even though content is filled.
		assertEquals(View.GONE, detail.stitle.getVisibility());
		assertEquals(View.VISIBLE, detail.image.getVisibility());
		// The server base is removed so the check compares only the stored picture path.
		assertEquals("upload/set11-1.png", detail.handlineinfo.getAttachments().get(0).getUrl()
				.replace("http://127.0.0.1:8765/", ""));

		OnekeyShare share = shareTo(R.id.share_wechat);
		assertEquals("Wechat", share.getPlatform());
		// For a picture set only the title is shared, with no link added.
		assertEquals("城市夜景", share.getText());
	}

	@Test
	public void unknownArticleShowsNoDataAndSharesEmptyText() {
		open(new Intent().putExtra("type", "new").putExtra("id", "9999"));
		// The replacement server answers an unknown nsid with 404, which the screen reports with
		// this toast.
		assertEquals("无数据或网络异常", ShadowToast.getTextOfLatestToast());
		// Sharing still works without data and gives an empty string, not null.
		assertEquals("", shareTo(R.id.share_wechatmoments).getText());
	}

	@Test
	public void shareTextIsCutTo139Characters() {
		open(new Intent().putExtra("type", "image").putExtra("id", "12"));
		// titles is set after loading, so the share reads it when the button is clicked. 140
		// characters are cut to 139.
		detail.titles = "长".repeat(140);
		assertEquals(139, shareTo(R.id.share_tencent).getText().length());
		detail.titles = "长".repeat(139);
		// Exactly 139 characters are kept whole, so the limit is inclusive.
		assertEquals(139, shareTo(R.id.share_tencent).getText().length());
	}

	@Test
	public void fullWidthTextIsMadeHalfWidthAndFiltered() {
		// Full-width letters, digits, the ideographic space and punctuation become ASCII: Ａ to A,
		// １ to 1, the wide space to a space, ！ to !.
		assertEquals("A1 !", Activity_NewsDetail.ToDBC("Ａ１　！"));
		// 【】 become [], ！： become !:, spaces are removed, "</p>" and the line break each become
		// <br>, and 『』 are dropped.
		assertEquals("[标题]!:a<br><br>b", Activity_NewsDetail.stringFilter("【标题】！：a </p>\n b『』"));
	}

}
