/*
 * Builds request URLs for a forum app's server API and for a separate push and statistics service,
 * and keeps a little shared state used while building them. Base addresses are read from the Plist
 * singleton's forum and app settings when the class initialises, and most endpoint fields and
 * builder methods append a script name and query string to the API address. The static perpage
 * value is read at call time by most list builders, so changing it through resetPerpage affects
 * later list URLs. Integer type codes choose among endpoint variants, and in several methods an
 * unmatched code yields an empty string. Query values are concatenated as given except where
 * URLEncoder is called explicitly.
 */
package com.belrimex.constant.forum.wanbao;

import com.belrimex.data.app.Plist;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.ColumnType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Everything here is static except setPerPag, so callers share one set of addresses, one page size
 * and one post type list.
 */
public class BaseConfig {

	// 存储 各个帖子类型的到当前应用的全局变量中
	public static ArrayList<ColumnType> postTypeList = null;

	/**
	 * Shared page size, starting at 20, read on every builder call rather than captured when a
	 * field is built.
	 */
	public static int perpage = 20;

	/**
	 * Evaluated during class initialisation, so the Plist forum info must be loaded before any
	 * member of this class is first touched; the string is read once and kept.
	 */
	public static String url = Plist.getInstance().getForum().getForumInfo()
			.getHostUrl();// 主站地址

	public static String urlString = Plist.getInstance().getForum()
			.getForumInfo().getApiUrl();// 接口地址

	public static String push_url = "http://push.vendor.example";

	public static String push_urlString = "http://push.vendor.example/push_information/";

	/**
	 * push_urlString is declared above, so this concatenation sees its value; Java runs static
	 * initialisers in textual order.
	 */
	public static String checkIsAvailable = push_urlString
			+ "htdocs/index.php?c=index&a=usepem";

	public static String checkupdate = Plist.getInstance().getAppInfo()
			.getVersionCheckUrl();

	/**
	 * Endpoint fields built from urlString must stay declared after it, since Java rejects a
	 * simple-name forward reference in a static initialiser.
	 */
	public static String requestContentsUrl = urlString
			+ "gs_android_forums.php";// 首页请求论坛列表地址

	public static String logUrl = urlString + "phone_login.php";// 登录请求

	public static String logoutUrl = urlString + "phone_login.php?action=quit";// 退出登录

	public static String registerUrl = urlString + "phone_register.php";// 注册

	public static String sendPostUrl = urlString + "phone_post.php";// 发帖以及回复

	public static String userDetail = urlString + "phone_userinfo.php";

	public static String updateIcon = urlString + "phone_userface.php";

	public static String sendfeedbackUrl = push_urlString
			+ "htdocs/index.php?c=index&a=dofeeback"; // 意见反馈

	public static String tuangouUrl = "http://super.localforum.example/init.php?m=openapi&a=standard"; //团购+返利

	public static String wanbaoimageUrl ="http://push.vendor.example/push_information/index.php?c=index&a=newsList&companyid=50&per_page=0&limit=20"; //版面信息

	/**
	 * 获取 postTypeList，为空时先创建
	 *
	 * @return 帖子类型列表
	 */
	public static ArrayList<ColumnType> getPostTypeList() {
		// Lazily creates an empty list, so callers never get null and keep receiving the same
		// instance until setPostTypeList replaces it.
		if (postTypeList == null) {
			postTypeList = new ArrayList<ColumnType>(1);
		}
		return postTypeList;
	}

	/**
	 * 设置帖子类型以 全局变量的形式 存储到 BaseConfig 工具类中
	 * 这样就可以在此处理发帖和回帖的相关类型
	 *
	 * @param list 帖子类型列表
	 */
	public static void setPostTypeList(ArrayList<ColumnType> list) {
		// Replaces the shared reference; passing null makes the next getPostTypeList call create a
		// fresh empty list.
		postTypeList = list;
	}

	/**
	 * Changes the page size used by later builders that read perpage; requestListPostUrl keeps its
	 * fixed 20 and requestHandlinesUrl uses its own parameter.
	 */
	public static void resetPerpage(int page) {
		perpage = page;
	}

	public static int getPerpage() {
		return perpage;
	}

	public void setPerPag(int _perpage) {
		// Acts only when the shared page size is exactly 1; it then loads the forum's page-count
		// setting, and Integer.valueOf throws NumberFormatException if that text is not a decimal
		// integer.
		if (perpage == 1) {

			String pagecount = Plist.getInstance().getForum()
					.getSetting_PAGE_COUNT().getValue();

			perpage = Integer.valueOf(pagecount);
		}
	}

