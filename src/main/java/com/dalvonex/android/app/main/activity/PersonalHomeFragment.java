/*
 * Builds a member's own home screen. It has a profile header filled from a member-info request,
 * and four tabs (名博, 名辑, 说说, 喜欢) whose pages are fetched over HTTP, parsed with Gson and drawn as
 * inflated rows appended to lin_data. The shared field code selects the active tab, and each tab
 * keeps its own page counter, accumulated list and saved scroll offset. One tab listener serves
 * both the in-content tab row and the pinned title row, which onScrollChanged shows once the tabs
 * scroll up to the window content top. Next-page loads start when onScrollChanged sees the footer
 * on screen, gated by footer_falg, while a header pull or the PullScrollView turn gesture resets
 * the active tab to page 1. When offline, page 1 of each tab and the profile come from local
 * stores (BlogItemDBTask or ACache) written after the last successful page-1 fetch.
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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.MineFansListAdapter;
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
import com.dalvonex.android.app.main.util.MyMineInfoClick;
import com.dalvonex.android.app.main.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.main.util.MyMingJiInFoOnClick;
import com.dalvonex.android.app.main.util.MyProjectHomeOnClick;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PullScrollView;
import com.dalvonex.android.app.main.util.PullToRefreshScrollViewView;
import com.dalvonex.android.app.main.util.PullToRefreshScrollViewView.OnFooterRefreshListener;
import com.dalvonex.android.app.main.util.PullToRefreshScrollViewView.OnHeaderRefreshListener;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.UpdateVersion;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listeners of both pull widgets, so the fragment itself answers header and footer
 * refresh, the turn gesture and scroll changes. The ValidFragment lint check objects to a
 * constructor with arguments. The annotation silences that check, and the no-argument constructor
 * remains for the framework to use.
 */
@SuppressLint("ValidFragment")
public class PersonalHomeFragment extends Fragment implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {

	/**
	 * Host activity used for network checks, caches, image loading and transitions. The
	 * one-argument constructor sets it; otherwise onCreateView fills it from getActivity().
	 */
	private Activity mContext;

	private MineFansListAdapter mineFansAdapter;

	/**
	 * Outer scroll view. Its header is the background image, and it reports scroll changes and the
	 * turn gesture back to this fragment.
	 */
	private PullScrollView scro_view;

	private ImageView mBackgroundImageView;
	private ImageWorker mImageLoader;

	/**
	 * Tab labels inside the scrolling content. Their text carries the counts from
	 * setTopicDescriptionData, and the active tab is coloured textcolor while the rest are grey.
	 */
	private TextView textView1, textView2, textView3, textView4;  

	private LinearLayout linearLay;

	private LinearLayout.LayoutParams mParams;

	/**
	 * Disk cache holding the member-info JSON and page 1 of the 名辑 tab, each under a fixed prefix
	 * plus memberId. It is read back when there is no network.
	 */
	private ACache mCache;

	/**
	 * Every 喜欢 row loaded so far, across pages. It is redrawn whole when the tab is reselected and
	 * cleared on refresh or turn.
	 */
	private List<BlogListBean> beanloves;

	private List<JSONObject> listjson;
	/**
	 * beans and beanmj hold every page loaded so far for the 名博 and 名辑 tabs. A non-empty list
	 * makes a tab switch redraw from memory instead of fetching.
	 */
	private List<BlogListBean> beans;
	private List<MingJiBean> beanmj;

	/**
	 * Header name and description. The name is reset from the stored nickname in every onResume.
	 */
	private TextView mTopicMemberName, mTopicDescription;
	// 名博 关注 粉丝
	private TextView tv_blogs, tv_focuse, tv_fans;
	// 名辑,说说，喜欢，消息数量
	private TextView tv_mj, tv_shuoshuo, text_love, tv_broadnum;
	/**
	 * image_add sends the create-blog broadcast, and icon_member shows the member photo from the
	 * profile response.
	 */
	private ImageView image_add, icon_member;
	private LinearLayout icon_member_layout;

	/**
	 * Every 说说 row loaded so far, appended to by GetSSDataTask.
	 */
	private List<BlogListBean> beanshshs;

	/**
	 * Footer label and spinner. Their state switches between 上拉加载更多 and 已是最后一页, and the label's
	 * screen position is what onScrollChanged tests before loading the next page.
	 */
	private TextView pull_to_load_text;
	private ProgressBar pull_to_load_progress;

	private DisplayMetrics dm;

	/**
	 * Loading indicator. It is shown on every tab switch and hidden by the render methods and, 500
	 * ms later, by each task's onPostExecute.
	 */
	private LinearLayout lin_refresh;

	/**
	 * Empty-state layout. It is shown only when page 1 of the 名博 tab comes back null or empty, and
	 * hidden on any tab switch or non-empty 名博 result.
	 */
	private LinearLayout lin_first;

	/**
	 * Required by the framework when it recreates the fragment; mContext then stays null until
	 * onCreateView.
	 */
	public PersonalHomeFragment() {
	};

	/**
	 * Keeps the given activity so that mContext is usable even before the fragment is attached.
	 */
	public PersonalHomeFragment(Activity context) {
		this.mContext = context;
	}

	/**
	 * Active tab: 0 名博, 1 名辑, 2 说说, 3 喜欢. Only MyOnClickListener writes it, and every refresh,
	 * paging, scroll-saving and render decision reads it.
	 */
	private int code = 0;

	/**
	 * Page counters, 1-based, for tabs 0 to 3, sent as pageIndex. They are reset to 1 on header
	 * refresh or turn and incremented by onScrollChanged just before each next-page request.
	 */
	int pageNo = 1;
	int pageNo1 = 1;
	int pageNo2 = 1;
	int pageNo3 = 1;

	boolean fg = true;
	boolean fg2 = true;

	/**
	 * Underlines of the pinned title row; InitTopTitle makes exactly one visible, the one matching
	 * code.
	 */
	public View v_bg, v_mj, v_lo, v_ss;

	/**
	 * Key prefix for BlogItemDBTask entries, built as "3" followed by memberId. Each tab appends
	 * its own digit and then the page number.
	 */
	public String typeid;

	private SharedPreferences sp;
	/**
	 * Read once in onCreateView and embedded in every request URL; memberId is the string form of
	 * the stored id.
	 */
	private String token, memberId;

	/**
	 * Container that every rendered row is appended to. A tab switch, onTurn and onDestroy empty
	 * it.
	 */
	private LinearLayout lin_data;

	private LinearLayout box_btn_layout;

	private RelativeLayout parent_layout;

	/**
	 * Shown while the displayed name contains "_"; tapping it opens the nickname setting screen.
	 */
	private Button btn_changenichen;

	private ImageView blog_share_btn;

	/**
	 * Message badge. GetDataTaskMessBox shows it for a non-zero count and hides it otherwise or on
	 * any error.
	 */
	private LinearLayout notice_count_layout;

	/**
	 * Hidden by default in layout terms here; GetVersion shows it when the server reports a higher
	 * version than the installed one.
	 */
	private ImageView blog_setting_img;

	/**
	 * Screen width in pixels, taken from display metrics in onCreateView. BlogPic uses it to pick
	 * an image width bucket.
	 */
	int mScreenWidth;

	/**
	 * Pinned copy of the tab row. onScrollChanged shows it once the in-content tabs reach the top
	 * and hides it otherwise.
	 */
	private LinearLayout titleLayout;

	public View view_type = null;

	public View view_q = null;

	/**
	 * Underlines of the in-content tabs. The tab listener colours the chosen one light_green and
	 * shows only it.
	 */
	public View v0 = null;
	public View v1 = null;
	public View v2 = null;
	public View v3 = null;

	private int blogId = 0;
	/**
	 * Read once in onCreateView. LinData shows it when the member is among several likers, so a
	 * later nickname change is not reflected there.
	 */
	private String nickName = "";

	/**
	 * Top of the window content area in screen pixels, written by the global layout listener.
	 * onScrollChanged compares textView1's screen y against it to decide whether the tabs have
	 * reached the top.
	 */
	int toptt = 0;

