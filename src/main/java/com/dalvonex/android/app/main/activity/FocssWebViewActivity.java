/*
 * Shows one fixed web page, chosen by the "code" intent extra, inside a WebView, with a header
 * control that reloads that page after a half-second delay. loadHome records the host of the
 * starting URL. The WebViewClient records the host of each page as it starts loading and drives
 * the spinner and overlays. Page scripts reach native screens through the "android" JavaScript
 * bridge. That bridge acts only while the two recorded hosts match. The back key steps through
 * WebView history before the activity closes.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;

@SuppressLint("ValidFragment")
public class FocssWebViewActivity extends Activity{
	private Context mContext;
	WebView wv_about;
	RelativeLayout re_back;
	LinearLayout lin_loading;
	LinearLayout lin_head_update;
	RotateImageRefreshView main_head_update;
	LinearLayout lin_refresh;
	TextView tv_title;
	public Handler mHandler = new Handler();
	String cacheDirPath = "";
	/**
	 * The JavaScript bridge reads both hosts on the WebView's own background thread, while
	 * loadHome and onPageStarted write them on the UI thread, so both fields are volatile.
	 */
	private volatile String homeHost;
	private volatile String pageHost;

	/**
	 * The host is recorded before loading starts, so it is already set when the first
	 * onPageStarted fires and isHomePage compares against it.
	 */
	private void loadHome(String url) {
		homeHost = Uri.parse(url).getHost();
		wv_about.loadUrl(url);
	}

	/**
	 * Copies both volatile fields into locals so one consistent pair is compared. The result is
	 * false until loadHome has run, and false when pageHost is null. For example, "M.Example"
	 * against "m.example" matches because case is ignored.
	 */
	private boolean isHomePage() {
		String home = homeHost;
		String page = pageHost;
		return home != null && home.equalsIgnoreCase(page);
	}

	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_top);
		//注册到退出管理器
		GlobalContext.getInstance().addActivity(this);
		tv_title=(TextView) findViewById(R.id.tv_title);
		main_head_update=(RotateImageRefreshView) findViewById(R.id.main_head_update);
		lin_refresh=(LinearLayout) findViewById(R.id.lin_refresh);
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		lin_head_update=(LinearLayout) findViewById(R.id.lin_head_update);
		re_back=(RelativeLayout) findViewById(R.id.re_back);
		mContext=this;
		wv_about=(WebView)findViewById(R.id.wv_about);
		wv_about.getSettings().setJavaScriptEnabled(true);// 设置网页允许执行JavaScript脚本
		wv_about.getSettings().setDefaultTextEncodingName("UTF-8");
		wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
		// Each code has its own if. An unrecognised code therefore loads nothing and attaches no
		// refresh listener.
		String code=getIntent().getStringExtra("code");
		if (code.equals("xy")) {
			// The "xy" case hides the refresh header and sets no title or click listener, so this
			// page has no refresh.
			lin_head_update.setVisibility(LinearLayout.GONE);
			loadHome("http://m.appvendor.example/policy");
		}
		if (code.equals("1")) {
			tv_title.setText("新浪微博");
			loadHome("http://weibo.com/exampleaccount?sudaref=passport.weibo.com");
			// The refresh reloads the fixed starting URL, not the current page, after 500 ms.
			// lin_refresh stays visible until onPageFinished or onReceivedError hides it.
			lin_head_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							wv_about.loadUrl("http://weibo.com/exampleaccount?sudaref=passport.weibo.com");
							lin_refresh.setVisibility(LinearLayout.VISIBLE);
						}
					}, 500);
				}
			});
		}
		if (code.equals("2")) {
			tv_title.setText("QQ空间");
			loadHome("http://qzone.example");
			lin_head_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							wv_about.loadUrl("http://qzone.example");
							lin_refresh.setVisibility(LinearLayout.VISIBLE);
						}
					}, 500);
				}
			});
		}
		if (code.equals("3")) {
			tv_title.setText("豆瓣");
			loadHome("http://www.douban.com/people/exampleaccount/");
			lin_head_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							wv_about.loadUrl("http://www.douban.com/people/exampleaccount/");
							lin_refresh.setVisibility(LinearLayout.VISIBLE);
						}
					}, 500);
				}
			});
		}
		
		GlobalContext.getInstance().getSharePreferenceUtil();
		System.out.println("lllllll===http://192.168.123.110/Member/Message?token=");
		// Exposes DemoJavaScriptInterface to page scripts as the global "android". Its
		// jumpActivity ignores calls unless isHomePage holds.
		wv_about.addJavascriptInterface(new DemoJavaScriptInterface(), "android");
		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(LinearLayout.GONE);
				lin_loading.setVisibility(LinearLayout.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Updated at every page start, including links loaded through
				// shouldOverrideUrlLoading. This means the bridge check always uses the host of
				// the page now loading, not the starting page.
				pageHost = url == null ? null : Uri.parse(url).getHost();
				main_head_update.startAnim();
				//没网络时候弹窗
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
			    // Replaces the WebView's built-in error page with empty HTML. It then stops the
			    // spinner and shows a long no-network toast.
			    view.loadData("","text/html", "UTF-8");  
			    main_head_update.stopAnim();
			    lin_refresh.setVisibility(LinearLayout.GONE);
			    ToastUtil.ToastMsgLong(mContext, Connect.NO_NETWORKS_FOUND);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this WebView rather than handing it to another app.
				// Returning true tells the WebView the URL was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		 // Consumes only the ACTION_DOWN of back, and only while history remains. Otherwise it
		 // returns false, so the activity's onKeyDown handles the key and, with no history,
		 // finishes.
		 wv_about.setOnKeyListener(new View.OnKeyListener() {               // webview can go back
	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                if (event.getAction() == KeyEvent.ACTION_DOWN) {
	                    if (keyCode == KeyEvent.KEYCODE_BACK && wv_about.canGoBack()) {
	                    	wv_about.goBack();
	                        return true;
	                    }
	                }
	                return false;
	            }
	        }); 
		// 返回
		re_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	  @Override 
	     public boolean onKeyDown(int keyCode, KeyEvent event) { 
	         // With no WebView history left, the default handling closes the activity.
	         if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_about.canGoBack()) { 
	        	 wv_about.goBack();   //goBack()表示返回WebView的上一页面 
	             return true; 
	         } 
	         return super.onKeyDown(keyCode, event); 
	     }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so JPush sees this activity's foreground time.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	//没有网络连接提示
	Handler mHandler2 = new Handler() {
		// The handler is created on the main thread when the activity is constructed, so the toast
		// runs on the UI thread. It ignores msg.what.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}
	};
	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
			Log.i("aaaa", "create DemoJavaScriptInterface");
		}
		@JavascriptInterface
		public void jumpActivity(String jump,String id) {
			// Rejects calls from pages whose host differs from the starting page's host, and null
			// jump types.
			if (jump == null || !isHomePage()) {
				return;
			}
			// Each jump type has its own if, and unmatched values do nothing. "blog", "member" and
			// "mingji" parse id as an int, so a non-numeric id throws NumberFormatException out of
			// this method. "tag" and "person" pass the string as is.
			if (jump.equals("tag")) {
				Intent intent = new Intent(mContext,ProjectHomePageActivity.class);
				intent.putExtra("tagId", id);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if (jump.equals("blog")) {
				Intent intent = new Intent(mContext,CommentListActivity.class);
				intent.putExtra("blogId", Integer.parseInt(id));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if (jump.equals("person")) {
				Intent intent_person = new Intent(mContext,FamousPersonHomeActivity.class);
				intent_person.putExtra("personId", id);
				startActivity(intent_person);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if (jump.equals("member")) {
				Intent intent_member = new Intent(mContext,MemberHomeActivity.class);
				intent_member.putExtra("memberId", Integer.parseInt(id));
				startActivity(intent_member);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if (jump.equals("mingji")) {
				Intent intent_mingji = new Intent(mContext,MingJiHomePageActivity.class);
				intent_mingji.putExtra("mingjiId", Integer.parseInt(id));
				startActivity(intent_mingji);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
		}
	}
}
