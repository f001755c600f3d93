/*
 * Shows a pull-to-refresh list of forum messages, private or public as chosen by the subtab_type
 * extra, and opens a detail screen for a tapped row. onCreate reads the extra, wires the views,
 * then starts MsgInfoRequestTask at once. A pull gesture runs goToRefresh, which resets the page
 * to 1 and starts the same task again. The task fetches through DataDispose in the background, and
 * back on the UI thread it hands the result to setListView, which stores it in msglistinfo and
 * rebuilds the adapter. Row clicks read their fields from that same msglistinfo, so it must match
 * the list the adapter shows.
 */
package com.belrimex.wanbao.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.adapter.forum.wanbao.MessageAdapter;
import com.belrimex.adapter.forum.wanbao.PublicMsgAdapter;
import com.belrimex.data.app.Plist;
import com.belrimex.data.app.SubTabInfo;
import com.belrimex.data.forum.wanbao.MsgInfo;
import com.belrimex.data.forum.wanbao.MsgListInfo;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.myview.ForumToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belrimex.util.TextUtils;
import com.belrimex.util.forum.wanbao.Methods;

/**
 * 消息列表
 */
public class Activity_Message extends Activity_Base {
	public PullToRefreshListView listView = null;
	ListView actualListView;
	public PublicMsgAdapter pbmsgAdapter;
	public MessageAdapter msgAdapter;
	MsgListInfo msglistinfo;
	SubTabInfo subTabInfo;

	int tab_index = -1;
	int subtab_index = 0;

