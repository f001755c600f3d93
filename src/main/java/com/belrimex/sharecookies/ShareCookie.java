/*
 * One static cookie store and one HttpContext pointing at it, shared by every caller. Cookies set
 * by one request, such as a login session, are sent by later requests run with getHttpContext.
 * clearCookie empties the store that context uses.
 */
package com.belrimex.sharecookies;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 所有请求共用的 Cookie（登录会话）
 */
public class ShareCookie {

	private static final CookieStore cookieStore = new BasicCookieStore();
	private static final HttpContext httpContext = new BasicHttpContext();

	static {
		// Registering the store under COOKIE_STORE is what makes Apache HttpClient read and write
		// it for requests run with this context.
		httpContext.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
	}

	public static CookieStore getCookie() {
		return cookieStore;
	}

	/** 带有共用 Cookie 的请求上下文 */
	public static HttpContext getHttpContext() {
		return httpContext;
	}

	public static void clearCookie() {
		cookieStore.clear();
	}
}
