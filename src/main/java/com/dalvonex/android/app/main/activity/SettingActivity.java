/*
 * Builds the settings screen, showing the saved avatar and nickname, a cache-size label and a
 * logout button that carries the nickname, and routes row taps to other screens. onCreate works
 * out four cache directories (images and files, under the external cache dir or the internal one)
 * before initView and GetFilesSize run, because both rely on those fields. GetFilesSize adds up
 * the directory sizes. ClearAPP empties the image, ACache and WebView caches and recreates the
 * directories. The cache dialog runs them in that order, so the label drops after clearing. A
 * background task asks the server for the latest version and toggles the version marker.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.ACache;
import com.dalvonex.android.app.main.util.FileUtils;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.UpdateVersion;
import com.dalvonex.android.app.main.util.WebViewPreLoadingUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener{
	private RelativeLayout re_back;
	private RelativeLayout rel_hc;
	private RelativeLayout rel_fk;
	private RelativeLayout rel_info;
	private RelativeLayout rel_about;
	private RelativeLayout rel_tj;
	private RelativeLayout rel_xy;
	Button btn_ckeckversion;
	Context mContext;
	Dialog dialog;
	TextView tv_name;
	ImageView iv_userimage;
	TextView text_hc;
	TextView text_version;
	private ACache mCache;
	File externalImagesDir;
	File internalImagesDir;
	File internalFilesDir;
	File externalFilesDir;
	private ImageWorker mImageLoader;
	/**
	 * This is the VM heap ceiling narrowed from long to int. cacheSize below is one fifth of it,
	 * so a 256 MB limit gives about 51 MB.
	 */
	private final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	private final int cacheSize = maxMemory / 5;
	LinearLayout lin_cancel;
	String externalImagesPath;
	String internalImagesPath;
	String internalFilesPath;
	String externalFilesPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = this;
		GlobalContext.getInstance().addActivity(this);
		GlobalContext.getInstance().getSharePreferenceUtil();
		mImageLoader = new ImageFetcher(this);
	    // The fetcher is handed the shared ImageCache for this context before any image work
	    // starts.
	    mImageLoader.setImageCache(ImageCache.getInstance(this));  
	    mCache = ACache.get(this);
	    File externalCacheDir = mContext.getExternalCacheDir();
	    // getExternalCacheDir returns null when shared storage is unavailable. Falling back keeps
	    // the external paths usable, but they then name the same folders as the internal ones.
	    if (externalCacheDir == null) {
	    	externalCacheDir = mContext.getCacheDir();
	    }
	    externalImagesPath = externalCacheDir.getPath()+"/images";
	    internalImagesPath = mContext.getCacheDir().getPath()+"/images";
	    internalFilesPath = mContext.getCacheDir().getPath()+"/files";
	    externalFilesPath = externalCacheDir.getPath()+"/files";
	    // These File objects cover the same four paths. GetFilesSize measures the File objects,
	    // while ClearAPP deletes and recreates through the path strings.
	    externalImagesDir = new File(externalImagesPath);
	    internalImagesDir = new File(internalImagesPath);
	    internalFilesDir = new File(mContext.getCacheDir().getPath()+"/files");
	    externalFilesDir = new File(externalCacheDir.getPath()+"/files");
	    System.out.println("mContext.getCacheDir().getAbsolutePath()="+mContext.getCacheDir().getAbsolutePath());
		initView();
		// Must come after initView, because it writes to text_hc, which initView looks up.
		GetFilesSize();
	}

	/**
	 * Finds the views, fills in the avatar and nickname from saved preferences, labels the logout
	 * button, wires every row to onClick and starts the version check.
	 */
	public void initView() {
		text_hc = (TextView) findViewById(R.id.text_hc2);
		iv_userimage = (ImageView) findViewById(R.id.iv_userimage);
		ImageUntil.loadImage(mContext, GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(),iv_userimage);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		rel_info = (RelativeLayout) findViewById(R.id.rel_info);
		rel_fk = (RelativeLayout) findViewById(R.id.rel_fk);
		rel_hc = (RelativeLayout) findViewById(R.id.rel_hc);
		rel_about = (RelativeLayout) findViewById(R.id.rel_about);
		rel_tj = (RelativeLayout) findViewById(R.id.rel_tj);
		rel_xy = (RelativeLayout) findViewById(R.id.rel_xy);
		btn_ckeckversion = (Button) findViewById(R.id.btn_ckeckversion);
		text_version = (TextView) findViewById(R.id.text_sion);
		// A blank nickname leaves the button's layout text in place. Names longer than 8
		// characters are cut to their first 9 plus "...", so a 12-character name shows 9
		// characters and the ellipsis, while an 8-character name is shown whole.
		if (GlobalContext.getInstance().getSharePreferenceUtil().getNickName().trim().length() != 0) {
			if(GlobalContext.getInstance().getSharePreferenceUtil().getNickName().length()>8){
				btn_ckeckversion.setText("退出登录("+GlobalContext.getInstance().getSharePreferenceUtil().getNickName().substring(0, 9).concat("...")+")");
			}else{
				btn_ckeckversion.setText("退出登录("+GlobalContext.getInstance().getSharePreferenceUtil().getNickName()+")");
			}
		}
		re_back.setOnClickListener(this);
		rel_info.setOnClickListener(this);
		rel_fk.setOnClickListener(this);
		rel_hc.setOnClickListener(this);
		rel_about.setOnClickListener(this);
		rel_tj.setOnClickListener(this);
		rel_xy.setOnClickListener(this);
		btn_ckeckversion.setOnClickListener(this);
		// The task runs off the main thread and touches only text_version when it finishes.
		new GetDataTask().execute();
	}

	@SuppressLint("SdCardPath")
	public void onClick(View v) {

		// Each case matches a view id registered in initView; any other id falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.re_back:
			finish();

			break;
		case R.id.rel_info:
			Intent personinfointent = new Intent(mContext,SettingPersonInfoActivity.class);
			startActivity(personinfointent);
			// The slide animation is applied right after startActivity so it covers this
			// transition, as in the other navigation cases.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.rel_fk:
			Intent fkintent = new Intent(mContext,SettingSuggestionsActivity.class);
			startActivity(fkintent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.rel_hc:
			getLabel();
			break;
		case R.id.rel_about:
			Intent aboutintent = new Intent(mContext,VersionActivity.class);
			startActivity(aboutintent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.rel_xy:
			Intent agreementintent = new Intent(mContext,SettingAgreementActivity.class);
			agreementintent.putExtra("code", "xy");
			startActivity(agreementintent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.btn_ckeckversion:
			// On logout the local caches are wiped and ShareSDK is set to drop cookies on later
			// authorization. Stored preferences are then cleared through SharePreferenceUtil, and
			// LoginActivity is started before GlobalContext.exit() is called.
			ClearAPP();
			ShareSDK.initSDK(this);
			ShareSDK.removeCookieOnAuthorize(true);ShareSDK.isRemoveCookieOnAuthorize();
			GlobalContext.getInstance().getSharePreferenceUtil();
			SharePreferenceUtil.clearSharedPreferences(mContext);
			Intent btnintent = new Intent(mContext,LoginActivity.class);
			startActivity(btnintent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			GlobalContext.getInstance().exit();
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
				// The token from preferences is appended to the query without encoding.
				String versionCodeurl = "http://data.app.example/OpenService.svc/GetLastVersion?token="+ GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String returnValue = MyHttp.sendGet(versionCodeurl,null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					System.out.println("result=" + result.get("GetLastVersionResult").toString());
					String curVersionCode = UpdateVersion.getVersion(mContext);
					// A negative compareVersion result for (installed version, server value) shows
					// text_version. Zero or positive hides it with INVISIBLE, which keeps its
					// layout space. A missing GetLastVersionResult key throws JSONException, which
					// is caught and leaves the view unchanged.
					int i = UpdateVersion.compareVersion(curVersionCode, result.get("GetLastVersionResult").toString());
					if (i<0) {
						text_version.setVisibility(View.VISIBLE);
						
					} else {
						text_version.setVisibility(View.INVISIBLE);
					}
				
				} catch (JSONException e) {
					
				}
				
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Each call builds a new confirmation dialog and stores it in the dialog field, which both
	 * listeners dismiss.
	 */
	public void getLabel() {
		dialog = new Dialog(SettingActivity.this, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.setting_hc_dialog);
		dialog.show();
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing runs before GetFilesSize so the label shows the emptied directories.
				ClearAPP();
				GetFilesSize();
			}
		});
		tv_dis.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Measures the external pair when shared storage is mounted, otherwise the internal pair, and
	 * writes "(size)" or "(0MB)" to text_hc. Any exception from measuring or formatting also gives
	 * "(0MB)".
	 */
	public void GetFilesSize() {
		try {
			Long filesize = null;
			if (isExternalStorageRWable()) {
				 Long externalImagesSize = FileUtils.getFileSize( externalImagesDir);
				 Long externalFilesSize = FileUtils.getFileSize( externalFilesDir);
				 filesize= externalImagesSize+externalFilesSize;
			} else {
				Long internalFilesSize = FileUtils.getFileSize( internalFilesDir);
				Long internalImagesSize = FileUtils.getFileSize( internalImagesDir);
				filesize = internalFilesSize+internalImagesSize;
			}
			String files = FileUtils.formatFileSize(filesize);
			if (filesize != 0&&filesize!=null) {
				text_hc.setText("(" + files + ")");
			} else {

				text_hc.setText("(" + "0" + "MB)");
			}
		} catch (Exception e) {
			text_hc.setText("(0MB)");
		}
	}

	
	/**
	 * Returns true only for MEDIA_MOUNTED; read-only and unmounted states count as not writable.
	 */
	public static boolean isExternalStorageRWable() {  
		  String state = android.os.Environment.getExternalStorageState();  
		  if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {  
		    return true;  
		  }  
		  return false;  
		 }
	
	/**
	 * Clears the image loader's memory and disk caches, the ACache store and WebView data. The
	 * directories are deleted and then recreated empty, so later writes and GetFilesSize find them
	 * in place.
	 */
	public  void ClearAPP() {
		ImageLoader.getInstance().clearMemoryCache(); //清除内存缓存
		ImageLoader.getInstance().clearDiskCache();//清除硬盘缓存
		mCache.clear();
		FileUtils.deleteDirectory(externalImagesPath);//清除图片磁盘缓存
		FileUtils.deleteDirectory(internalImagesPath);//清除图片磁盘缓存
		FileUtils.deleteDirectory(internalFilesPath);// 清除数据缓存
		FileUtils.deleteDirectory(externalFilesPath);// 清除数据缓存
		FileUtils.createDirFile(externalImagesPath);
		FileUtils.createDirFile(internalImagesPath);
		FileUtils.createDirFile(internalFilesPath);
		FileUtils.createDirFile(externalFilesPath);
		WebViewPreLoadingUtil.ClearWEbView(mContext);
		FileUtils.clearWebViewCache("");//清除网页访问留下的缓存
    }

	
	@Override
	protected void onResume() {
		// Reloads the avatar and nickname every time the screen comes back, so values changed on
		// another screen appear here.
		ImageUntil.loadImage(mContext, GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(),iv_userimage);
		tv_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		// JPush resume and pause are paired with the activity lifecycle callbacks.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
