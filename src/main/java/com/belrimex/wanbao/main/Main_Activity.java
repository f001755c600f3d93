/*
 * Shows a news page for one day: a headline image gallery sits as a list header above an
 * expandable list of columns, with a date bar that lets the user pick an earlier day. Loading runs
 * as a chain. setDateTime builds pTime and starts HandlinesRequestTask, whose result goes to
 * setHeadView, which starts ColumnListRequestTask, whose result goes to setListView. Picking a
 * date or calling goToRefresh restarts only the column request. mYear, mMonth, mDay and pTime are
 * shared by the date picker, the date labels and the requests. isRefresh is passed to every data
 * call.
 */
package com.belrimex.wanbao.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.adapter.forum.wanbao.HeadlineImgsAdapter;
import com.belrimex.adapter.forum.wanbao.SuperTreeViewAdapter;
import com.belrimex.application.BaseApplication;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.SubTabInfo;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.HandlinesInfo;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.datadispose.JsonMethed;
import com.belrimex.myview.ForumToast;
import com.belrimex.myview.MyGallery;
import com.belrimex.myview.PageIndicatorView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Main_Activity extends Activity_Base {

	PullToRefreshExpandableListView listView;
	ExpandableListView actualListView;
	SuperTreeViewAdapter columnListAdapter;
	RelativeLayout headView;
	HeadlineImgsAdapter headlineImgsAdapter;
	PageIndicatorView view_page;
	MyGallery gallery;
	/**
	 * Stays null until setListView accepts a non-empty list, and goToRefresh clears it again, so
	 * until the next list arrives the expand button only shows the no-data toast.
	 */
	ColumnInfo columnInfos = null;
	int tab_index = 0;
	int subtab_index = 0;
	/**
	 * Default only; initData overwrites it from the current sub tab.
	 */
	int subtabType = 12;
	/**
	 * Guards the single addHeaderView call, so reloading headlines never adds headView to the list
	 * twice.
	 */
	private boolean isAddHeaderView = false;
	/**
	 * Set by goToRefresh and handed to every DataDispose request; cleared once a non-empty result
	 * is shown.
	 */
	boolean isRefresh = false;
	/**
	 * True while every group has been expanded by the zhankai button; reset whenever a new adapter
	 * is installed.
	 */
	boolean isZhankai = false;
	private LinearLayout time_layout;
	private TextView showDate = null;
	private TextView showyear = null;
	private TextView showweek = null;
	private Button shaomiao, zhankai;
	private LinearLayout image_layout;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the hint.
	 */
	private long firstTime = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private static final int DIALOG_EXIT = 4;
	/**
	 * Selected date, with the month zero-based as in Calendar; y, m and d hold today's date and
	 * are the upper bound for the picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int y, m, d;
	/**
	 * Selected date as yyyy-MM-dd, read by ColumnListRequestTask and getWeek.
	 */
	String pTime;
	/**
	 * Stays the empty string until the startup statistics call returns.
	 */
	String result = "";
	String id = "";

	HandlinesInfo handlinesInfo;
	/**
	 * Opens the detail page for the tapped child's page id; an empty page id only shows a toast.
	 * Returning false leaves the click unconsumed.
	 */
	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			if ("".equals(columnInfos.getSubColumInfos().get(groupPosition)
					.getSubColumInfos().get(childPosition).getPageid())) {
				ForumToast.show("无数据");
			} else {
				Intent intent_column = new Intent();
				intent_column.setClass(Main_Activity.this,
						Activity_NewsDetail.class);
				Bundle b = new Bundle();
				b.putString("id", columnInfos.getSubColumInfos()
						.get(groupPosition).getSubColumInfos()
						.get(childPosition).getPageid());
				intent_column.putExtras(b);
				startActivity(intent_column);
			}
			return false;
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked values are stored before the check, so a rejected date is still what
			// onPrepareDialog puts in the picker next time, though no request is sent for it.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// Compares year, then month, then day with today. For example, in the current year and
			// month, day d+1 is rejected, while any day of an earlier month passes.
			if (mYear > y) {
				ForumToast.show("您设置的日期超前了，请重新设置");
			} else if (mYear == y) {
				if (mMonth > m) {
					ForumToast.show("您设置的日期超前了，请重新设置");
				} else if (mMonth == m) {
					if (mDay > d) {
						ForumToast.show("您设置的日期超前了，请重新设置");
					} else {
						updateDateDisplay();
					}
				} else {
					updateDateDisplay();
				}
			} else {
				updateDateDisplay();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Sends a statistics record at startup, off the UI thread. The returned JSON is kept in
		// result so that onKeyUp can read its "scalar" id on exit.
		new TongjiRequestTask(false).execute("",Build.MODEL,"Android"+Build.VERSION.RELEASE);
		// initData must run first because getSubTabInfo needs the intent indexes. initializeViews
		// must run before setDateTime, which writes the date labels and starts the load chain that
		// ends in setListView touching zhankai.
		initData();
		setView();

		initializeViews();

		Calendar c = Calendar.getInstance();
		y = c.get(Calendar.YEAR);
		m = c.get(Calendar.MONTH);
		d = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
	}

	private void initData() {
		tab_index = getIntent().getIntExtra("tab_index", 0);
		subtab_index = getIntent().getIntExtra("subtab_index", 0);
		// getSubTabInfo loads this once from Plist and caches it in subTabInfo.
		subtabType = getSubTabInfo().getType();
	}

	private void setView() {
		listView = (PullToRefreshExpandableListView) findViewById(R.id.main_expandable_listView);
		// Pull-to-refresh is turned off, yet every request task still calls onRefreshComplete.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(true);
		actualListView = listView.getRefreshableView();

		/** 设置显示颜色 */
		actualListView.setBackgroundColor(getResources().getColor(R.color.white));
		/** 不显示默认箭头 */
		actualListView.setGroupIndicator(null);
		actualListView.setChildIndicator(null);
		/** 显示原有分割线 */
		actualListView.setDivider(getResources().getDrawable(R.drawable.divider));
		actualListView.setChildDivider(getResources().getDrawable(
				R.drawable.divider));

		actualListView.setOnChildClickListener(onChildClickListener);
		// Inflated once here; setHeadView attaches it as the list header only when headlines
		// arrive.
		headView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.head_gallery, null);
		view_page = (PageIndicatorView) headView.findViewById(R.id.view_page);
		gallery = (MyGallery) headView.findViewById(R.id.head_gallery);
		gallery.setFocusable(true);
		gallery.setFocusableInTouchMode(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.requestFocus();
				// Opens the detail page in image mode with the tid of the headline at this gallery
				// position.
				setItemClickOfHeadView(position);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Keeps the page indicator on the same index as the gallery selection.
				view_page.setCurrentPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	protected void setItemClickOfHeadView(int position) {
		Intent intent = new Intent();
		intent.setClass(this, Activity_NewsDetail.class);
		intent.putExtra("type", "image");
		intent.putExtra("id",
				handlinesInfo.getHandlinesImg().get(position).getTid());
		startActivity(intent);
	}

	public SubTabInfo getSubTabInfo() {
		if (subTabInfo == null) {
			subTabInfo = Plist.getInstance().getForum().getMainLayout()
					.get(tab_index).getSubTabInfos().get(subtab_index);
		}
		return subTabInfo;
	}

	SubTabInfo subTabInfo;

	public void setListView(ColumnInfo result) {
		// On an empty list the previous columnInfos and adapter stay in place and isRefresh is not
		// cleared.
		if (result.getSubColumInfos().size() <= 0) {
			ForumToast.show("无数据");
		} else {
			columnInfos = result;
			// A fresh adapter is built for each list and is given the selected date.
			columnListAdapter = new SuperTreeViewAdapter(Main_Activity.this,
					columnInfos.getSubColumInfos(), mYear, mMonth, mDay);
			actualListView.setAdapter(columnListAdapter);
			// the new list starts collapsed, and so does the button
			isZhankai = false;
			zhankai.setBackgroundResource(R.drawable.zhankai);
			isRefresh = false;
		}
	}

	/**
	 * Chains the column request after the headline images arrive, with or without images.
	 * headlineImgsAdapter is read unconditionally after the inner null/empty check.
	 */
	public void setHeadView(HandlinesInfo result) {
		// With no headline images the header is not attached, but the column request still starts.
		if (result.getHandlinesImg().size() <= 0) {
			ForumToast.show("无数据");
			new ColumnListRequestTask().execute();
		} else {
			handlinesInfo = result;
			if (handlinesInfo.getHandlinesImg() == null
					|| handlinesInfo.getHandlinesImg().size() == 0) {
			} else {
				headlineImgsAdapter = new HeadlineImgsAdapter(handlinesInfo.getHandlinesImg(),imageLoader);
				gallery.setAdapter(headlineImgsAdapter);

			}
			if (!isAddHeaderView) {
				actualListView.addHeaderView(headView);
				isAddHeaderView = true;
			}
			new ColumnListRequestTask().execute();
			// The indicator's page count equals the number of images handed to the adapter.
			view_page.setTotalPage(headlineImgsAdapter.getCount());
			isRefresh = false;
		}
	}

	/**
	 * Reloads only the columns for the current pTime; the headline gallery is left as it is.
	 */
	public void goToRefresh() {
		isRefresh = true;
		columnInfos = null;
		new ColumnListRequestTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped before the first column list exists; otherwise Methods.getLastViewsList runs
		// before the adapter redraws its rows.
		if (columnListAdapter != null) {
			Methods.getLastViewsList();
			columnListAdapter.notifyDataSetChanged();
		}
	}

	/** Sends a statistics record (id, model, version); with exit set, quits the app afterwards. */
	class TongjiRequestTask extends AsyncTask<String, Void, String> {
		private boolean exit;

		TongjiRequestTask(boolean exit) {
			this.exit = exit;
		}

		@Override
		protected String doInBackground(String... params) {
			// params are read in the order id, model, version; the other arguments are fixed.
			return DataDispose.Tongji(params[0],"",params[1],params[2],"","","68");
		}

		@Override
		protected void onPostExecute(String tongji) {
			// The exit variant quits the app without storing its response; the startup variant
			// keeps its response for onKeyUp.
			if (exit) {
				BaseApplication.getInstance().exit();
			} else {
				result = tongji;
				System.out.println("result----->"+result);
			}
		}
	}

	class HandlinesRequestTask extends
			AsyncTask<Void, Void, HandlinesInfo> {
		@Override
		protected void onPostExecute(HandlinesInfo result) {
			listView.onRefreshComplete();
			// When Methods.disposeDataException returns true, the result is dropped and no column
			// request is started.
			if (Methods.disposeDataException(result)) {
			} else {
				setHeadView(result);
			}
		}

		@Override
		protected HandlinesInfo doInBackground(Void... params) {
			return DataDispose.getNewImageListInfo(isRefresh);
		}
	}

	private void initializeViews() {
		showDate = (TextView) findViewById(R.id.time_data);
		showyear = (TextView) findViewById(R.id.time_year);
		showweek = (TextView) findViewById(R.id.time_week);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		shaomiao = (Button) findViewById(R.id.shaomiao);
		zhankai = (Button) findViewById(R.id.zhankai);
		image_layout = (LinearLayout) findViewById(R.id.main_layout);
		time_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the date bar posts SHOW_DATAPICK, and dateandtimeHandler opens the date
				// dialog.
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		shaomiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Main_Activity.this, Activity_Capture.class);
				startActivity(intent);
			}

		});
		// Toggles between expanding and collapsing every group, then swaps the button image to
		// match: zhankai when collapsed, shuosuo when expanded.
		zhankai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (columnInfos != null) {
					if (!isZhankai) {
						for (int i = 0; i < columnListAdapter.getGroupCount(); i++) {
							actualListView.expandGroup(i);
						}
						isZhankai = true;
					} else {
						for (int i = 0; i < columnListAdapter.getGroupCount(); i++) {
							actualListView.collapseGroup(i);
						}
						isZhankai = false;
					}
					if (!isZhankai) {
						zhankai.setBackgroundResource(R.drawable.zhankai);
					} else {
						zhankai.setBackgroundResource(R.drawable.shuosuo);
					}
				} else {ForumToast.show("无数据");}
			}
		});
	}

	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only SHOW_DATAPICK is handled; any other message is ignored.
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so 1 is added and both month and day are zero-padded.
		// For example, MONTH 2 and day 5 give "YYYY-03-05", while the year label shows "YYYY.3"
		// with no padding.
		pTime = new StringBuilder()
				.append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
						: (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay)
				.toString();
		showDate.setText(new StringBuilder().append(mDay));
		showyear.setText(new StringBuilder().append(mYear).append(".")
				.append(mMonth+1));
		showweek.setText(getWeek(pTime));
		// Starts the load chain: headlines first, then the columns.
		new HandlinesRequestTask().execute();
	}

	private void updateDateDisplay() {
		// Only pTime is rebuilt here; the labels change later, in onPostExecute, and only if the
		// request succeeds.
		pTime = new StringBuilder()
				.append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
						: (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay)
				.toString();
		new ColumnListRequestTask().execute();
	}

	class ColumnListRequestTask extends
			AsyncTask<Void, Void, ColumnInfo> {
		@Override
		protected void onPostExecute(ColumnInfo result) {
			// pdialog is created once in onPreExecute and reused by every column request.
			pdialog.dismiss();
			listView.onRefreshComplete();
			// A null result means either step failed. The toast is the no-network hint when no
			// connection is available, and otherwise asks for a different date.
			if (result == null) {
				if (!NetworkUtils.isNetworkAvailable()) {
					ForumToast.show(BaseApplication.getInstance()
							.getApplicationContext().getResources()
							.getString(R.string.hint_NoNetwork));
				} else {
					ForumToast.show("该日期无数据或网络异常，请重新设置时间");
				}
			} else {
				// Labels follow the requested date only on success, so a failed date leaves the
				// old labels while pTime and mYear already hold the new values.
				showDate.setText(new StringBuilder().append(mDay));
				showyear.setText(new StringBuilder().append(mYear).append(".")
						.append(mMonth + 1));
				showweek.setText(getWeek(pTime));
				setListView(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pdialog == null) {
				pdialog = new ProgressDialog(Main_Activity.this);
				pdialog.setMessage(getString(R.string.msg_loading));
				pdialog.setCancelable(true);
			}
			pdialog.show();
		}

		@Override
		protected ColumnInfo doInBackground(Void... params) {
			ColumnInfo info = null;
			// Works in two steps: it resolves an id for pTime, then fetches the list for that id.
			// A null id or an empty id ends with null.
			ColumnInfo idInfo = DataDispose.getNewIdInfo(pTime, isRefresh);
			if (idInfo == null || idInfo.getId().equals("")) {
				info=null;
			} else {
				info = DataDispose.getNewListInfo(idInfo.getId(), isRefresh);
			}
			return info;
		}
	}

	/**
	 * Returns 星期 plus a weekday character. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
	 * Saturday, so a Monday gives "星期一". If parsing fails, c keeps the current time and today's
	 * weekday is returned.
	 */
	private String getWeek(String pTime) {
		String Week = "星期";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// DIALOG_EXIT builds a confirm dialog whose OK button runs exitListener; DATE_DIALOG_ID
		// builds the date picker.
		if (id == DIALOG_EXIT)
			return new AlertDialog.Builder(this)
					.setTitle(R.string.hint_Msg)
					.setMessage(R.string.isExitAPP)
					.setPositiveButton(R.string.ok, exitListener)
					.setNegativeButton(R.string.cancel, null).create();
		else if (id == DATE_DIALOG_ID)
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		return super.onCreateDialog(id);
	}

	DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			BaseApplication.getInstance().exit();
		}
	};

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses count as an exit when they are no more than 2000 ms apart. For example,
			// presses at t and t+1500 exit, but a second press at t+2500 only shows the hint again
			// and becomes the new firstTime.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {
				// The exit report is sent only when the startup statistics call returned a
				// non-empty result; the app then quits once it is sent.
				if (!"".equals(result)) {
					JsonParser parser = new JsonParser();
					// result is parsed as a JSON object, and its "scalar" member gives the id sent
					// with the exit report.
					JsonObject jo = parser.parse(result).getAsJsonObject();
					id = JsonMethed.getJsonString(jo.get("scalar"));
					new TongjiRequestTask(true).execute(id,"","");
				} else {
					BaseApplication.getInstance().exit();
				}
			}
		}
		// The first press returns true early; only the exit path reaches this call.
		return super.onKeyUp(keyCode, event);
	}
}
