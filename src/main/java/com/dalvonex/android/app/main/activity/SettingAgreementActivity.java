/*
 * Shows the policy page in a WebView with JavaScript, DOM storage, database and app cache enabled;
 * the last two are stored under the app files dir plus Connect.webview. The WebViewClient hides
 * the loading views when a page finishes. It warns by toast when a page starts without network or
 * fails, and it keeps every link inside this WebView. The back key walks the web history before it
 * closes the screen.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;

@SuppressLint("ValidFragment")
public class SettingAgreementActivity extends Activity {
	WebView wv_about;
	private Context mContext;
	RotateImageRefreshView main_head_update;
	LinearLayout lin_refresh;
	LinearLayout lin_head_update;
	LinearLayout lin_loading;
	public Handler mHandler = new Handler();
	/**
	 * This handler is created on the main thread, so its toast runs there even though
	 * onPageStarted posts to it. The message's what value is not checked.
	 */
	Handler mHandler2 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		};
		
	};
	private RelativeLayout re_back;
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_agreement);
		GlobalContext.getInstance().addActivity(this);
		main_head_update = (RotateImageRefreshView) findViewById(R.id.main_head_update);
		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		mContext=this;
		wv_about = (WebView) findViewById(R.id.wv_about);
		wv_about.getSettings().setJavaScriptEnabled(true);
		wv_about.getSettings().setDefaultTextEncodingName("UTF-8");
		wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
		// goes to the network only otherwise.
		wv_about.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv_about.getSettings().setDomStorageEnabled(true);
	    wv_about.getSettings().setDatabaseEnabled(true);  
	    String cacheDirPath = getFilesDir().getAbsolutePath()+Connect.webview;
	    Log.i("yy", "cacheDirPath="+cacheDirPath);
	    // The database and the app cache share one folder.
	    wv_about.getSettings().setDatabasePath(cacheDirPath);
	    wv_about.getSettings().setAppCachePath(cacheDirPath);  
        wv_about.getSettings().setAppCacheEnabled(true); 
		String code = getIntent().getStringExtra("code");
			wv_about.loadUrl("http://m.app.example/policy");
		re_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both the refresh and loading views are hidden once any page finishes loading.
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);
			}			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only a toast is raised here; the page load itself carries on.
				if (!NetworkConnectivity.isConnect(mContext)) {
					Message msga = Message.obtain();
					msga.what = 1;
					mHandler2.sendMessage(msga);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with empty HTML so the WebView's own error content is
				// not shown.
				view.loadData("", "text/html", "UTF-8");
				lin_refresh.setVisibility(View.GONE);
				ToastUtil.ToastMsgLong(mContext, Connect.NO_NETWORKS_FOUND);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every requested URL in this view and returns true, so no link is handed to
				// an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back steps through the web history while canGoBack is true. Only when there is no
            // history left does the default handling finish the activity.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_about.canGoBack()) {
            	wv_about.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
            }
            return  super.onKeyDown(keyCode, event);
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
}
