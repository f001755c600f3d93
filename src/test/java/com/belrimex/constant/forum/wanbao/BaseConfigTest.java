/*
 * Checks the addresses BaseConfig builds against the test configuration, whose site is the local
 * server on port 8765. The tests cover list addresses by type, image addresses by scale mode, the
 * "" given for types with no address, and account and phone-registration addresses.
 */
package com.belrimex.constant.forum.wanbao;

import static org.junit.Assert.assertEquals;

import com.belrimex.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The address builders the data calls rest on. */
@RunWith(AppTestRunner.class)
public class BaseConfigTest {

	/**
	 * The API prefix every phone_ address starts with.
	 */
	private static final String API = "http://127.0.0.1:8765/phoneapi/";

	@Test
	public void postListAddressesFollowTheListType() {
		// Appended to every list address except the group-purchase one.
		String perpage = "&perpage=" + BaseConfig.perpage;
		assertEquals("http://127.0.0.1:8765/phoneapi/gs_android_actives.php?page=2" + perpage,
				BaseConfig.requestPostsListUrl(1, "", "2"));
		assertEquals(BaseConfig.tuangouUrl, BaseConfig.requestPostsListUrl(2, BaseConfig.tuangouUrl, "1"));
		assertEquals(API + "phone_topthreadlist.php?fid=7&page=1" + perpage, BaseConfig.requestPostsListUrl(5, "7", "1"));
		assertEquals(API + "phone_threadlist.php?fid=7&page=1&orderway=lastpost&asc=DESC" + perpage,
				BaseConfig.requestPostsListUrl(9, "7", "1"));
		// Type 17 has no list address.
		assertEquals("", BaseConfig.requestPostsListUrl(17, "7", "1"));
		// The Chinese keyword goes out percent-encoded, two bytes per character.
		assertEquals(API + "phone_search.php?type=thread&keyword=%C6%EF%D0%D0&page=1" + perpage,
				BaseConfig.requestPostsListUrl(20, "骑行", "1"));
		// A type with no case of its own, such as 99, falls back to the plain thread list.
		assertEquals(API + "phone_threadlist.php?fid=7&page=1" + perpage, BaseConfig.requestPostsListUrl(99, "7", "1"));
	}

	@Test
	public void imageAddressesScaleBySizeOrRatioOrKeepThePath() {
		// scale 0 and 1 go to the image script with size and path, and 2 returns the path
		// unchanged.
		assertEquals(API + "phone_image.php?width=80&height=60&scale=0&path=a.jpg",
				BaseConfig.requestImageUrl(80, 60, "a.jpg", 0));
		assertEquals(API + "phone_image.php?width=80&height=60&scale=1&path=a.jpg",
				BaseConfig.requestImageUrl(80, 60, "a.jpg", 1));
		assertEquals("a.jpg", BaseConfig.requestImageUrl(80, 60, "a.jpg", 2));
	}

	@Test
	public void unknownTypesGiveAnEmptyAddress() {
		assertEquals("", BaseConfig.getVerifyUserLogin(1, "t", "1", "u"));
		assertEquals("", BaseConfig.bindAccount(4, "t", "1", "u", "c"));
		assertEquals("", BaseConfig.requestDisposeColumnUrl(0, "1", "2"));
		assertEquals("", BaseConfig.requestDisposePostUrl(-1, "1", "2"));
		assertEquals("", BaseConfig.requestMessagelistUrl(20, "1"));
		assertEquals("", BaseConfig.requestColumnListUrl(14, "1", "2"));
	}

	@Test
	public void accountAndPhoneAddressesUseTheConfig() {
		assertEquals(API + "phone_myforums.php?uid=1&fid=2&action=add", BaseConfig.requestColumnListUrl(-2, "1", "2"));
		assertEquals(API + "phone_threadaction.php?uid=1&id=9&action=del&type=postfavor",
				BaseConfig.requestDisposePostUrl(-3, "1", "9"));
		// The registration address carries the device id after fixed phonetype and companyid
		// values.
		assertEquals("http://push.vendor.example/push_information/htdocs/index.php?c=index&a=registerPhone"
				+ "&deviceid=D1&phonetype=2&companyid=50", BaseConfig.registerPhone("D1"));
		// the login check address leaves the main site address as it was
		assertEquals(API + "gs_android_login.php", BaseConfig.getVerifyLogin());
		// BaseConfig.url is still the site root after getVerifyLogin built its address.
		assertEquals("http://127.0.0.1:8765/", BaseConfig.url);
	}
}