	/**
	 * 检验该手机是否在后台开通
	 *
	 * @param company_id
	 * @param pic_time
	 * @return
	 */
	public static String requestCheckPhoneStartPicIsAvailable(String company_id,
															  String pic_time) {
		// phone_type is fixed at 2, and company_id and pic_time are appended unencoded, so they
		// must already be safe inside a query string.
		return push_urlString
				+ "htdocs/index.php?c=index&a=phoneStartPic&company_id="
				+ company_id + "&phone_type=" + "2" + "&pic_time=" + pic_time;
	}




	/**
	 * 请求某个板块的活动帖信息
	 *
	 * @param page
	 * @return
	 */
	public static String requestPromotionPostUrl(String page) {
		// The id value is already percent-encoded in the literal, so only page is appended and the
		// shared perpage is not used.
		return urlString
				+ "gs_android_sales.php?id=bbs_%C9%CC%BC%D2%BB%EE%B6%AF%B4%D9%CF%FA&page="
				+ page;
	}

	/**
	 * 获取全部活动帖信息
	 *
	 * @param page
	 * @return
	 */
	public static String requestActivitiesUrl(String page) {
		// Appends the shared page size, e.g. page "2" with perpage 20 gives urlString +
		// "gs_android_actives.php?&page=2&perpage=20".
		return urlString + "gs_android_actives.php?&page=" + page + "&perpage="
				+ perpage;
	}

	/**
	 * 收藏帖子
	 *
	 * @param uid
	 * @param id
	 * @return
	 */
	public static String requestSavePostUrl(String uid, String id) {
		// Same script as requestDelPostUrl; the two differ only in action and in the extra
		// type=postfavor parameter.
		return urlString + "gs_android_appthread.php?uid=" + uid
				+ "&action=favor&id=" + id + "&type=postfavor";
	}

	/**
	 * 删除指定帖子
	 *
	 * @param uid
	 * @param id
	 * @return
	 */
	public static String requestDelPostUrl(String uid, String id) {
		return urlString + "gs_android_appthread.php?uid=" + uid
				+ "&action=del&id=" + id;
	}

	/**
	 * 请求收藏帖子列表
	 *
	 * @param uid
	 * @param page
	 * @return
	 */
	public static String requestListPostUrl(String uid, String page) {
		// The page size is fixed at 20 here and does not follow resetPerpage.
		return urlString + "gs_android_showappthread.php?uid=" + uid
				+ "&action=list&type=postfavor" + "&page=" + page
				+ "&perpage=20";
	}

	/**
	 * 根据页码请求 头条数据
	 *
	 * @return
	 */
	public static String requestHandlinesUrl(String id, String page,
											 String perpage) {
		// The perpage parameter shadows the static field, so the caller's value is used, not the
		// shared page size.
		return urlString + "phone_headlines.php?id=" + id + "&page=" + page
				+ "&perpage=" + perpage;
	}

	/**
	 * 请求我的应用列表
	 *
	 * @param page
	 * @return
	 */
	public static String requestMyitenUrl(String page) {
		return urlString + "phone_myapps.php?&page=" + page + "&perpage="
				+ perpage;
	}



	/**
	 * 原图缩放路径
	 *
	 * @param width
	 * @param height
	 * @param url
	 * @param type
	 *            0：按大小缩放，1：按比例缩放，其他：返回原路径
	 * @return
	 */
	public static String requestImageUrl(int width, int height, String url,
										 int type) {
		// Example: width 100, height 80, url "a.jpg", type 1 gives urlString +
		// "phone_image.php?width=100&height=80&scale=1&path=a.jpg"; the path is not encoded.
		switch (type) {
			case 0:
				// 按大小缩放
				url = urlString + "phone_image.php?width=" + width + "&height="
						+ height + "&scale=0&path=" + url;
				break;
			case 1:
				// 按比例缩放
				url = urlString + "phone_image.php?width=" + width + "&height="
						+ height + "&scale=1&path=" + url;
				break;
		}

		// For any type other than 0 or 1 the input url comes back unchanged.
		return url;

	}

	/**
	 * 添加，删除收藏的版块
	 *
	 * @return
	 */
	public static String disposeColumnCollection(String uid, String fid,
												 String action) {
		return urlString + "gs_android_apps.php?uid=" + uid + "&fid=" + fid
				+ "&action=" + action;
	}

	public static String getFaceTable() {
		return urlString + "gs_android_face.php";
	}

	public static String postURl(String tid) {
		// Uses a fixed web host rather than the configured address; tid 42 gives
		// ".../read-htm-tid-42.html".
		return "http://bbs.localforum.example/read-htm-tid-" + tid + ".html";
	}

