/*
 * Lets the user edit their nickname and send it to the member-info service with type code
 * UpdateNickName. onCreate loads a shared edit layout, sets its title, and calls initView, which
 * fills the field from preferences and opens the keyboard after 500 ms. The confirm button starts
 * GetDataTask: doInBackground encodes the text and sends a GET request, and onPostExecute reads
 * UpdateMemberInfoResult, saving the nickname locally only when IsSuccess is true. When there is
 * no network, mHandler shows the notice on the main thread instead.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingPersonInfoNiChenActivity extends BaseActivity implements View.OnClickListener {
	Button btn_confirm;
	private RelativeLayout re_back;
	EditText edit_name;

	Context mContext;
	String UpdateUserName = "1";
	String UpdatePhoto = "2";
	String UpdateGender = "3";
	String UpdateEmail = "4";
	String UpdateContent = "5";
	String UpdateXingShi = "9";//修改姓氏
	/**
	 * The code this screen sends as the valueType parameter, "10".
	 */
	String UpdateNickName = "10";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout is also loaded by the signature screen, so the title is set in code below to
		// tell the two apart.
		setContentView(R.layout.settingpersoninfosign);
		mContext = SettingPersonInfoNiChenActivity.this;
		GlobalContext.getInstance();
		GlobalContext.getInstance().addActivity(this);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改昵称  ");
		initView();
	}

	public void initView() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		// The field starts with the nickname saved in preferences, the same value setNickName
		// updates after a successful reply.
		edit_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Created on the main thread, so runnable2 runs there once, 500 ms later.
		Handler handler = new Handler();
		handler.postDelayed(runnable2, 500);
	}
	/**
	 * Built at construction time, before onCreate, so it is ready when initView posts it.
	 */
	private Runnable runnable2 = new Runnable() {
		public void run() {
			edit_name.setFocusable(true);
			edit_name.setFocusableInTouchMode(true);
			// toggleSoftInput opens the keyboard only if it is hidden at that moment, since it
			// flips the current state.
			edit_name.requestFocus();
			((InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				// Blank or all-space text shows a toast and starts no task; any other text is sent
				// as typed, without trimming.
				if(edit_name.getText().toString().trim().length()==0){
					ToastUtil.ToastMsgShort(mContext, "请填写昵称");
				}else{
					new GetDataTask().execute();	
				}	
				break;
			case R.id.re_back:
				finish();
				break;
			default:
				break;
		}
	}
	String url=null;
	/**
	 * Lives on the main thread, so a message sent from doInBackground shows the offline toast
	 * safely on the UI thread; the message contents are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			// Null is returned when offline, when the reply fails HttpExceptionUtil.isSucceeded,
			// or when parsing throws; onPostExecute skips all of these.
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

			    // the typed value goes into the query string, so it is encoded first
			    String newValue;
			    try {
			        // For example "a=b" becomes "a%3Db", keeping the typed text inside the
			        // newValue parameter.
			        newValue=URLEncoder.encode(edit_name.getText().toString(), "UTF-8");
			    } catch (UnsupportedEncodingException e) {
			        newValue=edit_name.getText().toString();
			    }
			    // The url field is overwritten on each run with the encoded value, the type code
			    // and the stored token.
			    url="http://api.example/OpenService.svc/UpdateMemberInfo?newValue="+newValue+"&valueType="+UpdateNickName+"&token="+GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			    String returnValue=MyHttp.sendGet(url, null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans=new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}

			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					System.out.println("result="+result);
					// The reply must hold UpdateMemberInfoResult with IsSuccess and Message; the
					// Message toast appears on success or failure, and a missing key drops into
					// the catch with nothing shown.
					if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess"))
						GlobalContext.getInstance().getSharePreferenceUtil().setNickName(edit_name.getText().toString());;
					ToastUtil.ToastMsgShort(mContext, result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
				} catch (Exception e) {

				}
			}

			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells JPush the screen is in front; onPause below tells it the screen has left.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
