/*
 * Lets the user edit one profile value, offering drop-down suggestions in an AutoCompleteTextView,
 * and sends the edited value to the UpdateMemberInfo service. On create, the suggestion text comes
 * from the ACache entry "xs" if one exists; otherwise GetDataTaskXingShi fetches it from
 * FirstNameSearchList and caches it. Either way the text goes through the shared str field to
 * GetXs, which builds the adapter. The confirm button runs GetDataTask, which sends the field text
 * with valueType "9" and the stored token, and on a reported success copies it into preferences
 * via setUserXingshi. Both tasks post to mHandler when offline.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.ACache;
import android.widget.ArrayAdapter;
import com.dalvonex.android.app.main.util.BaseActivity;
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

public class SettingPersonInfoXingShiActivity extends BaseActivity implements View.OnClickListener{
	Button btn_confirm;
	/**
	 * valueType codes for UpdateMemberInfo; GetDataTask sends UpdateXingShi, "9".
	 */
	String UpdateUserName="1",UpdatePhoto="2",UpdateGender="3",UpdateEmail="4",UpdateContent="5",UpdateXingShi="9";
	String url=null;
	AutoCompleteTextView edit_name;
	Context mContext;
	private RelativeLayout re_back;
	private ACache mCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingpersoninfosign);
		mContext =this;
		GlobalContext.getInstance().addActivity(this);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改姓氏  ");
		initView();
		mCache = ACache.get(this);
		// The network fetch runs only when the cache has no "xs" entry, so once GetDataTaskXingShi
		// has stored it, later visits build suggestions from the cache alone.
		if (mCache.getAsString("xs") != null) {
			str = mCache.getAsString("xs");
			// str must be assigned before this call because GetXs reads the field; its index
			// argument is ignored.
			GetXs(null);

		}else{
			GetDataTaskXingShi getDataTask = new GetDataTaskXingShi();
			getDataTask.execute();
		}
	}
	
	
	public void initView() {
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		re_back=(RelativeLayout) findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		edit_name=(AutoCompleteTextView) findViewById(R.id.edit_name);
		
		// Pre-fills the field with the value saved in preferences by a previous successful update.
		edit_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getUserXingshi());
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
		InputMethodManager inputManager = 
			    (InputMethodManager)edit_name.getContext().
			        getSystemService(Context.INPUT_METHOD_SERVICE);
			// runnable2 runs about 500 ms later, after onCreate has returned, and repeats the
			// focus request before forcing the keyboard open.
			Handler handler=new Handler();
		handler.postDelayed(runnable2, 500);
	}
	
	private Runnable runnable2 = new Runnable() {
	    @Override
	    public void run() {
	    edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
	    InputMethodManager imm = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
	    // SHOW_FORCED keeps the soft keyboard up until it is explicitly hidden, not just until
	    // focus moves.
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
			// The blank check uses trimmed text, but GetDataTask sends the untrimmed text, so " Li
			// " passes and is sent with its spaces.
			if(edit_name.getText().toString().trim().length() == 0){
				ToastUtil.ToastMsgShort(mContext, "请填写姓氏");
				return;
			}
			GetDataTask getDataTask = new GetDataTask();
			getDataTask.execute();
			break;
		}		
	}
	/**
	 * Percent-encodes the value as UTF-8 so spaces, '&', '=' and non-ASCII characters cannot break
	 * the query; a space becomes '+'. UTF-8 is always supported, so the checked exception is
	 * rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Raw comma-separated suggestion text, written by onCreate from the cache or by
	 * GetDataTaskXingShi, and read by GetXs.
	 */
	public String str = "";
	// Fills the surname suggestions from the comma-separated list in str
	public void GetXs(String index) {
		// Quotes are stripped before splitting, so the text "A","B" becomes A,B and yields two
		// entries; an empty str still yields one empty entry.
		str = str.replaceAll("\"", "");
		String[] names = str.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,names);
		edit_name.setAdapter(adapter);
		// Threshold 1 shows matching suggestions after the first typed character.
		edit_name.setThreshold(1);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * Created on the main thread, so messages sent from doInBackground show their toast on the UI
	 * thread; every message shows the same no-network toast whatever its what value.
	 */
	Handler mHandler = new Handler() {
		 @Override
		 public void handleMessage(android.os.Message msg) {
			 super.handleMessage(msg);
			 ToastUtil.ToastMsgShort(mContext,Connect.NO_NETWORKS_FOUND); 
		 }
	};

	/**
	 * Returns null when offline, when the request fails the isSucceeded check, or when the body is
	 * not JSON; onPostExecute then does nothing.
	 */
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
				GlobalContext.getInstance().getSharePreferenceUtil();
				// The new value is read from the field at send time, so edits made after tapping
				// confirm but before this line runs are included.
				url = "http://data.example/OpenService.svc/UpdateMemberInfo?newValue="+encodeParam(edit_name.getText().toString()) + "&valueType="+UpdateXingShi+ "&token="+SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException ex) {					
						ex.printStackTrace();
					}
				}
			}
				
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
			    try {
			    		System.out.println("result="+result);
					   // Expects {"UpdateMemberInfoResult":{"IsSuccess":..,"Message":..}};
					   // preferences change only on success, but the server Message is toasted
					   // either way. A missing key throws and ends the method silently, without a
					   // toast.
					   if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")){
						        GlobalContext.getInstance().getSharePreferenceUtil().setUserXingshi(edit_name.getText().toString());
						   }
					   ToastUtil.ToastMsgShort(mContext,result.getJSONObject("UpdateMemberInfoResult").getString("Message")); 
				} catch (Exception e) {
		
				}
				
				
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches the suggestion text once, then caches it and applies it to the field.
	 */
	private class GetDataTaskXingShi extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (!NetworkConnectivity.isConnect(mContext)) {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}else{
				GlobalContext.getInstance().getSharePreferenceUtil();
				url = "http://data.example/OpenService.svc/FirstNameSearchList?token="+SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);
				System.out.println("url=" + url);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException ex) {					
						ex.printStackTrace();
					}
				}
			}
				
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
			    try {
			    		System.out.println("result="+result);
			    		// The result field is read as a string, even if the server sends an array;
			    		// GetXs later removes its quote characters.
			    		str = result.getString("FirstNameSearchListResult");
				   
					   // The old entry is removed and the new text stored before GetXs runs, so
					   // the next onCreate takes the cached path.
					   mCache.remove("xs");
					   mCache.put("xs", str);
					   GetXs(null);
					   
				} catch (Exception e) {
		
				}
				
				
			}
			super.onPostExecute(result);
		}
	}
	
	
}
