/*
 * Collects feedback text and, when the right title button is pressed, sends it through
 * DataDispose.sendFeedBack on a background task. goToFeedBack rejects blank input before the task
 * starts. While the task runs, a progress dialog is shown. A reply of "1" toasts success and
 * closes the screen; any other reply toasts failure and leaves the screen open so the text can be
 * sent again.
 */
package com.belrimex.wanbao.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.myview.ForumToast;
import com.belrimex.util.forum.wanbao.Methods;

/**
 * 意见反馈
 */
public class Activity_More_FeedBack extends Activity_Base {

	EditText edit_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_feedback);
		setView();
		setListener();
	}

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.titlebar);

		// 标题栏
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText(getString(R.string.feedback));
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);

		titlebar_left.setText(getString(R.string.back));
		titlebar_right.setText(getString(R.string.send));

		edit_content = (EditText) findViewById(R.id.edit_content);
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.titlebar_right:
				goToFeedBack();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 反馈意见
	 * 
	 */
	protected void goToFeedBack() {
		// The text is trimmed first, so input of only spaces or newlines counts as empty and no
		// request is sent.
		if (edit_content.getText().toString().trim().equals("")) {
			ForumToast.show("反馈信息不能为空！");
		} else {
			new FeedBackRequestTask().execute();
		}
	}

	private class FeedBackRequestTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// Only when disposeDataException returns false is the reply compared with "1".
			if (Methods.disposeDataException(result)) {

			} else {
				// Any reply other than exactly "1" counts as failure.
				if (result.equals("1")) {
					ForumToast.show("发送成功！");
					finish();
				} else {
					ForumToast.show("发送失败！");
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created for each send and replaces whatever pdialog held before.
			pdialog = new ProgressDialog(Activity_More_FeedBack.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Trimmed again here, so the sent text never has leading or trailing whitespace.
			String content = edit_content.getText().toString().trim();

			return DataDispose.sendFeedBack("2", content);
		}

	}

}
