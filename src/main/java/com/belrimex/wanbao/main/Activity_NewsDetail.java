/*
 * Shows one news article, either a photo item or a regular story, chosen by the "type" intent
 * extra. onCreate reads the extras, binds the title bar and detail views, and wires one shared
 * click listener. It then starts DetailRequestTask, which fetches the item off the main thread
 * through DataDispose and fills the views in onPostExecute. The fetched HandlinesInfo and cleaned
 * title are kept in fields so that sharing can later build its text from them. The right title bar
 * button opens a bottom popup whose entries pick the platform handed to the OnekeyShare dialog.
 */
package com.belrimex.wanbao.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrimex.application.BaseApplication;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.forum.wanbao.HandlinesInfo;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.myview.ForumToast;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_NewsDetail extends Activity_Base {
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	TextView back;
	TextView title;
	TextView content;
	TextView stitle;
	TextView xtitle;
	TextView share_sina;
	TextView share_tencent;
	TextView share_wechat;
	TextView share_wechatmoments;
	LinearLayout layout;
	ImageView image;
	/**
	 * Article id passed to DataDispose, read from the "id" extra.
	 */
	String id;
	/**
	 * Compared with "image" by equals in the fetch, render and share paths, so the launching
	 * intent must supply the "type" extra or those calls throw NullPointerException.
	 */
	String Type;
	DisplayImageOptions options_big;
	String Title, Time, contentid, contents;
	/**
	 * Null until a fetch succeeds; sharePost checks it to decide whether any share text is
	 * available.
	 */
	HandlinesInfo handlineinfo;
	String data;
	/**
	 * Title of the first detail entry with "<BR/>" removed; reused as the share text.
	 */
	String titles;
	String currentyear;
	String currentmonth;
	String currentday;
	LinearLayout layout1;
	int subtype;
	Button btn_cancel;
	PopupWindow pw_share;
	LinearLayout share;
	IWXAPI api;
	RelativeLayout weizhi;
	TextView sc;
	LinearLayout collect;
	/**
	 * Passed to DataDispose on each fetch; nothing in this class sets it to true.
	 */
	boolean isRefresh = false;
	/**
	 * Year, month and day from the intent, each defaulting to 0; used only to build the shared
	 * link for non-image items, where m is raised by one before formatting.
	 */
	private int y;
	private int m;
	private int d;
	String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		options_big = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defalut_img_big)
		.showImageForEmptyUri(R.drawable.defalut_img_big).cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// initData must run before the task starts because doInBackground reads id and Type.
		// setView must run before setListener, which attaches to the buttons that setView looks
		// up.
		initData();
		setView();
		setListener();
		// Started last so every view that onPostExecute writes to is already bound.
		new DetailRequestTask().execute();

	}

	private void initData() {
		id = getIntent().getStringExtra("id");
		Type = getIntent().getStringExtra("type");
		y = getIntent().getIntExtra("y", 0);
		m = getIntent().getIntExtra("m", 0);
		d = getIntent().getIntExtra("d", 0);
	}

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.tabSub_titlebar);
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("详细内容");
		titlebar_left.setBackgroundResource(R.drawable.fh);
		titlebar_right.setBackgroundResource(R.drawable.fx);

		title = (TextView) findViewById(R.id.news_title_detail);
		content = (TextView) findViewById(R.id.news_content_detail);
		stitle = (TextView) findViewById(R.id.news_stitle_detail);
		image = (ImageView) findViewById(R.id.news_image_detail);
		xtitle = (TextView) findViewById(R.id.news_xtitle_detail);

	}

	//时间转换
	@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
	private String changetime(String time) {
		// Parses time as epoch milliseconds and formats only the date part; a non-numeric string
		// makes the Long constructor throw NumberFormatException.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		return sdr.format(new Long(time));
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
	}

	// 单击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		// One listener serves both the title bar buttons and the popup entries, because
		// showSharePopWin attaches this same instance; each popup choice closes the popup before
		// the share dialog opens.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;

			case R.id.titlebar_right:

				showSharePopWin();

				break;
			case R.id.share_sina:
				dismissSharePopWin();
				sharePost(TYPE_SINA);
				break;

			case R.id.share_tencent:
				dismissSharePopWin();
				sharePost(TYPE_TENCENT);
				break;

			case R.id.share_wechat:
				dismissSharePopWin();
				sharePost(TYPE_WECHAT);
				break;

			case R.id.share_wechatmoments:
				dismissSharePopWin();
				sharePost(TYPE_WECHATMOMENTS);
				break;

			case R.id.btn_cancel:
				dismissSharePopWin();
				break;
			}
		}
	};

	// 共享至平台
	private void sharePost(int type) {
		String text = "";
		// Before the fetch finishes, or when it returned no detail entries, text stays empty and
		// the dialog opens with no text.
		if (null != handlineinfo && handlineinfo.getNewDetail().size() != 0) {
			text = titles;
			if (Type.equals("image")) {
				text = text;
			} else {
				// Non-image items get a dated link appended: the month is m + 1, and both month
				// and day are zero-padded to two digits, so m = 2 and d = 5 yield "-03/05/".
				text = text
						+ "http://news.example/html/"
						+ y
						+ "-"
						+ ((m + 1) < 10 ? ("0" + (m + 1)) : (m + 1))
						+ "/"
						+ ((d) < 10 ? ("0" + d) : (d))
						+ "/"
						+ "node_22.htm";
			}

			// Caps the text at 139 characters: a 150-character text keeps its first 139, a
			// 140-character one loses its last character, and a 139-character one is left
			// unchanged.
			if (text.length() >= 140) {
				text = text.substring(0, 139);
			}
		}

		String platform = "";
		switch (type) {
		case TYPE_WECHATMOMENTS:
			// 朋友圈
			platform = WechatMoments.NAME;
			break;
		case TYPE_WECHAT:
			// 微信好友
			platform = Wechat.NAME;
			break;
		case TYPE_TENCENT:
			// 腾讯微博
			platform = TencentWeibo.NAME;
			break;
		case TYPE_SINA:
			// 新浪微博
			platform = SinaWeibo.NAME;
			break;
		}

		// The notification label joins the platform name with the share suffix, and the chosen
		// platform is passed to setPlatform so the dialog opens for that platform.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, platform + "分享");
		oks.setText(text);
		oks.setSilent(false);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}

	/**
	 * Builds a tag from the current time in milliseconds, prefixed with type when one is given;
	 * for type "img" the result is "img" followed by the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 弹出框
	protected void showSharePopWin() {
		// The popup and its views are built once on first use and reused afterwards, while the
		// settings below are reapplied on every show.
		if (pw_share == null) {
			LayoutInflater inflater = (LayoutInflater) Activity_NewsDetail.this
					.getSystemService(Activity_NewsDetail.this.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.pw_share, null);
			share_sina = (TextView) view.findViewById(R.id.share_sina);
			share_tencent = (TextView) view.findViewById(R.id.share_tencent);
			share_wechat = (TextView) view.findViewById(R.id.share_wechat);
			share_wechatmoments = (TextView) view
					.findViewById(R.id.share_wechatmoments);
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			share_sina.setOnClickListener(onClickListener);
			share_tencent.setOnClickListener(onClickListener);
			share_wechat.setOnClickListener(onClickListener);
			share_wechatmoments.setOnClickListener(onClickListener);
			btn_cancel.setOnClickListener(onClickListener);
			pw_share = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// 设置动画效果
		pw_share.setAnimationStyle(R.style.AnimationActivity);
		pw_share.setTouchable(true);
		pw_share.setFocusable(true);
		pw_share.setOutsideTouchable(true);
		Drawable win_bg = getResources().getDrawable(R.drawable.share_vp_back);
		pw_share.setBackgroundDrawable(win_bg);// 有了这个设置才可以dismiss

		// Anchored to the bottom of the view with id down_layout, so the activity layout must
		// contain that view.
		pw_share.showAtLocation(
				(View) Activity_NewsDetail.this.findViewById(R.id.down_layout), Gravity.BOTTOM,
				0, 0);

	}

	protected void dismissSharePopWin() {
		if (pw_share != null && pw_share.isShowing()) {
			pw_share.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes an ASCII
	 * space, and each char from 65281 to 65374 is shifted down by 65248, so '！' (65281) becomes
	 * '!' (33). All other characters pass through unchanged.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static String stringFilter(String str) {
		// "</p>" is turned into "<br><br>" before the whitespace pattern runs, so paragraph ends
		// survive as tags. The pattern then removes every space, tab and line break, including the
		// ASCII spaces that ToDBC produced from ideographic spaces.
		String s = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("</p>", "<br><br>").replaceAll("\\s*|\t|\r|\n", "");

		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);

		return m.replaceAll("").trim();

	}

	/**
	 * Loads one article off the main thread. onPreExecute shows the loading dialog, doInBackground
	 * calls the DataDispose method matching Type, and onPostExecute dismisses the dialog and then
	 * either reports the failure or renders the result.
	 */
	class DetailRequestTask extends AsyncTask<Void, Void, HandlinesInfo> {

		@Override
		protected void onPostExecute(HandlinesInfo result) {
			// Dismissed first so the dialog closes on both the failure and the success path.
			pdialog.dismiss();
			if (null == result) {
				// A null result means the fetch failed; the toast tells apart no connectivity from
				// a failure while a network is present.
				if (!NetworkUtils.isNetworkAvailable()) {
					ForumToast
							.show(BaseApplication
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getString(
											R.string.hint_NoNetwork));
				} else {
					ForumToast.show("无数据或网络异常");
				}
			} else {
				// Only the first entry of getNewDetail() is used, so a non-null result is expected
				// to hold at least one entry.
				titles = result.getNewDetail().get(0).getTitle();
				titles = titles.replaceAll("<BR/>", "");
				contents = result.getNewDetail().get(0).getContent();

				if (Type.equals("image")) {
					// Image items are normalized first: full-width characters become half-width,
					// whitespace is stripped and paragraph ends become double breaks. Only after
					// that are the &nbsp; runs below rewritten.
					contents = stringFilter(ToDBC(contents));
					// These replacements run in order on each previous result. Reordering them
					// changes which "&nbsp;" runs get matched.
					contents = contents
							.replaceAll("&nbsp;&nbsp;&nbsp;",
									"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					contents = contents
							.replaceAll(
									"<br>&nbsp;&nbsp;&nbsp;&nbsp;",
									"<br><br>&nbsp;&nbsp;&nbsp;");
					contents = contents
							.replaceAll(
									"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br><br>&nbsp;&nbsp;",
									"<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					contents = contents
							.replaceAll(
									"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br>&nbsp;&nbsp;",
									"<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					contents = contents
							.replaceAll(
									"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;",
									"<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				} else {
					// Regular stories turn each paragraph boundary into two line breaks plus an
					// eight-space indent, and a doubled opening tag into the indent alone.
					contents = contents
							.replaceAll(
									"</p><p>",
									"<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					contents = contents
							.replaceAll("<p><p>",
									"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

				}
				// Stored only on success, which is what lets sharePost build text from it.
				handlineinfo = result;

				String imageurl = "";
				title.setText(Html.fromHtml(titles));
				content.setText(Html.fromHtml(contents));
				if (Type.equals("image")) {
					stitle.setVisibility(View.GONE);
					xtitle.setVisibility(View.GONE);
					// imageurl is taken only when the first attachment has a non-empty URL,
					// otherwise it stays empty. The image view is still shown whenever any
					// attachment exists, so an empty path can reach requestImageUrl.
					if (handlineinfo.getAttachments().size() != 0
							&& handlineinfo.getAttachments().get(0).getUrl()
									.length() != 0) {
						imageurl = handlineinfo.getAttachments().get(0)
								.getUrl();
					}
					image.setVisibility(View.GONE);
					if (handlineinfo.getAttachments().size() != 0) {
						image.setVisibility(View.VISIBLE);

						// Requested at screen width with a height of four sevenths of it; a
						// 720-pixel-wide screen asks for 720 by 411, since 720 * 4 / 7 truncates
						// 411.4.
						String img_url = BaseConfig.requestImageUrl(
								ScreenUtils.getInstance().getWidth(),
								ScreenUtils.getInstance().getWidth() * 4 / 7,
								imageurl, 1);
						imageLoader.displayImage(img_url, image, options_big);
					}
				} else {
					stitle.setVisibility(View.VISIBLE);
					xtitle.setVisibility(View.VISIBLE);
					stitle.setText(result.getNewDetail().get(0).getStitle());
					xtitle.setText(result.getNewDetail().get(0).getXtitle());
					// Subtitles that are empty or only whitespace are hidden, so their views take
					// no space.
					if (result.getNewDetail().get(0).getStitle().equals("")
							|| result.getNewDetail().get(0).getStitle()
									.trim().equals("")) {
						stitle.setVisibility(View.GONE);
					} else {
						stitle.setVisibility(View.VISIBLE);
					}

					if (result.getNewDetail().get(0).getXtitle().equals("")
							|| result.getNewDetail().get(0).getXtitle()
									.trim().equals("")) {
						xtitle.setVisibility(View.GONE);
					} else {
						xtitle.setVisibility(View.VISIBLE);
					}
					image.setVisibility(View.GONE);
					// The image view is shown only when the first entry has a non-empty image
					// path.
					if (result.getNewDetail().get(0) != null
							&& result.getNewDetail().get(0).getImg() != null
							&& !result.getNewDetail().get(0).getImg()
									.equals("")) {
						image.setVisibility(View.VISIBLE);

						String img_url = BaseConfig.requestImageUrl(
								ScreenUtils.getInstance().getWidth(),
								ScreenUtils.getInstance().getWidth() * 4 / 7,
								result.getNewDetail().get(0).getImg(), 2);
						imageLoader.displayImage(img_url, image, options_big);
					}
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused by later runs; being cancelable lets the user
			// dismiss it while the fetch carries on.
			if (pdialog == null) {
				pdialog = new ProgressDialog(Activity_NewsDetail.this);
				pdialog.setMessage(getString(R.string.msg_loading));
				pdialog.setCancelable(true);
			}
			pdialog.show();
		}

		@Override
		protected HandlinesInfo doInBackground(Void... params) {
			HandlinesInfo result = null;
			// Both DataDispose calls run here on the background thread, and a null return is
			// handled in onPostExecute.
			if (Type.equals("image")) {
				result = DataDispose.getNewImageDetail(id, isRefresh);
			} else {
				result = DataDispose.getNewDetail(id, isRefresh);
			}

			return result;
		}
	}

	/**
	 * Codes passed from the click handler to the switch in sharePost; each must stay distinct.
	 */
	public static final int TYPE_SINA = -1;
	public static final int TYPE_TENCENT = -2;
	public static final int TYPE_WECHAT = -3;
	public static final int TYPE_WECHATMOMENTS = -4;
}
