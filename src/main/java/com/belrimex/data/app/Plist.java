/*
 * Lazily built singleton holding the app configuration, read once from config.plist in the assets.
 * The constructor parses the XML with DOM and turns the first element under the root into nested
 * HashMaps, ArrayLists, Strings, Integers and Booleans through parse. It then builds Forum from
 * "forum" and AppInfo from "app_info". Read and parse failures become IllegalStateException, so
 * the first getInstance call throws rather than returning a partly filled config. The logged-in
 * user starts null and changes only through setUserInfo.
 */
package com.belrimex.data.app;

import com.belrimex.application.BaseApplication;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 应用配置：读取 assets 中的属性列表文件（dict、key、string、integer、true/false、array），
 * 并保存当前登录的用户
 */
public class Plist {

	public static final String CONFIG_FILE = "config.plist";

	private static Plist instance = null;

	private Forum forum;
	private AppInfo appInfo;
	private UserInfo userInfo;

	@SuppressWarnings("unchecked")
	private Plist() {
		HashMap<String, Object> root;
		try {
			InputStream is = BaseApplication.getInstance().getAssets().open(CONFIG_FILE);
			try {
				Element plist = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(is).getDocumentElement();
				// Only the first child element of the root is read. It must be a dict, or the cast
				// fails; an empty root fails on get(0). Both failures are inside the try and get
				// rethrown as IllegalStateException.
				root = (HashMap<String, Object>) parse(childElements(plist).get(0));
			} finally {
				// Closed in finally so the asset stream is released even when parsing throws.
				is.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
		}
		// Runs outside the try, so a missing or malformed "forum" entry throws its own exception
		// instead of IllegalStateException.
		forum = Forum.getForum((HashMap<String, Object>) root.get("forum"));
		appInfo = AppInfo.getAppInfo((HashMap<String, Object>) root.get("app_info"));
	}

	/**
	 * Synchronized so concurrent first calls parse the file once. If construction throws, instance
	 * stays null and the next call tries again.
	 */
	public static synchronized Plist getInstance() {
		if (instance == null) {
			instance = new Plist();
		}
		return instance;
	}

	public Forum getForum() {
		return forum;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/** dict 为 HashMap，array 为 ArrayList，string 为 String，integer 为 Integer，true/false 为 Boolean */
	private static Object parse(Element element) {
		String tag = element.getTagName();
		ArrayList<Element> children = childElements(element);
		if (tag.equals("dict")) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			// Children of a dict alternate between key and value; i + 1 < size drops a trailing
			// key that has no value. For example, key, string, key gives one entry. A repeated key
			// keeps the later value.
			for (int i = 0; i + 1 < children.size(); i += 2) {
				dict.put(children.get(i).getTextContent().trim(), parse(children.get(i + 1)));
			}
			return dict;
		} else if (tag.equals("array")) {
			ArrayList<Object> array = new ArrayList<Object>();
			for (Element child : children) {
				array.add(parse(child));
			}
			return array;
		} else if (tag.equals("integer")) {
			// Integer.valueOf throws NumberFormatException for text that is not a whole number;
			// during construction that is wrapped as IllegalStateException.
			return Integer.valueOf(element.getTextContent().trim());
		} else if (tag.equals("true") || tag.equals("false")) {
			// The tag name itself carries the value, so an empty true element gives Boolean.TRUE.
			return Boolean.valueOf(tag);
		}
		// Any other tag, string included, gives its text untrimmed, unlike dict keys, which are
		// trimmed.
		return element.getTextContent();
	}

	/**
	 * Only element nodes are kept, so whitespace text and comments between tags never shift the
	 * key/value pairing in dicts.
	 */
	private static ArrayList<Element> childElements(Element element) {
		ArrayList<Element> children = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				children.add((Element) nodes.item(i));
			}
		}
		return children;
	}
}
