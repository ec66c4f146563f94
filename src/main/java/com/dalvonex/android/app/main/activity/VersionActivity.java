/*
 * Shows the installed app version and checks the server for a newer one, then drives the update
 * through a chain of background tasks. On start GetDataTask fetches the latest version with type
 * still 0 and only marks an available update with a badge and label. When the check button is
 * tapped it sets type to 1 and reruns GetDataTask. If the server version is newer, that run
 * continues into GetDataTaskReleaseNotes, which stores the notes and calls check(), which runs
 * GetDataTask2 for the download URL. GetDataTask2 then hands v, notes and that URL to
 * MainUpdateVersionManager.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.MainUpdateVersionManager;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.UpdateVersion;
import com.dalvonex.android.app.main.util.Version;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionActivity extends Activity implements View.OnClickListener {
	private  RelativeLayout re_back; //返回
	TextView tv_versioncode,text_version;
	LinearLayout btn_ckeckversion;
	ImageView img_version_tx;
	private LinearLayout lin_personinfo,lin_accountinformation,lin_messageset,lin_displayset;//个人信息
	CircleImageView mingren_logo,mingren_logo2,mingren_logo3;
	Context mContext;
	/**
	 * Latest version string from the server. It is set only when that version compares as newer
	 * than the installed one, and GetDataTask2 later reads it when building the Version.
	 */
	String v="";
	/**
	 * Release notes text, filled by GetDataTaskReleaseNotes before it calls check(), so
	 * GetDataTask2 always reads the notes from the current chain.
	 */
	String notes="";
	 /**
	  * 0 marks the automatic check from onCreate, which only shows the badge; 1 marks a
	  * button-triggered check, which continues to notes and download. Nothing in this class sets
	  * it back to 0.
	  */
	 int type= 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		mContext=this;
		GlobalContext.getInstance().addActivity(this);
		initView();
	    // Automatic check with type still 0; a newer version only updates the badge and label
	    // here.
	    new GetDataTask().execute();
	}
	public void initView()
	{
		img_version_tx=(ImageView)findViewById(R.id.img_version_tx);
		mingren_logo=(CircleImageView) findViewById(R.id.mingren_logo);
		mingren_logo2=(CircleImageView) findViewById(R.id.mingren_logo2);
		mingren_logo3=(CircleImageView) findViewById(R.id.mingren_logo3);
		re_back=(RelativeLayout)findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
        text_version=(TextView)findViewById(R.id.text_ver);
		tv_versioncode=(TextView)findViewById(R.id.tv_versioncode);
    	// Shows the installed version name, e.g. "版本 V1.2" when UpdateVersion returns "1.2".
    	tv_versioncode.setText("版本 V"+ UpdateVersion.getVersionName(this));
    	btn_ckeckversion=(LinearLayout)findViewById(R.id.btn_ckeckversion);
    	btn_ckeckversion.setOnClickListener(this);
    	mingren_logo.setOnClickListener(this);
    	mingren_logo2.setOnClickListener(this);
    	mingren_logo3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mingren_logo:
			// The three logos open the same web activity and differ only in the "code" extra: "1",
			// "2" or "3".
			Intent intent = new Intent(VersionActivity.this,FocssWebViewActivity.class);
			intent.putExtra("code", "1");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.mingren_logo2:
			Intent intent2 = new Intent(VersionActivity.this,FocssWebViewActivity.class);
			intent2.putExtra("code", "2");
			startActivity(intent2);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.mingren_logo3:
			Intent intent3 = new Intent(VersionActivity.this,FocssWebViewActivity.class);
			intent3.putExtra("code", "3");
			startActivity(intent3);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.re_back:
			finish();
			break;
		case R.id.btn_ckeckversion:
			// type must be set before execute so GetDataTask.onPostExecute takes the download
			// path.
			type=1;
			new GetDataTask().execute();
			break;
		default:
			break;
		}
	}
	public void loadVersion(Context mcontext){
	Toast.makeText(mcontext, "已是最新版本", Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Third step of the update chain, called only after notes has been stored.
	 */
	private void check() {
		new GetDataTask2().execute();
	}

	
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject newbeans = null;
			Gson gson = new Gson();
			// When offline, no request is made and null is returned, so onPostExecute does nothing
			// beyond the no-network toast.
			if (NetworkConnectivity.isConnect(mContext)) {
        		GlobalContext.getInstance().getSharePreferenceUtil();
				String returnValue = MyHttp.sendGet("http://data.app.example/OpenService.svc/GetLastVersion?token="+SharePreferenceUtil.getToken(),null);
				 
		       	// Only responses accepted by HttpExceptionUtil are parsed; a parse failure also
		       	// leaves newbeans null.
		       	if(HttpExceptionUtil.isSucceeded(returnValue)){
		       		try {
							newbeans = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        	}
			}else{
		    	// The toast is posted through mHandler so it runs on the main thread rather than
		    	// on this worker thread.
		    	Message message = Message.obtain();
				message.what = 1;
		        mHandler.sendMessage(message);
		    }
			return newbeans;
		}
		@Override
		protected void onPostExecute(JSONObject result){
			if(result!=null){
				 try {
					 System.out.println("result="+result.get("GetLastVersionResult").toString());
				        String  curVersionCode = UpdateVersion.getVersion(mContext);
						// As used here, a negative result is the only case that leads to the
						// update path; any other result is treated as already up to date.
						if( UpdateVersion.compareVersion(curVersionCode, result.get("GetLastVersionResult").toString())<0){
							System.out.println("curVersionCode="+curVersionCode);
							System.out.println("="+result.get("GetLastVersionResult").toString());
							v=result.get("GetLastVersionResult").toString();
						if(type==0){
							img_version_tx.setVisibility(View.VISIBLE);
							// For example, a server version of "2.1" shows "更新版本v2.1" next to the
							// visible badge.
							text_version.setText("更新版本v"+v);
						}else{
					        new GetDataTaskReleaseNotes().execute();
						}
						}else{
							// Reached on both automatic and button checks, so the up-to-date toast
							// also appears when the screen opens.
							img_version_tx.setVisibility(View.GONE);
					    	Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_LONG).show();
						}
				} catch (JSONException e) {
				}
			}
			super.onPostExecute(result);
		}
		
	}
	
	
	
	
	private class GetDataTaskReleaseNotes extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
        		GlobalContext.getInstance().getSharePreferenceUtil();
				String url = "http://data.app.example/OpenService.svc/GetReleaseNotes?token="+SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url,null);
				 System.out.println("url="+url);
		       	if(HttpExceptionUtil.isSucceeded(returnValue)){
		       		try {
							newbeans = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        	}
			}else{
		    	Message message = Message.obtain();
				message.what = 1;
		        mHandler.sendMessage(message);
		    }
			return newbeans;
		}
		@Override
		protected void onPostExecute(JSONObject result){
			if(result!=null){
				 try {
					   System.out.println("result="+result.get("GetReleaseNotesResult").toString());
				        String  curVersionCode = UpdateVersion.getVersion(mContext);
				    	// notes must be assigned before check() starts GetDataTask2, which reads
				    	// it in its own onPostExecute.
				    	notes=result.get("GetReleaseNotesResult").toString();
					
					check();
				} catch (JSONException e) {
				}
			}
			super.onPostExecute(result);
		}
		
	}
	
	
	
	
	
	private class GetDataTask2 extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				// This request carries no token, unlike the version and notes requests.
				String url = "http://data.app.example/OpenService.svc/GetAppDownloadUrl";
				String returnValue = MyHttp.sendGet(url,null);
				 System.out.println("url="+url);
		       	if(HttpExceptionUtil.isSucceeded(returnValue)){
		       		try {
							newbeans = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        	}
			}else{
		    	Message message = Message.obtain();
				message.what = 1;
		        mHandler.sendMessage(message);
		    }
			return newbeans;
		}
		@Override
		protected void onPostExecute(JSONObject result){
			if(result!=null){
				 try {
					 // Combines the results of all three requests: the download URL from this
					 // response, plus v and notes stored by the earlier tasks.
					 Version version = new Version();
					 version.setUrl(result.get("GetAppDownloadUrlResult").toString());
					 version.setVersion(v);
					 version.setContent(notes);
					 MainUpdateVersionManager versionmanager=new MainUpdateVersionManager(mContext, version);
					 versionmanager.checkUpdateInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
	}

    /**
     * Created with the activity on the main thread. It shows the no-network toast for any message,
     * whatever its what value.
     */
    Handler mHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
        }
    };
	
	 @Override
		protected void onResume() {
			super.onResume();
			// Lifecycle hooks for the push SDK, paired in onResume and onPause.
			JPushInterface.onResume(this);
		}
		@Override
		protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
		}
}