	/**
	 * 请求最后回复的帖子列表
	 *
	 * @param fid
	 * @param page
	 * @return
	 */
	public static String requestLastReplyPostListUrl(String fid, String page) {
		// Differs from requestLastSendPostListUrl only in ordering by lastpost instead of
		// postdate.
		return urlString + "gs_android_threads.php?fid=" + fid + "&page="
				+ page + "&orderway=lastpost&asc=DESC&perpage=" + perpage;
	}

	/**
	 * 请求发表的帖子列表
	 *
	 * @param fid
	 * @param page
	 * @return
	 */
	public static String requestLastSendPostListUrl(String fid, String page) {
		return urlString + "gs_android_threads.php?fid=" + fid + "&page="
				+ page + "&orderway=postdate&asc=DESC&perpage=" + perpage;
	}

	/**
	 * 校验用户是否可以第三方登录
	 *
	 * @param type
	 *            2：新浪微博，3：qq空间
	 * @param access_token
	 * @param expires_in
	 * @param uid
	 * @return
	 */
	public static String getVerifyUserLogin(int type, String access_token,
											String expires_in, String uid) {
		String url = "";
		// Only codes 2 and 3 produce a URL; any other code returns the empty string set above.
		switch (type) {

			case 3:
				url = urlString + "gs_android_oauth.php?action=auth&waytype=qzone"
						+ "&access_token=" + access_token + "&expires_in="
						+ expires_in + "&openid=" + uid;

				break;

			case 2:
				url = urlString + "gs_android_oauth.php?action=auth&waytype=sinaweibo"
						+ "&access_token=" + access_token + "&expires_in="
						+ expires_in + "&openid=" + uid;
				break;

			default:
				break;
		}
		return url;
	}

	/**
	 * 绑定第三方帐号
	 *
	 * @param type
	 *            2：新浪微博，3：qq空间
	 * @param access_token
	 * @param expires_in
	 * @param uid
	 * @param cookies
	 * @return
	 */
	public static String bindAccount(int type, String access_token,
									 String expires_in, String uid, String cookies) {
		String url = "";
		switch (type) {

			case 3:
				// Only cookies is encoded, with URLEncoder's single-argument form using the
				// platform default charset; a null cookies throws NullPointerException, while
				// token, expiry and uid go in raw.
				url = urlString + "gs_android_oauth.php?action=bind&waytype=qzone"
						+ "&openid=" + uid + "&access_token=" + access_token
						+ "&expires_in=" + expires_in + "&cookie="
						+ URLEncoder.encode(cookies);
				break;

			case 2:
				url = urlString + "gs_android_oauth.php?action=bind&waytype=sinaweibo"
						+ "&openid=" + uid + "&access_token=" + access_token
						+ "&expires_in=" + expires_in + "&cookie="
						+ URLEncoder.encode(cookies);

				break;

			default:
				break;
		}
		return url;
	}

	/**
	 * 请求校验登录地址
	 *
	 * @return
	 */
	public static String getVerifyLogin() {
		return urlString + "gs_android_login.php";
	}

	/**
	 * 请求板块列表数据地址
	 *
	 * @param type
	 * @param uid
	 * @param id
	 * @return
	 */
	public static String requestColumnListUrl(int type, String uid, String id) {
		// Thin public wrapper over requestBasicColumnListUrl, which holds the code-to-endpoint
		// mapping.
		return requestBasicColumnListUrl(type, uid, id);
	}


	public static String requestbanUrl(String id){
		// Paper data comes from a separate fixed host, with id appended as periodid without
		// encoding.
		return "http://paper-data.example/paperapi/phone_newspaper_new.aspx?periodid="+id;
	}

	public static String requestbanIDUrl(String data){
		return "http://paper-data.example/paperapi/phone_newslist_search.aspx?date="+data;
	}

	public static String wanbaoimagedetailUrl(String id){
		return "http://push.vendor.example/push_information/index.php?c=index&a=newsInfo&news_id="+id;
	}
	/**
	 * 请求板块列表数据地址
	 *
	 * @param type
	 * @param uid
	 * @return
	 */
	public static String requestColumnUrl(int type, String uid) {

		// Gives the same view URL as code 13 in requestBasicColumnListUrl.
		return urlString + "phone_myforums.php?uid=" + uid + "&action=view";

	}

