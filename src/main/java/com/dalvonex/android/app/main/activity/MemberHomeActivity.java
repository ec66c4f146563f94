/*
 * Builds a member's profile page: a header with photo, name, counts and follow state, then one of
 * four tabbed feeds whose rows are inflated straight into lin_data. The field code holds the
 * selected tab (0 to 3), and each tab has its own page counter, bean list and AsyncTask
 * (GetDataTask, GetMJDataTask, GetSSDataTask, GetLoveDataTask). A task fetches a page over HTTP
 * when connected; when offline it falls back to ACache or BlogItemDBTask data stored under
 * memberId-based keys. Scrolling drives paging: onScrollChanged requests the next page once the
 * footer text enters the screen and footer_falg allows it, and each onPostExecute re-arms or
 * disarms that flag. A sticky title bar copies the tab row once it reaches the content top, and
 * onResume patches one row from values another screen leaves in shared preferences.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.adapter.MineFansListAdapter;
import com.dalvonex.android.app.main.adapter.MingJiListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.view.GifImageView;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.support.database.BlogItemDBTask;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.ACache;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.MemberNameOnClick;
import com.dalvonex.android.app.main.util.MyMineFollowOnClick;
import com.dalvonex.android.app.main.util.MyMineInfoClick;
import com.dalvonex.android.app.main.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.main.util.MyMingJiInFoOnClick;
import com.dalvonex.android.app.main.util.MyProjectHomeOnClick;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PullScrollView;
import com.dalvonex.android.app.main.util.PullToRefreshScrollViewView;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.asynctask.PraiseAsyncTask;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the header and footer refresh listener of
 * PullToRefreshScrollViewView, and as the turn and scroll listener of PullScrollView. onCreate and
 * InitViewPager do all of this wiring.
 */