	/**
	 * Passed to DataDispose with every request; goToRefresh sets it true, and only setListView
	 * clears it, after receiving a non-empty list.
	 */
	boolean isRefresh = true;
	boolean isSaveCookies = true;
	/**
	 * Page requested next, sent as a string; doInBackground rolls it back when a later page fails
	 * to load.
	 */
	int currentpage = 1;
	int totalpage = 1;
	private int subtabType;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_listview1);
		initData() ;
		setView();
		setListener();
		new MsgInfoRequestTask().execute();
	}

	private void initData() {
		// Defaults to 0 when the extra is absent, which matches neither 19 nor 18, so no title is
		// set.
		subtabType = getIntent().getIntExtra("subtab_type", 0) ;
	}

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.tabSub_titlebar);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);

        titlebar_left.setVisibility(View.VISIBLE);
        titlebar_right.setVisibility(View.INVISIBLE);
        titlebar_name.setVisibility(View.VISIBLE);

		// 19: 私人消息, 18: 公共消息
		if (subtabType == 19) {
			titlebar_name.setText("私人消息");
		} else if (subtabType == 18) {
			titlebar_name.setText("公共消息");
		}
		titlebar_left.setText(getString(R.string.back)) ;
		titlebar_right.setText(getString(R.string.brokenews)) ;
		
		listView = (PullToRefreshListView) findViewById(R.id.listView1);

		// Only pulling down from the top triggers a refresh; there is no pull-up gesture for
		// further pages.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Need to use the Actual ListView when registering for Context Menu
		actualListView = listView.getRefreshableView();
		registerForContextMenu(actualListView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						TextUtils.getCurrentTime());
				goToRefresh();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				setItemClickOfList(position);

			}
		});
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener) ;
		titlebar_right.setOnClickListener(onClickListener) ;
		titlebar_name.setOnClickListener(onClickListener) ;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * list选项点击事件响应方法
	 * 
	 * @param position
	 */
	protected void setItemClickOfList(int position) {

		Intent intent = new Intent();

		// The pull-to-refresh header takes list position 0, so data rows start at 1: tapping the
		// first message gives position 1 and i = 0.
		int i = position - 1;
		if (subtabType == 19) {
			intent.setClass(Activity_Message.this,
					Activity_PrivateMsg_Detail.class);
			// The row holds only the avatar path, so the forum host URL from Plist is prepended to
			// form the full address.
			intent.putExtra("icon",
					Plist.getInstance().getForum().getForumInfo().getHostUrl()
                            + msglistinfo.getMsgInfos().get(i)
							.getAvatar());
			intent.putExtra("content", msglistinfo.getMsgInfos().get(i)
					.getContent());
			intent.putExtra("uid", msglistinfo.getMsgInfos().get(i)
					.getId());
			intent.putExtra("time", msglistinfo.getMsgInfos().get(i)
					.getInsert_time());
			intent.putExtra("name", msglistinfo.getMsgInfos().get(i)
					.getNickname());
			intent.putExtra("title", msglistinfo.getMsgInfos().get(i).getTitle());
		} else if (subtabType == 18) {

			intent.setClass(Activity_Message.this,
					Activity_PublicMsg_Detail.class);

			intent.putExtra("content", msglistinfo.getMsgInfos().get(i)
					.getContent());
			intent.putExtra("time", msglistinfo.getMsgInfos().get(i)
					.getInsert_time());
			intent.putExtra("title", msglistinfo.getMsgInfos().get(i)
					.getTitle());
		}
		startActivity(intent);

	}

	/**
	 * 刷新...
	 */
	public void goToRefresh() {
		isRefresh = true;
		currentpage = 1;
		// msglistinfo keeps the rows shown until new data arrives, so a click while loading or
		// after a failed refresh still finds its row.
		new MsgInfoRequestTask().execute();
	}

	/**
	 * 根据返回的数据刷新列表...
	 * 
	 * @param result
	 */
	public void setListView(MsgListInfo result) {
		// An empty result keeps the old list and adapter and leaves isRefresh true; a toast is the
		// only feedback.
		if (result.getMsgInfos().size() == 0) {
			ForumToast.show(getString(R.string.hint_NoData));
		} else {
			// Read before the adapter swap, because setting a new adapter returns the list to the
			// top; setSelectionFromTop below puts the same row back at the top edge.
			int firstpos = actualListView.getFirstVisiblePosition();
			// 记录第一个可见元素的位置
			msglistinfo = result;
			if (subtabType == 19) {

				msgAdapter = new MessageAdapter(Activity_Message.this,
						msglistinfo.getMsgInfos(), imageLoader );

				actualListView.setAdapter(msgAdapter);

			} else if (subtabType == 18) {
				pbmsgAdapter = new PublicMsgAdapter(Activity_Message.this,
						msglistinfo.getMsgInfos());

				actualListView.setAdapter(pbmsgAdapter);
			}

			actualListView.setSelectionFromTop(firstpos, 0);
			isRefresh = false;
		}
	}

	/**
	 * 获取消息列表的线程
	 * 
	 */
	class MsgInfoRequestTask extends AsyncTask<Void, Void, MsgListInfo> {

		@Override
		protected void onPostExecute(MsgListInfo result) {
			// The dialog and the pull header are both closed before the result is checked, so they
			// also close on failure.
			pdialog.dismiss();
			// Call onRefreshComplete when the list has been refreshed.
			listView.onRefreshComplete();
			// Only when disposeDataException returns false is the list rebuilt; otherwise the
			// current rows stay.
			if (Methods.disposeDataException(result)) {

			} else {
				setListView(result);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built once and then reused by every later refresh.
			if (pdialog == null) {
				pdialog = new ProgressDialog(Activity_Message.this);
				pdialog.setMessage(getString(R.string.msg_loading));
				pdialog.setCancelable(true);
			}
			pdialog.show();
		}

		@Override
		protected MsgListInfo doInBackground(Void... arg0) {
			if (Plist.getInstance().getUserInfo() != null
					&& Plist.getInstance().getUserInfo().isLogin()) {
				String.valueOf(Plist.getInstance().getUserInfo()
						.getUid());
			}

			MsgListInfo msglistinfo_load = DataDispose.getMsgListInfo(
					subtabType, String.valueOf(currentpage), isRefresh,
					isSaveCookies);

			// A failed load of a later page steps the counter back, so the same page is requested
			// again; page 1 is never decremented.
			if (msglistinfo_load == null && currentpage != 1) {
				currentpage--;
			}
			return msglistinfo_load;
		}

	}

}