	/**
	 * 请求获取板块列表数据地址
	 *
	 * @param type
	 * @param uid
	 * @param id
	 * @return
	 */
	private static String requestBasicColumnListUrl(int type, String uid,
													String id) {
		String url = "";
		// The delete and add actions need both uid and fid. An unmatched type returns an empty
		// string.
		switch (type) {
			case 12:
				url = urlString + "phone_forums.php";
				break;
			case 11:
				url = urlString + "phone_hotforums.php";
				break;
			case 13:
				url = urlString + "phone_myforums.php?uid=" + uid
						+ "&action=view";
				break;
			// Switching on these constants compiles only because they are compile-time constants,
			// and they must differ from 11, 12 and 13, since duplicate case labels are rejected.
			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_DELETE:
				url = urlString + "phone_myforums.php?uid=" + uid + "&fid=" + id
						+ "&action=delete";
				break;
			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_ADD:
				url = urlString + "phone_myforums.php?uid=" + uid + "&fid=" + id
						+ "&action=add";
				break;
		}
		return url;
	}

	/**
	 * 请求 删除或者收藏版块的 url
	 *
	 * @param type
	 * @param uid
	 * @param id
	 * @return
	 */
	public static String requestDisposeColumnUrl(int type, String uid,
												  String id) {
		String url = "";
		// Only delete and add are known. Any other type gives an empty string.
		switch (type) {

			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_DELETE:

				url = urlString + "phone_myforums.php?uid=" + uid + "&fid=" + id
						+ "&action=delete";
				break;
			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_ADD:
				url = urlString + "phone_myforums.php?uid=" + uid + "&fid=" + id
						+ "&action=add";
				break;
		}
		return url;
	}

	/**
	 * 请求删除或者收藏帖子
	 *
	 * @param type
	 * @param uid
	 * @param tid
	 * @return
	 */
	public static String requestDisposePostUrl(int type, String uid,
											   String tid) {
		String url = "";
		// Delete removes the favourite and add adds it. Other types give an empty string.
		switch (type) {
			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_DELETE:
				url = urlString + "phone_threadaction.php?uid=" + uid + "&id="
						+ tid + "&action=del&type=postfavor";
				break;

			case ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_ADD:
				url = urlString + "phone_threadaction.php?uid=" + uid + "&id="
						+ tid + "&action=favor&type=postfavor";
				break;
		}
		return url;
	}

	/**
	 * requset right data in myMessageAct
	 *
	 * @param type
	 * @param page
	 * @return
	 */
	public static String requestMessagelistUrl(int type, String page) {
		String url = "";
		// Code 19 selects the inbox and 18 the notices, both paged with the shared perpage; other
		// codes leave the URL empty.
		switch (type) {

			case 19:
				url = urlString + "phone_message.php?action=inbox" + "&page="
						+ page + "&perpage=" + perpage;
				break;
			case 18:
				url = urlString + "phone_notice.php?page=" + page + "&perpage="
						+ perpage;
				break;

			default:
				break;
		}
		// Prints to standard output on every call, including the empty string for unmatched codes.
		System.out.print(url);

		return url;
	}

