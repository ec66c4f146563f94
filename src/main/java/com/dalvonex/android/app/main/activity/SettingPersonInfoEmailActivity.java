/*
 * Lets the user edit their email; the field is prefilled from saved preferences, and the soft
 * keyboard comes up after a short delay. Confirming with non-blank text starts a task that sends
 * the value to UpdateMemberInfo with type code "4" and the user token. If the server returns a
 * success flag, the new email is saved locally, and the server's message is toasted either way.
 * When offline, a handler shows a no-network toast instead.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPersonInfoEmailActivity extends Activity implements View.OnClickListener{
	Context mContext;
	private RelativeLayout re_back;
	Button btn_confirm;
	/**
	 * These are value-type codes for UpdateMemberInfo; this screen sends UpdateEmail.
	 */
	String UpdateUserName = "1";
	String UpdatePhoto = "2";
	String UpdateGender = "3";
	String UpdateEmail = "4";
	String UpdateContent = "5";
	String url = null;
	EditText edit_name;
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the name-editing layout and relabels its title for email.
		setContentView(R.layout.settingpersoninfoname);
		GlobalContext.getInstance().addActivity(this);
		mContext = this;
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改邮箱  ");
		initView();
	}

	public void initView() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getUserBox());
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		Handler handler = new Handler();
		// The 500 ms delay gives the window time to settle before runnable2 toggles the keyboard.
		handler.postDelayed(runnable2, 500);
	}

	private Runnable runnable2 = new Runnable() {
        public void run() {
        	edit_name.setFocusable(true);
    		edit_name.setFocusableInTouchMode(true);
    		edit_name.requestFocus();
    		InputMethodManager imm = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
    	    // toggleSoftInput flips the keyboard state, showing it when it is hidden.
    	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//弹出
        }
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Only whitespace counts as empty, yet the text sent is not trimmed.
			if (edit_name.getText().toString().trim().length() != 0) {
				new GetDataTask().execute();
			} else {
				ToastUtil.ToastMsgShort(mContext, "邮箱不能为空");
			}
			break;
		case R.id.re_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				String newValue = Uri.encode(edit_name.getText().toString());
				String valueType = UpdateEmail;
				url = "http://data.app.example/OpenService.svc/UpdateMemberInfo" + "?newValue=" + newValue+ "&valueType=" + valueType + "&token="+ GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String returnValue = MyHttp.sendGet(url,null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				// This runs on the background thread, but mHandler was created on the main thread,
				// so the toast appears there.
				Message msga = Message.obtain();
				msga.what = 1;
				mHandler.sendMessage(msga);
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					System.out.println("result="+result);
					// The local email changes only when IsSuccess is true. The server Message is
					// shown either way, and a missing key is swallowed without any toast.
					if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")){
						GlobalContext.getInstance().getSharePreferenceUtil().setUserBox(edit_name.getText().toString());
					}
					ToastUtil.ToastMsgShort(mContext,result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
				} catch (Exception e) {}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	  protected void onResume() {
			super.onResume();
			JPushInterface.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
		}
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		};
		
	};
}
