/*
 * Hosts the main tabbed screen: five bottom buttons switch between a home fragment in one frame,
 * two web views showing the search and ranking pages inside a shared web container, a personal
 * fragment in a second frame, and a posting fragment in a third frame that receives images from
 * the camera, the gallery or other activities. Counter fields make sure each fragment and first
 * page load happens once, and `type` tells the pull-to-refresh header which web view to reload.
 * `mCameraImagePath` carries the camera file from launch to result, and the "falg" preference
 * carries the recommend flow into `onResume`. Pages call back through a JavaScript bridge to open
 * native screens, while links to other hosts leave the app.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.ui.dialog.ShowDialog;
import com.dalvonex.android.app.main.util.FileUtils;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PhotoUtils;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.UpdateVersion;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Public constant kept at 3; it is not read anywhere in this class.
	 */
	public static final int pageNum = 3;
	/**
	 * Time of the last back press that showed the exit toast; `onKeyDown` compares the current
	 * time with it to detect a second press within 2000 ms.
	 */
	private long exitTime = 0;
	/**
	 * Set from the app's files directory plus `Connect.webview` by both web view setups, and
	 * cleared on an online refresh.
	 */
	String cacheDirPath = "";
	LinearLayout lin_refresh, lin_loading, lin_web, lin_head_update;
	RadioButton radio_button1, radio_button2, radio_button3, radio_button4,
			radio_button5;
	private RadioGroup radioGroup;
	RelativeLayout web;
	WebView wv_about, wv_about2;
	private RotateImageRefreshView main_head_update;
	Fragment homeFragment, personFragment, searchBlogsFragment,
			sorttypeFragment;
	FrameLayout fl, fl2, fl3;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String mCameraImagePath;
	private MyBroadcastReciver myBroadcastReciver;
	private static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString() + File.separator + "immomo"
			+ File.separator + "Images" + File.separator;
	/**
	 * Read by the refresh header to decide which web view to reload; the search button sets it to
	 * 0 and the ranking button sets it to 1.
	 */
	private int type = 0; // 0搜索 1排行
	/**
	 * Click counters: while a counter is 0, the matching tab builds its fragment or loads its
	 * first page; afterwards the tab only toggles visibility.
	 */
	int flment1 = 0, flment2 = 0, web1 = 0, web2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);

		// Each step below runs in order, because later steps depend on earlier ones.
		UpdateVersion.loadVersion(this);

		// The first-login flag is read before it is reset just below, so this launch still knows
		// whether to show the hint dialog at the end of `onCreate`.
		boolean firstLogin = GlobalContext.getInstance()
				.getSharePreferenceUtil().getFirstLogin();
		GlobalContext.getInstance().getSharePreferenceUtil()
				.setFirstLogin(false);
		// 2592000000 ms is 30 × 86,400,000 ms, so the expiry is set 30 days after this launch.
		SharePreferenceUtil
				.setExpiresTime(System.currentTimeMillis() + 2592000000l);
		sharedPreferences = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		fragmentManager = getSupportFragmentManager();

		GlobalContext.getInstance().addActivity(this);

		final Intent intent = getIntent();
		intent.getIntExtra("currentTab", -1);
		radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
		((RadioButton) radioGroup.findViewById(R.id.radio_button1))
				.setChecked(true);
		radioGroup.setOnCheckedChangeListener(this);
		// This call must come before the branch below, because it is what assigns
		// `radio_button1`..`radio_button5` and the frames that the else branch uses.
		FootButton();

		// With no "memberId" extra (default 0) the activity opens on the home tab; any non-zero
		// value opens the personal tab in `content2` and paints the account icon blue.
		if (getIntent().getIntExtra("memberId", 0) == 0) {
			transaction = fragmentManager.beginTransaction();
			Fragment topicFrgment = new HomeFragment(this);
			Bundle bundle = new Bundle();
			bundle.putString("type", "0");
			topicFrgment.setArguments(bundle);

			// This initial home fragment does not increment `flment1`, so the first tap on the
			// home tab still builds and replaces it with a new one.
			transaction.replace(R.id.content, topicFrgment);
			transaction.commit();

		} else {
			transaction = fragmentManager.beginTransaction();
			Fragment topicFrgment = new PersonalHomeFragment(this);
			transaction.replace(R.id.content2, topicFrgment);
			transaction.commit();
			radio_button1
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_home_gray_main, 0, 0);
			radio_button2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_search_gray_main, 0, 0);
			radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_ranking_gray_main, 0, 0);
			radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_account_blue_main, 0, 0);
			radio_button5.setChecked(true);
		}

		if (firstLogin) {
			ShowDialog.getHintDialogFalg(MainActivity.this);
			GlobalContext.getInstance().getSharePreferenceUtil()
					.setFirstLogin(false);
		}
		// The receiver registered here is unregistered in `onDestroy`.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CreateBlogResult");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, filter);
	}

	// 底部菜单
	private void FootButton() {
		// Looks up the tab buttons, frames and loading indicators, sets up both web views and
		// attaches every tab click listener; `onCreate` relies on these fields being set here.
		radio_button1 = (RadioButton) this.findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) this.findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) this.findViewById(R.id.radio_button3);
		radio_button4 = (RadioButton) this.findViewById(R.id.radio_button4);
		radio_button5 = (RadioButton) this.findViewById(R.id.radio_button5);
		web = (RelativeLayout) findViewById(R.id.setting);
		wv_about = (WebView) this.findViewById(R.id.wv_about);
		wv_about2 = (WebView) this.findViewById(R.id.wv_about2);
		// The second web view gets its settings and client through `InitWebView`; `wv_about` is
		// configured inline below with the same settings.
		InitWebView(wv_about2);
		fl = (FrameLayout) this.findViewById(R.id.content);

		fl2 = (FrameLayout) this.findViewById(R.id.content2);
		fl3 = (FrameLayout) this.findViewById(R.id.content3);
		main_head_update = (RotateImageRefreshView) this
				.findViewById(R.id.main_head_update);
		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		lin_head_update = (LinearLayout) findViewById(R.id.lin_head_update);
		lin_web = (LinearLayout) findViewById(R.id.lin_web);

		wv_about.getSettings().setJavaScriptEnabled(true);
		wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_about.clearCache(true);
		wv_about.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv_about.getSettings().setUseWideViewPort(true);
		wv_about.getSettings().setLoadWithOverviewMode(true);
		// 1024 * 1024 * 2 gives a 2 MiB application cache limit.
		wv_about.getSettings().setAppCacheMaxSize(1024 * 1024 * 2);
		wv_about.getSettings().setDomStorageEnabled(true);
		wv_about.getSettings().setDatabaseEnabled(true);
		cacheDirPath = getFilesDir().getAbsolutePath() + Connect.webview;
		Log.i("yy", "cacheDirPath=" + cacheDirPath);
		wv_about.getSettings().setDatabasePath(cacheDirPath);
		wv_about.getSettings().setAppCachePath(cacheDirPath);
		wv_about.getSettings().setAppCacheEnabled(true);
		// Pages loaded here can call `DemoJavaScriptInterface.jumpActivity` through the JavaScript
		// name "android".
		wv_about.addJavascriptInterface(new DemoJavaScriptInterface(), "android");

		wv_about.setWebViewClient(new WebViewClient() {
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			// Both web view clients drive the same header animation and the shared `lin_refresh` /
			// `lin_loading` indicators, so a page finishing in either view hides them.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);

			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				main_head_update.startAnim();

			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				// After a load error the view is replaced by an empty HTML document, so the failed
				// page's error content is not left on screen.
				view.loadData("", "text/html", "UTF-8");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the web view never follows a link on its own; `loadSiteUrl`
				// decides whether the link stays in this view or goes to another app.
				loadSiteUrl(view, url);
				return true;
			}
		});

		// Pull-to-refresh header: acts after a 500 ms delay. When offline it spins for 1000 ms and
		// then asks `mHandler2` to show the no-network toast. When online it reloads the page for
		// the current `type`.
		lin_head_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						if (!NetworkConnectivity.isConnect(MainActivity.this)) {

							main_head_update.startAnim();
							lin_refresh.setVisibility(View.VISIBLE);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									main_head_update.stopAnim();
									lin_refresh.setVisibility(View.GONE);
									Message msg = Message.obtain();
									msg.what = 1;
									mHandler2.sendMessage(msg);
								}
							}, 1000);
						} else {
							// Clears history and forces `LOAD_NO_CACHE` on `wv_about`, and the
							// mode stays in effect after the refresh. It also deletes the cache
							// directory, so the reload fetches fresh content.
							wv_about.clearHistory();
							wv_about.getSettings().setCacheMode(
									WebSettings.LOAD_NO_CACHE);
							FileUtils.clearWebViewCache(cacheDirPath);
							if (type == 0)
								wv_about.loadUrl("http://m.app.example/search/android");
							else
								wv_about2.loadUrl("http://m.app.example/board/android?kindType=apk");
							lin_refresh.setVisibility(View.VISIBLE);
						}
					}
				}, 500);

			}
		});

		// Back is consumed only on key-down while this web view has history, so it steps back a
		// page; otherwise `false` lets the activity's `onKeyDown` handle it.
		wv_about.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& wv_about.canGoBack()) {
						wv_about.goBack();
						return true;
					}
				}
				return false;
			}
		});

		// Home tab: on the first tap it rebuilds the home fragment and hides the other containers
		// after 1000 ms. On later taps it hides them at once.
		radio_button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				fl.setVisibility(View.VISIBLE);
				if (flment1 == 0) {
					transaction = fragmentManager.beginTransaction();
					Fragment topicFrgment = new HomeFragment(MainActivity.this);
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					topicFrgment.setArguments(bundle);
					transaction.replace(R.id.content, topicFrgment);
					transaction.commit();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							lin_web.setVisibility(View.GONE);
							wv_about.setVisibility(View.GONE);
							fl2.setVisibility(View.GONE);
							web.setVisibility(View.GONE);
							fl3.setVisibility(View.GONE);
						}
					}, 1000);
				} else {
					lin_web.setVisibility(View.GONE);
					wv_about.setVisibility(View.GONE);
					fl2.setVisibility(View.GONE);
					web.setVisibility(View.GONE);
					fl3.setVisibility(View.GONE);
				}
				// Every tap increments the counter, so only the first tap (value 0) creates a
				// fragment.
				flment1++;
				radio_button1
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_home_blue_main, 0, 0);
				radio_button2
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_search_gray_main, 0, 0);
				radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_ranking_gray_main, 0, 0);
				radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_account_gray_main, 0, 0);
			}
		});

		// Search tab: shows the shared web container with `wv_about`, loads the search page only
		// on the first tap (`web1 == 0`) and sets `type` to 0 for the refresh header.
		radio_button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lin_web.setVisibility(View.VISIBLE);
				web.setVisibility(View.VISIBLE);
				if (web1 == 0)
					wv_about.loadUrl("http://m.app.example/search/android");
				web1++;
				type = 0;
				wv_about.setVisibility(View.VISIBLE);
				wv_about2.setVisibility(View.GONE);
				radio_button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_home_gray_main, 0, 0);
				radio_button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_search_blue_main, 0, 0);
				radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_ranking_gray_main, 0, 0);
				radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_account_gray_main, 0, 0);
			}
		});
		// The middle button creates no view of its own; it opens the image-source dialog.
		radio_button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				getHintDialogFalg(MainActivity.this);
			}
		});
		// Ranking tab: the mirror of the search tab, using `wv_about2`, counter `web2` and `type`
		// 1.
		radio_button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lin_web.setVisibility(View.VISIBLE);
				type = 1;
				web.setVisibility(View.VISIBLE);
				if (web2 == 0)
					wv_about2.loadUrl("http://m.app.example/board/android?kindType=apk");
				web2++;
				wv_about2.setVisibility(View.VISIBLE);
				wv_about.setVisibility(View.GONE);
				radio_button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_home_gray_main, 0, 0);
				radio_button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_search_gray_main, 0, 0);
				radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_ranking_blue_main, 0, 0);
				radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_account_gray_main, 0, 0);
			}
		});

		// Account tab: hides all web content and shows `content2`. It adds the personal fragment
		// only on the first tap, so later taps keep the existing one.
		radio_button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lin_web.setVisibility(View.GONE);
				wv_about2.setVisibility(View.GONE);
				wv_about.setVisibility(View.GONE);
				fl2.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
				fl3.setVisibility(View.GONE);
				if (flment2 == 0) {
					transaction = fragmentManager.beginTransaction();
					Fragment topicFrgment = new PersonalHomeFragment(
							MainActivity.this);
					transaction.replace(R.id.content2, topicFrgment);
					transaction.commit();
				}
				flment2++;
				radio_button1
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_home_gray_main, 0, 0);
				radio_button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_search_gray_main, 0, 0);
				radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_ranking_gray_main, 0, 0);
				radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_account_blue_main, 0, 0);
			}
		});
	}

	/**
	 * Created on the main thread when the field is initialised, so `handleMessage` runs on the UI
	 * thread. The message content is ignored, and any message shows the no-network toast.
	 */
	Handler mHandler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.showCenter(MainActivity.this,
					Connect.NO_NETWORKS_FOUND);
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int i) {
	}

	/**
	 * Handles the "CreateBlogResult" broadcast. A "Success" extra of "false" reopens the
	 * image-source dialog so the user can try again. Otherwise the home frame is shown and the
	 * home icon painted blue.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("CreateBlogResult")) {
				if (intent.getStringExtra("Success").equals("false"))
					getHintDialogFalg(MainActivity.this);
				else {
					fl.setVisibility(View.VISIBLE);
					fl2.setVisibility(View.GONE);
					web.setVisibility(View.GONE);
					fl3.setVisibility(View.GONE);
					// Counting this as a home visit means a later home tap takes the non-creating
					// branch and keeps the current fragment.
					flment1++;
					radio_button1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_home_blue_main, 0, 0);
					radio_button2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_search_gray_main, 0, 0);
					radio_button4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_ranking_gray_main, 0, 0);
					radio_button5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_account_gray_main, 0, 0);
				}
			}
		}
	}

	/**
	 * 
	 * 开起网络请求任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {

		/**
		 * Builds the member-blogs request for page 1 of `Connect.pageSize` items from the stored
		 * member id and token, sends it as a GET, and returns null unless the response passes
		 * `HttpExceptionUtil.isSucceeded`.
		 */
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> firstBeans = null;
			Gson gson = new Gson();
			String s_result;
			JSONObject res;
			String value = "";
			String url = "http://data.app.example/OpenService.svc/GetMemberBlogs"
					+ "?memberId="
					+ GlobalContext.getInstance().getSharePreferenceUtil()
							.getMemberId()
					+ "&pageIndex=1&pageSize="
					+ Connect.pageSize
					+ "&token="
					+ GlobalContext.getInstance().getSharePreferenceUtil()
							.getToken();
			value = MyHttp.sendGet(url, null);
			System.out.println("url" + url);
			if (HttpExceptionUtil.isSucceeded(value)) {
				try {
					res = new JSONObject(value);
					// The response wraps the list as a JSON string under "GetMemberBlogsResult".
					// Gson decodes it with a `TypeToken`, because a plain `List.class` would lose
					// the element type.
					s_result = res.getString("GetMemberBlogsResult");
					firstBeans = gson.fromJson(s_result,
							new TypeToken<List<BlogListBean>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return firstBeans;
		}

		/**
		 * A null result (failed request or JSON error) is dropped without calling the superclass.
		 */
		protected void onPostExecute(List<BlogListBean> result) {
			if (null != result) {
				super.onPostExecute(result);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path;
		switch (requestCode) {
		case 0:
			if (null != data && resultCode == RESULT_OK) {
				if (data.getData() == null) {
					return;
				}
				if (!FileUtils.isSdcardExist()) {
					ToastUtil.showCenter(MainActivity.this,
							"SD卡不可用,请检查");
					return;
				}
				Uri mImageUri = data.getData();
				String[] proj = { MediaStore.MediaColumns.DATA };

				// Resolves the picked content URI to a file path by querying the media DATA
				// column. A null cursor or an empty result ends the case without showing anything.
				Cursor cursor = managedQuery(mImageUri, proj, null, null, null);
				if (null == cursor) {
					return;
				}
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					path = cursor.getString(column_index);

					ImageUntil.getSmallBitmap(path, 400, 400);

					if (path != null) {
						showImages(path);
					}

				}
			}
			break;
		case 1:
			// The camera writes to the file whose path was stored when it was launched. That photo
			// is compressed against the screen width in pixels, saved, and the saved path is
			// shown.
			if (resultCode == RESULT_OK && mCameraImagePath != null) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				// 照片的原始资源地址
				String currentFilePath = mCameraImagePath;
				// 生成压缩的图片
				String compressionFilePath = PhotoUtils.savePhotoToSDCard(PhotoUtils
						.CompressionPhoto(metric.widthPixels,
								currentFilePath, 2));
				showImages(compressionFilePath);
			}
			// Reset whatever the result, so a cancelled capture cannot leave an old path for the
			// next result.
			mCameraImagePath = null;
			break;
		case 2:

			if (resultCode == RESULT_OK) {
				// Unlike case 0, no null check is made on `data` here before reading the extra.
				path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;
		case 3:

			if (resultCode == RESULT_OK) {
				path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;
		}
	}

	/**
	 * Adds a new posting fragment with the image path to `content3`, then shows that frame over
	 * the web container. It uses `add`, not `replace`, so each call places another fragment in the
	 * frame.
	 */
	public void showImages(String fp) {
		System.out.println("fpfpfp=" + fp);
		transaction = fragmentManager.beginTransaction();

		homeFragment = new PublicMessageActivity();

		Bundle bundle = new Bundle();
		bundle.putString("path", fp);

		homeFragment.setArguments(bundle);
		transaction.add(R.id.content3, homeFragment);
		transaction.commit();

		fl3.setVisibility(View.VISIBLE);
		web.setVisibility(View.GONE);
	}

	/**
	 * When the recommend button has set "falg" to a value other than "0", returning here opens the
	 * posting fragment with path "http" in `content3`. The flag is then reset to "0", so this
	 * happens once per recommend flow.
	 */
	protected void onResume() {
		Object path = SharePreferenceUtil
				.getParam("falg", "0");
		if (!path.toString().equals("0")) {

			transaction = fragmentManager.beginTransaction();
			homeFragment = new PublicMessageActivity();
			Bundle bundle = new Bundle();
			bundle.putString("path", "http");
			homeFragment.setArguments(bundle);
			transaction.replace(R.id.content3, homeFragment);
			transaction.commit();
			fl3.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			SharePreferenceUtil.setParam("falg", "0");

		}
		// The JPush resume hook here pairs with `JPushInterface.onPause` in `onPause`.
		JPushInterface.onResume(this);
		super.onResume();
	}

	/**
	 * Back sends the user to the home screen with a new-task intent instead of finishing, so the
	 * activity stays alive behind the launcher.
	 */
	public void onBackPressed() {
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	// app程序退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit the app. For example, a press at t=10,000 with
		// `exitTime` 0 gives 10,000 > 2000, so the toast shows and `exitTime` becomes 10,000. A
		// press at t=11,500 gives 1,500, so the app finishes and the process exits.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出星图",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
				unregisterReceiver(new MyBroadcastReciver());
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the options menu from opening.
		return false;

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in `onCreate`. Clearing the field first checks for
		// null, so it is never unregistered twice.
		if (myBroadcastReciver != null) {
			unregisterReceiver(myBroadcastReciver);
			myBroadcastReciver = null;
		}
		super.onDestroy();
	}

	/** Loads the site's links in the web view and opens any other site outside the app. */
	private void loadSiteUrl(WebView view, String url) {
		// `getHost()` returns null for URLs without an authority, such as mailto: links. The
		// `equals` call then yields false, so those URLs are also handed to an external app.
		if (!"m.app.example".equals(Uri.parse(url).getHost())) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// When no app can handle the URL, it is only logged; the web view stays on its
				// current page.
				Log.i("aaaa", "no activity for url");
			}
			return;
		}
		view.loadUrl(url);
	}

	/**
	 * Gives a web view the same settings, JavaScript bridge, loading-indicator client and back-key
	 * handling that `FootButton` applies to `wv_about`. It also reassigns `cacheDirPath` to the
	 * same path.
	 */
	public void InitWebView(final WebView webs) {
		webs.getSettings().setJavaScriptEnabled(true);
		webs.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webs.clearCache(true);
		webs.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webs.getSettings().setUseWideViewPort(true);
		webs.getSettings().setLoadWithOverviewMode(true);
		webs.getSettings().setAppCacheMaxSize(1024 * 1024 * 2);
		webs.getSettings().setDomStorageEnabled(true);
		webs.getSettings().setDatabaseEnabled(true);
		cacheDirPath = getFilesDir().getAbsolutePath() + Connect.webview;
		Log.i("yy", "cacheDirPath=" + cacheDirPath);
		webs.getSettings().setDatabasePath(cacheDirPath);
		webs.getSettings().setAppCachePath(cacheDirPath);
		webs.getSettings().setAppCacheEnabled(true);
		webs.addJavascriptInterface(new DemoJavaScriptInterface(), "android");

		webs.setWebViewClient(new WebViewClient() {
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				lin_loading.setVisibility(View.GONE);

			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				main_head_update.startAnim();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				main_head_update.stopAnim();
				lin_refresh.setVisibility(View.GONE);
				view.loadData("", "text/html", "UTF-8");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same routing as `wv_about`: links on the site load in this view and other links
				// open externally.
				loadSiteUrl(view, url);
				return true;
			}
		});

		webs.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webs.canGoBack()) {
						webs.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Bridge exposed to page scripts as "android". The page passes a target name and an id string,
	 * and the bridge opens the matching native screen with a slide animation.
	 */
	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
			Log.i("aaaa", "create DemoJavaScriptInterface");
		}

		@JavascriptInterface
		public void jumpActivity(String name, String parameter) {
			// The checks are separate `if`s rather than `else if`, so an unknown name opens
			// nothing.
			if (name.equals("tag")) {
				Intent intent = new Intent(MainActivity.this,
						ProjectHomePageActivity.class);
				intent.putExtra("tagId", parameter);
				MainActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			if (name.equals("blog")) {
				Intent intent = new Intent(MainActivity.this,
						CommentListActivity.class);
				// For "blog", "member" and "mingji" the parameter must be a decimal integer;
				// `Integer.parseInt` throws `NumberFormatException` for any other text.
				intent.putExtra("blogId", Integer.parseInt(parameter));
				MainActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);

			}
			if (name.equals("person")) {
				Intent intent_person = new Intent(MainActivity.this,
						FamousPersonHomeActivity.class);
				intent_person.putExtra("personId", parameter);
				MainActivity.this.startActivity(intent_person);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			if (name.equals("member")) {
				Intent intent_member = new Intent(MainActivity.this,
						MemberHomeActivity.class);
				intent_member.putExtra("memberId", Integer.parseInt(parameter));
				MainActivity.this.startActivity(intent_member);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			if (name.equals("mingji")) {
				Intent intent_mingji = new Intent(MainActivity.this,
						MingJiHomePageActivity.class);
				intent_mingji.putExtra("mingjiId", Integer.parseInt(parameter));
				MainActivity.this.startActivity(intent_mingji);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * Shows the image-source dialog. Camera and gallery start activities for results that
	 * `onActivityResult` handles under codes 1 and 0. The recommend option instead sets the "falg"
	 * preference that `onResume` checks.
	 */
	public void getHintDialogFalg(Activity context) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		ImageButton dialog_button_cam = (ImageButton) dialog
				.findViewById(R.id.dialog_button_cam);
		ImageButton dialog_button_pic = (ImageButton) dialog
				.findViewById(R.id.dialog_button_pic);
		ImageButton dialog_button_recommend = (ImageButton) dialog
				.findViewById(R.id.dialog_button_recommend);
		LinearLayout dia = (LinearLayout) dialog.findViewById(R.id.dia);
		dialog_button_cam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				FileUtils.createDirFile(IMAGE_PATH);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// A random UUID file name gives each capture its own file. The path is stored so
				// that `onActivityResult` case 1 can find the photo after the camera returns.
				mCameraImagePath = IMAGE_PATH
						+ UUID.randomUUID().toString() + ".jpg";
				File file = FileUtils
						.createNewFile(mCameraImagePath);
				// `EXTRA_OUTPUT` is added only if the file could be created; the camera is
				// launched either way.
				if (null != file) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
				}
				startActivityForResult(intent, 1);
			}
		});
		dialog_button_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");

				startActivityForResult(intent, 0);
			}
		});

		dialog_button_recommend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(MainActivity.this,
						RecommendPictureActivity.class);
				it.putExtra("code", "0");
				startActivity(it);
				// Set to "1" after launching the recommend screen, so that when this activity
				// resumes `onResume` opens the posting fragment.
				SharePreferenceUtil.setParam("falg", "1");

			}
		});

		// Tapping the dialog's root layout dismisses the dialog without starting anything.
		dia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
