/*
 * Hosts a WebView whose start page is chosen by the "code" intent extra, and bridges page links
 * and JavaScript calls back into native screens. For "sx" and "tg", tapping the header reloads the
 * token-bearing page after a short delay. The WebViewClient drives the refresh animation and the
 * loading and refresh views around each page load, warns when offline, and keeps only links on the
 * site's own host inside the view. Back presses walk the WebView history before closing the
 * activity. The JavaScript object registered as "android" maps a name and parameter to a native
 * activity.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;

@SuppressLint("ValidFragment")
public class WebViewActivity extends Activity {

	WebView wv_about;
	public Handler mHandler = new Handler();
	private Context mContext;
	LinearLayout lin_head_update;
	LinearLayout lin_refresh;
	LinearLayout lin_loading;
	RelativeLayout re_back;
	String cacheDirPath = "";
	RotateImageRefreshView main_head_update;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_top);
		GlobalContext.getInstance().addActivity(this);
		main_head_update = (RotateImageRefreshView) findViewById(R.id.main_head_update);
		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		lin_head_update = (LinearLayout) findViewById(R.id.lin_head_update);
		re_back = (RelativeLayout) findViewById(R.id.re_back);

		mContext = this;
		wv_about = (WebView) findViewById(R.id.wv_about);
		// JavaScript must be on for pages to call the "android" bridge registered below.
		wv_about.getSettings().setJavaScriptEnabled(true);
		wv_about.getSettings().setDefaultTextEncodingName("UTF-8");
		wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		String code = getIntent().getStringExtra("code");
		// The policy page has no refresh header, so it is hidden and no reload listener is set.
		if (code.equals("xy")) {
			lin_head_update.setVisibility(View.GONE);
			wv_about.loadUrl("http://m.app.example/policy");
		}
		if (code.equals("sx")) {
			GlobalContext.getInstance().getSharePreferenceUtil();
			wv_about.loadUrl("http://m.app.example/Member/Message?token="
					.concat(SharePreferenceUtil.getToken()));
			// Tapping the header reloads the same URL after 500 ms and shows lin_refresh, which
			// onPageFinished hides again.
			lin_head_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							GlobalContext.getInstance().getSharePreferenceUtil();
							wv_about.loadUrl("http://m.app.example/Member/Message?token="
									.concat(SharePreferenceUtil.getToken()));
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			});
		}
		if (code.equals("tg")) {
			GlobalContext.getInstance().getSharePreferenceUtil();
			wv_about.loadUrl("http://m.app.example/message/android?token="
					.concat(SharePreferenceUtil.getToken()).concat("&kindType=apk"));
			lin_head_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							GlobalContext.getInstance().getSharePreferenceUtil();
							wv_about.loadUrl("http://m.app.example/message/android?token="
									.concat(SharePreferenceUtil.getToken())
									.concat("&kindType=apk"));

							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			});
		}

		GlobalContext.getInstance().getSharePreferenceUtil();

		// Page script calls window.android.jumpActivity(name, parameter) through this object.
		wv_about.addJavascriptInterface(new DemoJavaScriptInterface(),
				"android");
		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends the loading state begun in onPageStarted by stopping the animation and
				// hiding both indicator views.
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				main_head_update.startAnim();

				// Checks connectivity at each page start and posts to mHandler2, so the toast runs
				// on the main thread.
				if (!NetworkConnectivity.isConnect(mContext)) {
					Message message = Message.obtain();
					message.what = 1;
					mHandler2.sendMessage(message);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the WebView's error page with an empty document before stopping the
				// animation.
				view.loadData("", "text/html", "UTF-8");
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				ToastUtil.ToastMsgLong(mContext, Connect.NO_NETWORKS_FOUND);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"m.app.example".equals(Uri.parse(url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.i("aaaa", "no activity for url");
					}
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});

		wv_about.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Back only on key-down while history exists; otherwise it returns false
				// so the activity handles the key.
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& wv_about.canGoBack()) {
					wv_about.goBack();
					handled = true;
				}
				return handled;
			}
		});

		re_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fallback for Back presses that reach the activity: it steps back in page history first
		// and closes only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_about.canGoBack()) {
			wv_about.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the no-network toast for any message posted by onPageStarted.
	 */
	Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}
	};
	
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

	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
			Log.i("aaaa", "create DemoJavaScriptInterface");
		}

		@JavascriptInterface
		public void jumpActivity(final String name, final String parameter) {
			// The names are distinct, so at most one branch runs; an unknown name does nothing.
			if (name.equals("tag")) {
				Intent intent = new Intent(mContext,
						ProjectHomePageActivity.class);
				intent.putExtra("tagId", parameter);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

			if (name.equals("blog")) {
				Intent intent = new Intent(mContext, CommentListActivity.class);
				int blogId;
				// "42" becomes the int extra 42; a non-numeric value such as "abc" returns without
				// opening any screen. The "member" and "mingji" branches follow the same rule,
				// while "tag" and "person" pass the string unchanged.
				try {
					blogId = Integer.parseInt(parameter);
				} catch (NumberFormatException e) {
					return;
				}
				intent.putExtra("blogId", blogId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

			if (name.equals("person")) {
				Intent intent_person = new Intent(mContext, FamousPersonHomeActivity.class);
				intent_person.putExtra("personId", parameter);
				startActivity(intent_person);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			
			if (name.equals("member")) {
				Intent intent_member = new Intent(mContext, MemberHomeActivity.class);
				int memberId;
				try {
					memberId = Integer.parseInt(parameter);
				} catch (NumberFormatException e) {
					return;
				}
				intent_member.putExtra("memberId", memberId);
				startActivity(intent_member);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if (name.equals("mingji")) {
				Intent intent_mingji = new Intent(mContext, MingJiHomePageActivity.class);
				int mingjiId;
				try {
					mingjiId = Integer.parseInt(parameter);
				} catch (NumberFormatException e) {
					return;
				}
				intent_mingji.putExtra("mingjiId", mingjiId);
				startActivity(intent_mingji);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
		}
	}

}
