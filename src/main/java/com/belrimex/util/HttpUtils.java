/*
 * Sends GET and form POST requests through one client built from the system properties, so the
 * JVM's proxy settings apply, and returns the reply as text or as a byte stream. Each request gets
 * a context carrying the shared cookies. A caller chooses whether cookies set by the reply are
 * written back to the shared store or dropped after the request. GET replies are also kept per
 * address in a map, so a later call that does not ask for a refresh gets the same text without a
 * request. Failures are printed and become "" or null rather than exceptions.
 */
package com.belrimex.util;

import com.belrimex.datadispose.JsonMethed;
import com.belrimex.sharecookies.ShareCookie;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * HTTP 请求：带共用 Cookie，按系统的代理设置发送；回复未注明编码时按 GBK 读取
 */
public class HttpUtils {

	/**
	 * Used by EntityUtils only when the reply's Content-Type names no charset; a declared charset
	 * still wins.
	 */
	private static final String DEFAULT_CHARSET = "GBK";

	/**
	 * One client for the whole process, so its connections are reused by every request here.
	 */
	private static final CloseableHttpClient httpClient = HttpClientBuilder.create()
			.useSystemProperties().build();

	/** 每个地址最近一次的回复 */
	private static final HashMap<String, String> lastReplies = new HashMap<String, String>();

	/**
	 * Cookies set by the reply are not kept.
	 */
	public static String getPostResult(String url, List<NameValuePair> params) {
		return getPostResult(url, params, false);
	}

	/** POST 表单，返回回复内容；没有回复时为 "" */
	public static String getPostResult(String url, List<NameValuePair> params, boolean isSaveCookies) {
		try {
			HttpPost httpPost = new HttpPost(url);
			// Form fields go out UTF-8 encoded, while the reply is decoded as described at
			// DEFAULT_CHARSET.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(httpPost, isSaveCookies);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Cookies set by the reply are not kept.
	 */
	public static String getJsonString(String url, boolean isRefresh) {
		return getJsonString(url, isRefresh, false);
	}

	/** GET，返回回复内容；isRefresh 为 false 时可用该地址上次的回复；没有回复时为 "" */
	public static String getJsonString(String url, boolean isRefresh, boolean isSaveCookies) {
		// The lock covers only the lookup and later the store, so the request itself runs without
		// holding it.
		synchronized (lastReplies) {
			// Example: a first call for address A fetches and stores its reply, a second call with
			// isRefresh false returns that text with no request, and a call with isRefresh true
			// fetches again and replaces it.
			if (!isRefresh && lastReplies.containsKey(url)) {
				return lastReplies.get(url);
			}
		}
		String result;
		try {
			result = execute(new HttpGet(url), isSaveCookies);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return "";
		}
		// An empty reply is not stored, so the next non-refresh call for that address tries the
		// network again.
		if (!result.equals("")) {
			synchronized (lastReplies) {
				lastReplies.put(url, result);
			}
		}
		return result;
	}

	public static JsonObject getJsonObject(String url, boolean isRefresh) {
		// Goes through getJsonString, so the cached reply is used when isRefresh is false and
		// reply cookies are dropped.
		return JsonMethed.getJsonObject(JsonMethed.getJsonElement(getJsonString(url, isRefresh)));
	}

	public static JsonArray getJsonArray(String url, boolean isRefresh) {
		return JsonMethed.getJsonArray(JsonMethed.getJsonElement(getJsonString(url, isRefresh)));
	}

	/** GET 并返回回复的数据流；请求失败时为 null */
	public static InputStream readXMLDataFromInternet(String url) {
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url), getContext(false));
			// The body is read whatever the status, and the stream is built only for a 200 reply;
			// any other status gives null.
			byte[] body = EntityUtils.toByteArray(response.getEntity());
			return response.getStatusLine().getStatusCode() == 200 ? new ByteArrayInputStream(body) : null;
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String execute(HttpUriRequest request, boolean isSaveCookies) throws IOException {
		HttpResponse response = httpClient.execute(request, getContext(isSaveCookies));
		// A reply with no entity, such as one to a HEAD-like exchange, becomes "".
		return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), DEFAULT_CHARSET);
	}

	/** 带共用 Cookie 的上下文；isSaveCookies 为 false 时回复带来的 Cookie 不保存 */
	private static HttpClientContext getContext(boolean isSaveCookies) {
		HttpClientContext context = HttpClientContext.create();
		if (isSaveCookies) {
			// The shared store is handed to the client itself, so cookies from the reply are added
			// to it.
			context.setCookieStore(ShareCookie.getCookie());
		} else {
			// A copy of the shared cookies: they are sent with the request, and anything the reply
			// sets lands in this throwaway store.
			BasicCookieStore cookieStore = new BasicCookieStore();
			for (Cookie cookie : ShareCookie.getCookie().getCookies()) {
				cookieStore.addCookie(cookie);
			}
			context.setCookieStore(cookieStore);
		}
		return context;
	}
}
