/*
 * Feeds the parsers JSON built as strings, both well-formed and of the wrong shape. It checks
 * grouping, defaults for missing fields and null results. Edition articles are grouped by page
 * name, forum trees drop forums without a list, and headline and message parsers return null or
 * empty lists for input of the wrong shape.
 */
package com.belrimex.data.forum.wanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrimex.AppTestRunner;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The parsers the screens rest on, with replies of the wrong shape. */
@RunWith(AppTestRunner.class)
public class ParsersTest {

	/**
	 * Builds one article: nsid is "n" plus the id, and pic, when given, becomes a one-element
	 * array of {"pic": ...}.
	 */
	private static String article(String id, String page, String title, String pic) {
		return "{\"id\":\"" + id + "\",\"nsid\":\"n" + id + "\",\"pagename\":\"" + page + "\",\"title\":\"" + title
				+ "\"" + (pic == null ? "" : ",\"pic\":[{\"pic\":\"" + pic + "\"}]") + "}";
	}

	@Test
	public void editionArticlesAreGroupedByPageInOrder() {
		// Pages A, A, B give two groups. Page numbers count from 1 in order of first appearance,
		// and a page's id comes from its first article's nsid, here n1. An article without pic
		// gets "".
		ColumnInfo edition = ColumnInfo.getNewColumnListInfoFromJsonObject("[" + article("1", "A", "a1", "p1.png")
				+ "," + article("2", "A", "a2", null) + "," + article("3", "B", "b1", "p3.png") + "]");
		assertEquals(2, edition.getSubColumInfos().size());
		ColumnInfo first = edition.getSubColumInfos().get(0);
		assertEquals("A", first.getPagename());
		assertEquals("1", first.getPagenumber());
		assertEquals("n1", first.getPageid());
		assertEquals(2, first.getSubColumInfos().size());
		assertEquals("p1.png", first.getSubColumInfos().get(0).getPic());
		assertEquals("", first.getSubColumInfos().get(1).getPic());
		assertEquals("2", edition.getSubColumInfos().get(1).getPagenumber());
		assertEquals("b1", edition.getSubColumInfos().get(1).getSubColumInfos().get(0).getTitle());

		// pages that come back interleaved are still one group each, and an empty picture list is no picture
		edition = ColumnInfo.getNewColumnListInfoFromJsonObject("[" + article("1", "A", "a1", null) + ","
				+ article("2", "B", "b1", null) + "," + article("3", "A", "a2", null) + ","
				+ "{\"id\":\"4\",\"nsid\":\"n4\",\"pagename\":\"C\",\"title\":\"c1\",\"pic\":[]}]");
		// A, B, A, C gives three groups with A's two articles together, a2 second, and the empty
		// pic list of page C still gives "".
		assertEquals(3, edition.getSubColumInfos().size());
		assertEquals(2, edition.getSubColumInfos().get(0).getSubColumInfos().size());
		assertEquals("a2", edition.getSubColumInfos().get(0).getSubColumInfos().get(1).getTitle());
		assertEquals("B", edition.getSubColumInfos().get(1).getPagename());
		assertEquals("", edition.getSubColumInfos().get(2).getSubColumInfos().get(0).getPic());

		// A JSON object instead of an array gives no pages, while null input gives null, and a
		// null id becomes "".
		assertEquals(0, ColumnInfo.getNewColumnListInfoFromJsonObject("{\"id\":1}").getSubColumInfos().size());
		assertNull(ColumnInfo.getNewColumnListInfoFromJsonObject(null));
		assertEquals("", ColumnInfo.getNewID(JsonParser.parseString("{\"id\":null}").getAsJsonObject()).getId());
	}

	@Test
	public void forumTreeKeepsOnlyForumsWithAList() {
		ColumnInfo tree = ColumnInfo.getForumListInfoFromJsonObject(JsonParser.parseString("{\"forums\":["
				+ "{\"name\":\"f1\",\"list\":[{\"fid\":\"2\",\"name\":\"c\",\"sub\":[{\"fid\":\"21\",\"name\":\"s\"}]}]},"
				+ "{\"name\":\"f2\"}]}").getAsJsonObject());
		// f2 has no list and is dropped; the tree nests forums, then their list, then each list
		// entry's sub.
		assertEquals(1, tree.getSubColumInfos().size());
		assertEquals("s", tree.getSubColumInfos().get(0).getSubColumInfos().get(0).getSubColumInfos().get(0).getName());
		// A forums value that is an object, not an array, gives null.
		assertNull(ColumnInfo.getForumListInfoFromJsonObject(JsonParser.parseString("{\"forums\":{}}")
				.getAsJsonObject()));
	}

	@Test
	public void headlinesAndMessagesRefuseNullOrWrongShapes() {
		// Text that is not JSON, or a JSON array, gives null.
		assertNull(HandlinesInfo.getNewDetail("not json"));
		assertNull(HandlinesInfo.getNewDetail("[1,2]"));
		assertNull(HandlinesInfo.getNewImageDetail(null));
		assertNull(HandlinesInfo.getHandlinesInfoFromJsonObject(null, JsonParser.parseString("{}").getAsJsonObject()));
		assertEquals(0, HandlinesInfo.getNewImageList("{\"news_id\":\"1\"}").getHandlinesImg().size());
		// Missing fields come back as "", and the detail exists even with an empty pic list.
		assertEquals("", HandlinesInfo.getNewDetail("{\"title\":\"t\"}").getNewDetail().get(0).getStitle());
		assertEquals("t", HandlinesInfo.getNewDetail("{\"title\":\"t\",\"pic\":[]}").getNewDetail().get(0).getTitle());

		assertNull(MsgListInfo.getMsgListInfoFromJsonString(19, null));
		// Null or an array as the whole reply gives null, while a list that is an object gives no
		// messages.
		assertNull(MsgListInfo.getMsgListInfoFromJsonString(19, "[]"));
		assertEquals(0, MsgListInfo.getMsgListInfoFromJsonString(19, "{\"list\":{}}").getMsgInfos().size());
		MsgListInfo one = MsgListInfo.getMsgListInfoFromJsonString(18, "{\"list\":[{\"title\":\"t\"},3]}");
		assertEquals("t", one.getMsgInfos().get(0).getTitle());
		// A list element that is not an object leaves a null entry in its place, keeping
		// positions.
		assertNull(one.getMsgInfos().get(1));
	}
}
