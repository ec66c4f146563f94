/*
 * Shows the installed version name and lets the user check for an update in two chained network
 * steps. GetDataTask fetches the latest version string with the stored token and compares it with
 * the installed version through compareVersion. If the server version is newer, it stores that
 * version in field v and starts GetDataTask2. GetDataTask2 fetches the download address and passes
 * both values to MainUpdateVersionManager. When offline, either task posts to mHandler, which
 * shows a no-network toast, and the three logo views open FocssWebViewActivity with codes "1" to
 * "3".
 */
package com.dalvonex.android.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.image.CircleImageView;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.MainUpdateVersionManager;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.ToastUtil;
import com.dalvonex.android.app.util.UpdateVersion;
import com.dalvonex.android.app.util.Version;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionActivity extends Activity implements View.OnClickListener {
	private RelativeLayout re_back;
	TextView tv_versioncode;
	Context mContext;
	Button btn_ckeckversion;
	private LinearLayout lin_personinfo,lin_accountinformation,lin_displayset,lin_messageset;
	CircleImageView mingren_logo,mingren_logo2,mingren_logo3;
	/**
	 * Latest server version, written by GetDataTask just before GetDataTask2 starts and read by
	 * GetDataTask2 when it builds the Version, so the two tasks must run in that order.
	 */
	String v="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		mContext=this;
		GlobalContext.getInstance().addActivity(this);
		 this.initView();
		 
	}
	public void initView(){
		mingren_logo=(CircleImageView)this.findViewById(R.id.mingren_logo);
		mingren_logo2=(CircleImageView)this.findViewById(R.id.mingren_logo2);
		mingren_logo3=(CircleImageView)this.findViewById(R.id.mingren_logo3);
		re_back=(RelativeLayout)this.findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		tv_versioncode=(TextView)this.findViewById(R.id.tv_versioncode);
		tv_versioncode.setText("版本 V"+UpdateVersion.getVersionName(this));
		btn_ckeckversion=(Button)this.findViewById(R.id.btn_ckeckversion);
		btn_ckeckversion.setOnClickListener(this);
		mingren_logo.setOnClickListener(this);
		mingren_logo2.setOnClickListener(this);
		mingren_logo3.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.re_back:
			 this.finish();
			 break;
		 case R.id.btn_ckeckversion:
			 // Every tap starts a new check task, so repeated taps send repeated requests.
			 new GetDataTask().execute();
			 break;
		 case R.id.mingren_logo:
			 // The three logo cases differ only in the "code" extra ("1", "2", "3") that
			 // FocssWebViewActivity receives.
			 Intent it4=new Intent(this,FocssWebViewActivity .class);
		 	 it4.putExtra("code", "1");
			 startActivity(it4);
			 overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			 break;
		 case R.id.mingren_logo2:
			 Intent it5=new Intent(this,FocssWebViewActivity .class);
		 	 it5.putExtra("code", "2");
			 startActivity(it5);
			 overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			 break;
		 case R.id.mingren_logo3:
			 Intent it6=new Intent(this,FocssWebViewActivity .class);
		 	 it6.putExtra("code", "3");
			 startActivity(it6);
			 overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			 break;
		 }
		
	}
	/**
	 * 已是最新版本
	 * @param mcontext
	 */
	public void loadVersion(Context mcontext){
		Toast.makeText(mcontext, "已是最新版本", Toast.LENGTH_LONG).show();
	}
	/**
	 * 检查有新最新版本
	 * @param mcontext
	 * @param v
	 */
	private void check(Context mcontext, String v){
		// The version to install reaches GetDataTask2 through field v, set just before this call,
		// not through these parameters.
		new GetDataTask2().execute();
	}
	/**
	 * Splits both strings on dots and pads the shorter one with "0" segments. Segments are
	 * compared pairwise and the first difference decides, so the result is negative, zero or
	 * positive as a is older, equal or newer. For example, "1.2" vs "1.10" compares 2 with 10
	 * numerically and returns negative, while "1.0" vs "1" compares "0" with the padded "0" and
	 * returns 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				// If either segment is not a whole number (for example "2b" or an empty segment),
				// the pair falls back to string order, where "2b" vs "10" is positive because '2'
				// sorts after '1'.
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) return c;
		}
		return 0;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * 检查版本
	 */
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans=null;
			Gson gson=new Gson();
			// doInBackground runs off the main thread, so the offline case posts a message to
			// mHandler, which was created with the activity on the main thread, instead of showing
			// a toast directly.
			if (NetworkConnectivity.isConnect(mContext)) {
				
				GlobalContext.getInstance().getSharePreferenceUtil();
				String updateVersionUrl="http://data.service.example/OpenService.svc/GetLastVersion?token="+ SharePreferenceUtil.getToken();
			
				String returnValue2= MyHttp.sendGet(updateVersionUrl,null);

				// Only responses that HttpExceptionUtil accepts are parsed. Unparsable JSON is
				// logged and leaves newbeans null.
				boolean isok2 = HttpExceptionUtil.isSucceeded(returnValue2);
				if (isok2) {
					try {
						newbeans=new JSONObject(returnValue2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}else{
				Message message =Message.obtain();
				message.what=1;
				mHandler.sendMessage(message);
			}
			// Null when offline, when the request failed or when the body is not JSON, and
			// onPostExecute then does nothing.
			return  newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result!=null) {
				try {
					System.out.println("result="+result.get("GetLastVersionResult").toString());
					String curVersionCode = UpdateVersion.getVersion(mContext);
					// Only a strictly newer server version triggers the download step. With
					// installed "2.3" and server "2.4", the result is -1 and check runs, while an
					// equal or older server version shows the "latest version" toast. A missing
					// GetLastVersionResult key throws JSONException and nothing is shown.
					if (compareVersion(curVersionCode, result.get("GetLastVersionResult").toString()) < 0) {
						v=result.get("GetLastVersionResult").toString();
						check(mContext, result.get("GetLastVersionResult").toString());
					}else {
						Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}
			}
			
			
			super.onPostExecute(result);
		}

	}
	/**
	 * 获得下载地址
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans=null;
			Gson gson=new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				
				String updateVersionUrl="http://data.service.example/OpenService.svc/GetAppDownloadUrl";
			
				String returnValue2= MyHttp.sendGet(updateVersionUrl,null);
				System.out.println("url="+updateVersionUrl);

				boolean isok2 = HttpExceptionUtil.isSucceeded(returnValue2);
				if (isok2) {
					try {
						newbeans=new JSONObject(returnValue2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}	
			}else{
				Message message =Message.obtain();
				message.what=1;
				mHandler.sendMessage(message);
			}
			return  newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result!=null) {
				try {
					Version version = new Version();
					// The download address comes from GetAppDownloadUrlResult and the version from
					// field v, and MainUpdateVersionManager takes over from checkUpdateInfo. Any
					// exception is printed and no update is offered.
					version.setUrl(result.get("GetAppDownloadUrlResult").toString());
					version.setVersion(v);
					MainUpdateVersionManager versionManager = new MainUpdateVersionManager(mContext, version);
					versionManager.checkUpdateInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

	}
	/**
	 * handleMessage ignores msg.what, so any message posted here shows the no-network toast.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext,Connect.NO_NETWORKS_FOUND);

		}
	};
	
}
