/*
 * Collects free-text feedback and sends it to the AddFeedBack service with the stored token. The
 * text field gets focus, and a forced keyboard shortly after creation. A TextWatcher swaps the
 * confirm button's background according to whether the trimmed text is empty. Confirm rejects
 * blank input and otherwise runs GetDataTask, which posts to mHandler when offline and otherwise
 * requests the URL and parses the reply. onPostExecute toasts the server's message and closes the
 * screen only when IsSuccess is true.
 */
package com.dalvonex.android.app.main.activity;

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

public class SettingSuggestionsActivity extends Activity implements View.OnClickListener{
	Button btn_confirm;
	String UpdateUserName="1",UpdatePhoto="2",UpdateGender="3",UpdateEmail="4",UpdateContent="5";
	String url=null;
	EditText edit_name;
	Context mContext;
	private RelativeLayout re_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsuggestions);
		GlobalContext.getInstance().addActivity(this);
		mContext =this;
		TextView tv_title =(TextView)findViewById(R.id.tv_title);
		initView();
	}
	
	
	public void initView() {
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		re_back=(RelativeLayout) findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		edit_name=(EditText) findViewById(R.id.edit_name);
		
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
		InputMethodManager inputManager = 
			    (InputMethodManager)edit_name.getContext().
			        getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler=new Handler();
		// Delays the keyboard request about 500 ms so runnable2 runs after onCreate has returned.
		handler.postDelayed(runnable2, 500);
		
		edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after every edit: the make background when the trimmed text is
				// non-empty, updataverson when blank; before the first edit the layout's own
				// background applies.
				if(edit_name.getText().toString().trim().length() != 0){
					btn_confirm.setBackgroundResource(R.anim.make);
				}else{
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				}
			}
		});
	}
	
	private Runnable runnable2 = new Runnable() {
	    @Override
	    public void run() {
	    edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
	    InputMethodManager imm = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
	    // SHOW_FORCED keeps the keyboard visible until it is explicitly hidden.
	    imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
	    }       
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_back:
			this.finish();
			break;
		case R.id.btn_confirm:
			// Whitespace-only feedback is rejected here with a toast; non-blank text is sent
			// untrimmed.
			if(edit_name.getText().toString().trim().length() == 0){
				ToastUtil.ToastMsgShort(mContext, "反馈不能为空");
				return;
			}
			GetDataTask getDataTask = new GetDataTask();
			getDataTask.execute();
			
			break;
		}
		
	}
	
	/**
	 * UTF-8 percent-encoding keeps spaces, '&' and non-ASCII feedback from breaking the query
	 * string; the checked exception cannot occur for UTF-8 and is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lives on the main thread so the no-network toast can be triggered from doInBackground.
	 */
	Handler mHandler = new Handler() {
		 @Override
		 public void handleMessage(android.os.Message msg) {
			 super.handleMessage(msg);
			 ToastUtil.ToastMsgShort(mContext,Connect.NO_NETWORKS_FOUND); 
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
			}else{
				String comment=edit_name.getText().toString();
				GlobalContext.getInstance().getSharePreferenceUtil();
				// The feedback text is read at send time and passed as the encoded comment
				// parameter, followed by the preference token.
				url = "http://data.example/OpenService.svc/AddFeedBack?comment="+encodeParam(comment)+ "&token="+SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);
				
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException ex) {					
						ex.printStackTrace();
					}
				}
			}
				
			// null covers offline, a failed isSucceeded check and unparseable JSON; onPostExecute
			// skips all of these without a message.
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
			    try {
			    	
			    		// The server Message is shown before the success check, so the user sees
			    		// the reply in both cases. The screen closes only on IsSuccess, so after a
			    		// failure the typed text stays for another try.
			    		ToastUtil.ToastMsgShort(mContext,result.getJSONObject("AddFeedBackResult").getString("Message")); 
					   if(result.getJSONObject("AddFeedBackResult").getBoolean("IsSuccess")){
						   finish();
					   }
				} catch (Exception e) {
		
				}
				
				
			}
			super.onPostExecute(result);
		}
	}
}