	int standardY = 0;
	/**
	 * Last scroll offset per tab, saved only after a user drag. When the pinned title is showing,
	 * returning to a tab scrolls back to its saved offset.
	 */
	private int y1 = 0, y2 = 0, y3 = 0, y4 = 0;
	/**
	 * Image widths in pixels for screen widths of at least 1080, 720 to 1079, 480 to 719, and
	 * anything narrower, in that order.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };

	private LinearLayout lin_setting;

	private LinearLayout lin_top;

	private LinearLayout lin_pop;

	int scrly = 0;

	/**
	 * True while the pinned title is visible. Tab switches restore a saved offset only while it is
	 * true.
	 */
	public boolean flg = false;

	/**
	 * flg1 to flg4 mark that tabs 0 to 3 have an offset saved while pinned. Scrolling back below
	 * the top clears all four, so the tab falls back to focusing linearLay.
	 */
	public boolean flg1 = true;
	public boolean flg2 = true;
	public boolean flg3 = true;
	public boolean flg4 = true;

	/**
	 * Inflater from the application context; every row in LinData and LinDataMj is inflated
	 * through it.
	 */
	private LayoutInflater inflater2;

	float toplength;

	/**
	 * Rotating refresh image. onTurn starts it, and every tab task stops it 500 ms after
	 * finishing.
	 */
	private RotateImageRefreshView re_img;

	/**
	 * Root of the inflated layout. All lookups go through it, and onResume finds a row in it by
	 * the id the render methods assigned.
	 */
	private View view = null;

	/**
	 * Set on the first ACTION_MOVE and never cleared in this class. Until then onScrollChanged
	 * saves no per-tab offset, so programmatic scrolls before any drag leave y1 to y4 at 0.
	 */
	private boolean f2 = false;

	/**
	 * Gate for next-page loading: true means the footer may trigger a request. onScrollChanged
	 * clears it before posting a request, so further scroll events start no duplicates. A task
	 * re-arms it only after receiving at least 10 items.
	 */
	private Boolean footer_falg = true;

	private PullToRefreshScrollViewView mPullToRefreshView;

	/**
	 * Gives linearLay focus. Tab switches use this instead of ScrollToY when the chosen tab has no
	 * offset saved while pinned.
	 */
	private Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			linearLay.setFocusable(true);
			linearLay.setFocusableInTouchMode(true);
			linearLay.requestFocus();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's own layout params are not applied from a
		// container.
		view = inflater.inflate(R.layout.personal_home_info, null);
		// Covers the framework path through the empty constructor, where mContext was never set.
		if (mContext == null)
			mContext = getActivity();
		mCache = ACache.get(mContext);

		pull_to_load_text = (TextView) view
				.findViewById(R.id.pull_to_load_text);

		pull_to_load_progress = (ProgressBar) view
				.findViewById(R.id.pull_to_load_progress);

		GlobalContext.getInstance().getSharePreferenceUtil();
		// Clears the stored position and row index, so the first onResume finds an empty index and
		// patches no row.
		SharePreferenceUtil.setParam("position", "");
		SharePreferenceUtil.setIndex("");

		token = SharePreferenceUtil.getToken();

		// Concatenating with "" turns the stored id into a string, and every URL and cache key
		// uses that string.
		memberId = "" + SharePreferenceUtil.getMemberId();

		// Since 3 + a String concatenates, memberId "42" gives typeid "342". The 名博 page 1 key is
		// then "342" + "2" + "1" = "34221", 说说 uses "34231" and 喜欢 uses "34241".
		typeid = 3 + memberId;

		// Inflater for rows, taken from the application-wide context rather than the activity.
		inflater2 = (LayoutInflater) GlobalContext.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		lin_refresh = (LinearLayout) view.findViewById(R.id.lin_refresh);

		scro_view = (PullScrollView) view.findViewById(R.id.scro_view);

