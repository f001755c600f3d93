/*
 * Runs the forum data calls of DataDispose against the stub server and checks what each call
 * returns. setUp starts the server and clears cookies and the stored user, so every test begins
 * logged out. Tests that log in use login(), which saves the parsed user in Plist. Collection
 * tests change state kept on the server and undo it before they end, so other tests still see the
 * starting lists.
 */
package com.belrimex.datadispose.forum.wanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrimex.AppTestRunner;
import com.belrimex.TestSupport;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.UserInfo;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.HandlinesInfo;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.data.forum.wanbao.PostsListInfo;
import com.belrimex.datadispose.JsonMethed;
import com.belrimex.sharecookies.ShareCookie;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.ReplacementServer;

/** The forum data calls, by purpose. */
@RunWith(AppTestRunner.class)
public class DataDisposeTest {

	private ReplacementServer server;

	@Before
	public void setUp() {
		// The returned handle lets tests count what the server recorded, as the upload test does.
		server = TestSupport.startServer();
		// Without clearing the cookie and the user, a login from an earlier test would carry over
		// into this one.
		ShareCookie.clearCookie();
		Plist.getInstance().setUserInfo(null);
	}

	/**
	 * Reduces a post list to its thread ids in the order the call returned them, so ordering can
	 * be compared with a plain list.
	 */
	private static List<String> tids(PostsListInfo list) {
		return list.getPostInfos().stream().map(p -> p.getPostBasic().getTid()).collect(Collectors.toList());
	}

	private static JsonObject json(String text) {
		return JsonMethed.getJsonObject(JsonMethed.getJsonElement(text));
	}

	private static void login() {
		// isLogin returns the reply text; parsing it and storing the user is what makes later
		// posting calls run as user 1.
		Plist.getInstance().setUserInfo(UserInfo.getFromJsonString(DataDispose.isLogin("reader", "secret123")));
	}

	/**
	 * Builds an upload file in a new temp folder with the given name, so the extension is whatever
	 * the test asks for. The content is always the bytes of red.png. A size of 0 keeps the whole
	 * file. Any other size goes through Arrays.copyOf, which cuts the bytes short or pads them
	 * with zeros, so 512000 yields exactly 512000 bytes whatever the picture's own length.
	 */
	private static String picture(String name, int size) throws IOException {
		File file = new File(Files.createTempDirectory("upload").toFile(), name);
		byte[] bytes = Files.readAllBytes(new File("stubs/server/pictures/red.png").toPath());
		Files.write(file.toPath(), size == 0 ? bytes : Arrays.copyOf(bytes, size));
		return file.getPath();
	}

	@Test
	public void postListsByForumOrderAndPurpose() {
		// The first argument picks the list kind. Here only membership is checked, because this
		// kind's order is not fixed by the test.
		assertTrue(tids(DataDispose.getPostsListInfo(4, "2", "1", true)).containsAll(Arrays.asList("1", "2", "3")));
		// The same forum and page with kind 8 must come back newest id first.
		assertEquals(Arrays.asList("3", "2", "1"), tids(DataDispose.getPostsListInfo(8, "2", "1", true)));
		assertEquals(Arrays.asList("1"), tids(DataDispose.getPostsListInfo(5, "2", "1", true)));
		assertEquals(Arrays.asList("2"), tids(DataDispose.getPostsListInfo(6, "2", "1", true)));
		// An empty second argument is accepted by this kind, and only the first entry is pinned.
		assertEquals("1", tids(DataDispose.getPostsListInfo(10, "", "1", true)).get(0));
		// The second argument here is a search word, and only thread 2 matches it.
		assertEquals(Arrays.asList("2"), tids(DataDispose.getPostsListInfo(20, "骑行", "1", true)));
		// Kind 14 lists the favourites of the user id in the second argument; user 1 already has
		// thread 2.
		assertTrue(tids(DataDispose.getPostsListInfo(14, "1", "1", true)).contains("2"));
	}

