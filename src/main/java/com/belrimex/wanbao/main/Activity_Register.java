/*
 * Registration screen: the title bar's left button closes it and the right one runs goToRegister,
 * which checks the four input fields locally and, if all pass, starts RegisterRequestTask. The
 * task sends the trimmed field values through DataDispose.Register on a worker thread, then reads
 * the JSON reply with Responsedata, showing either the server's message or a success toast that
 * closes the screen. setView must run before setListener, because the listeners attach to the
 * title bar buttons that setView looks up.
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

import com.belrimex.data.BaseData;
import com.belrimex.datadispose.JsonMethed;
import com.belrimex.datadispose.forum.wanbao.DataDispose;
import com.belrimex.myview.ForumToast;
import com.belrimex.util.forum.wanbao.Methods;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Register extends Activity_Base {

	private EditText user_name;
	private EditText user_pwd;
	private EditText confirm_pwd;
	private EditText user_email;

	private ArrayList<BaseData> rs = new ArrayList<BaseData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setView();
		setListener();
	}

	private void setView() {
		titlebar = (LinearLayout) findViewById(R.id.titlebar);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText(getString(R.string.register));
		titlebar_left = (Button) findViewById(R.id.titlebar_left);
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_left.setText(getString(R.string.back));
		titlebar_right.setText(getString(R.string.register));
		user_name = (EditText) findViewById(R.id.reg_user_name);
		user_pwd = (EditText) findViewById(R.id.reg_user_pwd);
		confirm_pwd = (EditText) findViewById(R.id.reg_user_confirmpwdpwd);
		user_email = (EditText) findViewById(R.id.reg_user_email);
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.titlebar_right:
				goToRegister();
				break;
			}
		}
	};

	public void goToRegister() {
		// Checks run in order and only the first failure is shown. For example, with a name filled
		// in and the password "abc", the empty-password check passes and the length check (3 < 4)
		// shows register_password. The length checks use the untrimmed text, while the match check
		// compares trimmed values.
		if (user_name.getText().length() == 0) {
			ForumToast.show(getString(R.string.hint_Account_cannotnull));
		} else if (user_pwd.getText().length() == 0) {
			ForumToast.show(getString(R.string.hint_Password_cannotnull));
		} else if (user_pwd.getText().length() < 4) {
			ForumToast.show(getString(R.string.register_password));
		} else if (!confirm_pwd.getText().toString().trim()
				.equals(user_pwd.getText().toString().trim())) {
			ForumToast.show(getString(R.string.hint_Password_NotSame));
		} else if (user_email.getText().length() == 0) {
			ForumToast.show(getString(R.string.hint_Email));
		} else {
			new RegisterRequestTask().execute();
		}
	}

	public class RegisterRequestTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pdialog is the inherited field; being cancelable lets the user dismiss it, but the
			// task itself keeps running.
			pdialog = new ProgressDialog(Activity_Register.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and passes all four trimmed values, including the
			// confirmation password, in field order.
			return DataDispose.Register(user_name.getText().toString().trim(),
					user_pwd.getText().toString().trim(), confirm_pwd.getText()
							.toString().trim(), user_email.getText().toString()
							.trim());
		}

		@Override
		protected void onPostExecute(String result) throws JsonParseException {
			pdialog.dismiss();
			// When disposeDataException returns true, the method stops here and the reply is not
			// parsed.
			if (Methods.disposeDataException(result)) {
				return;
			}
			// Responsedata parses the reply again at each call. A result other than 0 or 1 gets no
			// toast from these two branches.
			if (Responsedata(result).getResult() == 0) {
				ForumToast.show(Responsedata(result).getMessage());
			}
			if (Responsedata(result).getResult() == 1) {
				ForumToast.show(getString(R.string.hint_Register_Success));
				finish();
			}
			// This null check still runs after a success toast and finish().
			JsonElement element = JsonMethed.getJsonElement(result);
			if (null == element) {
				ForumToast.show(getString(R.string.hint_Register_Fail));
			}
		}
	}

	/**
	 * Fills a BaseData from the "message" and "result" keys. On a JSONException the data is
	 * returned as filled so far: for {"result":1} the getString call fails first, so the result is
	 * never set.
	 */
	public static final BaseData Responsedata(String json) {
		BaseData data = new BaseData();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			data.setMessage(jsonObject.getString("message"));
			data.setResult(jsonObject.getInt("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
