/*
 * Turns each forum action into an HTTP request against a BaseConfig URL and hands the reply to a
 * parse method on a data class, or returns the raw server text. Logged-in user and forum details
 * come from the Plist singleton. The two multipart uploads, sendPost and updateIcon, each build
 * their own DefaultHttpClient but share the ShareCookie cookie store and context, so they carry
 * the current session. The local recent-views list and the XML group-purchase list both write
 * their entry count into the static page object from PostsListInfo.getPage().
 */
package com.belrimex.datadispose.forum.wanbao;

import android.annotation.SuppressLint;

import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.UserInfo;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.HandlinesInfo;
import com.belrimex.data.forum.wanbao.MsgListInfo;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.data.forum.wanbao.PostsListInfo;
import com.belrimex.datadispose.JsonMethed;
import com.belrimex.sharecookies.ShareCookie;
import com.belrimex.util.HttpUtils;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no state of its own; every member is a static method.
 */
public class DataDispose {

	/** 注册 */
	public static String register(int type, String userName, String nickname, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("password", password));
		
		// Type 2 adds from=wsina and type 3 adds from=qq; any other type sends only the three
		// account fields.
		switch (type) {
		case 2:
			params.add(new BasicNameValuePair("from", "wsina"));
			break;
		case 3:
			params.add(new BasicNameValuePair("from", "qq"));
			break;

		default:
			break;
		}
		