	@Test
	public void threadPagesAndHeadlines() {
		PostInfo thread = DataDispose.getPostInfo(24, "1", "", "1", true);
		assertEquals("老城区新开了一家面馆", thread.getPostBasic().getSubject());
		assertEquals(3, thread.getReplyLandlords().size());
		assertEquals(2, thread.getReplyLandlords().get(1).getAttachments().size());
		// A non-empty third argument narrows the floors to a single author; the expected list
		// holds only the reader.
		PostInfo byReader = DataDispose.getPostInfo(25, "1", "1", "1", true);
		assertEquals(Arrays.asList("reader"), byReader.getReplyLandlords().stream().map(f -> f.getAuthor())
				.collect(Collectors.toList()));
		assertEquals("编辑部", DataDispose.getPostInfo(26, "1", "", "1", true).getReplyLandlords().get(0).getAuthor());
		// An unknown thread id gives null rather than an empty PostInfo, so callers must check for
		// it.
		assertNull(DataDispose.getPostInfo(24, "999", "", "1", true));

		HandlinesInfo headlines = DataDispose.getHandlinesInfo("1", "1", "1", true);
		assertEquals(3, headlines.getHandlinesImg().size());
		assertEquals("周末骑行路线推荐", headlines.getHandlinesList().get(1).getTitle());
		assertEquals("upload/head1.png", headlines.getHandlinesImg().get(0).getImg());
	}

	@Test
	public void columnTreeHotAndMyColumns() {
		// Kind 12 returns the full tree: two top groups, each nesting columns whose own children
		// carry fids such as 21.
		ColumnInfo tree = DataDispose.getColumnListInfo(12, "", "", true);
		assertEquals(2, tree.getSubColumInfos().size());
		ColumnInfo city = tree.getSubColumInfos().get(0).getSubColumInfos().get(0);
		assertEquals("城事杂谈", city.getName());
		assertEquals("21", city.getSubColumInfos().get(0).getFid());
		assertEquals("2", DataDispose.getColumnListInfo(11, "", "", true).getSubColumInfos().get(0).getFid());

		// Kind 13 lists the columns user 1 follows, which starts as fid 2 alone.
		assertEquals(Arrays.asList("2"), fids(DataDispose.getColumnListInfo(13, "1", "", true)));
		// Kind -2 adds fid 3 for user 1 and answers with the updated list, so the next read sees
		// both.
		assertEquals(Arrays.asList("2", "3"), fids(DataDispose.getColumnListInfo(-2, "1", "3", true)));
		assertEquals(Arrays.asList("2", "3"), fids(DataDispose.getColumnList(13, "1", true)));
		// true removes the column again; this restores the starting list for any test that runs
		// later.
		DataDispose.disposeColumnCollection(true, "1", "3", true);
		assertEquals(Arrays.asList("2"), fids(DataDispose.getColumnList(13, "1", true)));
	}

	private static List<String> fids(ColumnInfo columns) {
		return columns.getSubColumInfos().stream().map(ColumnInfo::getFid).collect(Collectors.toList());
	}

	@Test
	public void postFavouritesAreKeptPerUser() {
		// false adds thread 4 to user 1's favourites, and the reply's result field is "1" on
		// success.
		assertEquals("1", JsonMethed.getJsonString(json(DataDispose.disposePostCollection(false, "1", "4", true))
				.get("result")));
		assertTrue(tids(DataDispose.getPostsListInfo(14, "1", "1", true)).contains("4"));
		// true removes the favourite, so the server is left as it was before the test.
		DataDispose.disposePostCollection(true, "1", "4", true);
		assertFalse(tids(DataDispose.getPostsListInfo(14, "1", "1", true)).contains("4"));
	}

	@Test
	public void postWithAttachmentAndReplyAreListedAfterwards() throws IOException {
		login();
		// Kind -1 opens a new thread in forum 4 with one attachment; the reply's tid is used for
		// the later lookups.
		JsonObject sent = json(DataDispose.sendPost(-1, "4", "", "0", "夜间模式建议", "<p>希望增加夜间模式</p>",
				new ArrayList<String>(Arrays.asList(picture("shot.jpg", 0)))));
		assertEquals("1", JsonMethed.getJsonString(sent.get("result")));
		String tid = JsonMethed.getJsonString(sent.get("tid"));
		assertTrue(tids(DataDispose.getPostsListInfo(4, "4", "1", true)).contains(tid));

		// Kind -2 replies to that tid, and a null attachment list is accepted.
		DataDispose.sendPost(-2, "4", tid, "", "回复", "<p>同意</p>", null);
		PostInfo thread = DataDispose.getPostInfo(24, tid, "", "1", true);
		assertEquals("夜间模式建议", thread.getPostBasic().getSubject());
		// The first floor is the opening post, which carries the single uploaded picture.
		assertEquals(1, thread.getReplyLandlords().get(0).getImgLists().size());
		assertTrue(thread.getReplyLandlords().get(1).getContent().contains("同意"));
	}

