/*
 * Shows one of two mobile pages of the site in a WebView, chosen by the "code" argument ("s" loads
 * the search page, "p" the apk board). Links to SITE_HOST stay inside the view, and every other
 * link is handed to the system. onCreateView wires everything up: cache settings under the app's
 * files directory, a header click that clears that cache and reloads after 500 ms, a WebViewClient
 * that drives the refresh animation and loading panels, and a JavaScript bridge named "android".
 * onPageStarted records in sitePageShown whether the loading page is on SITE_HOST, and the
 * bridge's jumpActivity only opens native screens while that flag is set.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.util.FileUtils;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;

@SuppressLint("ValidFragment")
public class SearchBlogsFragment extends Fragment {

	WebView wv_about;
	private Context mContext;
	private RotateImageRefreshView main_head_update;

	LinearLayout lin_refresh;
	LinearLayout lin_loading, lin_head_update;
	String cacheDirPath = "";

	private static final String SITE_HOST = "m.blogsite.example";
	/**
	 * Written by onPageStarted on the UI thread and read by jumpActivity, which the WebView calls
	 * on its own bridge thread, so it is volatile to make the latest value visible there.
	 */
	private volatile boolean sitePageShown = false;

	public SearchBlogsFragment() {
	}

	/**
	 * True only for http or https URLs whose host equals SITE_HOST ignoring case; null, a
	 * subdomain of it, another host, or a file: or javascript: URL all give false.
	 */
	private static boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& SITE_HOST.equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Lets the caller supply the Context; with the no-argument constructor, onCreateView falls
	 * back to the hosting activity instead.
	 */
	public SearchBlogsFragment(Context mContext) {
		this.mContext = mContext;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.setting_about, null);
		if (mContext == null) {
			mContext = getActivity();
		}
		main_head_update = (RotateImageRefreshView) view
				.findViewById(R.id.main_head_update);

		lin_refresh = (LinearLayout) view.findViewById(R.id.lin_refresh);
		lin_loading = (LinearLayout) view.findViewById(R.id.lin_loading);
		lin_head_update = (LinearLayout) view.findViewById(R.id.lin_head_update);

		wv_about = (WebView) view.findViewById(R.id.wv_about);
		wv_about.getSettings().setJavaScriptEnabled(true);
		wv_about.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_about.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置WebView的缓存模式
		wv_about.getSettings().setUseWideViewPort(true);// 使用屏幕预览功能
		wv_about.getSettings().setLoadWithOverviewMode(true);
		wv_about.getSettings().setAppCacheMaxSize((long) (1024 * 1024 * 2));
		wv_about.getSettings().setDomStorageEnabled(true);    
		wv_about.getSettings().setDatabaseEnabled(true);
		// Database and app cache share one directory under the app's private files dir, and both
		// refresh handlers pass this same path to FileUtils.clearWebViewCache.
		cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+Connect.webview;
		Log.i("yy", "cacheDirPath="+cacheDirPath);
		wv_about.getSettings().setDatabasePath(cacheDirPath);//添加Database
		wv_about.getSettings().setAppCachePath(cacheDirPath);  //设置HTML5的web缓存
		wv_about.getSettings().setAppCacheEnabled(true);
		// The caller must set arguments with a "code" string before the fragment is shown; a code
		// other than "s" or "p" loads no page and leaves the header without a click listener.
		final Bundle args = getArguments();
		String code = args.getString("code");
		if (code.equals("s")) {
			wv_about.loadUrl("http://m.blogsite.example/search/android");
			
			lin_head_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Handler m_handler = new Handler();
					// The Handler is created on the UI thread, so this runs there after 500 ms;
					// switching to LOAD_NO_CACHE and clearing the directory makes the reload fetch
					// fresh content, and the mode stays LOAD_NO_CACHE for every later load in this
					// view.
					m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							wv_about.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
							FileUtils.clearWebViewCache(cacheDirPath);
							wv_about.loadUrl("http://m.blogsite.example/search/android");
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			});
		}
		if (code.equals("p")) {
			wv_about.loadUrl("http://m.blogsite.example/board/android?kindType=apk");
			
			lin_head_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Handler m_handler = new Handler();
					m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							wv_about.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
							FileUtils.clearWebViewCache(cacheDirPath);
							wv_about.loadUrl("http://m.blogsite.example/board/android?kindType=apk");
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			});
		}
		// Makes the public @JavascriptInterface methods of DemoJavaScriptInterface callable from
		// page scripts as window.android.
		wv_about.addJavascriptInterface(new DemoJavaScriptInterface(), "android");
		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public void onUnhandledKeyEvent(WebView arg0, KeyEvent event) {
				super.onUnhandledKeyEvent(arg0, event);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Stops the spinner and hides both the refresh and the initial loading panels,
				// whichever of them is showing.
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Set first, so the bridge check reflects the page now loading rather than the
				// previous one.
				sitePageShown = isSiteUrl(url);
				main_head_update.startAnim();
				
				boolean connectNetworks = NetworkConnectivity
						.isConnect(mContext);

				// Being offline does not cancel the load; it only posts message 1 so mHandler2
				// shows the no-network toast.
				if (!connectNetworks) {
					Message mMessage = Message.obtain();
					mMessage.what = 1;
					mHandler2.sendMessage(mMessage);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				// Replaces the failed page with an empty document, so the WebView's built-in error
				// page is not left on screen.
				view.loadData("", "text/html", "UTF-8");
			}

			// Site URLs are loaded in this same WebView; anything else goes to another app through
			// ACTION_VIEW, and when no app can take it the link is only logged. Both branches
			// return true, so the WebView never follows a link on its own.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSiteUrl(url)) {
					view.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.w("SearchBlogsFragment", "no activity for " + url);
				}
				return true;
			}
		});

		// Back steps through WebView history while there is any; returning false otherwise lets
		// the activity handle back. Only ACTION_DOWN is acted on, so the matching up event passes
		// through.
		wv_about.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (wv_about.canGoBack()) {
							wv_about.goBack();
							return true;
						}
					}
				}
				return false;
			}
		});
		return view;
	}

	/**
	 * Built when the fragment is constructed and bound to that thread's looper, normally the main
	 * one; it ignores the message content and always shows the same toast.
	 */
	Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		};
	};

	public Handler mHandler = new Handler();

	/**
	 * Page scripts call into this object; jumpActivity maps a screen name to a native activity and
	 * passes parameter as that screen's id extra.
	 */
	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
			Log.i("aaaa", "create DemoJavaScriptInterface");
		}

		@JavascriptInterface
		public void jumpActivity(String name,final String parameter) {

			// Calls are dropped unless the current page was started on SITE_HOST, so pages from
			// other hosts in this view cannot open native screens.
			if (!sitePageShown || name == null) {
				return;
			}

			// Names are matched exactly: "tag", "blog", "person", "member" and "mingji" each start
			// one activity with parameter under its own extra key, and any other name does
			// nothing. For example, jumpActivity("blog", "42") starts CommentListActivity with
			// blogId "42".
			if (name.equals("tag")) {
				Intent intent = new Intent(getActivity(),ProjectHomePageActivity.class);
				intent.putExtra("tagId",parameter);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			
			if(name.equals("blog")){
				Intent intent = new Intent(getActivity(),CommentListActivity.class);
				intent.putExtra("blogId",parameter);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			
			if(name.equals("person")){
				Intent intent_person = new Intent(getActivity(),FamousPersonHomeActivity.class);
				intent_person.putExtra("personId",parameter);
				startActivity(intent_person);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			
			if(name.equals("member")){
				Intent intent_member = new Intent(getActivity(),MemberHomeActivity.class);
				intent_member.putExtra("memberId",parameter);
				startActivity(intent_member);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			
			if(name.equals("mingji")){
				Intent intent_mingji = new Intent(getActivity(),MingJiHomePageActivity.class);
				intent_mingji.putExtra("mingjiId",parameter);
				startActivity(intent_mingji);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}
}