@SuppressLint("ValidFragment")
public class MemberHomeActivity extends Activity implements View.OnClickListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener,
		PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {
	/**
	 * The in-page tab row. InitTextView binds these labels to MyOnClickListener indices 0 to 3,
	 * and setTopicDescriptionData writes each tab's count into them.
	 */
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private BlogListAdapter mBlogListAdapter;
	private MingJiListAdapter mMingJiAdapter;
	/**
	 * Outer scroll view with the background image as its header. Its scroll callback drives both
	 * paging and the sticky title, and its turn callback reloads the current tab.
	 */
	private PullScrollView scro_view;
	private SharedPreferences sp;

	private ImageWorker mImageLoader;

	private List<JSONObject> listjson;
	private PullToRefreshScrollViewView mPullToRefreshView;
	private MineFansListAdapter fansListAdapter;
	private JSONArray jason_sort;
	private JSONArray jason_type;

	private ImageView imageView;

	/**
	 * Selected tab index: 0 uses GetDataTask, 1 GetMJDataTask, 2 GetSSDataTask and 3
	 * GetLoveDataTask. Only MyOnClickListener.onClick assigns it. Refresh, paging, onTurn and
	 * InitTopTitle all branch on it, so a value outside 0 to 3 would make them do nothing.
	 */
	private int code = 0;

	private Button blog_care_btn;
	private ImageView blog_share_btn;
	private TextView blog_share_count;
	/**
	 * One-based page index per tab: pageNo for tab 0, pageNo1 for tab 1, pageNo2 for tab 2 and
	 * pageNo3 for tab 3. Header refresh and onTurn reset them to 1, and scroll paging adds 1
	 * before the task reads them.
	 */
	int pageNo = 1;
	int pageNo1 = 1;
	int pageNo2 = 1;
	int pageNo3 = 1;

	boolean fg = true;
	boolean fg2 = true;

	/**
	 * Selection indicators under the in-page tab row. MyOnClickListener leaves exactly one of them
	 * visible, matching code.
	 */
	public View view_type = null;
	public View view_q = null;
	public View v0 = null;
	public View v1 = null;
	public View v2 = null;
	public View v3 = null;

	private String returnValue = "";
	private int blogId = 0;
	/**
	 * Comes from the "memberId" intent extra, defaulting to 0. Every request URL and every cache
	 * key on this page uses it.
	 */
	private int memberId = 0;

	private ListView list_MingJiinfo;
	private ListView list_shuoshuo;
	private ListView list_loves;

	private ListView list_usedcarinfo;
	private ListView mListView;

	private LinearLayout lin_refresh;
	private LinearLayout lin_data;

	/**
	 * Hold every page loaded so far, one list per tab. Switching back to a tab re-renders from
	 * these lists instead of fetching again, and a refresh clears only the current tab's list.
	 */
	private List<BlogListBean> beans;
	private List<MingJiBean> beanmj;
	private List<BlogListBean> beanshshs;
	private List<BlogListBean> beanloves;

	/**
	 * Stays 0 in this class and is sent as the commentId parameter of the like URL in
	 * onReassistClicked.
	 */
	private int commentId = 0;

	/**
	 * Last scroll offset seen while each tab was selected and the title was pinned.
	 * MyOnClickListener scrolls back to it when that tab is chosen again.
	 */
	int y1 = 0;
	int y2 = 0;
	int y3 = 0;
	int y4 = 0;

	private int firstcode = 0;

	float toplength;

	private Button text_confirm;

	private Button btn_confirm;

	private ImageView iv_add;
	private RelativeLayout re_addpic;
	private RelativeLayout parent_layout;
	private TextView tv_addpic;
	private TextView tv_miychoose;

	private ImageView iv_bright_add;

	private RelativeLayout re_bright_addpic;
	private ImageView iv_line;
	private LinearLayout linearLay;
	private ImageView line6;

	private Button btn_check;
	private Button btn_back;
	private ImageView mBackgroundImageView;

	private BlogListBean tempContentItem;

	/**
	 * Blog picture widths in pixels for screen widths of 1080 and above, 720 to 1079, 480 to 719,
	 * and below 480, as chosen in BlogPic.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };

	private Context mContext;

	private DisplayMetrics dm;
	/**
	 * Physical screen width in pixels, read once in onCreate. It picks the IMAGEVIEW_WIDTH bucket
	 * for every blog row.
	 */
	int mScreenWidth;

	private TextView blog_content;

	private LinearLayout lin_pop;
	private RelativeLayout communityNoticeBackLayout;
	private RelativeLayout newUserRegisterLayout;

	private TextView mTopicDescription;

	private LayoutInflater inflater;
	private String token;

	private LinearLayout.LayoutParams mParams;

	private TextView mTopicMemberName;

	private TextView tv_focuse;
	private TextView tv_fans;

	private TextView tv_shuoshuo;

	private TextView text_new;

	private TextView text_love;

	private TextView tv_blogs;

	private TextView tv_mj;

	private TextView tv_broadnum;

	private RelativeLayout re_famousperson;

	private RelativeLayout re_where;

	private LinearLayout lin_setting;

	/**
	 * Prefix for BlogItemDBTask keys. Tab 0 appends "2", tab 2 appends "3" and tab 3 appends "4",
	 * so memberId 57 stores tab 0 under "3572".
	 */
	public String typeid;

	private LinearLayout share_sx_layout;

	public View v_bg;

	private ImageView icon_member;

	/**
	 * Sticky copy of the tab row. onScrollChanged shows it once textView1 reaches the content top
	 * and hides it otherwise.
	 */
	private LinearLayout titleLayout;

	/**
	 * Rotating refresh icon. onTurn starts it, and every task's onPostExecute stops it 500 ms
	 * later together with icon_member_layout.
	 */
	private RotateImageRefreshView re_img;

	private RelativeLayout re_toppic;

	private LinearLayout icon_member_layout;

	private LinearLayout icon_member_back;

	private ProgressBar pull_to_load_progress;

	private TextView pull_to_load_text;

	/**
	 * Indicators of the sticky title bar. InitTopTitle shows v_bg for tab 0, v_mj for 1, v_ss for
	 * 2 and v_lo for 3.
	 */
	public View v_mj;

	public View v_ss;

	public View v_lo;

	private RelativeLayout main_relativelayout_header;

	private RelativeLayout re_info_minyan;
	/**
	 * Offline store: "MemberHomeActivity"+memberId holds the profile JSON, and
	 * "MemberHomeActivity"+"GetMemberMingJisResult"+memberId holds page 1 of tab 1.
	 */
	private ACache mCache;

	/**
	 * Find the views before anything reads them. The bean lists and the screen width must exist
	 * before the first GetDataTask result reaches LinData and BlogPic.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menber_home_info);
		pull_to_load_text = ((TextView) findViewById(R.id.pull_to_load_text));
		pull_to_load_progress = ((ProgressBar) findViewById(R.id.pull_to_load_progress));
		mContext = this;
		// Registers this screen with the app-wide GlobalContext activity list.
		GlobalContext.getInstance().addActivity(this);
		mCache = ACache.get(mContext);
		memberId = getIntent().getIntExtra("memberId", 0);

		// Clears "position" so that the first onResume does not patch a row from a value an
		// earlier visit left behind.
		SharePreferenceUtil.setParam("position", "");
		GlobalContext.getInstance().getSharePreferenceUtil();
		token = SharePreferenceUtil.getToken();
		// Builds the prefix of the offline blog keys, "3" followed by memberId.
		typeid = "3" + memberId;

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scro_view = ((PullScrollView) findViewById(R.id.scro_view));
		mBackgroundImageView = ((ImageView) findViewById(R.id.personal_background_image));
		re_toppic = ((RelativeLayout) findViewById(R.id.re_toppic));
		// Hands the background image to PullScrollView as its header. The pull gesture on it leads
		// to onTurn.
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);

		blog_content = ((TextView) findViewById(R.id.blog_content));
		mPullToRefreshView = ((PullToRefreshScrollViewView) findViewById(R.id.re_chance));
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Image fetcher backed by the shared ImageCache instance. The rows in this file load their
		// pictures through ImageUntil instead.
		mImageLoader = new ImageFetcher(this);

		mImageLoader.setImageCache(ImageCache.getInstance(this));

		listjson = new ArrayList<JSONObject>();

		this.lin_refresh = ((LinearLayout) findViewById(R.id.lin_refresh));

		// InitTextView highlights tab 0, which matches the initial code of 0.
		InitTextView();
		InitViewPager();
		InitPopView();

		this.lin_data = ((LinearLayout) findViewById(R.id.lin_data));

		this.linearLay = ((LinearLayout) findViewById(R.id.linearLay));
		this.beans = new ArrayList<BlogListBean>();
		this.beanmj = new ArrayList<MingJiBean>();
		this.beanshshs = new ArrayList<BlogListBean>();
		this.beanloves = new ArrayList<BlogListBean>();

		// Reads the display metrics once, so later layouts size blog pictures from this width.
		this.dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.dm);
		this.mScreenWidth = this.dm.widthPixels;

		// The profile header and page 1 of tab 0 load at the same time. Neither depends on the
		// other.
		initMineDescriptionData();
        new GetDataTask().execute(new Void[0]);
	}

	/**
	 * Binds the sticky title bar, the back button and the refresh icon, and starts tracking the
	 * content top used to decide when the title is pinned.
	 */
	private void InitPopView() {
		main_relativelayout_header = ((RelativeLayout) findViewById(R.id.main_relativelayout_header));
		parent_layout = ((RelativeLayout) findViewById(R.id.parent_layout));
		// Runs on every layout pass of parent_layout, so toptt follows changes such as the status
		// bar showing or hiding.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						// 获取当前界面可视部分
						MemberHomeActivity.this.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(r);
						Window window = MemberHomeActivity.this.getWindow();
						// 应用绘制区域的top坐标
						int contentViewTop = window
								.findViewById(Window.ID_ANDROID_CONTENT)
								.getTop();
						// Y of the content area on screen. onScrollChanged compares textView1's
						// on-screen Y against it.
						toptt = contentViewTop;

					}

				});
		this.re_img = ((RotateImageRefreshView) findViewById(R.id.re_img));

		this.icon_member_layout = ((LinearLayout) findViewById(R.id.icon_member_layout));
		this.icon_member_back = ((LinearLayout) findViewById(R.id.icon_member_back));
		// The back control just finishes this screen.
		this.icon_member_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.titleLayout = ((LinearLayout) findViewById(R.id.titleLayout));
		this.tv_blogs = ((TextView) findViewById(R.id.tv_blogs));
		this.tv_mj = ((TextView) findViewById(R.id.tv_mj));
		this.tv_shuoshuo = ((TextView) findViewById(R.id.tv_shuoshuo));
		this.text_love = ((TextView) findViewById(R.id.text_love));

		// The sticky labels use the same indices as textView1 to textView4, so either row switches
		// the same tab through the same listener code.
		this.tv_blogs.setOnClickListener(new MyOnClickListener(0));
		this.tv_mj.setOnClickListener(new MyOnClickListener(1));
		this.tv_shuoshuo.setOnClickListener(new MyOnClickListener(2));
		this.text_love.setOnClickListener(new MyOnClickListener(3));

		this.v_bg = findViewById(R.id.v_bg);
		this.v_mj = findViewById(R.id.v_mj);
		this.v_ss = findViewById(R.id.v_ss);
		this.v_lo = findViewById(R.id.v_lo);
	}

	/**
	 * Binds the header: follow button, avatar, name, description, follow and fan counts, and the
	 * private message entry.
	 */
	private void InitViewPager() {
		this.blog_care_btn = ((Button) findViewById(R.id.blog_care_btn));
		this.icon_member = ((ImageView) findViewById(R.id.icon_member));
		this.share_sx_layout = ((LinearLayout) findViewById(R.id.share_sx_layout));
		this.share_sx_layout.setOnClickListener(this);
		this.lin_setting = ((LinearLayout) findViewById(R.id.lin_setting));
		// The row and the button each get their own MyMineFollowOnClick for this memberId with
		// mode "2". Both update blog_care_btn.
		lin_setting.setOnClickListener(new MyMineFollowOnClick(mContext,memberId, "2", blog_care_btn));
		this.blog_care_btn.setOnClickListener(new MyMineFollowOnClick(mContext,memberId, "2", blog_care_btn));

		mTopicMemberName = ((TextView) findViewById(R.id.topic_create_membername));
		mTopicDescription = ((TextView) findViewById(R.id.topic_description_header));
		tv_focuse = ((TextView) findViewById(R.id.tv_focuse));
		tv_fans = ((TextView) findViewById(R.id.tv_fans));
		tv_broadnum = ((TextView) findViewById(R.id.tv_broadnum));
		LinearLayout lin_fws = (LinearLayout) findViewById(R.id.lin_fws);
		LinearLayout lin_fans = (LinearLayout) findViewById(R.id.lin_fans);
		// Follow and fan counts open their lists through onClick.
		lin_fws.setOnClickListener(this);
		lin_fans.setOnClickListener(this);

		// In-page tab indicators, toggled by MyOnClickListener.
		v0 = findViewById(R.id.v);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
	}

	/**
	 * Binds the in-page tab labels and colours them so that tab 0 shows as selected.
	 */
	private void InitTextView() {
		this.textView1 = ((TextView) findViewById(R.id.text1));
		this.textView2 = ((TextView) findViewById(R.id.text2));
		this.textView3 = ((TextView) findViewById(R.id.text3));
		this.textView4 = ((TextView) findViewById(R.id.text4));

		this.textView1.setTextColor(getResources().getColor(R.color.textcolor));
		this.textView3.setTextColor(getResources().getColor(R.color.grey));
		this.textView2.setTextColor(getResources().getColor(R.color.grey));
		this.textView4.setTextColor(getResources().getColor(R.color.grey));

		this.textView1.setOnClickListener(new MyOnClickListener(0));
		this.textView2.setOnClickListener(new MyOnClickListener(1));
		this.textView3.setOnClickListener(new MyOnClickListener(2));
		this.textView4.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * Online, runs JPAsyncTask: doSomething performs the GET in the background and
	 * doSomethingPostExecute parses and renders the result. Offline, it renders the cached copy if
	 * there is one. Nothing changes if neither is available.
	 */
	private void initMineDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();
				@Override
				public void doSomethingPostExecute() {
					try {
						// Renders only when HttpExceptionUtil accepts the reply and it is not
						// empty. A JSONException from parsing is printed and the header stays as
						// the layout left it.
						if (HttpExceptionUtil.isSucceeded(returnValue)
								&& !StringUtils.isEmpty(returnValue)) {
							JSONObject jsonObject = new JSONObject(returnValue);
							if (jsonObject != null) {
								// Replaces the cached copy only after a good reply, so offline
								// visits show the latest profile that loaded.
								MemberHomeActivity.this.mCache
										.remove("MemberHomeActivity" + memberId);
								setTopicDescriptionData(jsonObject);
								MemberHomeActivity.this.mCache.put(
										"MemberHomeActivity" + memberId,
										jsonObject);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doSomething() {
					String url = "http://data.app-server.example/OpenService.svc/GetMemberInfo?memberId="
							+ memberId + "&token=" + token;

					returnValue = MyHttp.sendGet(url, null);
				}
			}).execute(false);
		} else {
			// Offline path: with no cached entry the header keeps its layout defaults.
			if (mCache.getAsJSONObject("MemberHomeActivity" + memberId) != null) {
				setTopicDescriptionData(mCache.getAsJSONObject("MemberHomeActivity"
						+ memberId));
			}
		}
	}

	/**
	 * All fields live under "GetMemberInfoResult". The outer catch swallows any error, so a
	 * missing key stops rendering at that point and later views keep their previous text.
	 */
	private void setTopicDescriptionData(JSONObject jsonObject) {
		try {
			// The "Blog" object may be missing. This inner try lets the rest of the header render
			// when it is.
			try {
				ImageUntil
						.loadImage(
								mContext,
								jsonObject.getJSONObject("GetMemberInfoResult").getJSONObject("Blog")
										.getString("BlogPhotoUrl"),
								this.mBackgroundImageView);
			} catch (Exception e) {
			}
			ImageUntil.loadImage(mContext, jsonObject
					.getJSONObject("GetMemberInfoResult").getString("PhotoUrl"),
					this.icon_member);
			this.mTopicMemberName.setText(jsonObject
					.getJSONObject("GetMemberInfoResult").getString("Name"));
			// Each label is a resource prefix plus the count string, for example mingbo_str +
			// "12". The same four counts are written to the sticky bar below.
			this.textView1
					.setText(getString(R.string.mingbo_str)
							+ jsonObject.getJSONObject("GetMemberInfoResult")
									.getString("BlogCount"));
			this.textView2
					.setText(getString(R.string.mingji_str)
							+ jsonObject.getJSONObject("GetMemberInfoResult")
									.getString("MingJiCount"));
			this.textView3
					.setText(getString(R.string.shuoshuo_str)
							+ jsonObject.getJSONObject("GetMemberInfoResult")
									.getString("ShuoshuoCount"));
			this.textView4
					.setText(getString(R.string.like_str)
							+ jsonObject.getJSONObject("GetMemberInfoResult")
									.getString("LikeCount"));

			// Same counts for the sticky title bar, so both rows read alike.
			this.tv_blogs.setText(getString(R.string.mingbo_str)
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("BlogCount"));
			this.tv_mj.setText(getString(R.string.mingji_str)
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("MingJiCount"));
			this.tv_shuoshuo.setText(getString(R.string.shuoshuo_str)
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("ShuoshuoCount"));
			this.text_love.setText(getString(R.string.like_str)
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("LikeCount"));
			try {
				// org.json returns the text "null" for a JSON null, so this keeps the layout's
				// description instead of showing that word.
				if (!jsonObject.getJSONObject("GetMemberInfoResult").getJSONObject("Blog")
						.getString("Content").equals("null")) {
					this.mTopicDescription.setText(jsonObject
							.getJSONObject("GetMemberInfoResult").getJSONObject("Blog")
							.getString("Content"));
				}
			} catch (Exception e) {

			}

			this.tv_focuse.setText(jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FollowCount"));
			// Removes minus signs, so a FansCount of "-3" shows as "3".
			this.tv_fans.setText(jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FansCount").replace("-", ""));

			// Only a true IsFollowed changes the button. Otherwise it keeps the layout's text.
			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getBoolean("IsFollowed")) {
				this.blog_care_btn.setText(getString(R.string.followed));
			}

		} catch (Exception localException) {

		}
	}

	/**
	 * Paging is driven by onScrollChanged. This footer callback only posts an empty runnable after
	 * 1 s.
	 */
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		this.mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {

			}

		}, 1000L);
	}

	/**
	 * After 4 s, resets the current tab's page counter and list, requests page 1 again, and ends
	 * the pull with a timestamp label.
	 */
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		this.mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				// Only the branch for the current code runs, so the other tabs keep their loaded
				// pages and counters.
				if (MemberHomeActivity.this.code == 0) {
					MemberHomeActivity.this.pageNo = 1;
					MemberHomeActivity.this.beans.clear();
					new MemberHomeActivity.GetDataTask()
							.execute(new Void[0]);
				}
				if (MemberHomeActivity.this.code == 1) {
					MemberHomeActivity.this.pageNo1 = 1;
					MemberHomeActivity.this.beanmj.clear();
					new MemberHomeActivity.GetMJDataTask()
							.execute(new Void[0]);
				}
				if (MemberHomeActivity.this.code == 2) {
					MemberHomeActivity.this.pageNo2 = 1;
					MemberHomeActivity.this.beanshshs.clear();
					new MemberHomeActivity.GetSSDataTask()
							.execute(new Void[0]);
				}
				if (MemberHomeActivity.this.code == 3) {
					MemberHomeActivity.this.pageNo3 = 1;
					MemberHomeActivity.this.beanloves.clear();
					new MemberHomeActivity.GetLoveDataTask()
							.execute(new Void[0]);
				}
				// Label format: year, month and day with their unit characters, then 24-hour time.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				MemberHomeActivity.this.mPullToRefreshView
						.onHeaderRefreshComplete(str);
			}

		}, 4000L);
	}

	/**
	 * Each target gets memberId as a String extra, for example 57 becomes "57", while this screen
	 * reads it as an int extra.
	 */
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {

		case R.id.lin_fws:
			it = new Intent(this, MineFollowsActivity.class);
			// The StringBuilder turns the int memberId into its decimal text.
			it.putExtra("memberId", new StringBuilder()
					.append(this.memberId).toString());
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.lin_fans:
			it = new Intent(this, MineFansActivity.class);
			it.putExtra("memberId", new StringBuilder()
					.append(this.memberId).toString());
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.share_sx_layout:
			it = new Intent(this, PersonalInboxActivity.class);
			it.putExtra("memberId", new StringBuilder()
					.append(this.memberId).toString());
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Last scroll Y reported by PullScrollView.
	 */
	int scrly = 0;

	/**
	 * standardY is the scroll offset at which textView1 sat exactly at toptt. toptt is the content
	 * top set by the layout listener in InitPopView.
	 */
	int standardY = 0;
	int toptt = 0;

	/**
	 * Runs on every scroll step. It checks whether the next page should load, records the offset
	 * for the current tab, and pins or unpins the sticky title.
	 */
	public void onScrollChanged(PullScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Reads textView1's on-screen position; yy is its Y.
		int[] location = new int[2];
		this.textView1.getLocationOnScreen(location);
		int i1 = location[0];
		int yy = location[1];
		WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		// Reuses the same array to get the footer label's on-screen Y.
		this.pull_to_load_text.getLocationOnScreen(location);
		// The next page loads when the footer's Y is above the display height, for example 1800 on
		// a 1920-high display, and footer_falg is still armed.
		int yyw = location[1];

		// 底部加载提示进入屏幕时加载下一页
		if (yyw < height && this.footer_falg) {
			// Disarmed at once so that the many scroll events that follow cannot queue more pages.
			// The task's onPostExecute re-arms it only when a full page came back.
			footer_falg = false;
			// Posted to the main thread with a 1 ms delay. Each branch bumps the counter first, so
			// the task reads the new page number.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (MemberHomeActivity.this.code == 0) {
						MemberHomeActivity.this.pageNo += 1;
						new MemberHomeActivity.GetDataTask()
								.execute(new Void[0]);
					}
					if (MemberHomeActivity.this.code == 1) {
						MemberHomeActivity.this.pageNo1 += 1;
						new MemberHomeActivity.GetMJDataTask()
								.execute(new Void[0]);
					}
					if (MemberHomeActivity.this.code == 2) {
						MemberHomeActivity.this.pageNo2 += 1;
						new MemberHomeActivity.GetSSDataTask()
								.execute(new Void[0]);
					}
					if (MemberHomeActivity.this.code == 3) {
						MemberHomeActivity.this.pageNo3 += 1;
						new MemberHomeActivity.GetLoveDataTask()
								.execute(new Void[0]);
					}
				}
			}, 1);
		}
		// Records the offset under the current tab and marks it as scrolled. The else branch below
		// clears these marks whenever the title is not pinned.
		scrly = y;
		if (code == 0) {
			y1 = y;
			flg1 = true;
		}
		if (code == 1) {
			flg2 = true;
			y2 = y;
		}
		if (code == 2) {
			flg3 = true;
			y3 = y;
		}
		if (code == 3) {
			flg4 = true;
			y4 = y;
		}
		// Remembers the exact offset at which the tab row meets the content top.
		if (yy == toptt) {
			standardY = y;
		}
		// Pinned when textView1 is at or above the content top: the sticky bar shows and copies
		// the current tab highlight. Otherwise every flag is cleared, so a later tab switch will
		// not restore an old offset.
		if (yy <= toptt) {
			flg = true;
			this.titleLayout.setVisibility(View.VISIBLE);
			InitTopTitle();
		} else {
			flg = false;
			flg1 = false;
			flg2 = false;
			flg3 = false;
			flg4 = false;
			this.titleLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies code onto the sticky title bar: one indicator visible and that label in textcolor,
	 * the other three grey. Any other code value changes nothing.
	 */
	private void InitTopTitle() {
		switch (code) {
		case 0:
			this.v_bg.setVisibility(View.VISIBLE);
			this.v_mj.setVisibility(View.INVISIBLE);
			this.v_lo.setVisibility(View.INVISIBLE);
			this.v_ss.setVisibility(View.INVISIBLE);

			this.tv_blogs.setTextColor(getResources()
					.getColor(R.color.textcolor));
			this.tv_mj.setTextColor(getResources().getColor(R.color.grey));
			this.tv_shuoshuo.setTextColor(getResources()
					.getColor(R.color.grey));
			this.text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 1:
			this.v_bg.setVisibility(View.INVISIBLE);
			this.v_mj.setVisibility(View.VISIBLE);
			this.v_ss.setVisibility(View.INVISIBLE);
			this.v_lo.setVisibility(View.INVISIBLE);

			this.tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			this.tv_mj.setTextColor(getResources()
					.getColor(R.color.textcolor));
			this.tv_shuoshuo.setTextColor(getResources()
					.getColor(R.color.grey));
			this.text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 2:
			this.v_bg.setVisibility(View.INVISIBLE);
			this.v_mj.setVisibility(View.INVISIBLE);
			this.v_ss.setVisibility(View.VISIBLE);
			this.v_lo.setVisibility(View.INVISIBLE);

			this.tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			this.tv_mj.setTextColor(getResources().getColor(R.color.grey));
			this.tv_shuoshuo.setTextColor(getResources().getColor(
					R.color.textcolor));
			this.text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 3:
			this.v_bg.setVisibility(View.INVISIBLE);
			this.v_mj.setVisibility(View.INVISIBLE);
			this.v_ss.setVisibility(View.INVISIBLE);
			this.v_lo.setVisibility(View.VISIBLE);

			this.tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			this.tv_mj.setTextColor(getResources().getColor(R.color.grey));
			this.tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			this.text_love.setTextColor(getResources().getColor(
					R.color.textcolor));
			break;

		}

	}

	/**
	 * Opens CommentListActivity with the serialized blog, a comment list URL built from its id and
	 * the token, and the token itself. The clicked item is also kept in tempContentItem and
	 * blogId.
	 */
	protected void onReplyClicked(BlogListBean blogItem) {
		this.tempContentItem = blogItem;
		Intent mIntent = new Intent(this.mContext,CommentListActivity.class);
		this.blogId = blogItem.getId();

		String commentListUrl = "http://data.app-server.example/OpenService.svc/GetComments?blogId="
				+ this.blogId + "&token=" + token;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("listUrl", commentListUrl);
		mIntent.putExtra("mToken", token);
		this.mContext.startActivity(mIntent);
		((Activity) this.mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Builds the like URL from the blog id, commentId and token, and hands it to PraiseAsyncTask
	 * with this item and mBlogListAdapter.
	 */
	protected void onReassistClicked(BlogListBean blogItem) {
		this.blogId = blogItem.getId();
		String reassistNumberUrl = "http://data.app-server.example/OpenService.svc/Like"
				+ "?blogId=" + this.blogId + "&commentId=" + this.commentId
				+ "&token=" + token;
		String s = "http://data.app-server.example/OpenService.svc/GetRatings?blogId="
				+ this.blogId + "&commentId=" + this.commentId + "&token="
				+ token;
		// The string s built above is not used on this path.
		new PraiseAsyncTask(this.mContext, this.mBlogListAdapter, blogItem)
				.execute(new String[] { reassistNumberUrl });
	}

	/**
	 * Opens ShareActivity with the blog id and the token, using the same slide transition as the
	 * other screens.
	 */
	protected void onRelayClicked(BlogListBean blogItem) {
		Intent mIntent = new Intent(this.mContext, ShareActivity.class);
		this.blogId = blogItem.getId();
		mIntent.putExtra("blogId", this.blogId);
		mIntent.putExtra("mToken", this.token);
		this.mContext.startActivity(mIntent);
		((Activity) this.mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);


	}

	/**
	 * 按屏幕宽度设置博客图片的尺寸
	 * 
	 * @param blogPic
	 */
	public void BlogPic(GifImageView blogPic, int photoWidth, int photoHeight) {
		// Example: on a 720-wide screen a 800x600 photo gets width 461 and height 0.75 × 461 =
		// 345.75, truncated to 345. The GifImageView is told the same size.
		ViewGroup.LayoutParams params = blogPic.getLayoutParams();
		// The bucket is chosen by screen width alone. The photo's own width only sets the aspect
		// ratio.
		if (this.mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], photoWidth,
					photoHeight);
		} else if ((this.mScreenWidth >= 720) && (this.mScreenWidth < 1080)) {
			params.width = IMAGEVIEW_WIDTH[1];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], photoWidth,
					photoHeight);
		} else if ((this.mScreenWidth >= 480) && (this.mScreenWidth < 720)) {
			params.width = IMAGEVIEW_WIDTH[2];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2], photoWidth,
					photoHeight);
		} else {
			params.width = IMAGEVIEW_WIDTH[3];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3], photoWidth,
					photoHeight);
		}
		if (params != null) {
			blogPic.setLayoutParams(params);
			blogPic.setGifImageViewWidth(params.width);
			blogPic.setGifImageViewHeight(params.height);
		}
	}

	/**
	 * 获取ImageView高度
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		// scale is height divided by width. A width of 0 keeps scale at 1.0, so the view becomes
		// square, for example 461x461.
		float scale = 1.0F;
		if (imageWidth != 0)
			scale = (float) imageHeight / imageWidth;
		// The cast truncates toward zero, so heights round down.
		return (int) (scale * imageviewWidth);
	}

	/**
	 * Inflates one blog_listitem per bean and appends it to lin_data. Tabs 0, 2 and 3 all render
	 * through this method, and paging calls it again with just the new page.
	 */
	public void LinData(List<BlogListBean> blogBean) {

		// Hides the loading indicator that MyOnClickListener shows while a tab has no rows.
		this.lin_refresh.setVisibility(View.GONE);
		// Row ids continue from the current child count. With 5 rows already shown, the next page
		// gets ids 5 to 9, which MyMineInfoClick receives and onResume later finds through
		// findViewById.
		int base = this.lin_data.getChildCount();
		View[] view = new View[blogBean.size()];
		for (int i = 0; i < blogBean.size(); i++) {
			view[i] = this.inflater.inflate(R.layout.blog_listitem, null);

			TextView mingren_name = (TextView) view[i].findViewById(R.id.mingren_name);
			final TextView tv = (TextView) view[i]
					.findViewById(R.id.blog_content);
			GifImageView blogPic = (GifImageView) view[i]
					.findViewById(R.id.blog_pic);
			ImageView blogCommentPop = (ImageView) view[i]
					.findViewById(R.id.comment_pop_btn);

			TextView blogZanName = (TextView) view[i]
					.findViewById(R.id.blog_zan_name);
			TextView blogZanCount = (TextView) view[i]
					.findViewById(R.id.blog_reassist_count);
			TextView blogRelyCount = (TextView) view[i]
					.findViewById(R.id.blog_reply_count);
			TextView blogRelayCount = (TextView) view[i]
					.findViewById(R.id.blog_relay_count);
			TextView blogSource = (TextView) view[i]
					.findViewById(R.id.blog_source);
			TextView blogFromName = (TextView) view[i]
					.findViewById(R.id.blog_from_name);
			TextView blogCreateDate = (TextView) view[i]
					.findViewById(R.id.blog_create_date);
			TextView blogTab1 = (TextView) view[i]
					.findViewById(R.id.blog_tab1);
			TextView view1 = (TextView) view[i]
					.findViewById(R.id.blog_tab2);
			CircleImageView mingrenLogo = (CircleImageView) view[i].findViewById(R.id.mingren_logo);
			RelativeLayout layout = (RelativeLayout) view[i]
					.findViewById(R.id.rel_blog_pic);
			FrameLayout layout1 = (FrameLayout) view[i]
					.findViewById(R.id.fra_info);
			ImageView member_logo = (ImageView) view[i]
					.findViewById(R.id.member_logo);
			TextView blog_zan_info1 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info1);
			TextView blog_zan_info2 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info2);
			TextView blog_zan_info3 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info3);
			TextView blog_reply_info = (TextView) view[i]
					.findViewById(R.id.blog_reply_info);
			TextView blog_relay_info = (TextView) view[i]
					.findViewById(R.id.blog_relay_info);
			TextView pub_info = (TextView) view[i]
					.findViewById(R.id.pub_info);
			final TextView blog_onclick_name = (TextView) view[i]
					.findViewById(R.id.blog_onclick_name);

			final LinearLayout zan_reply_relay_layout = (LinearLayout) view[i]
					.findViewById(R.id.zan_reply_relay_layout);
			final LinearLayout cornerLayout = (LinearLayout) view[i]
					.findViewById(R.id.icon_corner_layout);

			// Both summary areas start hidden. The like, reply and forward blocks below show them
			// again for non-zero counts.
			zan_reply_relay_layout.setVisibility(View.GONE);
			cornerLayout.setVisibility(View.GONE);

			// The popup handler gets this row's views so that it can update the like display in
			// place.
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(
					mContext, blogBean.get(i), blogCommentPop, blogZanName,
					blogZanCount, blog_zan_info1, blog_zan_info2,
					blog_zan_info3, zan_reply_relay_layout, cornerLayout,
					blog_onclick_name));

			// The picture is sized from the bean's photo dimensions before its image is requested.
			int photoWidth = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();

			blogPic.setImageWidth(photoWidth);
			blogPic.setImageHeight(photoHeight);
			BlogPic(blogPic, photoWidth, photoHeight);
			blogPic.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 0, base + i));
			// 赞人员

			int zanCount = blogBean.get(i).getPraiseNumber();
			// Stays 0 when getRatings fails, for example on a null list, which rules out the
			// named-like branches below.
			int zanNameCount = 0;
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e) {
			}


			List<MemberBean> praiseMembers = blogBean.get(i).getRatings();

			// With no likes, all like text and both summary areas are hidden.
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);

				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);

			}

			// Exactly one like with a named rater shows that single name. If the current user
			// liked it, their own nickname from preferences is shown instead.
			if (zanCount == 1 && zanNameCount != 0) {
				String merName;
				if (blogBean.get(i).getIsPraised()) {
					merName = SharePreferenceUtil.getNickName();
				} else {
					merName = praiseMembers.get(0).getName();
				}
				blogZanName.setText(merName);
				// The name's click target is the first rating entry's id in both cases.
				int memberId = praiseMembers.get(0).getId();
				blogZanName.setOnClickListener(new MemberNameOnClick(
						this.mContext, memberId));
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);

			}

			// More than one like: one name plus the count of the others. The name and id come from
			// preferences if the current user liked it, otherwise from the last rating entry.
			if (zanCount > 1 && zanNameCount > 1) {
				String lastName = praiseMembers.get(praiseMembers.size() - 1)
						.getName();
				int memberId;

				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(SharePreferenceUtil.getNickName());
					GlobalContext.getInstance().getSharePreferenceUtil();
					memberId = SharePreferenceUtil.getMemberId();
				} else {
					blogZanName.setText(lastName);
					memberId = praiseMembers.get(praiseMembers.size() - 1)
							.getId();
				}
				blogZanName.setOnClickListener(new MemberNameOnClick(
						this.mContext, memberId));

				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);

				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);
				blog_zan_info1.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				// Shows the others, so 4 likes display one name plus "3".
				blogZanCount.setText(String.valueOf(zanCount - 1));
			}

			// 回复
			int replyCount = blogBean.get(i).getCommentNumber();
			// Replies: the full-width comma separator is added only when a like summary comes
			// before, so 2 likes and 3 replies show "，3" while 0 likes shows "3".
			if (replyCount == 0) {
				blogRelyCount.setVisibility(View.GONE);
				blog_reply_info.setVisibility(View.GONE);
			}
			if (replyCount > 0) {
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);

				blogRelyCount.setVisibility(View.VISIBLE);
				blog_reply_info.setVisibility(View.VISIBLE);
				if (zanCount != 0) {
					blogRelyCount.setText("，" + String.valueOf(replyCount));
				} else {
					blogRelyCount.setText("" + String.valueOf(replyCount));
				}

			}
			// 转发
			int relayCount = blogBean.get(i).getForwardNumber();
			// Forwards take the comma when either likes or replies come before them.
			if (relayCount == 0) {
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE);
			}
			if (relayCount > 0) {
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);

				blogRelayCount.setVisibility(View.VISIBLE);
				// Example: 0 likes, 0 replies and 5 forwards show "5"; any earlier count gives
				// "，5".
				if (replyCount != 0 || zanCount != 0) {
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				} else {
					blogRelayCount.setText("" + String.valueOf(relayCount));
				}
			}
			// With all three counts at zero, both summary areas stay hidden even if an earlier
			// block showed them.
			if ((zanCount == 0) && (replyCount == 0) && (relayCount == 0)) {
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}

			tv.setText(blogBean.get(i).getContent());

			try {
				// A null or "null" personName means a member post: it shows the member name and
				// member_logo with click mode 2. Otherwise it shows personName with mode 1 on
				// mingrenLogo. Any error leaves the row's defaults.
				if (blogBean.get(i).getPersonName() == null
						|| blogBean.get(i).getPersonName().equals("null")) {
					member_logo
							.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 2, -1));
					mingren_name.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 2, -1));
					mingren_name.setText(blogBean.get(i).getMemberName());


					member_logo.setVisibility(View.VISIBLE);
					mingrenLogo.setVisibility(View.GONE);
				} else {
					mingren_name.setText(blogBean.get(i).getPersonName());

					mingrenLogo.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 1, -1));
					mingren_name.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 1, -1));
				}
			} catch (Exception e) {
			}
			ImageUntil.loadImage(mContext,blogBean.get(i).getBlogPhotoUrl(),blogPic);

			try {
				// Wraps the source name in 《》 unless it already contains 《, so "Title" becomes
				// "《Title》". Empty, "null" or a failing lookup leaves the label untouched.
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().Name)
						&& !blogBean.get(i).getSource().Name.equals("null")) {
					if (blogBean.get(i).getSource().getName().contains("《")) {
						blogSource.setText(blogBean.get(i).getSource()
								.getName());
					} else {
						blogSource.setText("《"
								+ blogBean.get(i).getSource().getName() + "》");
					}
				}
			} catch (Exception e) {
			}
			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());

			// Shows the default MingJi as a clickable tag. Without one, pub_info gets the pub_info
			// string instead.
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(this.mContext, blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText(getString(R.string.pub_info));
			}

			// The avatar loads only for a non-empty URL. Otherwise mingrenLogo keeps its layout
			// image.
			if ((blogBean.get(i).getMemberPhotoUrl() != null)
					&& (!blogBean.get(i).getMemberPhotoUrl().equals(""))) {

				ImageUntil.loadImage(mContext,blogBean.get(i).getMemberPhotoUrl(),mingrenLogo);
			}

			blogSource.setOnClickListener(new MyProjectHomeOnClick(
					this.mContext, blogBean.get(i), 0));

			blogFromName.setOnClickListener(new MyMineInfoClick(this.mContext, blogBean.get(i), 2, -1));

			// The id must match the index given to MyMineInfoClick, because onResume finds the row
			// again through this id.
			view[i].setId(base + i);
			view[i].setOnClickListener(new MyMineInfoClick(this.mContext, blogBean
					.get(i), 0, base + i));
			this.lin_data.addView(view[i]);
			// Only frees the array slot. lin_data still holds the row.
			view[i] = null;
		}
	}

	/**
	 * Lays out MingJi cards two per row. An even count gives size/2 full rows; an odd count gives
	 * (size+1)/2 rows whose last right cell is invisible. An empty list adds no rows but still
	 * hides the loading indicator.
	 */
	private void LinDataMj(List<MingJiBean> be) {
		this.lin_refresh.setVisibility(View.GONE);
		// Even case: row i shows items 2i and 2i+1, so 4 items fill rows 0 and 1.
		if (be.size() % 2 == 0) {
			int n = be.size() / 2;
			View[] view = new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = this.inflater.inflate(R.layout.topic_mingjilist_item,
						null);

				LinearLayout lin1 = (LinearLayout) view[i]
						.findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i]
						.findViewById(R.id.lin2);

				lin1.setOnClickListener(new MyMingJiInFoOnClick(this.mContext, be
						.get(i * 2)));
				lin2.setOnClickListener(new MyMingJiInFoOnClick(this.mContext, be
						.get(i * 2 + 1)));

				ImageView mMingJiTopicImage = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img1);
				TextView mMingJiName = (TextView) view[i]
						.findViewById(R.id.mingji_topicname1);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_follow_count1);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_blog_count1);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content1);

				ImageView mMingJiTopicImage2 = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img2);
				TextView mMingJiName2 = (TextView) view[i]
						.findViewById(R.id.mingji_topicname2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_blog_count2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content2);

				try {
					ImageUntil.loadImage(mContext,be.get(i * 2).getPhotoUrl(),mMingJiTopicImage);
				} catch (Exception e) {
				}

				 mMingJiName.setText(be.get(i * 2).getName());
				mFollowCountBtn.setText(String.valueOf(be.get(i * 2).getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(be.get(i * 2).getBlogCount()));
				mBlogContent.setText(be.get(i * 2).getDescription());


				try {
					ImageUntil.loadImage(mContext,be.get(i * 2 + 1).getPhotoUrl(),mMingJiTopicImage2);
				} catch (Exception e) {
				}

				 mMingJiName2.setText(be.get(i * 2 + 1).getName());
				mFollowCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
						.getFollowCount()));
				mBlogCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
						.getBlogCount()));
				mBlogContent2.setText(be.get(i * 2 + 1).getDescription());


				// Row ids are the row index within this call, so each page starts again at 0.
				view[i].setId(i);
				this.lin_data.addView(view[i]);
				view[i] = null;
			}

		}
		// Odd case: 5 items give 3 rows, and row 2 holds item 4 on the left with nothing on the
		// right.
		if (be.size() % 2 == 1) {
			int n = (be.size() + 1) / 2;
			View[] view = new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = this.inflater.inflate(R.layout.topic_mingjilist_item,
						null);

				LinearLayout lin1 = (LinearLayout) view[i]
						.findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i]
						.findViewById(R.id.lin2);
				try {
					lin1.setOnClickListener(new MyMingJiInFoOnClick(this.mContext, be
							.get(i * 2)));
				} catch (Exception e) {
				}

				ImageView mMingJiTopicImage = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img1);
				TextView mMingJiName = (TextView) view[i]
						.findViewById(R.id.mingji_topicname1);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_follow_count1);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_blog_count1);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content1);

				ImageView mMingJiTopicImage2 = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img2);
				TextView mMingJiName2 = (TextView) view[i]
						.findViewById(R.id.mingji_topicname2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_blog_count2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content2);

				try {
					ImageUntil.loadImage(mContext,be.get(i * 2).getPhotoUrl(),mMingJiTopicImage);
				} catch (Exception e) {
				}

				try {
					mMingJiName.setText(be.get(i * 2).getName());
				} catch (Exception e) {
				}
				try {
					mFollowCountBtn.setText(String.valueOf(be.get(i * 2).getFollowCount()));
				} catch (Exception e) {
				}

				try {
					mBlogCountBtn.setText(String.valueOf(be.get(i * 2).getBlogCount()));
				} catch (Exception e) {
				}
				try {
					mBlogContent.setText(be.get(i * 2).getDescription());
				} catch (Exception e) {
				}
				// Fills the right cell only when item 2i+1 exists.
				if (i * 2 + 1 < be.size()) {
					lin2.setOnClickListener(new MyMingJiInFoOnClick(this.mContext, be
							.get(i * 2 + 1)));
					try {
						ImageUntil.loadImage(mContext,be.get(i * 2 + 1).getPhotoUrl(),mMingJiTopicImage2);
					} catch (Exception e) {
					}
					 mMingJiName2.setText(be.get(i * 2 + 1).getName());
					mFollowCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
							.getFollowCount()));
					mBlogCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
							.getBlogCount()));
					mBlogContent2.setText(be.get(i * 2 + 1).getDescription());
				} else {
					// INVISIBLE rather than GONE keeps the lone left card at half width.
					lin2.setVisibility(View.INVISIBLE);
				}

				view[i].setId(i);
				this.lin_data.addView(view[i]);
				view[i] = null;
			}
		}
	}

	/**
	 * flg is true while the title is pinned. flg1 to flg4 mark that tab 0 to 3 was scrolled while
	 * pinned, which lets MyOnClickListener restore y1 to y4.
	 */
	public boolean flg = false;
	public boolean flg1 = false;
	public boolean flg2 = false;
	public boolean flg3 = false;
	public boolean flg4 = false;
	/**
	 * Paging gate read by onScrollChanged. onScrollChanged disarms it, each onPostExecute re-arms
	 * it for a full page, and MyOnClickListener re-arms it on a tab switch.
	 */
	private Boolean footer_falg = true;
	/**
	 * Set first in onDestroy. Every onPostExecute returns early on it, so tasks that finish late
	 * do not touch torn-down views.
	 */
	private boolean mDestroyed = false;

	/**
	 * Posts the scroll 100 ms later, after the tab switch in the same click has rebuilt lin_data.
	 */
	public void ScrollToY(final int Ty) {
		Handler handler = new Handler();
		// Scrolls only vertically. X stays 0.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100);
	}



	/**
	 * Called by PullScrollView when the header is pulled. It clears every row, resets the current
	 * tab to page 1 and refetches it, and shows the spinning refresh icon until that task's
	 * onPostExecute hides it.
	 */
	public void onTurn() {
		this.lin_data.removeAllViews();
		if (this.code == 0) {
			 this.pageNo = 1;
			 this.beans.clear();
			 new MemberHomeActivity.GetDataTask().execute(new Void[0]);
		}
		if (this.code == 1) {
			 this.pageNo1 = 1;
			 this.beanmj.clear();
			 new MemberHomeActivity.GetMJDataTask().execute(new Void[0]);
		}
		if (this.code == 2) {
			 this.pageNo2 = 1;
			 this.beanshshs.clear();
			 new MemberHomeActivity.GetSSDataTask().execute(new Void[0]);
		}
		if (this.code == 3) {
			 this.pageNo3 = 1;
			 this.beanloves.clear();
			new MemberHomeActivity.GetLoveDataTask().execute(new Void[0]);
		}
		// Started here and stopped 500 ms after the task finishes.
		this.re_img.startAnim();
		this.icon_member_layout.setVisibility(View.VISIBLE);
	}



	/**
	 * Loads tab 0 pages with a fixed page size of 5. A reply with fewer than 5 items marks the
	 * last page.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {
		private GetDataTask() {
		}

		/**
		 * Runs off the main thread. It returns null on a failed or unparseable reply, and offline
		 * it returns null for any page after the first.
		 */
		protected List<BlogListBean> doInBackground(Void[] params) {
			String returnValue = null;
			List<BlogListBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				returnValue = MyHttp
						.sendGet("http://data.app-server.example/OpenService.svc/GetMemberBlogs"
								+ "?memberId="
								+ MemberHomeActivity.this.memberId
								+ "&pageIndex="
								+ MemberHomeActivity.this.pageNo
								+ "&pageSize="
								+ "5"
								+ "&token="
								+ MemberHomeActivity.this.token, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						// The result field holds the array as JSON text, so Gson parses it a
						// second time into beans.
						List<BlogListBean> firstBeans = gson.<List<BlogListBean>> fromJson(
								jsonObject.getString("GetMemberBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());
						// Page 1 replaces the stored list under typeid+"2", so offline visits show
						// the latest first page.
						if (pageNo == 1) {
							BlogItemDBTask.clearOldAll(typeid+"2");
							BlogItemDBTask.addJoson(mContext, firstBeans,typeid + "2");
						}
						newbeans = firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// A what=1 message makes mHandler show the no-network toast on the main thread.
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				// Offline, only page 1 can come from storage. Later pages return null and so end
				// paging.
				if (pageNo == 1) {
					newbeans = BlogItemDBTask.get(typeid + "2");
				}
			}
			return newbeans;
		}

		/**
		 * Appends the page to beans and renders only the new rows. The footer label and progress
		 * bar then show whether more pages can load.
		 */
		protected void onPostExecute(List<BlogListBean> result) {
			if (MemberHomeActivity.this.mDestroyed) {
				return;
			}
			// 停止动画
			Handler handler = new Handler();
			// The refresh icon stops 500 ms after the result, whether or not a page came back.
			handler.postDelayed(new Runnable() {
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);

			// A page re-arms paging first; a short page then disarms it again. With 3 items, for
			// example, footer_falg ends false and the footer shows the_last_page.
			if (result != null) {
				MemberHomeActivity.this.footer_falg = true;
				MemberHomeActivity.this.beans.addAll(result);
				MemberHomeActivity.this.LinData(result);
				// 5 is the pageSize this task sends in its URL.
				if (result.size() < 5) {
					MemberHomeActivity.this.footer_falg = false;
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.the_last_page));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.GONE);
				} else {
					MemberHomeActivity.this.pull_to_load_text
							.setText(R.string.pull_to_loadmore);
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result also counts as the last page, so a failed request stops further
				// paging until a tab switch re-arms it.
				MemberHomeActivity.this.footer_falg = false;
				MemberHomeActivity.this.pull_to_load_text
						.setText(R.string.the_last_page);
				MemberHomeActivity.this.pull_to_load_progress
						.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Tab 3 loader, with the same flow as GetDataTask but using Connect.pageSize and storage key
	 * typeid+"4".
	 */
	private class GetLoveDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {
		private GetLoveDataTask() {
		}

		/**
		 * Offline, only page 1 comes from storage. Any other page returns null.
		 */
		protected List<BlogListBean> doInBackground(Void[] params) {
			List<BlogListBean> newbeans = null;
			String returnValue = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				returnValue = MyHttp
						.sendGet("http://data.app-server.example/OpenService.svc/GetMemberFollowBlogs"
								+ "?memberId="
								+ MemberHomeActivity.this.memberId
								+ "&pageIndex="
								+ MemberHomeActivity.this.pageNo3
								+ "&pageSize="
								+ Connect.pageSize
								+ "&token="
								+ MemberHomeActivity.this.token, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<BlogListBean> firstBeans = gson.<List<BlogListBean>> fromJson(
								jsonObject.getString("GetMemberFollowBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());
						// Page 1 is written under typeid+"4" through addJoson.
						if (pageNo3 == 1) {
							BlogItemDBTask.addJoson(mContext, firstBeans,typeid + "4");
						}
						newbeans = firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				if (pageNo3 == 1) {
					newbeans = BlogItemDBTask.get(typeid + "4");
				}
			}
			return newbeans;
		}

		protected void onPostExecute(List<BlogListBean> result) {
			if (MemberHomeActivity.this.mDestroyed) {
				return;
			}
			// 停止动画
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);

			if (result != null) {
				MemberHomeActivity.this.footer_falg = true;
				MemberHomeActivity.this.beanloves.addAll(result);
				MemberHomeActivity.this.LinData(result);

				// A page with fewer than 10 items is treated as the last one.
				if (result.size() < 10) {
					MemberHomeActivity.this.footer_falg = false;
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.the_last_page));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.GONE);
				} else {
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.pull_to_loadmore));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.VISIBLE);
				}
			} else {
				MemberHomeActivity.this.footer_falg = false;
				MemberHomeActivity.this.pull_to_load_text
						.setText(getString(R.string.the_last_page));
				MemberHomeActivity.this.pull_to_load_progress
						.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Tab 1 loader. It caches the whole page-1 JSON reply in ACache instead of BlogItemDBTask, and
	 * renders through LinDataMj.
	 */
	private class GetMJDataTask extends
			AsyncTask<Void, Void, List<MingJiBean>> {
		private GetMJDataTask() {
		}

		/**
		 * Online it returns the parsed page directly. A failed or unparseable reply falls through
		 * and returns null.
		 */
		protected List<MingJiBean> doInBackground(Void[] params) {
			String returnValue = null;
			List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				returnValue = MyHttp
						.sendGet("http://data.app-server.example/OpenService.svc/GetMemberMingJis"
								+ "?memberId="
								+ MemberHomeActivity.this.memberId
								+ "&pageIndex="
								+ MemberHomeActivity.this.pageNo1
								+ "&pageSize="
								+ Connect.pageSize
								+ "&token=" + MemberHomeActivity.this.token, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<MingJiBean> firstBeans = gson.<List<MingJiBean>> fromJson(
								jsonObject.getString("GetMemberMingJisResult"),
								new TypeToken<List<MingJiBean>>() {
								}.getType());
						// The cached copy is replaced only on page 1.
						if (pageNo1 == 1) {
							mCache.remove("MemberHomeActivity"
									+ "GetMemberMingJisResult" + memberId);
							mCache.put("MemberHomeActivity"
									+ "GetMemberMingJisResult" + memberId,
									jsonObject);
						}
						return firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				// Offline, parses the cached reply only for page 1. A missing cache or a parse
				// error returns null.
				if (mCache.getAsJSONObject("MemberHomeActivity"
						+ "GetMemberMingJisResult" + memberId) != null
						&& pageNo1 == 1) {
					try {
						return gson.<List<MingJiBean>> fromJson(
								mCache.getAsJSONObject(
										"MemberHomeActivity"
												+ "GetMemberMingJisResult"
												+ memberId).getString(
										"GetMemberMingJisResult"),
								new TypeToken<List<MingJiBean>>() {
								}.getType());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return newbeans;
		}

		protected void onPostExecute(List<MingJiBean> result) {
			if (MemberHomeActivity.this.mDestroyed) {
				return;
			}
			// 停止动画
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);

			if (result != null) {
				MemberHomeActivity.this.footer_falg = true;
				MemberHomeActivity.this.beanmj.addAll(result);
				MemberHomeActivity.this.LinDataMj(result);

				// A page with fewer than 10 cards disarms paging.
				if (result.size() < 10) {
					MemberHomeActivity.this.footer_falg = false;
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.the_last_page));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.GONE);
				} else {
					MemberHomeActivity.this.pull_to_load_text
							.setText(R.string.pull_to_loadmore);
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.VISIBLE);
				}
			} else {
				MemberHomeActivity.this.footer_falg = false;
				MemberHomeActivity.this.pull_to_load_text
						.setText(getString(R.string.the_last_page));
				MemberHomeActivity.this.pull_to_load_progress
						.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Tab 2 loader, with storage key typeid+"3" and the same 10-item last-page rule.
	 */
	private class GetSSDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {
		private GetSSDataTask() {
		}

		protected List<BlogListBean> doInBackground(Void[] params) {
			List<BlogListBean> newbeans = null;

			String returnValue = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				String url = "http://data.app-server.example/OpenService.svc/GetMemberShuoshuos"
						+ "?memberId="
						+ MemberHomeActivity.this.memberId
						+ "&pageIndex="
						+ MemberHomeActivity.this.pageNo2
						+ "&pageSize="
						+ Connect.pageSize
						+ "&token=" + MemberHomeActivity.this.token;
				returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<BlogListBean> firstBeans = gson.<List<BlogListBean>> fromJson(
								jsonObject
										.getString("GetMemberShuoshuosResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());
						// Page 1 is written under typeid+"3".
						if (pageNo2 == 1) {
							BlogItemDBTask.addJoson(mContext, firstBeans, typeid+"3");
						}
						newbeans = firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				// Offline, it returns the stored list whatever pageNo2 is.
				newbeans = BlogItemDBTask.get(typeid + "3");
			}
			return newbeans;
		}

		protected void onPostExecute(List<BlogListBean> result) {
			if (MemberHomeActivity.this.mDestroyed) {
				return;
			}
			// 停止动画
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);

			if (result != null) {
				MemberHomeActivity.this.footer_falg = true;
				MemberHomeActivity.this.beanshshs.addAll(result);
				MemberHomeActivity.this.LinData(result);

				if (result.size() < 10) {
					MemberHomeActivity.this.footer_falg = false;
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.the_last_page));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.GONE);
				} else {
					MemberHomeActivity.this.pull_to_load_text
							.setText(getString(R.string.pull_to_loadmore));
					MemberHomeActivity.this.pull_to_load_progress
							.setVisibility(View.VISIBLE);
				}
			} else {
				MemberHomeActivity.this.footer_falg = false;
				MemberHomeActivity.this.pull_to_load_text
						.setText(getString(R.string.the_last_page));
				MemberHomeActivity.this.pull_to_load_progress
						.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Tab switch handler shared by both tab rows. arg0 is the tab index 0 to 3 and becomes code.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int arg0 = 0;

		public MyOnClickListener(int i) {
			this.arg0 = i;
		}

		/**
		 * Re-arms paging, clears the rows, sets the new tab, then re-renders that tab from memory
		 * or fetches its first page. If the title is pinned, it also restores the tab's scroll
		 * position.
		 */
		public void onClick(View v) {
			MemberHomeActivity.this.footer_falg = true;
			pull_to_load_text.setText("上拉加载更多");
			pull_to_load_progress.setVisibility(View.VISIBLE);



			// Clearing first means the old tab's rows never mix with the new tab's rows.
			MemberHomeActivity.this.lin_data.removeAllViews();

			MemberHomeActivity.this.lin_refresh.setVisibility(View.VISIBLE);

			// Must be set before InitTopTitle, which reads code.
			code = this.arg0;
			InitTopTitle();

			if (this.arg0 == 0) {
				// Uses the pages already held when there are any. Otherwise the tab's task loads
				// its current page number.
				if ((MemberHomeActivity.this.beans != null)
						&& (MemberHomeActivity.this.beans.size() != 0)) {
					MemberHomeActivity.this.LinData(MemberHomeActivity.this.beans);
				} else {
					new MemberHomeActivity.GetDataTask().execute(new Void[0]);
				}

				// When the title is pinned, a tab scrolled while pinned returns to its saved
				// offset. Otherwise runnable2 focuses linearLay after 100 ms.
				if (flg) {
					if (flg1) {
						ScrollToY(y1);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				// Mirrors the choice in the in-page row: one indicator visible, the chosen label
				// in textcolor, the others grey.
				MemberHomeActivity.this.v0.setVisibility(View.VISIBLE);
				MemberHomeActivity.this.v1.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v2.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v3.setVisibility(View.INVISIBLE);

				MemberHomeActivity.this.textView1
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.textcolor));
				MemberHomeActivity.this.textView2
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView3
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView4
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
			}
			// Same steps for tab 1, using beanmj, LinDataMj and y2.
			if (this.arg0 == 1) {
				if ((MemberHomeActivity.this.beanmj != null)
						&& (MemberHomeActivity.this.beanmj.size() != 0)) {
					MemberHomeActivity.this
							.LinDataMj(MemberHomeActivity.this.beanmj);
				} else {
					new MemberHomeActivity.GetMJDataTask().execute(new Void[0]);
				}

				if (flg) {
					if (flg2) {
						ScrollToY(y2);

					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				MemberHomeActivity.this.v0.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v1.setVisibility(View.VISIBLE);
				MemberHomeActivity.this.v2.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v3.setVisibility(View.INVISIBLE);

				MemberHomeActivity.this.textView1
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView2
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.textcolor));
				MemberHomeActivity.this.textView3
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView4
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
			}
			if (this.arg0 == 2) {
				if ((MemberHomeActivity.this.beanshshs != null)
						&& (MemberHomeActivity.this.beanshshs.size() != 0)) {
					MemberHomeActivity.this
							.LinData(MemberHomeActivity.this.beanshshs);
				} else {
					new MemberHomeActivity.GetSSDataTask().execute(new Void[0]);
				}

				if (flg) {
					if (flg3) {
						ScrollToY(y3);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				MemberHomeActivity.this.v0.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v1.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v2.setVisibility(View.VISIBLE);
				MemberHomeActivity.this.v3.setVisibility(View.INVISIBLE);

				MemberHomeActivity.this.textView1
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView2
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView3
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.textcolor));
				MemberHomeActivity.this.textView4
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
			}
			if (this.arg0 == 3) {
				if ((MemberHomeActivity.this.beanloves != null)
						&& (MemberHomeActivity.this.beanloves.size() != 0)) {
					MemberHomeActivity.this
							.LinData(MemberHomeActivity.this.beanloves);
				} else {
					new MemberHomeActivity.GetLoveDataTask()
							.execute(new Void[0]);
				}

				if (flg) {
					if (flg4) {
						ScrollToY(y4);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				MemberHomeActivity.this.v0.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v1.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v2.setVisibility(View.INVISIBLE);
				MemberHomeActivity.this.v3.setVisibility(View.VISIBLE);

				MemberHomeActivity.this.textView1
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView2
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView3
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.grey));
				MemberHomeActivity.this.textView4
						.setTextColor(MemberHomeActivity.this.getResources()
								.getColor(R.color.textcolor));
			}

		}
	}

	/**
	 * Tears down the screen state when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// Set first so that any task still running skips its onPostExecute work.
		mDestroyed = true;
		this.lin_data.removeAllViews();
		mImageLoader = null;

		listjson = null;

		beans = null;
		beanmj = null;


		beanshshs = null;
		beanloves = null;

		dm = null;
		IMAGEVIEW_WIDTH = null;
		inflater = null;
		ImageLoader.getInstance().clearMemoryCache();

		this.lin_data.removeAllViews();
		// Drops the queued no-network toasts so that none appear after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);

		System.gc();
		super.onDestroy();

	}

	/**
	 * Besides the JPush resume call, this applies one pending row update: another screen stores
	 * the row id in "position" and new counts in other preference keys. Any error, such as a
	 * non-numeric position or an id with no view here, is swallowed and the keys are left as they
	 * were.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
		try {
			// An empty "position" means no row update is pending.
			String fromwhere = SharePreferenceUtil.getParam("position", "")
					.toString();

			if (!fromwhere.equals("")) {

				int p = Integer.parseInt(SharePreferenceUtil.getParam(
						"position", "").toString());

				// The position is the row id LinData assigned, base+i.
				View view_v = findViewById(p);
				((LinearLayout) view_v
						.findViewById(R.id.zan_reply_relay_layout))
						.setVisibility(View.VISIBLE);
				TextView blogRelyCount = (TextView) view_v
						.findViewById(R.id.blog_reply_count);
				TextView blog_reply_info = (TextView) view_v
						.findViewById(R.id.blog_reply_info);
				TextView blogRelayCount = (TextView) view_v
						.findViewById(R.id.blog_relay_count);
				TextView blog_relay_info = (TextView) view_v
						.findViewById(R.id.blog_relay_info);
				TextView blogZanName = (TextView) view_v
						.findViewById(R.id.blog_zan_name);
				TextView blog_zan_info1 = (TextView) view_v
						.findViewById(R.id.blog_zan_info1);
				TextView blog_zan_info2 = (TextView) view_v
						.findViewById(R.id.blog_zan_info2);
				TextView blog_zan_info3 = (TextView) view_v
						.findViewById(R.id.blog_zan_info3);
				TextView blog_reassist_count = (TextView) view_v
						.findViewById(R.id.blog_reassist_count);

				// A like from the current user shows their nickname. The comma is added when
				// another liker's name is already shown.
				if (SharePreferenceUtil.getIsPraised()) {
					int praise = SharePreferenceUtil.getItemPraiseNum();
					TextView blogOnClickName = (TextView) view_v
							.findViewById(R.id.blog_onclick_name);
					blogOnClickName.setVisibility(View.VISIBLE);
					// A name is already shown, so the comma separates it from the user's nickname.
					if (blogZanName.getText().toString().trim().length() != 0) {
						GlobalContext.getInstance()
								.getSharePreferenceUtil();
						blogOnClickName.setText(SharePreferenceUtil
								.getNickName() + "，");
					} else {
						GlobalContext.getInstance()
								.getSharePreferenceUtil();
						blogOnClickName.setText(SharePreferenceUtil
								.getNickName());
					}
					// A total of 1 shows only the trailing text. Otherwise the total and all like
					// texts are shown.
					if (praise == 1) {
						blog_zan_info3.setVisibility(View.VISIBLE);
					} else {
						blog_reassist_count.setText(praise + "");
						blog_zan_info1.setVisibility(View.VISIBLE);
						blog_zan_info2.setVisibility(View.VISIBLE);
						blog_zan_info3.setVisibility(View.VISIBLE);
						blog_reassist_count.setVisibility(View.VISIBLE);
					}
				}
				// 回复
				if (!SharePreferenceUtil.getParam("CommentNumber", "")
						.toString().equals("")) {

					// A pending comment count is shown in place, with the like text switched to
					// blog_zan_str2.
					blog_zan_info3.setText(getString(R.string.blog_zan_str2));
					blogRelyCount.setText(SharePreferenceUtil.getParam(
							"CommentNumber", "").toString());
					blogRelyCount.setVisibility(View.VISIBLE);
					blog_reply_info.setVisibility(View.VISIBLE);

				}
				// 转发
				if (!SharePreferenceUtil.getParam("ForwardNumber", "")
						.toString().equals("")) {

					// A pending forward count likewise changes the reply and like texts before
					// showing the count.
					blog_reply_info.setText(getString(R.string.blog_reply_str1));
					blog_zan_info3.setText(getString(R.string.blog_zan_str2));
					int i = (p < beans.size()) ? beans.get(p).getForwardNumber() + 1 : 0;
					blogRelayCount.setText(SharePreferenceUtil.getParam(
							"ForwardNumber", "").toString());
					blogRelayCount.setVisibility(View.VISIBLE);
					blog_relay_info.setVisibility(View.VISIBLE);

				}
				// Clears every key so the next resume does not apply the same update again.
				SharePreferenceUtil.setParam("position", "");
				SharePreferenceUtil.setParam("CommentNumber", "");
				SharePreferenceUtil.setParam("ForwardNumber", "");
				SharePreferenceUtil.setIsPraised(false);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps the JPush pause and resume calls paired with the activity lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Created with the activity, so it handles messages on the main thread. The loaders send
	 * what=1 from background threads, and any message shows the no-network toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}

	};

	/**
	 * Focuses linearLay. MyOnClickListener posts this when the chosen tab was not scrolled while
	 * the title was pinned.
	 */
	private Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			linearLay.setFocusable(true);
			linearLay.setFocusableInTouchMode(true);
			linearLay.requestFocus();

		}
	};

}