	@Test
	public void wrongFileTypeOrSizeIsRefusedWithoutARequest() throws IOException {
		login();
		// Server counts taken before the calls show afterwards that refused uploads never produced
		// a request.
		int posts = server.records("posts").size();
		int faces = server.records("faces").size();
		String type = "请选择正确文件格式（gif或jpg）！";
		String size = "请确保单个文件大小小于500k！";
		// The file holds real PNG bytes, yet it is refused, so the check goes by the .png name and
		// not by the content.
		ArrayList<String> text = new ArrayList<String>(Arrays.asList(picture("notes.png", 0)));
		// 512000 bytes is refused while 511999 passes below, which puts the limit just under
		// 512000 bytes.
		ArrayList<String> big = new ArrayList<String>(Arrays.asList(picture("big.jpg", 512000)));
		assertEquals(type, JsonMethed.getJsonString(json(DataDispose.sendPost(-1, "4", "", "0", "t", "c", text))
				.get("message")));
		assertEquals(size, JsonMethed.getJsonString(json(DataDispose.sendPost(-1, "4", "", "0", "t", "c", big))
				.get("message")));
		assertEquals(type, JsonMethed.getJsonString(json(DataDispose.updateIcon(text.get(0), true)).get("message")));
		assertEquals(size, JsonMethed.getJsonString(json(DataDispose.updateIcon(big.get(0), true)).get("message")));
		assertEquals(posts, server.records("posts").size());
		assertEquals(faces, server.records("faces").size());

		String small = picture("face.gif", 511999);
		assertEquals("1", JsonMethed.getJsonString(json(DataDispose.updateIcon(small, true)).get("result")));
		// The new face record is the first one after the earlier count, and it belongs to the
		// logged-in uid 1.
		assertEquals("1", server.records("faces").get(faces).get("uid"));
	}

	@Test
	public void accountCalls() {
		// A wrong password still parses into a user, with uid 0.
		assertEquals(0, UserInfo.getFromJsonString(DataDispose.isLogin("reader", "wrong")).getUid());
		assertEquals(1, UserInfo.getFromJsonString(DataDispose.isLogin("reader", "secret123")).getUid());
		assertEquals("reader", DataDispose.getUserDetail(true, true).getUserName());
		// After logout, getUserDetail reports no login.
		DataDispose.logout();
		assertFalse(DataDispose.getUserDetail(true, true).isLogin());

		// nanoTime makes the name new on every run, since the server keeps registrations.
		String name = "third" + System.nanoTime();
		assertEquals("1", JsonMethed.getJsonString(json(DataDispose.register(2, name, "小明", "pw123456"))
				.get("result")));
		// Registering the same name again gives result 0, and the user from the first call stays
		// logged in.
		assertEquals("0", JsonMethed.getJsonString(json(DataDispose.register(0, name, "小明", "pw123456"))
				.get("result")));
		assertEquals(name, DataDispose.getUserDetail(true, true).getUserName());
		assertEquals("0", JsonMethed.getJsonString(json(DataDispose.Register(name + "b", "a", "b", "e@x.cn"))
				.get("result")));

		// A bound open id logs in as uid 1; an unbound one comes back with the server's not-bound
		// message instead of a user.
		assertEquals(1, UserInfo.getFromJsonString(DataDispose.getVerifyUserLogin(3, "token", "3600",
				"OPENID-READER")).getUid());
		assertEquals("未绑定", JsonMethed.getJsonString(json(DataDispose.getVerifyUserLogin(2, "token", "3600",
				"nobody")).get("message")));
		assertEquals("1", JsonMethed.getJsonString(json(DataDispose.IsAvailable()).get("scalar")));
		assertTrue(DataDispose.registerPhone("DEVICE-12"));
		assertTrue(server.records("phones").stream().anyMatch(p -> "DEVICE-12".equals(p.get("deviceid"))));
	}
}
