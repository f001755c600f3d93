/*
 * Fetches forum lists from the replacement server through DataDispose and renders rows from the
 * adapters under Robolectric. The tests cover activity rows and viewed-title greying,
 * group-purchase paging by the "PAGE_COUNT" setting, and thread floors with their picture gallery.
 * Floor naming by number is tested too.
 */
package com.belrimex.adapter.forum.wanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.PostBasic;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.data.forum.wanbao.PostsListInfo;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.util.PreferencesUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.main.Activity_AttachmentList;
import com.belrimex.wanbao.main.R;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The forum lists as the adapters show them. */
@RunWith(AppTestRunner.class)
public class ForumAdaptersTest {

	/**
	 * The process-wide loader that the adapters take.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	@Before
	public void setUp() {
		// startServer starts the server only once per JVM, so calling it before every test costs
		// little.
		TestSupport.startServer();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void activityPostsShowPlaceTimeAndStatusAndViewedOnesAreGreyed() {
		// List type 1 is the activity list; BaseConfigTest shows its address uses page only and
		// ignores the second argument.
		PostsListInfo activities = DataDispose.getPostsListInfo(1, "", "1", true);
		View row = new HuoDongAdapter(activities, imageLoader).getView(0, null, null);
		assertEquals("新春游园会报名", text(row, R.id.item_title));
		assertEquals("地点：人民公园", text(row, R.id.item_location));
		assertEquals("简介：猜灯谜、看舞狮，欢迎全家参加。", text(row, R.id.item_description));
		assertEquals("时间：2026-02-01 09:00  ~  2026-02-03 17:00", text(row, R.id.item_time));
		assertEquals("报名中", text(row, R.id.item_status));
		// pictures off on a mobile network still show the status
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "2G_3G_NOT_SHOW_IMAGE", "YES");
		assertEquals("报名中", text(new HuoDongAdapter(activities, imageLoader).getView(0, null, null), R.id.item_status));
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "2G_3G_NOT_SHOW_IMAGE", "NO");
		// Nothing viewed yet, so the title's first character carries no colour span.
		assertEquals(0, ((Spanned) ((TextView) row.findViewById(R.id.item_title)).getText())
				.getSpans(0, 1, ForegroundColorSpan.class).length);

		ColumnInfo viewed = new ColumnInfo();
		// Recording pageid "3" marks the first activity as viewed, after which a new row shows its
		// title grey.
		viewed.setPageid("3");
		viewed.setTitle("新春游园会报名");
		Methods.recordLastViewsnew(viewed);
		row = new HuoDongAdapter(activities, imageLoader).getView(0, null, null);
		ForegroundColorSpan[] grey = ((Spanned) ((TextView) row.findViewById(R.id.item_title)).getText())
				.getSpans(0, 1, ForegroundColorSpan.class);
		assertEquals(0xFF999999, grey[0].getForegroundColor());
	}

	@Test
	public void groupPurchaseFeedIsShownUpToTheRequestedPages() {
		// Type 2 requests tuangouUrl as given, as BaseConfigTest shows.
		PostsListInfo deals = DataDispose.getPostsListInfo(2, BaseConfig.tuangouUrl, "1", true);
		assertEquals(3, deals.getPostInfos().size());
		View row = new GroupPurchaseAdapter(deals, imageLoader, -1).getView(0, null, null);
		assertEquals("双人火锅套餐", text(row, R.id.item_title));
		assertEquals("120", text(row, R.id.item_number));
		assertEquals("88", text(row, R.id.item_price));
		assertEquals("2026-02-01 23:59", text(row, R.id.item_time));

		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "PAGE_COUNT", "2");
		// With 2 rows a page and 3 deals, page 1 shows min(2, 3) = 2 and page 2 shows min(4, 3) =
		// 3; page 0 also gives all 3.
		assertEquals(2, new GroupPurchaseAdapter(deals, imageLoader, 1).getCount());
		assertEquals(3, new GroupPurchaseAdapter(deals, imageLoader, 2).getCount());
		assertEquals(3, new GroupPurchaseAdapter(deals, imageLoader, 0).getCount());
		// a flag value instead of a number falls back to 20 rows a page
		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "PAGE_COUNT", "YES");
		assertEquals(3, new GroupPurchaseAdapter(deals, imageLoader, 1).getCount());
	}

	@Test
	public void threadFloorsShowTheirAuthorsAndAPictureOpensTheAttachmentGallery() {
		// Thread 24 of the sample data has three floors; the first has no pictures, so its picture
		// area is GONE.
		PostInfo thread = DataDispose.getPostInfo(24, "1", "", "1", true);
		PostAdapter adapter = new PostAdapter(thread.getReplyLandlords(), imageLoader);
		assertEquals(3, adapter.getCount());
		View first = adapter.getView(0, null, null);
		assertEquals("老街坊", text(first, R.id.item_name));
		assertEquals("楼主", text(first, R.id.item_lou));
		assertEquals(View.GONE, first.findViewById(R.id.layout_img).getVisibility());

		View second = adapter.getView(1, null, null);
		assertEquals("reader", text(second, R.id.item_name));
		assertEquals("2张", text(second, R.id.item_img_more));
		// Clicking the second floor's pictures starts the gallery screen with the paths, which the
		// test then launches from that same Intent.
		second.findViewById(R.id.layout_img).performClick();
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Activity_AttachmentList.class.getName(), gallery.getComponent().getClassName());
		// ArrayList equality is by elements, so the extra matches Arrays.asList with the same
		// paths in order.
		assertEquals(Arrays.asList("attachment/1.png", "attachment/2.png"), gallery.getSerializableExtra("imgLists"));

		Activity_AttachmentList pictures = Robolectric.buildActivity(Activity_AttachmentList.class, gallery)
				.setup().get();
		Adapter images = ((Gallery) pictures.findViewById(R.id.gallery_img)).getAdapter();
		assertEquals(2, images.getCount());
		// The caption of the item at position 1 reads as position plus one over the count.
		assertEquals("2/2", text(images.getView(1, null, null), R.id.item_text));
	}

	@Test
	public void floorNamesAndItemsFollowTheFloorNumber() {
		ArrayList<PostBasic> floors = new ArrayList<PostBasic>();
		// Floors 0 to 3 have names of their own; any other number is shown as the number followed
		// by 楼, e.g. 7 gives 7楼.
		for (int lou : new int[] { 0, 1, 2, 3, 7 }) {
			floors.add(PostBasic.getPostBasicFromJsonObject(JsonParser.parseString("{\"lou\":" + lou + "}")
					.getAsJsonObject()));
		}
		PostAdapter adapter = new PostAdapter(floors, imageLoader);
		String[] names = { "楼主", "沙发", "板凳", "地板", "7楼" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(adapter.getView(i, null, null), R.id.item_lou));
			// getItem hands back the same PostBasic object, not a copy.
			assertSame(floors.get(i), adapter.getItem(i));
		}
		assertTrue(adapter.getCount() == floors.size());
	}
}