		mBackgroundImageView = (ImageView) view
				.findViewById(R.id.personal_background_image);
		// The background image becomes the scroll view's header, which the turn gesture is tied
		// to.
		scro_view.setHeader(mBackgroundImageView);

		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);

		// Header pull resets the current tab. The footer callback only completes the footer
		// animation, because paging is driven from onScrollChanged.
		mPullToRefreshView = (PullToRefreshScrollViewView) view
				.findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// 图片
		mImageLoader = new ImageFetcher(mContext);
		// The fetcher is given the shared image cache instance for this context.
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));

		listjson = new ArrayList<JSONObject>();

		GlobalContext.getInstance().getSharePreferenceUtil();
		nickName = SharePreferenceUtil.getNickName();

		// The three Init methods must run before any request starts, because the tasks and
		// setTopicDescriptionData write into the views they look up. InitViewPager also needs
		// scro_view, which is already set above.
		InitTextView();

		InitViewPager();

		InitPopView();

		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);

		linearLay = (LinearLayout) view.findViewById(R.id.linearLay);

		beans = new ArrayList<BlogListBean>();
		beanmj = new ArrayList<MingJiBean>();

		beanshshs = new ArrayList<BlogListBean>();
		beanloves = new ArrayList<BlogListBean>();

		// Screen width is captured here, before the data tasks below are started, since BlogPic
		// reads mScreenWidth for every rendered row.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		// 网络相关
		initMineDescriptionData();
		// 名博
		BlogItemDBTask.get(typeid + "2");
		// 获取名博数据
		new GetDataTask().execute();

		// 获取消息盒子数目
		new GetDataTaskMessBox().execute();

		// Runs alongside the profile, 名博 and message-count requests started just above; its only
		// effect is showing blog_setting_img.
		new GetVersion().execute();

		return view;
	}

	/*************************** pop初始化 start ****************************/

	private void InitPopView() {

		btn_changenichen = (Button) view.findViewById(R.id.btn_changenichen);
		blog_setting_img = (ImageView) view.findViewById(R.id.blog_setting_img);
		lin_first = (LinearLayout) view.findViewById(R.id.lin_first);
		notice_count_layout = (LinearLayout) view
				.findViewById(R.id.notice_count_layout);
		parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);

		// Fires on every layout pass of parent_layout. It recomputes toptt as the top of the
		// window's content view, the threshold onScrollChanged uses for pinning. Any exception
		// while reading the window is ignored, which leaves toptt at its last value.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(

		new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				try {
					mContext.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(r);
					Window window = mContext.getWindow();
					View v = window.findViewById(Window.ID_ANDROID_CONTENT);
					toptt = v.getTop();
				} catch (Exception e) {
				}
			}
		});

		re_img = (RotateImageRefreshView) view.findViewById(R.id.re_img);
		icon_member_layout = (LinearLayout) view
				.findViewById(R.id.icon_update_layout);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);

		tv_blogs = (TextView) view.findViewById(R.id.tv_blogs);
		tv_mj = (TextView) view.findViewById(R.id.tv_mj);
		tv_shuoshuo = (TextView) view.findViewById(R.id.tv_shuoshuo);
		text_love = (TextView) view.findViewById(R.id.text_love);

		// These pinned tabs share indices 0 to 3 with textView1 to textView4, so tapping either
		// row switches the same tab through the same logic.
		tv_blogs.setOnClickListener(new MyOnClickListener(0));
		tv_mj.setOnClickListener(new MyOnClickListener(1));
		tv_shuoshuo.setOnClickListener(new MyOnClickListener(2));
		text_love.setOnClickListener(new MyOnClickListener(3));

		v_bg = view.findViewById(R.id.v_bg);
		v_mj = view.findViewById(R.id.v_mj);
		v_ss = view.findViewById(R.id.v_ss);
		v_lo = view.findViewById(R.id.v_lo);

		// Opens the nickname screen; onResume rereads the nickname when returning.
		btn_changenichen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(getActivity(),
						SettingPersonInfoNiChenActivity.class);
				startActivity(it);
			}
		});
	}

	/*************************** pop初始化 end ****************************/

	/*************************** top 初始化 start ****************************/

	private void InitViewPager() {

		icon_member = (ImageView) view.findViewById(R.id.icon_member);
		image_add = (ImageView) view.findViewById(R.id.image_add);
		lin_top = (LinearLayout) view.findViewById(R.id.lin_top);
		lin_setting = (LinearLayout) view.findViewById(R.id.lin_setting);
		// lin_setting first refers to the view with id lin_setting, then is reassigned to
		// box_btn_layout. Both views keep this fragment as their listener, and onClick tells them
		// apart by id.
		lin_setting.setOnClickListener(this);

		lin_setting = (LinearLayout) view.findViewById(R.id.box_btn_layout);
		lin_setting.setOnClickListener(this);

		mTopicMemberName = (TextView) view
				.findViewById(R.id.topic_create_membername);
		mTopicDescription = (TextView) view
				.findViewById(R.id.topic_description_header);
		tv_focuse = (TextView) view.findViewById(R.id.tv_focuse);
		tv_fans = (TextView) view.findViewById(R.id.tv_fans);

		tv_broadnum = (TextView) view.findViewById(R.id.tv_broadnum);

		// 关注 粉丝
		LinearLayout lin_fws = (LinearLayout) view.findViewById(R.id.lin_fws);
		LinearLayout lin_fans = (LinearLayout) view.findViewById(R.id.lin_fans);

		// Both open list screens for this member; onClick passes memberId along.
		lin_fws.setOnClickListener(this);
		lin_fans.setOnClickListener(this);

		// 下划线
		v0 = view.findViewById(R.id.v);
		v1 = view.findViewById(R.id.v1);
		v2 = view.findViewById(R.id.v2);
		v3 = view.findViewById(R.id.v3);

		// f2 为true代表用户有滑动则不滑动
		scro_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a drag sets f2, and returning false leaves the event for the scroll view to
				// handle normally.
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					f2 = true;
				return false;
			}
		});

		// Broadcasts the CreateBlogResult action with Success set to "false"; whatever receives
		// that action decides what happens next.
		image_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("CreateBlogResult");
				intent.putExtra("Success", "false");
				getActivity().sendBroadcast(intent);
			}
		});

	}

	/*************************** top 初始化 end ****************************/

	/*************************** textview初始化 start ****************************/

	private void InitTextView() {

		textView1 = (TextView) view.findViewById(R.id.text1);

		textView2 = (TextView) view.findViewById(R.id.text2);

		textView3 = (TextView) view.findViewById(R.id.text3);

		textView4 = (TextView) view.findViewById(R.id.text4);

		// Initial colours mark tab 0 as active, matching code's starting value of 0.
		textView1.setTextColor(getResources().getColor(R.color.textcolor));
		textView2.setTextColor(getResources().getColor(R.color.grey));
		textView3.setTextColor(getResources().getColor(R.color.grey));
		textView4.setTextColor(getResources().getColor(R.color.grey));

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}

	/*************************** textview初始化 end ****************************/

	/**
	 * 头部选择监听
	 */
	private class MyOnClickListener implements OnClickListener {

		/**
		 * Tab index 0 to 3 given at construction; the same instance type serves both tab rows.
		 */
		private int tabIndex = 0;

		public MyOnClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Re-arms paging, hides the empty state, resets the footer text, removes the previous
			// tab's rows and shows the loading indicator before anything for the new tab is drawn.
			footer_falg = true;
			lin_first.setVisibility(View.GONE);
			// 底部
			pull_to_load_text.setText("上拉加载更多");
			pull_to_load_progress.setVisibility(View.VISIBLE);
			// 布局删除
			lin_data.removeAllViews();

			lin_refresh.setVisibility(View.VISIBLE);
			// code must be set before InitTopTitle, which reads it to colour the pinned row.
			code = tabIndex;

			InitTopTitle();

			// 1 名博
			if (tabIndex == 0) {

				// A non-empty list redraws every page loaded so far without touching pageNo, so
				// later paging continues from the last page fetched. An empty list fetches the
				// page at the current pageNo.
				if (beans == null || beans.size() == 0) {
					// 请求数据
					new GetDataTask().execute();
				} else {
					LinData(beans);
				}

				// Only while pinned: a saved offset (flg1 true) is restored 100 ms later,
				// otherwise linearLay takes focus after 100 ms.
				if (flg) {
					if (flg1) {
						ScrollToY(y1);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				// Underline and text colours mark tab 0 as active. The three other branches below
				// do the same for their own index.
				v0.setBackgroundColor(getResources().getColor(
						R.color.light_green));
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				// 切换
				textView1.setTextColor(getResources()
						.getColor(R.color.textcolor));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}

			// 2 名辑
			if (tabIndex == 1) {
				// 名辑 tab: the same cached-or-fetch choice, drawn two items per row by LinDataMj.
				if (beanmj == null || beanmj.size() == 0) {
					// 请求数据
					new GetMJDataTask().execute();

				} else {
					LinDataMj(beanmj);
				}

				if (flg) {
					if (flg2)
						ScrollToY(y2);
					else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				v1.setBackgroundColor(getResources()
						.getColor(R.color.light_green));
				v0.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.VISIBLE);

				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources()
						.getColor(R.color.textcolor));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));
			}

			// 3 说说
			if (tabIndex == 2) {
				// 说说 tab: same pattern, drawn by LinData with the 说说 list.
				if (beanshshs == null || beanshshs.size() == 0) {
					// 请求数据
					new GetSSDataTask().execute();
				} else {
					LinData(beanshshs);
				}

				if (flg) {
					if (flg3)
						ScrollToY(y3);
					else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				v2.setBackgroundColor(getResources()
						.getColor(R.color.light_green));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v0.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources()
						.getColor(R.color.textcolor));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}

			// 4 喜欢
			if (tabIndex == 3) {

				// 喜欢 tab: same pattern, drawn by LinData with the 喜欢 list.
				if (beanloves == null || beanloves.size() == 0) {
					// 请求数据
					new GetLoveDataTask().execute();
				} else {
					LinData(beanloves);
				}

				if (flg) {
					if (flg4)
						ScrollToY(y4);
					else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				v3.setBackgroundColor(getResources()
						.getColor(R.color.light_green));
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v0.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.VISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources()
						.getColor(R.color.textcolor));

			}
		}
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			// Returns the parsed page, or null when the request or its JSON parsing fails, or when
			// nothing is stored for this page while offline.
			List<BlogListBean> firstBeans = null;
			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {
				// pageSize comes from Connect while pageIndex is this tab's counter; the token
				// authorises the request.
				String url = "http://data.app.example/OpenService.svc/GetMemberBlogs?memberId=" + memberId
						+ "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url, null);

				// Anything isSucceeded rejects skips parsing and falls through to return null.
				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson
								.fromJson(
										jsonObject
												.getString("GetMemberBlogsResult"),
										new TypeToken<List<BlogListBean>>() {
										}.getType());

						// Only page 1 is persisted. Old entries under the key are cleared first,
						// so offline reads show the latest first page.
						if (pageNo == 1) {
							BlogItemDBTask.clearOldAll(typeid + "2" + pageNo);
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "2" + pageNo);
						}

						return firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Offline: the no-network toast is sent only when nothing is stored for this key,
				// and the stored list, possibly null, is returned either way.
				if (BlogItemDBTask.get(typeid + "2" + pageNo) == null) {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				firstBeans = BlogItemDBTask.get(typeid + "2" + pageNo);
			}

			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {

			// Hides the refresh animation and loading views 500 ms later, whether or not data
			// arrived.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
					lin_refresh.setVisibility(View.GONE);

				}
			}, 500);

			// Null or empty ends paging for this tab. When it is page 1, the empty-state layout
			// appears after the same 500 ms delay.
			if (result == null || result.size() == 0) {
				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);

				if (pageNo == 1) {
					Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable() {

						@Override
						public void run() {
							lin_first.setVisibility(View.VISIBLE);
						}
					}, 500);
				}

			} else {

				lin_first.setVisibility(View.GONE);

				footer_falg = true;

				try {
					// The page is always added to beans, but drawn only if the user is still on
					// tab 0. A tab switched during loading redraws from beans when reselected.
					beans.addAll(result);
					if (code == 0)
						LinData(result);
				} catch (Exception e) {
				}

				// A page of fewer than 10 items is treated as the last. For example, 7 items show
				// 已是最后一页 and keep footer_falg false, while 10 items re-arm paging.
				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}

			}
			super.onPostExecute(result);
		}

	}

	// 底部刷新加载数据
	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		// Only ends the footer animation after 1 s; onScrollChanged issues the next-page requests.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();

			}
		}, 1000);
	}

	// 顶部刷新
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {

		// After a 4 s delay, resets the active tab to page 1, clears its list and refetches. It
		// then ends the header animation with the current time as the last refresh label.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (code == 0) {
					pageNo = 1;
					beans.clear();
					// 请求数据
					new GetDataTask().execute();

				}

				if (code == 1) {
					pageNo1 = 1;
					beanmj.clear();
					// 请求数据
					new GetMJDataTask().execute();
				}

				if (code == 2) {
					pageNo2 = 1;
					beanshshs.clear();
					// 请求数据
					new GetSSDataTask().execute();

				}

				if (code == 3) {
					pageNo3 = 1;
					beanloves.clear();
					// 请求数据
					new GetLoveDataTask().execute();
				}

				// 设置最后一次刷新时间
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				// Formatted with the pattern above, for example 年月日 followed by hours, minutes and
				// seconds.
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);

			}
		}, 4000);

	}

	// 无网络提示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, shows the no-network toast. Tasks send
			// what=1 from doInBackground, so the toast goes through this Handler's looper rather
			// than the worker thread.
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(GlobalContext.getContext(),
					Connect.NO_NETWORKS_FOUND);
		}

	};

	/**
	 * Draws 名辑 items two per inflated row, with a click listener and id per row, appended to
	 * lin_data. An empty list adds nothing, since it takes the even branch with zero rows.
	 */
	private void LinDataMj(List<MingJiBean> be) {
		lin_refresh.setVisibility(View.GONE);

		// 偶数
		if (0 == be.size() % 2) {
			// Even count: 4 items give 2 rows, items 0 and 1 in row 0 and items 2 and 3 in row 1.
			View[] view = new View[be.size() / 2];

			for (int i = 0; i < view.length; i++) {
				view[i] = inflater2.inflate(
						R.layout.topic_mingjilist_item_personal, null);

				ImageView mMingJiTopicImage = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img1);

				LinearLayout lin1 = (LinearLayout) view[i].findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i].findViewById(R.id.lin2);
				
				// Each half of the row opens its own item, i * 2 on the left and i * 2 + 1 on the
				// right.
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2)));
				lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2 + 1)));

				TextView mMingJiName = (TextView) view[i]
						.findViewById(R.id.mingji_topicname1);
				TextView mFollowCountBtn = (TextView) view[i]
						.findViewById(R.id.mingji_follow_count1);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_blog_count1);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content1);

				ImageView mMingJiTopicImage2 = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img2);

				TextView mMingJiName2 = (TextView) view[i]
						.findViewById(R.id.mingji_topicname2);
				TextView mFollowCountBtn2 = (TextView) view[i]
						.findViewById(R.id.mingji_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_blog_count2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content2);

				// Image failures are ignored, so the text fields below are still filled.
				try {
					ImageUntil.loadImage(mContext, be.get(i * 2).getPhotoUrl(),
							mMingJiTopicImage);
				} catch (Exception e) {
				}

				mMingJiName.setText(be.get(i * 2).getName());
				mFollowCountBtn.setText(be.get(i * 2).getFollowCount() + "");
				mBlogCountBtn.setText(be.get(i * 2).getBlogCount() + "");
				mBlogContent.setText(be.get(i * 2).getDescription());

				try {
					ImageUntil.loadImage(mContext, be.get(i * 2 + 1)
							.getPhotoUrl(), mMingJiTopicImage2);
				} catch (Exception e) {
				}

				mMingJiName2.setText(be.get(i * 2 + 1).getName());
				mFollowCountBtn2.setText(be.get(i * 2 + 1).getFollowCount()
						+ "");
				mBlogCountBtn2.setText(be.get(i * 2 + 1).getBlogCount() + "");
				mBlogContent2.setText(be.get(i * 2 + 1).getDescription());

				// Row ids restart at 0 on every call; onResume looks rows up by such an id.
				view[i].setId(i);

				lin_data.addView(view[i]);

				// Only the array slot is cleared; the row itself stays in lin_data.
				view[i] = null;

			}

		}

		// 单数
		if (1 == be.size() % 2) {
			// Odd count: 5 items give (5 + 1) / 2 = 3 rows, and the last row has only a left item.
			View[] view = new View[(be.size() + 1) / 2];

			for (int i = 0; i < view.length; i++) {
				view[i] = inflater2.inflate(
						R.layout.topic_mingjilist_item_personal, null);

				LinearLayout lin1 = (LinearLayout) view[i].findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i].findViewById(R.id.lin2);
				
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2)));
				
				ImageView mMingJiTopicImage = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img1);

				TextView mMingJiName = (TextView) view[i]
						.findViewById(R.id.mingji_topicname1);
				TextView mFollowCountBtn = (TextView) view[i]
						.findViewById(R.id.mingji_follow_count1);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.mingji_blog_count1);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content1);

				ImageView mMingJiTopicImage2 = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img2);

				TextView mMingJiName2 = (TextView) view[i]
						.findViewById(R.id.mingji_topicname2);
				TextView mFollowCountBtn2 = (TextView) view[i]
						.findViewById(R.id.mingji_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.mingji_blog_count2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_mingji_content2);

				try {
					ImageUntil.loadImage(mContext, be.get(i * 2).getPhotoUrl(),
							mMingJiTopicImage);
				} catch (Exception e) {
				}

				mMingJiName.setText(be.get(i * 2).getName());
				mFollowCountBtn.setText(be.get(i * 2).getFollowCount() + "");
				mBlogCountBtn.setText(be.get(i * 2).getBlogCount() + "");
				mBlogContent.setText(be.get(i * 2).getDescription());

				// For the last row of an odd list, i * 2 + 1 equals be.size(). The right half then
				// gets no listener and is made invisible, keeping its space.
				if (i * 2 + 1 < be.size()) {
					lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
							.get(i * 2 + 1)));
					try {
						ImageUntil.loadImage(mContext, be
								.get(i * 2 + 1).getPhotoUrl(),
								mMingJiTopicImage2);
					} catch (Exception e) {
					}
					mMingJiName2.setText(be.get(i * 2 + 1).getName());
					mFollowCountBtn2.setText(be.get(i * 2 + 1).getFollowCount()
							+ "");
					mBlogCountBtn2.setText(be.get(i * 2 + 1).getBlogCount()
							+ "");
					mBlogContent2.setText(be.get(i * 2 + 1).getDescription());
				}

				else {
					lin2.setVisibility(View.INVISIBLE);
				}

				view[i].setId(i);

				lin_data.addView(view[i]);

				view[i] = null;

			}

		}

	}

	/**
	 * Online, fetches member info, fills the header and caches the response. Offline, fills the
	 * header from the cached copy if there is one, and otherwise leaves it unchanged.
	 */
	private void initMineDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			// doSomething performs the GET and stores the body in returnValue;
			// doSomethingPostExecute parses it afterwards.
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {

				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// Requires both a successful response and a non-empty body before parsing.
					if (HttpExceptionUtil.isSucceeded(returnValue)
							&& !StringUtils.isEmpty(returnValue)) {

						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							if (jsonObject != null) {

								setTopicDescriptionData(jsonObject);

								// Replaces the cached profile under "PersonalHomeFragment" plus
								// memberId, the same key the offline branch reads.
								mCache.remove("PersonalHomeFragment" + memberId);

								mCache.put("PersonalHomeFragment" + memberId,
										jsonObject);
							} else {

								GlobalContext.getInstance().getSharePreferenceUtil();
								mTopicMemberName.setText(SharePreferenceUtil
										.getNickName());

								// 判断昵称是否改过
								if (mTopicMemberName.getText().toString()
										.contains("_")) {
									btn_changenichen.setVisibility(View.VISIBLE);
								} else {
									btn_changenichen.setVisibility(View.GONE);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void doSomething() {
					// Member-info request for this member and token.
					String url = "http://data.app.example/OpenService.svc/GetMemberInfo?memberId="
							+ memberId + "&token=" + token;
					returnValue = MyHttp.sendGet(url, null);
				}
			}).execute(false);
		} else {
			// Offline with no cached profile: nothing is shown from the network path, and the
			// header keeps its layout defaults.
			if (mCache.getAsJSONObject("PersonalHomeFragment" + memberId) != null) {

				setTopicDescriptionData(mCache
						.getAsJSONObject("PersonalHomeFragment" + memberId));
			}
		}

	}

	private void setTopicDescriptionData(JSONObject jsonObject) {

		// Every field is read from GetMemberInfoResult. A missing key throws into the outer catch,
		// which stops all later updates, so the order of the statements below decides what still
		// gets shown.
		try {

			// Loads the blog background into the scroll header and the member photo into the
			// avatar.
			ImageUntil.loadImage(
					mContext,
					jsonObject.getJSONObject("GetMemberInfoResult")
							.getJSONObject("Blog").getString("BlogPhotoUrl"),
					mBackgroundImageView);

			ImageUntil.loadImage(
					mContext,
					jsonObject.getJSONObject("GetMemberInfoResult").getString(
							"PhotoUrl"), icon_member);

			// 1个名博 、0个名辑、0条说说、0条喜欢
			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("BlogCount").equals("0")) {
				// A zero count shows the bare label: BlogCount "0" gives "名博 ", while "12" gives
				// "名博 12". The other three tabs follow the same rule.
				textView1.setText("名博 ");
			} else {
				textView1.setText("名博 "
						+ jsonObject.getJSONObject("GetMemberInfoResult")
								.getString("BlogCount"));
			}

			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("MingJiCount").equals("0")) {
				textView2.setText("名辑 ");
			} else {
				textView2.setText("名辑 "
						+ jsonObject.getJSONObject("GetMemberInfoResult")
								.getString("MingJiCount"));
			}

			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("ShuoshuoCount").equals("0")) {
				textView3.setText("说说 ");
			} else {
				textView3.setText("说说 "
						+ jsonObject.getJSONObject("GetMemberInfoResult")
								.getString("ShuoshuoCount"));
			}

			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("LikeCount").equals("0")) {
				textView4.setText("喜欢 ");
			} else {
				textView4.setText("喜欢 "
						+ jsonObject.getJSONObject("GetMemberInfoResult")
								.getString("LikeCount"));
			}

			// 1个名博 、0个名辑、0条说说、0条喜欢
			tv_blogs.setText("名博 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("BlogCount"));
			// The pinned labels always include the count, so "0" shows as "名辑 0" here but as "名辑 "
			// in the in-content row.
			tv_mj.setText("名辑 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("MingJiCount"));
			tv_shuoshuo.setText("说说 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("ShuoshuoCount"));
			text_love.setText("喜欢 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("LikeCount"));

			// 说说内容
			try {
				// A literal "null" content string leaves the description unchanged. The inner
				// catch keeps a missing Blog object from skipping the follow and fan counts.
				if (!jsonObject.getJSONObject("GetMemberInfoResult")
						.getJSONObject("Blog").getString("Content")
						.equals("null")) {
					mTopicDescription.setText(jsonObject.getJSONObject(
							"GetMemberInfoResult").getJSONObject("Blog")
							.getString("Content"));
				}
			} catch (Exception e) {

			}

			// 关注 粉丝
			if (jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FollowCount").equals("0"))
				tv_focuse.setText("");
			else {
				// A follow count of "0" blanks the text, while any other value is shown as is.
				tv_focuse.setText(jsonObject.getJSONObject(
						"GetMemberInfoResult").getString("FollowCount"));
			}

			// A fan count of "0" leaves whatever text the view already had.
			if (!jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FansCount").equals("0"))
				tv_fans.setText(jsonObject.getJSONObject("GetMemberInfoResult")
						.getString("FansCount"));

		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. lin_setting and box_btn_layout reach here through the reassigned
		// lin_setting field, and lin_fws and lin_fans through their own listeners.
		switch (v.getId()) {

		case R.id.lin_setting:
			Intent it3 = new Intent(mContext, SettingActivity.class);
			startActivity(it3);
			break;

		case R.id.lin_fws:
			Intent it = new Intent(mContext, MineFollowsActivity.class);
			it.putExtra("memberId", memberId);
			startActivity(it);

			// The follows and fans screens slide in from the right; the settings screen opens with
			// the default transition.
			mContext.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;

		case R.id.lin_fans:
			Intent it2 = new Intent(mContext, MineFansActivity.class);
			it2.putExtra("memberId", memberId);
			startActivity(it2);
			mContext.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;

		// 跳转到网页
		case R.id.box_btn_layout:
			Intent it4 = new Intent(getActivity(), WebViewActivity.class);
			it4.putExtra("code", "tg");
			startActivity(it4);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
	}

	/*************************** textview数据加载切换 start ****************************/

	private class GetMJDataTask extends
			AsyncTask<Void, Void, List<MingJiBean>> {

		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			// Returns the parsed page, the cached page 1 when offline, or null.
			List<MingJiBean> firstBeans = null;

			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://data.app.example/OpenService.svc/GetMemberMingJis?memberId=" + memberId
						+ "&pageIndex=" + pageNo1 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;

				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson
								.fromJson(
										jsonObject
												.getString("GetMemberMingJisResult"),
										new TypeToken<List<MingJiBean>>() {
										}.getType());

						// Page 1 stores the whole response object in ACache rather than in
						// BlogItemDBTask, replacing any earlier copy.
						if (pageNo1 == 1) {
							// 删除本地数据
							mCache.remove("PersonalHomeFragmentGetMemberMingJisResult" + memberId);

							mCache.put("PersonalHomeFragmentGetMemberMingJisResult" + memberId, jsonObject);
						}

						return firstBeans;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// 没有网络的时候
			else if (mCache.getAsJSONObject("PersonalHomeFragmentGetMemberMingJisResult" + memberId) != null
					&& pageNo1 == 1) {
				// Offline, only page 1 can be served from the cache; a later page falls to the
				// no-network toast.
				try {
					return gson
							.fromJson(
									mCache.getAsJSONObject("PersonalHomeFragmentGetMemberMingJisResult" + memberId)
											.getString("GetMemberMingJisResult"),
									new TypeToken<List<MingJiBean>>() {
									}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Reached only when offline without a usable cache, or offline on a page after 1.
				// An online failure returns null with no toast.
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);

			}
			return firstBeans;

		}

		@Override
		protected void onPostExecute(List<MingJiBean> result) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
					lin_refresh.setVisibility(View.GONE);
				}
			}, 500);

			// Only null ends paging here. An empty list goes to the else branch, where its size
			// below 10 also ends paging, but the empty-state layout is never shown for this tab.
			if (result == null) {

				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);

			} else {

				footer_falg = true;
				try {
					// Added to beanmj and drawn only if tab 1 is still active.
					beanmj.addAll(result);
					if (code == 1)
						LinDataMj(result);
				} catch (Exception e) {
				}

				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 获取说说
	 */
	private class GetSSDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			// Same flow as GetDataTask, but against the 说说 request, with tab digit "3" in the
			// database key.
			List<BlogListBean> firstBeans = null;

			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://data.app.example/OpenService.svc/GetMemberShuoshuos?memberId="
						+ memberId + "&pageIndex=" + pageNo2 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);

						firstBeans = gson
								.fromJson(
										jsonObject
												.getString("GetMemberShuoshuosResult"),
										new TypeToken<List<BlogListBean>>() {
										}.getType());
						// Page 1 replaces the stored first page for key typeid + "3" + "1".
						if (pageNo2 == 1) {
							BlogItemDBTask.clearOldAll(typeid + "3" + pageNo2);
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "3" + pageNo2);
						}

						return firstBeans;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// 没有网络的时候
			else {

				// Offline: toast when nothing is stored for this page, then return the stored list
				// or null.
				if (BlogItemDBTask.get(typeid + "3" + pageNo2) == null) {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				firstBeans = BlogItemDBTask.get(typeid + "3" + pageNo2);

			}
			return firstBeans;

		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
					lin_refresh.setVisibility(View.GONE);
				}
			}, 500);

			// Null ends paging; a non-null list, even an empty one, is appended and judged by the
			// size rule below.
			if (result == null) {
				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);

			} else {
				footer_falg = true;
				try {
					beanshshs.addAll(result);
					if (code == 2)
						LinData(result);
				} catch (Exception e) {
				}

				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}
			}

			super.onPostExecute(result);
		}

	}

	private class GetLoveDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> firstBeans = null;

			// Unlike the other tasks, the online path keeps the parsed list in firstBeans and
			// returns it at the end instead of returning early.
			if (NetworkConnectivity.isConnect(mContext)) {
				Gson gson = new Gson();
				String url = "http://data.app.example/OpenService.svc/GetMemberFollowBlogs?memberId="
						+ memberId + "&pageIndex=" + pageNo3 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;

				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson
								.fromJson(
										jsonObject
												.getString("GetMemberFollowBlogsResult"),
										new TypeToken<List<BlogListBean>>() {
										}.getType());
						// Page 1 replaces the stored first page under tab digit "4".
						if (pageNo3 == 1) {
							BlogItemDBTask.clearOldAll(typeid + "4" + pageNo3);
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "4" + pageNo3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// 没有网络的时候
			else {
				if (BlogItemDBTask.get(typeid + "4" + pageNo3) == null) {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				firstBeans = BlogItemDBTask.get(typeid + "4" + pageNo3);
			}
			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
					lin_refresh.setVisibility(View.GONE);
				}
			}, 500);

			// Same handling as the 说说 task with the branches reversed; rows are drawn only while
			// tab 3 is active.
			if (result != null) {

				footer_falg = true;
				try {
					beanloves.addAll(result);
					if (code == 3)
						LinData(result);
				} catch (Exception e) {
				}

				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}
			} else {
				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

	}

	/*************************** textview数据加载切换 end ****************************/

	public void BlogPic(GifImageView Blog_pic, int photoWith, int photoHeight) {
		// Sizes a row's image view to a width bucket of the screen and a height that keeps the
		// photo's aspect ratio, and then passes both to the GIF view.
		ViewGroup.LayoutParams params = Blog_pic.getLayoutParams();
		// The buckets are checked from widest down: a 1080 px screen gets 667, 800 px gets 461,
		// 540 px gets 307 and 320 px gets 205.
		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], photoWith,
					photoHeight);
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			params.width = IMAGEVIEW_WIDTH[1];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], photoWith,
					photoHeight);
		} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
			params.width = IMAGEVIEW_WIDTH[2];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2], photoWith,
					photoHeight);
		} else {
			params.width = IMAGEVIEW_WIDTH[3];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3], photoWith,
					photoHeight);
		}

		// Applies the new size and tells the GIF view the same width and height.
		if (params != null) {
			Blog_pic.setLayoutParams(params);
			Blog_pic.setGifImageViewWidth(params.width);// 获取大小
			Blog_pic.setGifImageViewHeight(params.height);
		}
	}

	public int GetImageviewHeight(int Imageview_width, int pic_width,
			int pic_height) {
		// Scales the given width by the photo's height/width ratio. For example, width 667 with a
		// 1200 x 800 photo gives 667 * 0.6667 = 444. A photo width of 0 keeps the ratio at 1,
		// giving a square view.
		int Imageview_height = 0;
		float scale_ratio = 1;

		if (pic_width != 0)
			scale_ratio = (float) pic_height / pic_width;

		Imageview_height = (int) (Imageview_width * scale_ratio);
		return Imageview_height;
	}

	/**
	 * Inflates one blog_listitem row per bean and appends them all to lin_data. Each row is given
	 * an image size, like, comment and forward summaries, author and source links, and its
	 * position as view id. Rows are added after any already present.
	 */
	public void LinData(List<BlogListBean> blogBean) {

		lin_refresh.setVisibility(View.GONE);

		// One slot per bean; each is cleared right after its row is added to lin_data.
		View[] view = new View[blogBean.size()];

		for (int i = 0; i < blogBean.size(); i++) {

			view[i] = inflater2.inflate(R.layout.blog_listitem, null);

			TextView mingren_name = (TextView) view[i]
					.findViewById(R.id.mingren_name);
			TextView tv = (TextView) view[i].findViewById(R.id.blog_content);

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

			CircleImageView mingrenLogo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView member_logo = (ImageView) view[i]
					.findViewById(R.id.member_logo);

			TextView blog_zan_info1, blog_zan_info2, blog_zan_info3;
			TextView blog_reply_info, blog_relay_info, blog_onclick_name;

			blog_zan_info1 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info1);
			blog_zan_info2 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info2);
			blog_zan_info3 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info3);

			blog_reply_info = (TextView) view[i]
					.findViewById(R.id.blog_reply_info);
			blog_relay_info = (TextView) view[i]
					.findViewById(R.id.blog_relay_info);

			blog_onclick_name = (TextView) view[i]
					.findViewById(R.id.blog_onclick_name);

			TextView pub_info = (TextView) view[i].findViewById(R.id.pub_info);

			// 赞、评、转行布局
			LinearLayout zan_reply_relay_layout, icon_corner_layout;

			// 赞、评、转行布局
			zan_reply_relay_layout = (LinearLayout) view[i]
					.findViewById(R.id.zan_reply_relay_layout);
			icon_corner_layout = (LinearLayout) view[i]
					.findViewById(R.id.icon_corner_layout);

			// The summary line and its corner start hidden; the like, comment and forward checks
			// below show them when any count is non-zero.
			zan_reply_relay_layout.setVisibility(View.GONE);
			icon_corner_layout.setVisibility(View.GONE);

			// 更多按钮弹出框
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(
					mContext, blogBean.get(i), blogCommentPop, blogZanName,
					blogZanCount, blog_zan_info1, blog_zan_info2,
					blog_zan_info3, zan_reply_relay_layout, icon_corner_layout,
					blog_onclick_name));

			// 图片单击
			int photoWith = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();
			// The GIF view is given the photo's own dimensions first, then BlogPic sets the
			// on-screen size from them.
			blogPic.setImageWidth(photoWith);
			blogPic.setImageHeight(photoHeight);

			BlogPic(blogPic, photoWith, photoHeight);

			// Image taps open the item with type 0 and this row's position; a text tap below
			// passes -1 instead.
			blogPic.setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, i));

			int zanCount = blogBean.get(i).getPraiseNumber();
			int zanNameCount = 0;

			// A null ratings list throws here and leaves zanNameCount at 0, which keeps both
			// named-like branches below from running.
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e) {
			}

			List<MemberBean> praiseMembers = blogBean.get(i).getRatings();

			// No likes: every like element and the summary line are hidden, though comments or
			// forwards can show them again below.
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);

				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				icon_corner_layout.setVisibility(View.GONE);

				zan_reply_relay_layout.setVisibility(View.GONE);

			}

			// ratings人数不为0加赞为1
			if (zanCount == 1 && zanNameCount != 0) {
				// Exactly one like with a known liker: the liker is the member's own stored
				// nickname when they liked it, otherwise the first rater. Only the trailing 赞
				// label is shown.
				String memName;
				// 判断判定是否赞过为true否false
				if (blogBean.get(i).getIsPraised())
					memName = SharePreferenceUtil.getNickName();
				else
					memName = praiseMembers.get(0).getName();

				blogZanName.setText(memName);
				// The name always links to the first rater's id, whichever name is shown.
				int memberId = praiseMembers.get(0).getId();
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext,
						memberId));

				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.GONE);

				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.VISIBLE);

				icon_corner_layout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
			}

			// 加赞大于等于2
			if (zanCount > 1 && zanNameCount > 1) {
				// Several likes and several named likers: the shown name is the member's nickname
				// field if they liked it, otherwise the last rater, linked to that person's id.
				String lastName = praiseMembers.get(praiseMembers.size() - 1)
						.getName();
				int memberId;
				// 判断判定是否赞过为true否false
				if (blogBean.get(i).getIsPraised()) {

					blogZanName.setText(nickName);
					GlobalContext.getInstance().getSharePreferenceUtil();
					memberId = SharePreferenceUtil.getMemberId();

				} else {
					blogZanName.setText(lastName);
					memberId = praiseMembers.get(praiseMembers.size() - 1)
							.getId();
				}

				blogZanName
						.setOnClickListener(new MemberNameOnClick(mContext,
								memberId));

				icon_corner_layout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);

				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);

				blog_zan_info1.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);

				// The count shows the others besides the named liker; for 5 likes it shows "4".
				blogZanCount.setText(String.valueOf(zanCount - 1));
			}

			int replyCount = blogBean.get(i).getCommentNumber();
			// Comment and forward counts are shown only when above zero.
			if (replyCount == 0) {
				blogRelyCount.setVisibility(View.GONE);
				blog_reply_info.setVisibility(View.GONE);
			}

			// The comment count gets a leading "，" only when a named like precedes it. For
			// example, 2 likes and 3 comments show "，3", while no likes and 3 comments show "3".
			if (replyCount > 0) {

				icon_corner_layout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogRelyCount.setVisibility(View.VISIBLE);
				blog_reply_info.setVisibility(View.VISIBLE);

				// 评论数，小圆点“，”
				if (zanCount != 0 && zanNameCount != 0)
					blogRelyCount.setText("，" + String.valueOf(replyCount));
				else
					blogRelyCount.setText("" + String.valueOf(replyCount));
			}

			int relayCount = blogBean.get(i).getForwardNumber();

			if (relayCount == 0) {
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE);
			}

			// The forward count gets a leading "，" when comments or a named like come before it.
			// For example, 0 likes, 0 comments and 2 forwards show "2".
			if (relayCount > 0) {

				icon_corner_layout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
				blogRelayCount.setVisibility(View.VISIBLE);

				if (replyCount != 0 || (zanCount != 0 && zanNameCount != 0))
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				else
					blogRelayCount.setText("" + String.valueOf(relayCount));
			}

			// 点赞转为全部隐藏
			if (zanCount == 0 && replyCount == 0 && relayCount == 0) {

				// With all three counts at zero, the summary line and corner stay hidden
				// regardless of earlier branches.
				icon_corner_layout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}

			// Tapping the text opens the item with type 0 and position -1.
			tv.setText(blogBean.get(i).getContent());
			tv.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),
					0, -1));

			try {

				// A real person name, meaning neither null nor the literal "null", shows that name
				// with type 1 links. Otherwise the row shows the member name, swaps mingrenLogo
				// for member_logo, and links with type 2.
				if (blogBean.get(i).getPersonName() != null
						&& !blogBean.get(i).getPersonName().equals("null")) {
					mingren_name.setText(blogBean.get(i).getPersonName());

					mingrenLogo.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 1, -1));

					mingren_name.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 1, -1));

				} else {
					member_logo.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 2, -1));

					mingren_name.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 2, -1));

					mingren_name.setText(blogBean.get(i).getMemberName());

					member_logo.setVisibility(View.VISIBLE);
					mingrenLogo.setVisibility(View.GONE);

				}
			} catch (Exception e) {
			}

			// Loads the blog image into the view sized by BlogPic above.
			ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(),
					blogPic);

			try {

				// A non-empty source name is wrapped in 《 》 unless it already contains 《; for
				// example, "Dream" becomes "《Dream》".
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().getName())
						&& !blogBean.get(i).getSource().getName()
								.equals("null")) {
					if (blogBean.get(i).getSource().getName().contains("《"))
						blogSource.setText(blogBean.get(i).getSource()
								.getName());
					else
						blogSource.setText("《"
								+ blogBean.get(i).getSource().getName() + "》");

				}
			} catch (Exception e) {
			}

			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());

			// Rows with a default 名辑 show its name linked to it; rows without one label the action
			// 发布 instead.
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext,
						blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText("发布");
			}

			try {
				// The member photo goes into mingrenLogo even when that view has been hidden.
				if (blogBean.get(i).getMemberPhotoUrl() != null
						&& !blogBean.get(i).getMemberPhotoUrl().equals(""))
					ImageUntil.loadImage(mContext, blogBean.get(i)
							.getMemberPhotoUrl(), mingrenLogo);
			} catch (Exception e) {
			}

			// Re-applies the type 1 links for rows that still show mingrenLogo. Rows that switched
			// to member_logo keep their type 2 links.
			if (mingrenLogo.getVisibility() != View.GONE) {
				mingrenLogo.setOnClickListener(new MyMineInfoClick(mContext,
						blogBean.get(i), 1, -1));

				mingren_name.setOnClickListener(new MyMineInfoClick(mContext,
						blogBean.get(i), 1, -1));
			}

			blogSource.setOnClickListener(new MyProjectHomeOnClick(mContext,
					blogBean.get(i), 0));

			blogFromName.setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 2, -1));

			// Ids restart at 0 each call, so rows from a later page share ids with earlier ones,
			// and onResume's findViewById gets the first match in the tree.
			view[i].setId(i);

			view[i].setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, i));

			lin_data.addView(view[i]);

			view[i] = null;

		}
	}

	@Override
	public void onScrollChanged(PullScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// One array is reused for both screen positions; location[1] is read before the second
		// call overwrites it.
		int[] location = new int[2];

		textView1.getLocationOnScreen(location);

		int i1 = location[0];
		// 获取y坐标
		int yy = location[1];

		WindowManager wm = (WindowManager) GlobalContext.getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// Full display height in pixels, the cutoff below which the footer counts as on screen.
		int height = wm.getDefaultDisplay().getHeight();

		pull_to_load_text.getLocationOnScreen(location);

		// 获取y坐标
		int yyw = location[1];

		// Footer label above the bottom of the display while paging is armed: disarm first, then
		// request the next page of the active tab. For example, on a 1920 px display a label at y
		// 1800 triggers a load, and one at y 2100 does not.
		if (yyw < height && footer_falg) {

			footer_falg = false;

			// The page counter is incremented inside the posted runnable, just before the task
			// starts, so each trigger advances exactly one page.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (code == 0) {
						pageNo++;
						// 请求数据
						new GetDataTask().execute();
					}

					if (code == 1) {
						pageNo1++;
						// 请求数据
						new GetMJDataTask().execute();
					}

					if (code == 2) {
						pageNo2++;
						// 请求数据
						new GetSSDataTask().execute();
					}

					if (code == 3) {
						pageNo3++;
						// 请求数据
						new GetLoveDataTask().execute();
					}
				}
			}, 1);
		}

		scrly = y;
		// Scroll offsets are saved per tab only after a user drag, and mark that tab as having a
		// restorable offset.
		if (code == 0) {
			if (f2) {
				y1 = y;
				flg1 = true;
			}
		}

		if (code == 1) {
			if (f2) {
				flg2 = true;
				y2 = y;
			}

		}

		if (code == 2) {

			if (f2) {
				flg3 = true;
				y3 = y;
			}

		}

		if (code == 3) {
			if (f2) {
				flg4 = true;
				y4 = y;
			}

		}

		if (yy == toptt)
			standardY = y;

		// textView1 at or above the content top means the in-content tabs have scrolled under it:
		// show the pinned row and sync its colours. Below it, hide the row and drop every
		// saved-offset flag.
		if (yy <= toptt) {

			// 头部信息
			flg = true;

			titleLayout.setVisibility(View.VISIBLE);

			InitTopTitle();

		} else {
			flg = false;
			flg1 = false;

			flg2 = false;

			flg3 = false;

			flg4 = false;

			titleLayout.setVisibility(View.GONE);
		}

	}

	private void InitTopTitle() {

		// Shows only the underline of the tab in code and colours only that label as textcolor,
		// keeping the pinned row in step with the in-content row.
		switch (code) {
		case 0:
			v_bg.setVisibility(View.VISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_lo.setVisibility(View.INVISIBLE);
			v_ss.setVisibility(View.INVISIBLE);
			tv_blogs.setTextColor(getResources().getColor(R.color.textcolor));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 1:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.VISIBLE);
			v_ss.setVisibility(View.INVISIBLE);
			v_lo.setVisibility(View.INVISIBLE);
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.textcolor));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 2:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_ss.setVisibility(View.VISIBLE);
			v_lo.setVisibility(View.INVISIBLE);
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.textcolor));
			text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 3:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_ss.setVisibility(View.INVISIBLE);
			v_lo.setVisibility(View.VISIBLE);
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			text_love.setTextColor(getResources().getColor(R.color.textcolor));
			break;
		}
	}

	/**
	 * 滑动到指定位置
	 * 
	 * @param Ty 目标纵坐标
	 */
	public void ScrollToY(final int Ty) {
		// Runs 100 ms later on a new main-looper Handler, after the rows added in the same tab
		// switch have been handed to layout.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				scro_view.scrollTo(0, Ty);

			}
		}, 100);
	}

	/**
	 * 重新加载当前标签数据
	 */
	@Override
	public void onTurn() {

		// 删除布局
		lin_data.removeAllViews();
		// Same reset as onHeaderRefresh but without its delay, and with the existing rows removed
		// first. Only the active tab is refetched from page 1.
		if (code == 0) {
			pageNo = 1;
			beans.clear();
			// 请求数据
			new GetDataTask().execute();

		}

		if (code == 1) {
			pageNo1 = 1;
			beanmj.clear();
			// 请求数据
			new GetMJDataTask().execute();
		}

		if (code == 2) {
			pageNo2 = 1;
			beanshshs.clear();
			// 请求数据
			new GetSSDataTask().execute();

		}

		if (code == 3) {
			pageNo3 = 1;
			beanloves.clear();
			// 请求数据
			new GetLoveDataTask().execute();
		}

		// Starts the spinner and shows its layout, which the tab task hides 500 ms after
		// finishing, then refreshes the profile header too.
		re_img.startAnim();
		icon_member_layout.setVisibility(View.VISIBLE);
		initMineDescriptionData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-empty index is parsed as an int and used as a view id, so index "2" patches the
		// first view found with id 2. Integer.parseInt throws on a non-numeric value, and a
		// missing row makes view_v null.
		String fromwhere = SharePreferenceUtil.getIndex();

		// 更新指定条目的赞、评、转数据
		if (!fromwhere.equals("")) {
			int p = Integer.parseInt(fromwhere);

			// 找到对应条目
			View view_v = view.findViewById(p);

			// 赞、评、转行布局
			LinearLayout zan_reply_relay_layout;

			// 赞、评、转行布局
			zan_reply_relay_layout = (LinearLayout) view_v
					.findViewById(R.id.zan_reply_relay_layout);

			// 赞、评、转行布局
			zan_reply_relay_layout.setVisibility(View.VISIBLE);

			TextView blogRelyCount = (TextView) view_v
					.findViewById(R.id.blog_reply_count);
			TextView blog_reply_info = (TextView) view_v
					.findViewById(R.id.blog_reply_info);

			TextView blogRelayCount = (TextView) view_v
					.findViewById(R.id.blog_relay_count);
			TextView blog_relay_info = (TextView) view_v
					.findViewById(R.id.blog_relay_info);

			// 赞
			TextView blogZanName = (TextView) view_v
					.findViewById(R.id.blog_zan_name);

			// 觉得很赞赞
			TextView blog_zan_info1, blog_zan_info2, blog_zan_info3;

			blog_zan_info1 = (TextView) view_v
					.findViewById(R.id.blog_zan_info1);// 觉得
			blog_zan_info2 = (TextView) view_v
					.findViewById(R.id.blog_zan_info2);// 很赞
			blog_zan_info3 = (TextView) view_v
					.findViewById(R.id.blog_zan_info3);// 赞

			TextView blog_reassist_count = (TextView) view_v
					.findViewById(R.id.blog_reassist_count);

			// 处理赞
			if (SharePreferenceUtil.getIsPraised()) {
				// 赞总数
				int praise = SharePreferenceUtil.getItemPraiseNum();

				// With the praise flag set, the member's nickname is prepended, followed by "，"
				// when the row already names another liker.
				TextView blogOnClickName = (TextView) view_v
						.findViewById(R.id.blog_onclick_name);

				blogOnClickName.setVisibility(View.VISIBLE);
				// 赞过
				if (blogZanName.getText().toString().trim().length() != 0) {
					GlobalContext.getInstance().getSharePreferenceUtil();
					blogOnClickName.setText(SharePreferenceUtil.getNickName()
							+ "，");
				} else {
					GlobalContext.getInstance().getSharePreferenceUtil();
					blogOnClickName.setText(SharePreferenceUtil.getNickName());
				}

				// A total of 1 shows just the 赞 label. Any other total shows the number with all
				// three like labels.
				if (praise == 1) {
					blog_zan_info3.setVisibility(View.VISIBLE);
				} else {

					blog_reassist_count.setText(praise + "");
					blog_zan_info1.setVisibility(View.VISIBLE);
					blog_zan_info2.setVisibility(View.VISIBLE);
					blog_zan_info3.setVisibility(View.VISIBLE);// 赞
					blog_reassist_count.setVisibility(View.VISIBLE);// 数量
				}
			}

			// A stored comment number replaces the count and adds a comma after the like label.
			if (!SharePreferenceUtil.getConnumber().equals("")) {
				blog_zan_info3.setText("觉得很赞,");// 赞
				blogRelyCount.setText(SharePreferenceUtil.getConnumber());// 数量
				blog_reply_info.setVisibility(View.VISIBLE);// 人发表评论
				blogRelyCount.setVisibility(View.VISIBLE);// 评论数量
			}

			// A stored forward number shows the forward count and puts commas after both the like
			// and comment labels.
			if (!SharePreferenceUtil.getForwardNumber().equals("")) {

				blog_reply_info.setText("人发表了评论,");
				blog_zan_info3.setText("觉得很赞,");// 赞

				blogRelayCount.setText(SharePreferenceUtil.getForwardNumber());// 数量
				blogRelayCount.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
			}
			// 清空数据
			SharePreferenceUtil.setIndex("");
			// Every value used above is reset so the same patch is not applied again on the next
			// resume.
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setConnumber("");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setForwardNumber("");

			SharePreferenceUtil.setIsPraised(false);
		}

		// 点昵称刷新后
		GlobalContext.getInstance().getSharePreferenceUtil();
		// Runs on every resume, so a nickname edited on another screen shows immediately; the "_"
		// check then decides whether the rename button is shown.
		mTopicMemberName.setText(SharePreferenceUtil.getNickName());

		// 判断昵称是否改过
		if (mTopicMemberName.getText().toString().contains("_")) {
			btn_changenichen.setVisibility(View.VISIBLE);
		} else {
			btn_changenichen.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		// Lists are nulled here. A task finishing later finds its list null, and the addAll sits
		// inside a try whose catch absorbs that.
		mImageLoader = null;
		listjson = null;
		beans = null;
		beanmj = null;
		beanshshs = null;
		beanloves = null;
		dm = null;
		IMAGEVIEW_WIDTH = null;

		inflater2 = null;

		// Rows are removed, and pending no-network toasts posted to mHandler are dropped.
		lin_data.removeAllViews();
		mHandler.removeCallbacksAndMessages(null);
		System.gc();

		// Clears the universal image loader's memory cache, which is shared beyond this fragment.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	private class GetVersion extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Null unless the request succeeds and parses as JSON.
			JSONObject newbeans = null;

			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {

				GlobalContext.getInstance().getSharePreferenceUtil();
				String url = "http://data.app.example/OpenService.svc/GetLastVersion?token="
						+ SharePreferenceUtil.getToken();

				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {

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
					System.out.println("result="
							+ result.get("GetLastVersionResult").toString());

					// compareVersion below 0 means the installed version is older than the one
					// reported, so the settings image is shown. Otherwise it is left as is.
					String curVersionCode = UpdateVersion.getVersion(mContext);
					if (UpdateVersion.compareVersion(curVersionCode, result.get(
							"GetLastVersionResult").toString()) < 0)
						blog_setting_img.setVisibility(View.VISIBLE);

				} catch (JSONException e) {

				}
			}

			super.onPostExecute(result);
		}
	}

	private class GetDataTaskMessBox extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;

			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://data.app.example/OpenService.svc/GetNewMessageCount?token=" + token;

				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {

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

			// result is null when offline or on failure. The get below then throws, and the catch
			// hides the badge.
			System.out.println("box****=" + result);

			try {

				// A count of "0" hides the badge; any other value is shown as text in tv_broadnum.
				if (!result.get("GetNewMessageCountResult")
						.toString().equals("0")) {
					tv_broadnum.setText(result.get(
							"GetNewMessageCountResult").toString());
					notice_count_layout.setVisibility(View.VISIBLE);
				} else {
					notice_count_layout.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				notice_count_layout.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}
}
