/*
 * Hosts a WebView whose start page is chosen by the "code" intent extra. "xy" loads a policy page
 * with the header hidden, while "sx" and "tg" load token-bearing member pages and make a header
 * tap reload them. A WebViewClient drives the loading indicators, keeps links on the app's own
 * host inside the view and hands other links to external apps. Page scripts can call jumpActivity
 * through the "android" bridge to open native screens. The back key steps back through web history
 * before it closes the activity.
 */
package com.dalvonex.android.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.image.RotateImageRefreshView;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.ToastUtil;

@SuppressLint("ValidFragment")
public class WebViewActivity extends Activity{
	WebView wv_about;
	RelativeLayout re_back;
	private  Context mContext;
	public Handler mHandler=new Handler();
	RotateImageRefreshView main_head_update;
	LinearLayout lin_refresh,lin_loading,lin_head_update;
	String cacheDirPath ="";

	
	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_top);
		GlobalContext.getInstance().addActivity(this);
		this.main_head_update=(RotateImageRefreshView)this.findViewById(R.id.main_head_update);
		this.lin_refresh=(LinearLayout)this.findViewById(R.id.lin_refresh);
		this.lin_loading=(LinearLayout)this.findViewById(R.id.lin_loading);
		this.lin_head_update=(LinearLayout)this.findViewById(R.id.lin_head_update);
		this.re_back=(RelativeLayout)this.findViewById(R.id.re_back);
		
		
		mContext=this;
		wv_about=(WebView)this.findViewById(R.id.wv_about);
		wv_about.getSettings().setJavaScriptEnabled(true);
		wv_about.getSettings().setDefaultTextEncodingName("UTF-8");  //设置编码
		wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// A code matching none of the three cases loads no page and leaves the header without a
		// click listener.
		String code=this.getIntent().getStringExtra("code");
		if (code.equals("xy")) {
			// Hiding the header also removes the tap-to-refresh target that the other two codes
			// install.
			this.lin_head_update.setVisibility(View.GONE);
			wv_about.loadUrl("http://m.service.example/policy");
		}
		if (code.equals("sx")) {
			GlobalContext.getInstance().getSharePreferenceUtil();
			wv_about.loadUrl("http://m.service.example/Member/Message?token="+SharePreferenceUtil.getToken());
			// The header tap waits 500 ms, then calls getToken again to rebuild the URL rather
			// than reusing the first one. It also shows lin_refresh, which onPageFinished hides
			// once the reload ends.
			this.lin_head_update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Handler han=new Handler();
					han.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							GlobalContext.getInstance().getSharePreferenceUtil();
							wv_about.loadUrl("http://m.service.example/Member/Message?token="+SharePreferenceUtil.getToken());
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);
				
				}
			});
		}
		if (code.equals("tg")) {
			GlobalContext.getInstance().getSharePreferenceUtil();
			wv_about.loadUrl("http://m.service.example/message/android?token="+SharePreferenceUtil.getToken()+"&kindType=apk");
			// Same refresh pattern as the "sx" case, against the "tg" page with its kindType query
			// parameter.
			this.lin_head_update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Handler han=new Handler();
					han.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							GlobalContext.getInstance().getSharePreferenceUtil();
							wv_about.loadUrl("http://m.service.example/message/android?token="+SharePreferenceUtil.getToken()+"&kindType=apk");
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}, 500);

				}
			});
		}
		GlobalContext.getInstance().getSharePreferenceUtil();
		System.out.println("lllllll===http://192.168.123.110/Member/Message");
		//加入JS脚本供JS引用
		wv_about.addJavascriptInterface(new DemoJavaScriptInterface(), "android");
		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Loading ends here, so the spinner stops and both the refresh and loading
				// overlays are hidden.
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				main_head_update.startAnim();
				// The offline check does not stop the load. It only posts to mHandler2 so the user
				// sees a short no-network toast.
				if(!NetworkConnectivity.isConnect(mContext)){
					Message message =Message.obtain();
					message.what=1;
					mHandler2.sendMessage(message);
				}
				
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Loads an empty page over the failed one so the WebView's own error page is not
				// left on screen, then stops the indicators and shows a long no-network toast.
				view.loadData("", "text/html", "UTF-8");
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				ToastUtil.ToastMsgLong(mContext, Connect.NO_NETWORKS_FOUND);
			}
			//让上级先=Url请求咱们自己写的
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose host matches the app's site exactly stay in this WebView. Any other
				// host, including other subdomains, is sent to an external app via ACTION_VIEW.
				// Both branches return true, and if no app can open the link, the tap does
				// nothing.
				Uri uri = Uri.parse(url);
				if ("m.service.example".equals(uri.getHost())) {
					view.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}



		});
		// Handles back while the WebView has focus, and onKeyDown covers the other case. The event
		// is consumed only when there is history to go back to, so otherwise the activity's normal
		// back handling closes it.
		wv_about.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//返回上一个页面
				boolean consumed = false;
				 if(event.getAction() == KeyEvent.ACTION_DOWN && 
				 keyCode == KeyEvent.KEYCODE_BACK) {
			     if(wv_about.canGoBack()) {
			     wv_about.goBack();
			     consumed = true;
			    }
			   }
				return consumed;
			}
		});
		re_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Steps back in web history while any exists, and only when it is empty does the default
		// handling finish the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK&& wv_about.canGoBack()) {
		     wv_about.goBack();
			return  true;
		   }
		 
		return super.onKeyDown(keyCode, event);
	}
	Handler mHandler2=new Handler(){
		// Like mHandler in VersionActivity, this handler ignores msg.what and shows the same short
		// no-network toast for any message.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext,Connect.NO_NETWORKS_FOUND);
		}
	};
	/**
	 * web跳到相应的页面
	 */
	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
			Log.i("aaaa", "create DemoJavaScriptInterface");
		}
		@JavascriptInterface
		public void jumpActivity( String name,String parameter) {
			if(name.equals("tag")){
				Intent intent=new Intent(mContext,ProjectHomePageActivity.class);
				intent.putExtra("tagId", parameter);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if(name.equals("blog")){
				Intent intent=new Intent(mContext,CommentListActivity.class);
				intent.putExtra("blogId", Integer.parseInt(parameter));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if(name.equals("person")){
				Intent intent_person=new Intent(mContext,FamousPersonHomeActivity.class);//名人
				intent_person.putExtra("personId", parameter);
				startActivity(intent_person);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if(name.equals("member")){
				Intent intent_member=new Intent(mContext,MemberHomeActivity.class);//用户
				intent_member.putExtra("memberId", Integer.parseInt(parameter));
				startActivity(intent_member);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			if(name.equals("mingji")){
				Intent intent_mingji=new Intent(mContext,MingJiHomePageActivity.class);//名迹
				intent_mingji.putExtra("mingjiId", parameter);
				startActivity(intent_mingji);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
		}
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
}