	/**
	 * 请求列表文章地址
	 *
	 * @param responseCode
	 * @param id
	 * @param page
	 * @return
	 */
	public static String requestPostsListUrl(int responseCode, String id,
											 String page) {

		String url = "";
		String keyword = "";
		switch (responseCode) {
			case 1:

				// Built from the host address plus "phoneapi/" rather than from urlString, and
				// Plist is read again on each call.
				url = Plist.getInstance().getForum().getForumInfo().getHostUrl()
						+ "phoneapi/gs_android_actives.php?page=" + page
						+ "&perpage=" + perpage;

				break;

			// 查询本地以前请求过的帖子详情列表
			case 2:
				// Here id is taken as a complete URL and returned as is, ignoring page and
				// perpage.
				url = id;
				break;
			case 4:

				url = urlString + "phone_threadlist.php?fid=" + id + "&page="
						+ page + "&perpage=" + perpage;

				break;
			case 5:

				url = urlString + "phone_topthreadlist.php?fid=" + id + "&page="
						+ page + "&perpage=" + perpage;

				break;
			case 6:

				url = urlString + "phone_digestsubjectlist.php?fid=" + id
						+ "&page=" + page + "&perpage=" + perpage;

				break;
			case 7:

				url = urlString + "phone_highlightsubjectlist.php?fid=" + id
						+ "&page=" + page + "&perpage=" + perpage;
				break;

			case 8:

				// Codes 8 and 9 use the same script as code 4, adding descending order by post
				// date or by last reply respectively.
				url = urlString + "phone_threadlist.php?fid=" + id + "&page="
						+ page + "&orderway=postdate&asc=DESC&perpage="
						+ perpage;

				break;
			case 9:
				url = urlString + "phone_threadlist.php?fid=" + id + "&page="
						+ page + "&orderway=lastpost&asc=DESC&perpage="
						+ perpage;
				break;

			case 10:

				url = urlString + "phone_hotthreads.php?page=" + page
						+ "&perpage=" + perpage;

				break;

			case 14:

				url = urlString + "phone_mythreads.php?uid=" + id
						+ "&action=list&type=postfavor" + "&page=" + page
						+ "&perpage=" + perpage;

				break;
			case 12:
				url = urlString + "phone_forums.php";
				break;
			case 15:
				url = urlString + "phone_myapps.php?page=" + page + "&perpage="
						+ perpage;
				break;
			case 16:
				url = urlString + "phone_myapps.php?see=post&page=" + page
						+ "&perpage=" + perpage;
				break;
			case 17:
				// Code 17 returns the empty string.
				break;
			case 20:
				try {
					// The keyword is GBK-encoded, so "a b" becomes "a+b"; if encoding fails,
					// keyword stays empty and the search URL carries an empty keyword.
					keyword = URLEncoder.encode(id, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url = urlString
						+ "phone_search.php?type=thread&keyword=" + keyword
						+ "&page=" + page + "&perpage=" + perpage;
				break;
			// Code 21 builds exactly the same search URL as code 20.
			case 21:
				try {
					keyword = URLEncoder.encode(id, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url = urlString
						+ "phone_search.php?type=thread&keyword=" + keyword
						+ "&page=" + page + "&perpage=" + perpage;
				break;
			default:
				// Unlisted codes, including 3, 11, 13, 18 and 19, fall back to the plain thread
				// list for forum id.
				url = urlString + "phone_threadlist.php?fid=" + id + "&page="
						+ page + "&perpage=" + perpage;
				break;
		}

		return url;
	}

	/**
	 * 请求帖子列表某一项点击进入帖子详情的地址
	 *
	 * @param type
	 * @param tid
	 * @param uid
	 * @param page
	 * @return
	 */
	public static String requestPostUrl(int type, String tid, String uid,
										String page) {
		String url;
		switch (type) {
			// Code 26 is the plain topic URL plus ordertype=desc.
			case 26:
				url = urlString + "phone_topicinfo.php?tid=" + tid + "&page="
						+ page + "&perpage=" + perpage + "&ordertype=desc";
				break;
			case 24:
				url = urlString + "phone_topicinfo.php?tid=" + tid + "&page="
						+ page + "&perpage=" + perpage;
				break;
			case 25:
				// Codes 25 and 27 both add uid; codes 24, 26 and the default omit it.
				url = urlString + "phone_topicinfo.php?tid=" + tid + "&uid="
						+ uid + "&page=" + page + "&perpage=" + perpage;
				break;
			case 27:
				url = urlString + "phone_topicinfo.php?tid=" + tid + "&uid="
						+ uid + "&page=" + page + "&perpage=" + perpage;
				break;
			default:
				url = urlString + "phone_topicinfo.php?tid=" + tid + "&page="
						+ page + "&perpage=" + perpage + "";
				break;
		}

		return url;
	}

	/**
	 * 向后台注册手机设备号
	 *
	 * @param deviceid
	 * @return
	 */
	public static String registerPhone(String deviceid) {
		// The company id is read from Plist at each call, while push_url was fixed at class
		// initialisation.
		String id = Plist.getInstance().getForum().getForumInfo()
				.getCompanyId();
		return push_url
				+ "/push_information/htdocs/index.php?c=index&a=registerPhone&deviceid="
				+ deviceid + "&phonetype=" + "2" + "&companyid=" + id;
	}

	/**
	 * All seven values must be non-null, because URLEncoder.encode throws NullPointerException on
	 * null.
	 */
	public static String tongjiUrl(String id, String forumname, String mobilemodel, String mobileversion, String mobilenumber, String uid,String company_id) {
		// The values are URL-encoded, so a forum name or model with '&', spaces or non-ASCII
		// characters keeps the query whole.
		return "http://push.vendor.example/push_information/htdocs/index.php?c=index&a=phoneLogin&id="+URLEncoder.encode(id)+"&forumname="+URLEncoder.encode(forumname)+
				"&mobilemodel="+URLEncoder.encode(mobilemodel) +"&mobileversion="+URLEncoder.encode(mobileversion)+"&mobilenumber="+URLEncoder.encode(mobilenumber)+"&uid="+URLEncoder.encode(uid)+"&company_id="+URLEncoder.encode(company_id);
	}

}