		// The server reply is returned unparsed, so the caller must read the result itself.
		return HttpUtils.getPostResult(BaseConfig.registerUrl, params, true);
	}
	public static String Tongji(String id,String forumname,String mobilemodel,String mobileversion,String mobilenumber,String uid,String company_id){
		// All seven values go only into the URL built by BaseConfig.tongjiUrl, and the reply text
		// is returned as it comes.
		return HttpUtils.getJsonString(BaseConfig.tongjiUrl(id,forumname,mobilemodel,mobileversion,mobilenumber,uid,company_id), true);
	}
	
	/** 发送反馈 */
	public static String sendFeedBack(String back_type, String memo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The company id comes from the forum info in Plist, so a forum must be loaded before
		// feedback is sent; phone_type is always "2".
		params.add(new BasicNameValuePair("company_id", Plist.getInstance().getForum().getForumInfo().getCompanyId())); 
		params.add(new BasicNameValuePair("phone_type", "2")); 
		params.add(new BasicNameValuePair("back_type", back_type));
		params.add(new BasicNameValuePair("memo", memo));
		
		params.add(new BasicNameValuePair("ip", Methods.getLocalIpAddress())); 
		// With no user, or a user whose uid is 0, the request still carries the same fields, with
		// uid "0" and empty name, email and qq.
		if(Plist.getInstance().getUserInfo() == null || Plist.getInstance().getUserInfo().getUid() == 0){ 
			params.add(new BasicNameValuePair("uid", "0")); 
			params.add(new BasicNameValuePair("username", ""));
			params.add(new BasicNameValuePair("email", ""));
			params.add(new BasicNameValuePair("qq", ""));
		}else{
			params.add(new BasicNameValuePair("uid", String.valueOf(Plist.getInstance().getUserInfo().getUid())));
			params.add(new BasicNameValuePair("username", Plist.getInstance().getUserInfo().getUserName()));
			params.add(new BasicNameValuePair("email", Plist.getInstance().getUserInfo().getMailAdr()));
			params.add(new BasicNameValuePair("qq", Plist.getInstance().getUserInfo().getQQ()));
		}
		
		String result = HttpUtils.getPostResult(BaseConfig.sendfeedbackUrl, params);
		// The reply is parsed as JSON, and the value of its "scalar" field is returned; if no JSON
		// element comes back, the result is an empty string.
		JsonElement element = JsonMethed.getJsonElement(result);
		return element != null ? JsonMethed.getJsonString(JsonMethed.getJsonObject(element).get("scalar")) : "";
		
	}
	
	/** 注册 */
	public static String Register(String userName, String password, String confirmpwd, String email) {
		// This posts to the same registerUrl as register but uses the reg-prefixed field names
		// with rgpermit=1 and step=2, and calls the two-argument getPostResult.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regname", userName));
		params.add(new BasicNameValuePair("regpwd", password));
		params.add(new BasicNameValuePair("regpwdrepeat", confirmpwd));
		params.add(new BasicNameValuePair("regemail", email));
		params.add(new BasicNameValuePair("rgpermit", "1"));
		params.add(new BasicNameValuePair("step", "2"));
		return HttpUtils.getPostResult(BaseConfig.registerUrl, params);
	}
	
	/** 登录 */
	public static String isLogin(String userName, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Credentials go as pwuser/pwpwd with step=2, and the raw reply is left for the caller to
		// judge.
		params.add(new BasicNameValuePair("pwuser", userName));
		params.add(new BasicNameValuePair("pwpwd", password));
		params.add(new BasicNameValuePair("step", "2"));

		return HttpUtils.getPostResult(BaseConfig.logUrl, params,true);
	}
	
	/** 注销 */
	public static String logout() {
		return HttpUtils.getJsonString(BaseConfig.logoutUrl, true);
	}
	
	public static String IsAvailable(){
		return HttpUtils.getJsonString(BaseConfig.checkIsAvailable, true);
	}
	
	/** 通过第三方登录 */
	public static String getVerifyUserLogin(int type,String access_token,String expires_in,String uid) {
		// The login type, token, expiry and uid are all encoded by BaseConfig.getVerifyUserLogin;
		// this uses the three-argument getJsonString, as getMsgListInfo and getUserDetail do.
		return HttpUtils.getJsonString(BaseConfig.getVerifyUserLogin(type,access_token, expires_in, uid), true,true);
	}
	
	/** 获取头条详情信息 */
	public static HandlinesInfo getHandlinesInfo(String bid,String id, String page, boolean isRefresh) {
		// Two requests are made with the same page: bid with a fixed page size of 3, and id with
		// BaseConfig.perpage; HandlinesInfo merges both objects, and isRefresh applies to each.
		JsonObject jsonObjectimg = HttpUtils.getJsonObject(BaseConfig.requestHandlinesUrl(bid, page, String.valueOf(3)), isRefresh);
		JsonObject jsonObjectlist = HttpUtils.getJsonObject(BaseConfig.requestHandlinesUrl(id, page, String.valueOf(BaseConfig.perpage)), isRefresh);
		return HandlinesInfo.getHandlinesInfoFromJsonObject(jsonObjectimg,jsonObjectlist);
	}
	
	/** 获取跟贴列表信息 */
	public static PostsListInfo getPostsListInfo(int type,String id, String page,boolean isRefresh) {
		
		PostsListInfo postsListInfo = null;
		// Type 2 reads an XML list through getGroupPurchase, which ignores isRefresh and may
		// return null; type 17 builds the list locally with no network call; every other type
		// fetches JSON.
		if(type == 2){
			postsListInfo = getGroupPurchase(type, id, page);
		}else if(type == 17){
			postsListInfo = getRecentViewedTopics();
		}else{
			JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestPostsListUrl(type,id, page),isRefresh);
			postsListInfo = PostsListInfo.getPostsListInfoFromJsonObject(type,jsonObject);
		}
		
		return postsListInfo;
	}
	
	public static PostsListInfo getPostsListInfo(String page,boolean isRefresh) {

		// page and isRefresh are not used; the result is always the locally stored recent-views
		// list.
		return getRecentViewedTopics();
	}
	
	public static PostsListInfo getMyPost(String page,boolean isRefresh) {
		JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestMyitenUrl(page),isRefresh);
		// Uses the one-argument parser, unlike getPostsListInfo, which passes the type.
		return PostsListInfo.getPostsListInfoFromJsonObject(jsonObject);
	}
	
	/** 获取我的消息信息 */
	public static MsgListInfo getMsgListInfo(int type,String page,boolean isRefresh,boolean isSaveCookies) {
		// The same type picks both the URL and the way MsgListInfo parses the reply.
		String JsonString = HttpUtils.getJsonString(BaseConfig.requestMessagelistUrl(type,page), isRefresh,isSaveCookies);
		return MsgListInfo.getMsgListInfoFromJsonString(type,JsonString);
	}
	
	public static UserInfo getUserDetail(boolean isRefresh,boolean isSaveCookies){
		String jsonstring=HttpUtils.getJsonString(BaseConfig.userDetail, isRefresh, isSaveCookies);
		return UserInfo.getFromJsonString(jsonstring);
	}
	
	@SuppressLint("DefaultLocale")
	public static String updateIcon(String iconUri,boolean isSaveCookies) {
		// A new client is created on each call; setting the shared cookie store sends the
		// logged-in session's cookies with the upload.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setCookieStore(ShareCookie.getCookie());
		MultipartEntity multi = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		HttpPost httpRequest = new HttpPost(BaseConfig.updateIcon);

		File uploadFile = new File(iconUri);
		// The check is a substring test on the lower-cased file name, not on the extension:
		// "a.JPG" passes, and so does "gifts.png", while "a.png" is refused with a JSON error
		// message.
		if(!uploadFile.getName().toLowerCase().contains("gif") && !uploadFile.getName().toLowerCase().contains("jpg"))
			return "{\"result\":\"0\",\"message\":\"请选择正确文件格式（gif或jpg）！\"}";
		// The length is in bytes, so 511999 passes and 512000 is refused; a path with no file has
		// length 0 and passes this check.
		if(uploadFile.length() >= 512000)
			return "{\"result\":\"0\",\"message\":\"请确保单个文件大小小于500k！\"}";
		multi.addPart("icon", new FileBody(uploadFile));
		httpRequest.setEntity(multi);
		try {
			// The shared HttpContext is passed along with the cookie store, so both hold the same
			// session state.
			HttpResponse response = httpClient.execute(httpRequest, ShareCookie.getHttpContext());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// The reply is decoded as GBK and its lines are joined with no separators, so any line
			// breaks in the reply are lost.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "GBK"));
			StringBuilder stringBuilder = new StringBuilder();

			String line = bufferedReader.readLine();
			while (line != null) {
				stringBuilder.append(line);
				line = bufferedReader.readLine();
			}
			System.out.println("new post--->" + stringBuilder.toString());
			return stringBuilder.toString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after both a normal return and a caught exception, so the connection manager of
			// this call's client is released on those paths.
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only after one of the caught exceptions, and gives callers the same
		// result/message JSON shape as the validation errors.
		return "{\"result\":\"0\",\"message\":\"error！\"}";
	}
	
	private static PostsListInfo getRecentViewedTopics(){
		PostsListInfo postsListInfo = new PostsListInfo();
		// The list comes from Methods.getLastViewsList, and the shared page topic count is then
		// set to its size, e.g. 5 stored views gives a topic of 5.
		postsListInfo.setPostInfos(Methods.getLastViewsList());
		PostsListInfo.getPage().setTopic(postsListInfo.getPostInfos().size());
		return postsListInfo;
	}
	
	/** 获取新闻的详情*/
	public static HandlinesInfo getNewDetail(String id,boolean isRefresh) {
		
		// The id is concatenated straight onto a fixed address, not built through BaseConfig, and
		// the text is parsed by HandlinesInfo.getNewDetail.
		String string = HttpUtils.getJsonString("http://data.news-feed.example/api/phone_newsinfo.aspx?nsid=" + id, isRefresh);
		return HandlinesInfo.getNewDetail(string);
	}
	
	/** 获取图片的详情*/
	public static HandlinesInfo getNewImageDetail(String id,boolean isRefresh) {
		
		// Image detail uses a BaseConfig URL and a JSON object, unlike getNewDetail, which parses
		// a string.
		JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.wanbaoimagedetailUrl(id), isRefresh);
		return HandlinesInfo.getNewImageDetail(jsonObject);
	}
	
	/** 获取某页详情 */
	public static PostInfo getPostInfo(int type,String tid, String uid, String page, boolean isRefresh) {
		// type, tid, uid and page all go into the URL; one page of a thread is returned as a
		// PostInfo.
		JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestPostUrl(type,tid, uid, page), isRefresh);
		return PostInfo.getPostInfoFromJsonObject(jsonObject);
	}
	
	/** 获取分类列表信息 */
	public static ColumnInfo getNewListInfo(String id,boolean isRefresh) {
		// Column lists are parsed from the raw string, not from a JSON object.
		String jsonString = HttpUtils.getJsonString(BaseConfig.requestbanUrl(id),isRefresh);
		return ColumnInfo.getNewColumnListInfoFromJsonObject(jsonString);
	}
	
	/** 获取图片首页列表信息 */
	public static HandlinesInfo getNewImageListInfo(boolean isRefresh) {
		String jsonString = HttpUtils.getJsonString(BaseConfig.wanbaoimageUrl,isRefresh);
		return HandlinesInfo.getNewImageList(jsonString);
	}
	
	/** 获取分类id当天信息 */
	public static ColumnInfo getNewIdInfo(String data,boolean isRefresh) {
		// The data value only shapes the URL, and ColumnInfo.getNewID reads the ids from the
		// reply.
		JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestbanIDUrl(data),isRefresh);
		return ColumnInfo.getNewID(jsonObject);
	}
	
	/**
	 * 获取帖子或栏目列表信息
	 * 
	 * @param type
	 *            栏目类型
	 * @param uid
	 *            用户ID
	 * @param id
	 *            页ID
	 * @param isRefresh
	 *            是否刷新
	 */
	public static ColumnInfo getColumnListInfo(int type, String uid, String id, boolean isRefresh) {
		ColumnInfo columnInfo = null;
		// Type 11 replies with a JSON array, type 12 is read as a forum list, and every other
		// type, 13 included, is read as a column list from a JSON object.
		if (type == 11) {
			JsonArray jsonArray = HttpUtils.getJsonArray(BaseConfig.requestColumnListUrl(type, uid, id), isRefresh);
			columnInfo = ColumnInfo.getColumnListInfoFromJsonArray(jsonArray);
		} else if (type == 12) {
			JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestColumnListUrl(type, uid, id), isRefresh);
			columnInfo = ColumnInfo.getForumListInfoFromJsonObject(jsonObject);
		} else if (type == 13) {
			JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestColumnListUrl(type, uid, id), isRefresh);
			columnInfo = ColumnInfo.getColumnListInfoFromJsonObject(jsonObject);
		} else {
			JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestColumnListUrl(type, uid, id), isRefresh);
			columnInfo = ColumnInfo.getColumnListInfoFromJsonObject(jsonObject);
		}
		return columnInfo;
	}

	/**
	 * 获取帖子列表信息（不与首页信息同步）
	 * 
	 * @param type
	 *            栏目类型
	 * @param uid
	 *            用户ID
	 * @param isRefresh
	 *            是否刷新
	 */
	public static ColumnInfo getColumnList(int type, String uid, boolean isRefresh) {
		// Uses requestColumnUrl, not requestColumnListUrl, so there is no page id.
		JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.requestColumnUrl(type, uid), isRefresh);
		return ColumnInfo.getColumnListInfoFromJsonObject(jsonObject);
	}
	

	/**
	 * 发送帖子
	 * 
	 * @param postType
	 *            发送方式
	 * @param fid
	 *            中心栏目索引
	 * @param tid
	 *            帖子ID
	 * @param id
	 *            频道类型
	 * @param title
	 *            帖子主题
	 * @param content
	 *            帖子内容
	 * @param imglists
	 *            附件地址
	 * @return json字符串
	 */
	public static String sendPost(int postType, String fid, String tid, String id, String title, String content, ArrayList<String> imglists) {
		// Follows the same client and cookie setup as updateIcon: a fresh client that shares the
		// session cookie store.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setCookieStore(ShareCookie.getCookie());
		MultipartEntity multi = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		HttpPost httpRequest = new HttpPost(BaseConfig.sendPostUrl);

		try {

			// Feedback, broken news and a plain send all start a new thread with p_type taken from
			// id. A reply goes to tid. Any other value sends neither action nor p_type.
			switch (postType) {
			case ColumnInfo.NewPostTypeConstants.NewPOST_FEEDBACK:
				multi.addPart("action", new StringBody("new"));
				multi.addPart("p_type", new StringBody(String.valueOf(id)));
				System.out.println("p_type--->" + id);
				System.out.println("action--->new");
				break;
			case ColumnInfo.NewPostTypeConstants.NewPOST_BROKENEWS:
				multi.addPart("action", new StringBody("new"));
				multi.addPart("p_type", new StringBody(String.valueOf(id)));
				System.out.println("p_type--->" + id);
				System.out.println("action--->new");
				break;
			case ColumnInfo.NewPostTypeConstants.NewPOST_REPLY:
				multi.addPart("tid", new StringBody(String.valueOf(tid)));
				multi.addPart("action", new StringBody("reply"));
				System.out.println("tid--->" + tid);
				System.out.println("action--->reply");
				break;
			case ColumnInfo.NewPostTypeConstants.NewPOST_SEND:
				multi.addPart("action", new StringBody("new"));
				multi.addPart("p_type", new StringBody(String.valueOf(id)));
				System.out.println("p_type--->" + id);
				System.out.println("action--->new");
				break;
			default:break;
			}
			// These fields are sent for every post type; author and verify read the Plist user, so
			// with no user the NullPointerException is caught by the last catch and the error JSON
			// is returned.
			multi.addPart("fid", new StringBody(String.valueOf(fid)));
			multi.addPart("author", new StringBody(Plist.getInstance().getUserInfo().getUserName()));
			multi.addPart("verify", new StringBody(Plist.getInstance().getUserInfo().getUserHash()));
			multi.addPart("step", new StringBody("2"));
			multi.addPart("cid", new StringBody("0"));

			// Title and content are encoded as UTF-8, while the other string parts use
			// StringBody's default charset and the reply is read as GBK.
			multi.addPart("atc_title", new StringBody(title,
					Charset.forName("UTF-8")));
			multi.addPart("atc_content", new StringBody(content, Charset.forName("UTF-8")));
			System.out.println("fid--->" + fid);
			System.out.println("author--->" + Plist.getInstance().getUserInfo().getUserName());
			System.out.println("atc_title--->" + title);
			System.out.println("atc_content--->" + content);
			
			// Attachments are numbered from 1, so the first path becomes attachment_1; the first
			// file that fails a check returns its message at once, and no request is sent for any
			// file.
			if (imglists != null) {
				for (int i = 0; i < imglists.size(); i++) {
					File uploadFile = new File(imglists.get(i));
					if (!uploadFile.getName().toLowerCase().contains("gif") && !uploadFile.getName().toLowerCase().contains("jpg"))
						return "{\"result\":\"0\",\"message\":\"请选择正确文件格式（gif或jpg）！\"}";
					if (uploadFile.length() >= 512000)
						return "{\"result\":\"0\",\"message\":\"请确保单个文件大小小于500k！\"}";
					multi.addPart("attachment_" + (i + 1), new FileBody(uploadFile));
				}
			}
			httpRequest.setEntity(multi);
			// The shared HttpContext goes with the request, just as in updateIcon.
			HttpResponse response = httpClient.execute(httpRequest, ShareCookie.getHttpContext());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "GBK"));
			StringBuilder stringBuilder = new StringBuilder();

			String line = bufferedReader.readLine();
			while (line != null) {
				stringBuilder.append(line);
				line = bufferedReader.readLine();
			}
			System.out.println("new post--->" + stringBuilder.toString());
			return stringBuilder.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return "{\"result\":\"0\",\"message\":\"error！\"}";
	}

	/**
	 * 栏目收藏处理
	 * 
	 * @param isCollection
	 *            是否收藏
	 * @param uid
	 *            用户ID
	 * @param id
	 *            栏目ID
	 * @param isRefresh
	 *            是否刷新
	 * @return 执行状态
	 */
	public static String disposeColumnCollection(boolean isCollection, String uid, String id, boolean isRefresh) {
		// The server encodes the action in type: a column already collected is removed, any other
		// is added.
		int type = isCollection ? ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_DELETE
				: ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_ADD;
		// The raw reply string is returned as the status, with no parsing here.
		return HttpUtils.getJsonString(BaseConfig.requestDisposeColumnUrl(type, uid, id), isRefresh);
	}

	/**
	 * 帖子收藏处理
	 * 
	 * @param isCollection
	 *            是否收藏
	 * @param uid
	 *            用户ID
	 * @param tid
	 *            帖子ID
	 * @param isRefresh
	 *            是否刷新
	 * @return 执行状态
	 */
	public static String disposePostCollection(boolean isCollection, String uid, String tid, boolean isRefresh) {
		// This uses the same encoding as column favourites: a collected post is removed.
		int type = isCollection ? ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_DELETE
				: ColumnInfo.ColumnActionTypeConstants.COLUMNACTION_ADD;
		// Same flow as disposeColumnCollection, but the URL carries a post tid instead of a column
		// id.
		return HttpUtils.getJsonString(BaseConfig.requestDisposePostUrl(type, uid, tid), isRefresh);
	}

	/**
	 * 提取团购详情
	 * 
	 * @param type
	 *            组合类型
	 * @param id
	 *            ID
	 * @param page
	 *            页
	 * @return 帖子列表信息
	 */
	public static PostsListInfo getGroupPurchase(int type, String id, String page) {

		try {
			// A new factory is made on each call, so the settings below apply only to this parse.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			// Entity references are left unexpanded as well, in addition to the two features set
			// above.
			factory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// The list URL uses the same builder as the JSON lists; a null stream means nothing
			// was read, and the method returns null.
			InputStream inputStream = HttpUtils.readXMLDataFromInternet(BaseConfig.requestPostsListUrl(type, id,page));
			if (inputStream == null)
				return null;
			Document document = docBuilder.parse(inputStream);
			Element element = document.getDocumentElement();
			// Collects every "url" element at any depth below the root, in document order, and
			// each one becomes one PostInfo.
			NodeList nodeList = element.getElementsByTagName("url");
			if (nodeList != null) {
				PostsListInfo postsListInfo = new PostsListInfo();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elm = (Element) nodeList.item(i);
					PostInfo postInfo = PostInfo.getPostInfoFromElement(elm);
					postsListInfo.getPostInfos().add(postInfo);
				}
				// An empty node list gives an empty PostsListInfo with a topic count of 0, not
				// null.
				PostsListInfo.getPage().setTopic(postsListInfo.getPostInfos().size());
				return postsListInfo;
			}
			return null;
		} catch (IOException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		}
	}
	/**
	 * 推送功能：注册
	 * @param deviceId 设备ID
	 * @return
	 * true 注册成功
	 * false 注册失败
	 */
	public static boolean registerPhone(final String deviceId) {
	    boolean result = false;
	    // Without a network, no request is made and false is returned.
	    if(NetworkUtils.isNetworkAvailable()){
	    	JsonObject jsonObject = HttpUtils.getJsonObject(BaseConfig.registerPhone(deviceId), true);
	    	if(jsonObject != null){
	    		// Only a "scalar" value of exactly "1" counts as success, e.g. {"scalar":"1"}
	    		// gives true, while "0" or a null reply object gives false.
	    		if(JsonMethed.getJsonString(jsonObject.get("scalar")).equals("1")){
	    			result = true;
	    		}
	    	}
	    }
	    return result;
	}
	

	
}
