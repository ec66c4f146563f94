/*
 * Runs the settings screen: it shows the stored avatar and nickname, opens other settings screens
 * from its rows, reports how much space the app's cache directories use, and clears those caches
 * or logs the user out. onCreate computes four cache paths; GetFilesSize reads them and ClearAPP
 * empties them, so both depend on onCreate having run first. Clearing goes through a confirmation
 * dialog. Logout clears caches and preferences before starting LoginActivity and calling
 * GlobalContext.exit. text_hc is static so the static size callback in getPkgSize can write to it.
 */
package com.dalvonex.android.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.util.ACache;
import com.dalvonex.android.app.util.FileUtils;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.WebViewPreLoadingUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingActivity extends Activity implements View.OnClickListener{
	private RelativeLayout re_back,rel_info,rel_fk,rel_hc,rel_about,rel_tj,rel_xy;
	private ACache mCache;
	private ImageWorker mImageLoader;
	static TextView text_hc;
	/**
	 * maxMemory is the VM heap limit in bytes cast to int, and cacheSize is a fifth of it by
	 * integer division; for example 268435456 bytes gives 53687091.
	 */
	private final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	private final int cacheSize = maxMemory / 5;
	Context mContext;
	
	/**
	 * Paths 1 and 4 sit under the external cache directory, or the internal one when none is
	 * available; paths 2 and 3 sit under the internal cache directory. Each fileN points at the
	 * same location as pathN.
	 */
	String path1, path2,path3,path4;
	File file1,file2,file3,file4;
	
	Button btn_ckeckversion;
	ImageView iv_userimage;
	TextView tv_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = this;
		
		GlobalContext.getInstance().addActivity(this);
		GlobalContext.getInstance().getSharePreferenceUtil();
		
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		
		mCache = ACache.get(this);
		
		// getExternalCacheDir returns null when shared storage is unavailable, so the internal
		// cache directory is used in its place.
		File extCacheDir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
		path1 = extCacheDir.getPath()+"/images";
		path2 = mContext.getCacheDir().getPath()+"/images";
		path3 = mContext.getCacheDir().getPath()+"/files";
		path4 = extCacheDir.getPath()+"/files";
		
		file1 = new File(path1);
		file2 = new File(path2);
		file3 = new File(mContext.getCacheDir().getPath()+"/files");
		file4 = new File(extCacheDir.getPath()+"/files");
		
		System.out.println("mContext.getCacheDir().getAbsolutePath()="+mContext.getCacheDir().getAbsolutePath());
		
		
		// initView must run before GetFilesSize, which writes into text_hc.
		initView();
		GetFilesSize();
	}
	public void initView(){
		text_hc=(TextView) findViewById(R.id.text_hc2);
		iv_userimage=(ImageView)findViewById(R.id.iv_userimage);
		ImageUntil.loadImage(mContext, GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(), iv_userimage);
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		
		re_back=(RelativeLayout) findViewById(R.id.re_back);		
		rel_info=(RelativeLayout) findViewById(R.id.rel_info);
		rel_fk=(RelativeLayout) findViewById(R.id.rel_fk);
		rel_hc=(RelativeLayout) findViewById(R.id.rel_hc);
		rel_about=(RelativeLayout) findViewById(R.id.rel_about);
		rel_tj=(RelativeLayout) findViewById(R.id.rel_tj);
		rel_xy=(RelativeLayout) findViewById(R.id.rel_xy);
		btn_ckeckversion=(Button)findViewById(R.id.btn_ckeckversion);
		// The logout label includes the nickname only when it is non-blank after trimming;
		// otherwise the layout's own text stays.
		if(GlobalContext.getInstance().getSharePreferenceUtil().getNickName().trim().length()!=0){
			btn_ckeckversion.setText("退出登录("+GlobalContext.getInstance().getSharePreferenceUtil().getNickName()+")");
		}		
		re_back.setOnClickListener(this);
		rel_info.setOnClickListener(this);
		rel_fk.setOnClickListener(this);
		rel_hc.setOnClickListener(this);
		rel_about.setOnClickListener(this);
		rel_tj.setOnClickListener(this);
		rel_xy.setOnClickListener(this);
		btn_ckeckversion.setOnClickListener(this);
		
		}
	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.re_back:
			finish();
			break;
		case R.id.rel_info:
		intent=new Intent(mContext,SettingPersonInfoActivity.class);
		startActivity(intent);	
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_fk:
			intent=new Intent(mContext,SettingSuggestionsActivity.class);
			startActivity(intent);	
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_hc:		
			getLabel();
			break;
		case R.id.rel_about:
			intent=new Intent(mContext,VersionActivity.class);
			startActivity(intent);	
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_xy:
			intent=new Intent(mContext,SettingAgreementActivity.class);
			intent.putExtra("code", "xy");
			startActivity(intent);	
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.btn_ckeckversion:
			// Logout runs in this order: caches are wiped, ShareSDK is set to drop cookies on
			// authorization, and stored preferences are cleared. Only then is the login screen
			// started, before GlobalContext.exit is called.
			ClearAPP();
			ShareSDK.initSDK(this);		
			ShareSDK.removeCookieOnAuthorize(true);
			ShareSDK.isRemoveCookieOnAuthorize();
			GlobalContext.getInstance().getSharePreferenceUtil();
			SharePreferenceUtil.clearSharedPreferences(mContext);	
			
			intent=new Intent(mContext,LoginActivity.class);
			startActivity(intent);	
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			GlobalContext.getInstance().exit();	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Empties the cache-size label, whatever message arrives.
	 */
	Handler mHandler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			text_hc.setText("");
		}
	};
	
	/**
	 * getPackageSizeInfo is not part of the public SDK, so it is found by reflection. Lookup or
	 * call failures reach the caller as the three declared reflective exceptions. The observer
	 * shows the package's formatted data size in text_hc.
	 */
	public static void getPkgSize(final Context context, String pkgName)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {
		Method method = PackageManager.class.getMethod("getPackageSizeInfo",
				String.class, IPackageStatsObserver.class);
		method.invoke(context.getPackageManager(), pkgName,
				new IPackageStatsObserver.Stub() {
					@Override
					public void onGetStatsCompleted(PackageStats pStats,
							boolean succeeded) throws RemoteException {
						Looper.prepare();
						text_hc.setText("("
								+ Formatter.formatFileSize(context,
										pStats.dataSize) + ")");
						Looper.loop();
					}

				});
	}
		
	
	Dialog dialog;
	/**
	 * Shows a confirmation dialog that a touch outside also dismisses. Confirming clears the
	 * caches and recomputes the size label; cancelling only closes the dialog.
	 */
	public void getLabel(){
		dialog=new Dialog(this,R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.setting_hc_dialog);
		
		dialog.show();
		
		TextView tv_dis=(TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure=(TextView) dialog.findViewById(R.id.tv_sure);

		tv_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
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
	 * Sums two directories chosen by storage state: file1 and file4 when external storage is
	 * mounted, otherwise file3 and file2. The total is formatted by FileUtils.formatFileSize and
	 * shown in parentheses, and any exception during the reads shows (0MB).
	 */
	public  void GetFilesSize(){
		 try{
			 Long files;
			 
		 if (isExternalStorageRWable()) {
		  Long size = FileUtils.getFileSize(file1);  
		   Long size4 = FileUtils.getFileSize(file4); 		  	  
		   files=size+size4;			   
		 } else { 
		  Long size3 = FileUtils.getFileSize(file3);  	  
		  Long size2 = FileUtils.getFileSize(file2);  
		   files=size3+size2;		   
		 }
		 
		 String temp = FileUtils.formatFileSize(files);  
		 // A zero total is shown as (0MB) rather than as the formatted value.
		 if(files==0||files==null){
			 text_hc.setText("(0MB)");
		 }else{
			 text_hc.setText("("+temp+")");	
		 }		
	 }catch(Exception e){
		 text_hc.setText("(0MB)");
	 }
	}
	/**
	 * True only for the MEDIA_MOUNTED state; read-only mounts and removed or unmounted storage
	 * give false.
	 */
	public static boolean isExternalStorageRWable() {
		  return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} 
	
	/**
	 * Empties each cache in turn: the image loader's memory and disk caches, the ACache store, the
	 * four cache directories, then the WebView caches. Both the clear dialog and logout call it.
	 */
	public void ClearAPP(){	
		//清除内存缓存		
		ImageLoader.getInstance().clearMemoryCache();    	  
	    //清除硬盘缓存
		ImageLoader.getInstance().clearDiskCache();	    
	    //清除数据缓存
		mCache.clear();	
		//清除文件缓存
		FileUtils.deleteDirectory(path1);
		FileUtils.deleteDirectory(path2);
		FileUtils.deleteDirectory(path3);
		FileUtils.deleteDirectory(path4);
		
		// Each directory is recreated empty right after deletion, so the four locations exist
		// again once clearing finishes.
		FileUtils.createDirFile(path1);
		FileUtils.createDirFile(path2);
		FileUtils.createDirFile(path3);
		FileUtils.createDirFile(path4);
		
		WebViewPreLoadingUtil.ClearWEbView(mContext);
		FileUtils.clearWebViewCache("");
		
		GlobalContext.getInstance().getSharePreferenceUtil();
		
    }
	
	/**
	 * Reloads the avatar and nickname each time the screen returns to the front, so values saved
	 * to preferences while another screen was on top appear here.
	 */
	protected void onResume() {
		ImageUntil.loadImage(mContext, GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(), iv_userimage);
		tv_name.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		JPushInterface.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
    }
}
