/*
 * Lets the user write a private message to one member and send it through a web service. onCreate
 * reuses a suggestions layout, retitles it and reads the recipient memberId from the intent.
 * initView sets up the send button and text box, schedules runnable2 to raise the soft keyboard
 * after 500 ms, and swaps the button background as the text becomes blank or non-blank. Tapping
 * send with non-blank text disables the button and runs GetDataTask, which URL-encodes the text,
 * sends it with the token and memberId, and parses the reply. onPostExecute shows the server's
 * message, closes the screen on success and re-enables the button.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInboxActivity extends Activity implements View.OnClickListener{
	Button btn_confirm;
	EditText edit_name;
	private RelativeLayout re_back ;
	Context mContext;
	TextView tv_title;
	
	/**
	 * Of these, only url is used, and GetDataTask writes it before each request.
	 */
	String UpdateUserName="1",UpdatePhoto="2",UpdateGender="3",UpdateEmail="4",UpdateContent="5",url=null;
	String memberId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsuggestions);
		GlobalContext.getInstance().addActivity(this);
		this.mContext=this;
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		memberId = this.getIntent().getStringExtra("memberId");
		((TextView)findViewById(R.id.tv_title)).setText("私信");
		initView();
		
	}
	@SuppressLint("NewApi")
	 public void initView(){
		 
		 btn_confirm=(Button) findViewById(R.id.btn_confirm);
		 btn_confirm.setOnClickListener(this);
		 btn_confirm.setText("   发送   ");
		 re_back=(RelativeLayout) findViewById(R.id.re_back);
		 re_back.setOnClickListener(this);
		 edit_name=(EditText) findViewById(R.id.edit_name);
		 edit_name.setHint("输入你想对他说的话...");
		 edit_name.setFocusable(true);
			
			edit_name.setFocusableInTouchMode(true);
			edit_name.requestFocus();
			
			InputMethodManager imm = (InputMethodManager) edit_name.getContext()
			        .getSystemService(Context.INPUT_METHOD_SERVICE);
			  Handler h = new Handler();
			  // The delay lets the edit box hold focus in a displayed window before runnable2
			  // toggles the keyboard.
			  h.postDelayed(runnable2, 500);
		 edit_name.addTextChangedListener(new TextWatcher(){
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {

			 }
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			 }

			 @Override
			 public void afterTextChanged(Editable s) {

				 // Trimming makes whitespace-only text count as blank, matching the check in
				 // onClick.
				 if(edit_name.getText().toString().trim().length()!=0){
					btn_confirm.setBackgroundResource(R.anim.make);
				 }else{
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				 }
			 }
		 });
		 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_back:
			finish();
			break;
		case R.id.btn_confirm:
			// Only the blank check trims; the text actually sent keeps its surrounding spaces.
			if (edit_name.getText().toString().trim().length()==0) {
				ToastUtil.ToastMsgShort(mContext, "私信不能为空");
			} else {
				// The button stays disabled until onPostExecute re-enables it, so repeated taps
				// cannot start a second send.
				btn_confirm.setEnabled(false);
				new GetDataTask().execute();
			}
			break;
		}
	}
private Runnable runnable2 = new Runnable() {
		
		public void run() {
			  edit_name.setFocusable(true);
			  edit_name.setFocusableInTouchMode(true);
			  edit_name.requestFocus();
			  InputMethodManager imm = (InputMethodManager) edit_name.getContext()
                      .getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard when it is hidden; the HIDE_NOT_ALWAYS flag
			// applies only if the toggle hides it.
			imm.toggleSoftInput(0,
			                    InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	};
	/**
	 * Created on the UI thread, so the offline message sent from doInBackground shows its toast
	 * there.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext,
					Connect.NO_NETWORKS_FOUND);
		}
	};
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {


		@Override
		protected JSONObject doInBackground(Void... params) {
			
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (!NetworkConnectivity.isConnect(mContext)) {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				return newbeans;
			} else {
			// The text is read from the EditText on the background thread.
			String s = edit_name.getText().toString();
			// the message text goes into a query parameter, so it must be encoded
			try {
				// UTF-8 is supported on every Java platform, so the catch is not expected to run.
				// Encoding keeps characters such as & or spaces from breaking the query string.
				s = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			GlobalContext.getInstance().getSharePreferenceUtil();
			// The recipient is identified by memberId from the launching intent and the sender by
			// the stored token.
			url = "http://api.example/OpenService.svc/SendAppMessage?content="+s+"&token="+SharePreferenceUtil.getToken()+"&memberId="+memberId;
				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						newbeans = new JSONObject(returnValue);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return newbeans;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try{
			if (result!=null) {
					// The reply holds a SendAppMessageResult object with Message and IsSuccess.
					// Message is shown whether or not the send succeeded.
					ToastUtil.ToastMsgShort(mContext, result.getJSONObject("SendAppMessageResult").getString("Message"));
					if (result.getJSONObject("SendAppMessageResult").getBoolean("IsSuccess")) {
						finish();
					}
			}
			}catch (Exception e) {
				e.printStackTrace();
				// A reply missing these fields throws, and the failure toast is shown instead.
				ToastUtil.ToastMsgShort(mContext, "私信发送失败");
			}
			// A null result from a failed request reaches here with no toast. The button is
			// re-enabled in every case, so the user can retry.
			btn_confirm.setEnabled(true);
			super.onPostExecute(result);
		}
		
	}

}
