/*
 * Shows the signed-in member's own home page: a header with profile details and four content tabs
 * (code 0 to 3), each filled by its own AsyncTask, item list and page counter. A tab click, pull
 * refresh or scroll to the footer picks the task for the current code. The task's doInBackground
 * fetches one page with MyHttp, or falls back to ACache or BlogItemDBTask when offline. Its
 * onPostExecute appends the page to that tab's list and, if the tab is still selected, inflates
 * rows into lin_data through LinData or LinDataMj. footer_falg gates paging, y1..y4 with
 * flg1..flg4 remember scroll offsets per tab, and two tab rows (textView1-4 and the sticky
 * tv_blogs row) are kept in the same state. onCreateView must run first because it binds every
 * view and creates the lists that the tasks, listeners and onResume rely on; onDestroy nulls them
 * again.
 */
package com.dalvonex.android.app.main;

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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.adapter.BlogListAdapter;
import com.dalvonex.android.app.adapter.MineFansListAdapter;
import com.dalvonex.android.app.adapter.MineSSListAdapter;
import com.dalvonex.android.app.adapter.MingJiListAdapter;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.bean.MingJiBean;
import com.dalvonex.android.app.image.GifImageView;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.RotateImageRefreshView;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.support.database.BlogItemDBTask;
import com.dalvonex.android.app.util.ACache;
import com.dalvonex.android.app.util.CircleImageView;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.MemberNameOnClick;
import com.dalvonex.android.app.util.MyMineInfoClick;
import com.dalvonex.android.app.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.util.MyMingJiInFoOnClick;
import com.dalvonex.android.app.util.MyProjectHomeOnClick;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.PullScrollView;
import com.dalvonex.android.app.util.PullToRefreshScrollViewView;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.StringUtils;
import com.dalvonex.android.app.util.ToastUtil;
import com.dalvonex.android.app.util.UpdateVersion;
import com.dalvonex.android.app.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation permits the extra constructor that takes an Activity; the framework itself only
 * ever uses the empty one.
 */
@SuppressLint("ValidFragment")
public class PersonalHomeFragment extends Fragment implements View.OnClickListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener,
		PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {

	/**
	 * Several of these view fields are declared but are not bound or read anywhere in this class;
	 * the live ones are bound in InitTextView, InitViewPager and InitPopView.
	 */
	private ImageView iv_add, iv_line, iv_bright_add;
	LinearLayout.LayoutParams mParams;

	private ImageView blog_setting_img;
	LinearLayout lin_top, lin_setting, titleLayout, notice_count_layout;
	private TextView mTopicDescription,
			tv_focuse, tv_fans, blog_content, tv_broadnum, tv_shuoshuo,
			tv_addpic, tv_mj, text_love, tv_miychoose, tv_blogs, text_new;
	private Button text_confirm, btn_check, btn_back, btn_confirm;
	private ImageView mBackgroundImageView, icon_member, imageView, line6;
	private TextView textView1, textView2, textView3, textView4;
	private RelativeLayout main_relativelayout_header, re_toppic, re_addpic,
			re_bright_addpic, re_famousperson, re_info_minyan, re_where;
	LinearLayout lin_refresh, box_btn_layout, icon_member_layout;
	/**
	 * Hosting activity used for intents, image loading, caches and the window; it is set by the
	 * one-argument constructor or, failing that, by getActivity() in onCreateView.
	 */
	private Activity mContext;

	private ImageWorker mImageLoader;
	/**
	 * Selected tab index: 0 is filled by GetDataTask, 1 by GetMJDataTask, 2 by GetSSDataTask and 3
	 * by GetLoveDataTask; every refresh, paging and render decision branches on it.
	 */
	private int code = 0;
	/**
	 * One-based page index per tab (pageNo for tab 0 through pageNo3 for tab 3); refreshes reset
	 * it to 1 and scroll paging increments it before the next fetch.
	 */
	int pageNo = 1;
	int pageNo1 = 1;
	int pageNo2 = 1;
	int pageNo3 = 1;
	boolean fg = true;
	boolean fg2 = true;

	private ListView mListView, list_shuoshuo, list_loves, list_MingJiinfo,
			list_usedcarinfo;
	PullToRefreshScrollViewView mPullToRefreshView;
	private BlogListAdapter mBlogListAdapter;
	private MingJiListAdapter mMingJiAdapter;
	private MineSSListAdapter mShuoshuoListAdapter;
	MineFansListAdapter ada;
	PullScrollView scro_view;
	LinearLayout linearLay, lin_data;
	private LayoutInflater inflater2;
	public View view_q = null;

	/**
	 * Items collected so far for tabs 0, 2 and 3, kept across tab switches so that returning to a
	 * tab re-renders from memory instead of refetching; onResume also reads beans by row position.
	 */
	private List<BlogListBean> beans, beanshshs, beanloves;
	private List<MingJiBean> beanmj;
	/**
	 * Prefix of the BlogItemDBTask keys, "3" followed by memberId; the tasks append "2", "3" or
	 * "4". For example memberId 57 gives typeid "357" and the tab 0 key "3572".
	 */
	public String typeid;

	private RotateImageRefreshView re_img;

	public View v_bg, v_lo, v_mj, v_ss;
	private ACache mCache;
	private BlogListBean tempContentItem;
	private RelativeLayout communityNoticeBackLayout,
			parent_layout, newUserRegisterLayout;
	LinearLayout lin_pop;
	private ImageView blog_share_btn;
	private TextView blog_share_count;
	private RotateImageRefreshView mUpdateProgressBar;// 刷新界面的图片

	View view = null;
	boolean f2 = false;

	private SharedPreferences sp;
	private String token, memberId;

	private ProgressBar pull_to_load_progress;
	private TextView pull_to_load_text;

	private JSONArray jason_sort, jason_type;
	private List<JSONObject> listjson;

	/**
	 * True while another page may be requested. The scroll trigger clears it so that only one
	 * request is in flight, a non-null result sets it back, and a page shorter than 10 items or a
	 * null page clears it for good until the next tab click.
	 */
	private Boolean footer_falg = true;

	private String returnValue = "";
	private int blogId = 0;
	private int commentId = 0;
	private int firstcode = 0;
	float toplength;

	/**
	 * Background tasks post here instead of showing a toast from their worker thread; every
	 * message, whatever its what value, shows the no-network toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(GlobalContext.getContext(),
					Connect.NO_NETWORKS_FOUND);
		}
	};

	/**
	 * Constructor the framework uses when it re-creates the fragment; mContext then stays null
	 * until onCreateView fills it from getActivity().
	 */
	public PersonalHomeFragment() {
	}

	public PersonalHomeFragment(Activity activity) {
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in the field view, which all the Init methods and
		// onResume search for child views.
		view = (View) inflater.inflate(R.layout.personal_home_info, null);

		if (mContext == null) {
			mContext = getActivity();
		}
		mCache = ACache.get(mContext);
		pull_to_load_text = (TextView) view
				.findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) view
				.findViewById(R.id.pull_to_load_progress);

		// Clears any row position left from earlier, so the first onResume does not try to patch a
		// row that has not been rendered yet.
		SharePreferenceUtil.setParam("position", "");
		token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
		memberId = "" + GlobalContext.getInstance().getSharePreferenceUtil().getMemberId();
		// The member id is read once here; every request URL and cache key below uses this
		// captured copy.
		typeid = "3" + memberId;
		inflater2 = (LayoutInflater) GlobalContext.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		lin_refresh = (LinearLayout) view.findViewById(R.id.lin_refresh);
		scro_view = (PullScrollView) view.findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView) view
				.findViewById(R.id.personal_background_image);
		re_toppic = (RelativeLayout) view.findViewById(R.id.re_toppic);
		// 为ScrollView设置图片还原回弹
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		// 滚动监听
		scro_view.setScrollViewListener(this);

		blog_content = (TextView) view.findViewById(R.id.blog_content);
		mPullToRefreshView = (PullToRefreshScrollViewView) view
				.findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Image worker wired to the shared ImageCache; row and header images below go through
		// ImageUntil instead.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));

		listjson = new ArrayList<JSONObject>();

		nickName = GlobalContext.getInstance().getSharePreferenceUtil()
				.getNickName();

		// InitViewPager must run before InitPopView is relied on, and all three must run before
		// the data loads, because the loaders and setTopicDescriptionData write into the views
		// these methods bind.
		InitTextView();
		InitViewPager();
		InitPopView();

		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		linearLay = (LinearLayout) view.findViewById(R.id.linearLay);

		beans = new ArrayList<BlogListBean>();
		beanmj = new ArrayList<MingJiBean>();
		beanshshs = new ArrayList<BlogListBean>();
		beanloves = new ArrayList<BlogListBean>();

		// Screen width in pixels decides which IMAGEVIEW_WIDTH bucket BlogPic uses for every blog
		// picture.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		// Starts the profile header load, then the first page of tab 0 (code starts at 0), the
		// unread-message badge and the version check; all four run concurrently and each updates
		// its own views.
		initMineDescriptionData();

		new GetDataTask().execute();

		new GetDataTaskMessBox().execute();
		
		new GetVersion().execute();
		
		return view;
	}

	private void InitPopView() {

		blog_setting_img = (ImageView) view.findViewById(R.id.blog_setting_img);

		notice_count_layout = (LinearLayout) view
				.findViewById(R.id.notice_count_layout);

		main_relativelayout_header = (RelativeLayout) view
				.findViewById(R.id.main_relativelayout_header);

		parent_layout = (RelativeLayout) view
				.findViewById(R.id.parent_layout);

		// On every layout pass this records the top of the window content area into toptt;
		// onScrollChanged compares the in-content tab row's screen y against it to decide when to
		// pin the sticky title row.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						mContext.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						Window window = mContext.getWindow();
						int top = window.findViewById(Window.ID_ANDROID_CONTENT)
								.getTop();
						toptt = top;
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

		// The sticky row uses the same MyOnClickListener indices as textView1-4, so both rows
		// switch tabs identically.
		tv_blogs.setOnClickListener(new MyOnClickListener(0));
		tv_mj.setOnClickListener(new MyOnClickListener(1));
		tv_shuoshuo.setOnClickListener(new MyOnClickListener(2));
		text_love.setOnClickListener(new MyOnClickListener(3));

		// Indicator bars under the sticky tab labels; InitTopTitle shows exactly one of them for
		// the current code.
		v_bg = (View) view.findViewById(R.id.v_bg);
		v_mj = (View) view.findViewById(R.id.v_mj);
		v_ss = (View) view.findViewById(R.id.v_ss);
		v_lo = (View) view.findViewById(R.id.v_lo);
	}

	private void InitViewPager() {
		icon_member = (ImageView) view.findViewById(R.id.icon_member);
		lin_top = (LinearLayout) view.findViewById(R.id.lin_top);
		lin_setting = (LinearLayout) view.findViewById(R.id.lin_setting);
		// Settings row click opens SettingActivity through onClick.
		lin_setting.setOnClickListener(this);

		// The same field is rebound to box_btn_layout, whose click opens WebViewActivity with code
		// "tg" through onClick.
		lin_setting = (LinearLayout) view.findViewById(R.id.box_btn_layout);
		lin_setting.setOnClickListener(this);

		mTopicMemberName = (TextView) view
				.findViewById(R.id.topic_create_membername);
		mTopicDescription = (TextView) view
				.findViewById(R.id.topic_description_header);
		tv_focuse = (TextView) view.findViewById(R.id.tv_focuse);
		tv_fans = (TextView) view.findViewById(R.id.tv_fans);
		tv_broadnum = (TextView) view.findViewById(R.id.tv_broadnum);

		// Follow and fan counters open the member's follow and fan lists, passing memberId.
		LinearLayout lin_fws = (LinearLayout) view.findViewById(R.id.lin_fws);
		LinearLayout lin_fans = (LinearLayout) view
				.findViewById(R.id.lin_fans);
		lin_fws.setOnClickListener(this);
		lin_fans.setOnClickListener(this);

		// Indicator bars under textView1-4; MyOnClickListener highlights the one for the chosen
		// tab.
		v0 = (View) view.findViewById(R.id.v);
		v1 = (View) view.findViewById(R.id.v1);
		v2 = (View) view.findViewById(R.id.v2);
		v3 = (View) view.findViewById(R.id.v3);

		// Marks that the user has dragged the scroll view. Once f2 is true it stays true, and from
		// then on onScrollChanged records the scroll offset for the current tab. Returning false
		// leaves the touch to the scroll view itself.
		scro_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					f2 = true;
				} 
				return false;
			}
		});

	}

	private String nickName = "";

	/**
	 * Starts the in-content tab row with tab 0 highlighted, matching the initial code of 0.
	 */
	private void InitTextView() {

		textView1 = (TextView) view.findViewById(R.id.text1);
		textView2 = (TextView) view.findViewById(R.id.text2);
		textView3 = (TextView) view.findViewById(R.id.text3);
		textView4 = (TextView) view.findViewById(R.id.text4);

		textView1.setTextColor(getResources().getColor(R.color.textcolor));
		textView2.setTextColor(getResources().getColor(R.color.grey));
		textView3.setTextColor(getResources().getColor(R.color.grey));
		textView4.setTextColor(getResources().getColor(R.color.grey));

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}

	private TextView mTopicMemberName;

	/**
	 * When online, fetches GetMemberInfo on a JPAsyncTask, renders it and replaces the ACache
	 * entry keyed "PersonalHomeFragment" plus memberId. When offline, it renders that cached JSON
	 * if one exists, so a never-cached member keeps the layout defaults.
	 */
	private void initMineDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// Parsing and caching only happen when HttpExceptionUtil accepts the response
					// and it is non-empty; otherwise the header and the cache are left untouched.
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (!StringUtils.isEmpty(returnValue)) {
							try {
								JSONObject jsonObject = new JSONObject(
										returnValue);
								if (jsonObject != null) {
									setTopicDescriptionData(jsonObject);
									// The entry is removed and then put again, so the cache always
									// holds the latest successful response.
									mCache.remove("PersonalHomeFragment"
											+ memberId);
									mCache.put("PersonalHomeFragment"
											+ memberId, jsonObject);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}

				@Override
				public void doSomething() {
					String url = "http://api.example/OpenService.svc/GetMemberInfo?memberId="
							+ memberId + "&token=" + token;
					returnValue = MyHttp.sendGet(url, null);
				}
			}).execute(false);
		} else {
			if (mCache.getAsJSONObject("PersonalHomeFragment" + memberId) != null) {
				setTopicDescriptionData(mCache
						.getAsJSONObject("PersonalHomeFragment" + memberId));
			}
		}
	}

	/**
	 * Fills the header and both tab rows from GetMemberInfoResult. Any missing key throws, and the
	 * empty catch stops at that point, so the views before the failing lookup are updated and the
	 * later ones keep their old text. If Blog has no BlogPhotoUrl, for instance, nothing at all
	 * changes, because that is the first lookup.
	 */
	private void setTopicDescriptionData(JSONObject jsonObject) {
		try {
			ImageUntil.loadImage(
					mContext,
					jsonObject.getJSONObject("GetMemberInfoResult")
							.getJSONObject("Blog").getString("BlogPhotoUrl"),
					mBackgroundImageView);
			ImageUntil.loadImage(
					mContext,
					jsonObject.getJSONObject("GetMemberInfoResult").getString(
							"PhotoUrl"), icon_member);
			mTopicMemberName.setText(jsonObject.getJSONObject(
					"GetMemberInfoResult").getString("Name"));
			// The in-content and sticky tab labels get the same text, a label followed by the
			// count, so they read alike whichever one is on screen.
			textView1.setText("名博 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("BlogCount"));
			textView2.setText("名辑 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("MingJiCount"));
			textView3.setText("说说 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("ShuoshuoCount"));
			textView4.setText("喜欢 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("LikeCount"));

			tv_blogs.setText("名博 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("BlogCount"));
			tv_mj.setText("名辑 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("MingJiCount"));
			tv_shuoshuo.setText("说说 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("ShuoshuoCount"));
			text_love.setText("喜欢 "
					+ jsonObject.getJSONObject("GetMemberInfoResult")
							.getString("LikeCount"));

			mTopicDescription
					.setText(jsonObject.getJSONObject("GetMemberInfoResult")
							.getJSONObject("Blog").getString("Content"));
			tv_focuse.setText(jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FollowCount"));
			tv_fans.setText(jsonObject.getJSONObject("GetMemberInfoResult")
					.getString("FansCount"));
		} catch (Exception ex) {

		}

	}

	/**
	 * Footer pull only hides the footer indicator after one second; actual paging is started from
	 * onScrollChanged when the footer text scrolls into view.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (beans == null) {
					return;
				}
				// Rows are removed first because the task's onPostExecute only appends.
				lin_data.removeAllViews();
				// code holds one value, so exactly one of these four branches resets its page
				// counter and list and starts its task.
				if (code == 0) {
					pageNo = 1;
					beans.clear();
					new GetDataTask().execute();
				}
				if (code == 1) {
					pageNo1 = 1;
					beanmj.clear();
					new GetMJDataTask().execute();
				}
				if (code == 2) {
					pageNo2 = 1;
					beanshshs.clear();
					new GetSSDataTask().execute();
				}
				if (code == 3) {
					pageNo3 = 1;
					beanloves.clear();
					new GetLoveDataTask().execute();
				}

				// The completion label shows the refresh time, for example "2024年05月01日
				// 09:30:00" in year-month-day form followed by the clock time.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);

				mPullToRefreshView.onHeaderRefreshComplete(str);

			}
		}, 4000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_setting: {
			Intent it3 = new Intent(mContext, SettingActivity.class);
			startActivity(it3);
			break;
		}
		case R.id.lin_fws: {
			Intent it = new Intent(mContext, MineFollowsActivity.class);
			it.putExtra("memberId", memberId);
			startActivity(it);
			mContext.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
		case R.id.lin_fans: {
			Intent it2 = new Intent(mContext, MineFansActivity.class);
			it2.putExtra("memberId", memberId);
			startActivity(it2);
			mContext.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
		case R.id.box_btn_layout: {
			Intent it3 = new Intent(getActivity(), WebViewActivity.class);
			it3.putExtra("code", "tg");
			startActivity(it3);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
		}
	}

	/**
	 * Scroll offsets saved per tab (y1 for code 0 through y4 for code 3); MyOnClickListener
	 * restores them when the sticky row is showing.
	 */
	int standardY = 0;
	int y1 = 0;
	int y2 = 0;
	int y3 = 0;
	int y4 = 0;

	@Override
	public void onScrollChanged(PullScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// One array is reused: first for textView1's screen position, then for the footer text's.
		int[] location = new int[2];
		textView1.getLocationOnScreen(location);
		int i1 = location[0]; // 控件的X轴方向左上角
		int yy = location[1]; // 控件的Y轴方向左上角

		WindowManager wm = (WindowManager) GlobalContext.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen height in pixels; a footer whose top lies above it is on screen.
		int height = wm.getDefaultDisplay().getHeight();
		pull_to_load_text.getLocationOnScreen(location);
		int yyw = location[1]; // 控件的Y轴方向左上角

		// When the footer text's top is on screen, for example y 1850 on a 1920-pixel screen, the
		// next page of the current tab is requested. footer_falg is cleared straight away, so
		// later scroll events skip this block until a result sets it true again.
		if (yyw< height ) {
			if (footer_falg) {
				footer_falg = false;
				
				// The 1 ms post runs the request after this scroll callback has returned.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// Only the current tab's page counter is advanced and only its task is
						// started.
						if (code == 0) {
							pageNo++;
							new GetDataTask().execute();
						}
						if (code == 1) {
							pageNo1++;
							new GetMJDataTask().execute();
						}
						if (code == 2) {
							pageNo2++;
							new GetSSDataTask().execute();
						}
						if (code == 3) {
							pageNo3++;
							new GetLoveDataTask().execute();
						}
					}
				}, 1);
			}
		}

		scrly = y;

		// After the first drag, each scroll event stores the offset for the current tab and marks
		// it valid; the else branch below invalidates all four once the tab row leaves the top.
		if (code == 0 && f2 == true) {
			y1 = y;
			flg1 = true;
		}
		if (code == 1 && f2 == true) {
			flg2 = true;
			y2 = y;
		}
		if (code == 2 && f2 == true) {
			flg3 = true;
			y3 = y;
		}
		if (code == 3 && f2 == true) {
			flg4 = true;
			y4 = y;
		}

		// Remembers the scroll offset at which the tab row sits exactly at the content top.
		if (yy == toptt) {
			standardY = y;
		}

		// Once the in-content tab row reaches or passes the content top, the sticky titleLayout is
		// shown and synced to code. Below that point it is hidden and flg1..flg4 are cleared, so a
		// tab switch made there does not jump to an old offset.
		if (yy <= toptt) {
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

	int toptt = 0;

	/**
	 * Shows the indicator bar for the current code, hides the other three, and colours the
	 * matching sticky label with textcolor and the rest grey; a code outside 0..3 changes nothing.
	 */
	private void InitTopTitle() {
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
	 * Loads one page of tab 0 for pageNo and keeps the first page in the database, so that it can
	 * be shown offline.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {

			List<BlogListBean> firstBeans = null;

			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				// pageSize comes from Connect while the last-page test in onPostExecute compares
				// against 10.
				String url = "http://api.example/OpenService.svc/GetMemberBlogs?memberId="
						+ memberId + "&pageIndex=" + pageNo + "&pageSize="
						+ Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {

					try {
						JSONObject jsonObject = new JSONObject(returnValue);

						firstBeans = (List<BlogListBean>) gson.fromJson(
								jsonObject.getString("GetMemberBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());

						// On page 1 the stored snapshot under typeid+"2" is cleared and rewritten,
						// so the database holds only the newest first page.
						if (pageNo == 1) {
							BlogItemDBTask.clearOldAll(typeid + "2");
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "2");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else {
				// Offline: the no-network toast is queued, and only page 1 is served from the
				// database; later pages return null, which ends paging.
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				if (pageNo == 1) {
					firstBeans = BlogItemDBTask.get(typeid + "2");
				}
			}

			return firstBeans;

		}

		@Override
		protected void onPostExecute(final List<BlogListBean> result) {
			// The refresh spinner started by onTurn is stopped half a second after any result,
			// null included.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);
			if (result != null) {
				footer_falg = true;
				try {
					// The page is always kept in beans, but it is drawn only if tab 0 is still
					// selected; a page that arrives after a tab switch is shown when the user
					// comes back.
					beans.addAll(result);
					if (code == 0) {
						LinData(result);
					}
				} catch (Exception e) {
				}
				// Fewer than 10 items marks the last page: 7 items, for example, shows "已是最后一页"
				// ("already the last page") and hides the progress; 10 items keeps "上拉加载更多" ("pull
				// up to load more") showing.
				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
 				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result (offline beyond page 1, a failed request or a parse error) also
				// ends paging.
				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches the unread-message count for the badge on notice_count_layout.
	 */
	private class GetDataTaskMessBox extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://api.example/OpenService.svc/GetNewMessageCount?token=" + token;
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
		protected void onPostExecute(final JSONObject result) {
 			System.out.println("box****="+result);
 			try { 
 				// Shows the count unless it is "0". A null result or a missing key throws, and the
 				// catch hides the badge, so offline or failed requests also leave it hidden.
 				if(!result.get("GetNewMessageCountResult").toString().equals("0")){
 					tv_broadnum.setText(result.get("GetNewMessageCountResult").toString());
 					notice_count_layout.setVisibility(View.VISIBLE);
 				}else{
 					notice_count_layout.setVisibility(View.GONE);
 				}
			} catch (Exception e) { 
				notice_count_layout.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads one page of tab 1 for pageNo1. The whole page-1 JSON response goes to ACache instead
	 * of the database and is parsed again when offline.
	 */
	private class GetMJDataTask extends
			AsyncTask<Void, Void, List<MingJiBean>> {

		@Override
		protected List<MingJiBean> doInBackground(Void... params) {

			List<MingJiBean> firstBeans = null;
			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {
				String url = "http://api.example/OpenService.svc/GetMemberMingJis?memberId="
						+ memberId + "&pageIndex=" + pageNo1 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = (List<MingJiBean>) gson
								.fromJson(jsonObject
										.getString("GetMemberMingJisResult"),
										new TypeToken<List<MingJiBean>>() {
										}.getType());

						// Only page 1 is cached, replacing the previous copy, so the offline view
						// matches the first page of the last online load.
						if (pageNo1 == 1) {
							mCache.remove("PersonalHomeFragment"
									+ "GetMemberMingJisResult" + memberId);
							mCache.put("PersonalHomeFragment"
									+ "GetMemberMingJisResult" + memberId,
									jsonObject);
						}

						// Returns as soon as parsing succeeds; a parse failure falls through and
						// returns null.
						return firstBeans;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				// Offline, page 1 is rebuilt from the cached GetMemberMingJisResult when it
				// exists; later pages, or a missing cache, yield null, which ends paging.
				if (mCache
						.getAsJSONObject("PersonalHomeFragment"
								+ "GetMemberMingJisResult" + memberId) != null) {
					if (pageNo1 == 1) {
						try {
							firstBeans = (List<MingJiBean>) gson.fromJson(
									mCache.getAsJSONObject(
											"PersonalHomeFragment"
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

			}

			return firstBeans;

		}

		@Override
		protected void onPostExecute(final List<MingJiBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);
			if (result != null) {
				footer_falg = true;
				try {
					// Items are kept in beanmj and drawn two to a row with LinDataMj only while
					// tab 1 is current.
					beanmj.addAll(result);
					if (code == 1) {
						LinDataMj(result);
					}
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

	/**
	 * Loads one page of tab 2 for pageNo2 and stores page 1 under typeid+"3". The stored rows are
	 * not cleared beforehand, unlike tab 0.
	 */
	private class GetSSDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {

			List<BlogListBean> firstBeans = null;

			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {

				String returnValue = MyHttp.sendGet("http://api.example/OpenService.svc/GetMemberShuoshuos?memberId="
						+ memberId + "&pageIndex=" + pageNo2
						+ "&pageSize=" + Connect.pageSize + "&token=" + token,
						null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) { 
					try {
						JSONObject jsonObject = new JSONObject(returnValue);

						firstBeans = (List<BlogListBean>) gson.fromJson(
								jsonObject
										.getString("GetMemberShuoshuosResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());

						if (pageNo2 == 1) {
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "3");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				// Offline, the stored list is returned for whatever pageNo2 is, not only for page
				// 1.
				firstBeans = BlogItemDBTask.get(typeid + "3");
			}

			return firstBeans;

		}

		@Override
		protected void onPostExecute(final List<BlogListBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);
			if (result != null) {
				footer_falg = true;
				try {
					beanshshs.addAll(result);
					if (code == 2) {
						LinData(result);
					}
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


	/**
	 * Loads one page of tab 3 for pageNo3 and stores page 1 under typeid+"4"; its offline branch
	 * returns the stored list for any page.
	 */
	private class GetLoveDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {

			List<BlogListBean> firstBeans = null;

			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				String url = "http://api.example/OpenService.svc/GetMemberFollowBlogs?memberId="
						+ memberId + "&pageIndex=" + pageNo3 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) { 
					try {
						JSONObject jsonObject = new JSONObject(returnValue);

						firstBeans = (List<BlogListBean>) gson.fromJson(
								jsonObject
										.getString("GetMemberFollowBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());

						if (pageNo3 == 1) {
							BlogItemDBTask.addJoson(mContext, firstBeans,
									typeid + "4");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				firstBeans = BlogItemDBTask.get(typeid + "4");
			}

			return firstBeans;

		}

		@Override
		protected void onPostExecute(final List<BlogListBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					icon_member_layout.setVisibility(View.GONE);
				}
			}, 500);
			if (result != null) {
				footer_falg = true;
				try {
					// The page is kept in beanloves; it is drawn with the same blog row builder as
					// tabs 0 and 2, but only while tab 3 is current.
					beanloves.addAll(result);
					if (code == 3) {
						LinData(result);
					}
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


	/**
	 * Last scroll y reported to onScrollChanged.
	 */
	int scrly = 0;
	/**
	 * Picture widths in pixels for screens at least 1080, 720, 480 and below 480 pixels wide, in
	 * that order.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };// 配图屏幕宽度适配宽度

	int mScreenWidth;

	DisplayMetrics dm;

	/**
	 * Indicator bars for the in-content tab row; MyOnClickListener colours and shows exactly one.
	 */
	public View v0 = null;
	public View v1 = null;
	public View v2 = null;
	public View v3 = null;

	/**
	 * Sizes a blog picture from the screen-width bucket and the photo's aspect ratio, then passes
	 * the size to the GifImageView. A 720-pixel screen picks 461; an 800x600 photo gives scale
	 * 0.75 and a height of 345.
	 */
	public void BlogPic(GifImageView blogPic, int photoWidth, int photoHeight) {
		ViewGroup.LayoutParams params = blogPic.getLayoutParams();

		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], photoWidth,
					photoHeight);
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			params.width = IMAGEVIEW_WIDTH[1];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], photoWidth,
					photoHeight);
		} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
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
	 * Scales the view width by the photo's height/width ratio and truncates to int. A zero photo
	 * width keeps scale 1, so the view is square: 205 wide with a zero-width photo gives 205.
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		float scale = 1;
		if (imageWidth != 0) {
			scale = (float) imageHeight / imageWidth;
		}
		return (int) (imageviewWidth * scale);
	}

	/**
	 * flg is true while the sticky title row is showing; flg1..flg4 say whether y1..y4 hold a
	 * usable offset for their tab.
	 */
	public boolean flg = false;
	public boolean flg1 = true;
	public boolean flg2 = true;
	public boolean flg3 = true;
	public boolean flg4 = true;

	/**
	 * Inflates one blog_listitem row per item and appends it to lin_data. Existing rows are not
	 * removed, so paging adds below them, and callers clear lin_data before a full redraw. An
	 * empty list only hides the loading row.
	 */
	public void LinData(List<BlogListBean> blogBean) {
		lin_refresh.setVisibility(View.GONE);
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
			TextView view1 = (TextView) view[i].findViewById(R.id.blog_tab2);
			
			CircleImageView mingrenLogo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView member_logo = (ImageView) view[i]
					.findViewById(R.id.member_logo);

			RelativeLayout layout = (RelativeLayout) view[i]
					.findViewById(R.id.rel_blog_pic);
			FrameLayout layout1 = (FrameLayout) view[i]
					.findViewById(R.id.fra_info);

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
			TextView blog_onclick_name = (TextView) view[i]
					.findViewById(R.id.blog_onclick_name);

			TextView pub_info = (TextView) view[i]
					.findViewById(R.id.pub_info);

			LinearLayout zan_reply_relay_layout = (LinearLayout) view[i]
					.findViewById(R.id.zan_reply_relay_layout);
			LinearLayout cornerLayout = (LinearLayout) view[i]
					.findViewById(R.id.icon_corner_layout);

			// The summary area starts hidden; the praise, reply and forward checks below each
			// reveal it when their count is non-zero.
			zan_reply_relay_layout.setVisibility(View.GONE);
			cornerLayout.setVisibility(View.GONE);

			// The popup listener gets the praise views themselves, so it can update this row in
			// place without a redraw.
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(
					mContext, blogBean.get(i), blogCommentPop, blogZanName,
					blogZanCount, blog_zan_info1, blog_zan_info2,
					blog_zan_info3, zan_reply_relay_layout, cornerLayout,
					blog_onclick_name));

			int photoWidth = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();
			blogPic.setImageWidth(photoWidth);
			blogPic.setImageHeight(photoHeight);
			BlogPic(blogPic, photoWidth, photoHeight);

			// Child count before the add equals this row's index, which matches the id given to
			// the row below.
			blogPic.setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 0, lin_data.getChildCount()));

			// 点赞
			int zanCount = blogBean.get(i).getPraiseNumber(); // 点赞个数
			int zanNameCount = 0;
			// getRatings may be null; the catch then leaves zanNameCount at 0, so the branches
			// that read praiseMembers are skipped.
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception ex) {

			}
			List<MemberBean> praiseMembers = blogBean.get(i).getRatings(); // 点赞用户

			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}

			// A single praise shows one name: the current user's nickname if they praised it,
			// otherwise the first praiser's. The click target is always the first praiser's id. A
			// count of 1 with no names runs no branch and keeps the hidden state.
			if (zanCount == 1 && zanNameCount != 0) {
				String memName = "";
				if (blogBean.get(i).getIsPraised()) {
					memName = SharePreferenceUtil.getNickName();
				} else {
					memName = praiseMembers.get(0).getName();
				}
				blogZanName.setText(memName);
				int memberId = praiseMembers.get(0).getId();
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext,
						memberId));

				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
			}

			// With several praises and more than one name listed, the last praiser (or the current
			// user) is named and the rest are counted, so 5 praises show the name plus "4". A
			// count above 1 with only one name runs no branch.
			if (zanCount > 1 && zanNameCount > 1) {
				String lastName = praiseMembers.get(praiseMembers.size() - 1)
						.getName();
				int memberId = 0;
				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(nickName);
					memberId = GlobalContext.getInstance()
							.getSharePreferenceUtil().getMemberId();
				} else {
					blogZanName.setText(lastName);
					memberId = praiseMembers.get(praiseMembers.size() - 1)
							.getId();
				}
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext,
						memberId));
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);
				blog_zan_info1.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				blogZanCount.setText(String.valueOf(zanCount - 1));
			}

			// 回复
			int replyCount = blogBean.get(i).getCommentNumber();
			if (replyCount == 0) {
				blogRelyCount.setVisibility(View.GONE);
				blog_reply_info.setVisibility(View.GONE);
			}

			// The reply count gets a leading "，" only when praise text comes before it; for
			// example, 3 replies after praises show "，3".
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

			// 转发数
			int relayCount = blogBean.get(i).getForwardNumber();
			if (relayCount == 0) {
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE);
			}
			// The forward count is prefixed with "，" when a reply count precedes it, in the same
			// way as the reply count.
			if (relayCount > 0) {
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
				blogRelayCount.setVisibility(View.VISIBLE);
				if (replyCount != 0) {
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				} else {
					blogRelayCount.setText("" + String.valueOf(relayCount));
				}
			}
			// With no praises, replies or forwards the summary area and corner stay hidden,
			// whatever the branches above did.
			if (zanCount == 0 && replyCount == 0 && relayCount == 0) {
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}

			tv.setText(blogBean.get(i).getContent());
			tv.setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, -1));
			
			try {

				// No person name, or the literal text "null", means a plain member post: the
				// member logo is shown instead of the round logo, and both name and logo open with
				// mode 2. Otherwise the person's name is shown with mode 1.
				if (blogBean.get(i).getPersonName() == null
						|| blogBean.get(i).getPersonName().equals("null")) {
					member_logo.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 2, -1));
					
					mingren_name.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 2, -1)); 
					mingren_name.setText(blogBean.get(i)
							.getMemberName());
					member_logo.setVisibility(View.VISIBLE);
					mingrenLogo.setVisibility(View.GONE);
				} else {
					mingren_name.setText(blogBean.get(i).getPersonName());
					mingrenLogo
							.setOnClickListener(new MyMineInfoClick(mContext,
									blogBean.get(i), 1, -1));
					mingren_name
							.setOnClickListener(new MyMineInfoClick(mContext,
									blogBean.get(i), 1, -1));
				}
			} catch (Exception e) {

			}
			ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(),
					blogPic);

			try {
				// The source name is wrapped in 《 》 unless it already contains 《, so "Title"
				// becomes "《Title》". A null source throws, and the empty catch leaves the field
				// blank.
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().getName())) {
					if (!blogBean.get(i).getSource().getName().equals("null")) {

						if (blogBean.get(i).getSource().getName()
								.contains("《")) {
							blogSource.setText(blogBean.get(i).getSource()
									.getName());
						} else {
							blogSource.setText("《"
									+ blogBean.get(i).getSource().getName()
									+ "》");
						}

					}
				}
			} catch (Exception e) {

			}

			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());
			// Rows with a default MingJi show its name as a clickable tag; rows without one set
			// pub_info to "发布" ("posted").
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext,
						blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText("发布");
			}

			try {
				if (blogBean.get(i).getMemberPhotoUrl() != null
						&& !blogBean.get(i).getMemberPhotoUrl().equals("")) {

					ImageUntil.loadImage(mContext, blogBean.get(i)
							.getMemberPhotoUrl(), mingrenLogo);
				}
			} catch (Exception e) {

			}

			// The round logo is hidden only in the member branch above, so this rebinds mode 1
			// clicks for person rows.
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

			// Each row's id is its index in lin_data; onResume later looks the row up by this id
			// through the saved "position" value.
			int index = lin_data.getChildCount();
			view[i].setId(index);
			view[i].setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, index)); 
			lin_data.addView(view[i]);
			view[i] = null;

		}
	}

	/**
	 * Lays tab 1 items out two per row. An even count of n gives n/2 full rows. An odd count gives
	 * (n+1)/2 rows, and the last right cell is made invisible: 5 items give 3 rows, and row 2
	 * holds item 4 on the left only. An empty list adds no rows.
	 */
	private void LinDataMj(List<MingJiBean> be) {
		lin_refresh.setVisibility(View.GONE);
		View[] view;
		if (be.size() % 2 == 0) {
			view = new View[be.size() / 2];
			for (int i = 0; i < be.size() / 2; i++) {
				view[i] = inflater2.inflate(R.layout.topic_mingjilist_item,
						null);

				ImageView mMingJiTopicImage = (ImageView) view[i]
						.findViewById(R.id.mingji_item_img1);

				LinearLayout lin1 = (LinearLayout) view[i]
						.findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i]
						.findViewById(R.id.lin2);
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2)));
				lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2 + 1)));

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
					ImageUntil.loadImage(mContext, be.get(i * 2)
							.getPhotoUrl(), mMingJiTopicImage);
				} catch (Exception ex) {

				}
				mMingJiName.setText(be.get(i * 2).getName());
				mFollowCountBtn.setText(String.valueOf(be.get(i * 2)
						.getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(be.get(i * 2)
						.getBlogCount()));
				mBlogContent.setText(be.get(i * 2).getDescription());

				try {
					ImageUntil.loadImage(mContext,
							be.get(i * 2 + 1).getPhotoUrl(), mMingJiTopicImage2);
				} catch (Exception ex2) {

				}

				mMingJiName2.setText(be.get(i * 2 + 1).getName());
				mFollowCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
						.getFollowCount()));
				mBlogCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
						.getBlogCount()));
				mBlogContent2.setText(be.get(i * 2 + 1).getDescription());

				// Ids here are the row index within this batch, not the position in lin_data, so
				// rows appended by a later page repeat ids 0, 1 and so on.
				int index = i;
				view[i].setId(index);
				lin_data.addView(view[i]);
				view[i] = null;
			}
		}

		if (be.size() % 2 == 1) {
			view = new View[(be.size() + 1) / 2];
			for (int i = 0; i < (be.size() + 1) / 2; i++) {
				view[i] = inflater2.inflate(R.layout.topic_mingjilist_item,
						null);

				LinearLayout lin1 = (LinearLayout) view[i]
						.findViewById(R.id.lin1);
				LinearLayout lin2 = (LinearLayout) view[i]
						.findViewById(R.id.lin2);
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be
						.get(i * 2)));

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
					ImageUntil.loadImage(mContext, be.get(i * 2)
							.getPhotoUrl(), mMingJiTopicImage);

				} catch (Exception ex) {

				}

				mMingJiName.setText(be.get(i * 2).getName());
				mFollowCountBtn.setText(String.valueOf(be.get(i * 2)
						.getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(be.get(i * 2)
						.getBlogCount()));
				mBlogContent.setText(be.get(i * 2).getDescription());

				if ((i * 2 + 1) < be.size()) {
					lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext,
							be.get(i * 2 + 1)));
					try {
						ImageUntil.loadImage(mContext,
								be.get(i * 2 + 1).getPhotoUrl(),
								mMingJiTopicImage2);
					} catch (Exception ex2) {

					}
					mMingJiName2.setText(be.get(i * 2 + 1).getName());
					mFollowCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
							.getFollowCount()));
					mBlogCountBtn2.setText(String.valueOf(be.get(i * 2 + 1)
							.getBlogCount()));
					mBlogContent2.setText(be.get(i * 2 + 1).getDescription());
				} else {
					lin2.setVisibility(View.INVISIBLE);
				}

				int index = i;
				view[i].setId(index);
				lin_data.addView(view[i]);
				view[i] = null;
			}

		}

	}

	/**
	 * Posts the scroll 100 ms later, so it runs after the click handler has finished adding the
	 * re-rendered rows.
	 */
	public void ScrollToY(final int Ty) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100);

	}

	/**
	 * Switches tabs: resets the footer to "pull up to load more", clears lin_data, shows the
	 * loading row, sets code and syncs the sticky row. It then redraws the tab from memory or
	 * fetches its first page if the list is empty. When the sticky row is showing, it scrolls back
	 * to the tab's saved offset or, with no valid offset, posts runnable2.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public MyOnClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Paging is re-enabled on every tab switch, even for a tab that had already reached
			// its last page.
			footer_falg = true;
			pull_to_load_text.setText("上拉加载更多");
			pull_to_load_progress.setVisibility(View.VISIBLE);
			lin_data.removeAllViews();
			lin_refresh.setVisibility(View.VISIBLE);
			code = tabIndex;
			InitTopTitle();

			if (tabIndex == 0) {
				if (beans == null || beans.size() == 0) {
					new GetDataTask().execute();
				} else {
					LinData(beans);
				}

				if (flg == true) {
					if (flg1 == true) {
						ScrollToY(y1);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				v0.setBackgroundColor(getResources()
						.getColor(R.color.light_green));
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);

				textView1.setTextColor(getResources()
						.getColor(R.color.textcolor));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}
			if (tabIndex == 1) {
				if (beanmj == null || beanmj.size() == 0) {
					new GetMJDataTask().execute();
				} else {
					LinDataMj(beanmj);
				}
				if (flg == true) {
					if (flg2 == true) {
						ScrollToY(y2);
					} else {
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
				textView2
						.setTextColor(getResources().getColor(R.color.textcolor));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}
			if (tabIndex == 2) {
				if (beanshshs == null || beanshshs.size() == 0) {
					new GetSSDataTask().execute();
				} else {
					LinData(beanshshs);
				}
				if (flg == true) {
					if (flg3 == true) {
						ScrollToY(y3);
					} else {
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
				textView3
						.setTextColor(getResources().getColor(R.color.textcolor));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}
			if (tabIndex == 3) {
				if (beanloves == null || beanloves.size() == 0) {
					new GetLoveDataTask().execute();
				} else {
					LinData(beanloves);
				}
				if (flg == true) {
					if (flg4 == true) {
						ScrollToY(y4);
					} else {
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
				textView4
						.setTextColor(getResources().getColor(R.color.textcolor));
			}
		}
	}

	/**
	 * Gives focus to linearLay; MyOnClickListener uses it when the selected tab has no valid saved
	 * scroll offset.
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
	public void onTurn() {
		lin_data.removeAllViews();

		if (code == 0) {
			pageNo = 1;
			beans.clear();
			new GetDataTask().execute();
		}
		if (code == 1) {
			pageNo1 = 1;
			beanmj.clear();
			new GetMJDataTask().execute();
		}
		if (code == 2) {
			pageNo2 = 1;
			beanshshs.clear();
			new GetSSDataTask().execute();
		}
		if (code == 3) {
			pageNo3 = 1;
			beanloves.clear();
			new GetLoveDataTask().execute();
		}

		re_img.startAnim();
		icon_member_layout.setVisibility(View.VISIBLE);
	}

	public View view_type = null;

	@Override
	public void onResume() {
		super.onResume();

		String fromwhere = SharePreferenceUtil.getParam("position", "")
				.toString();
		if (!fromwhere.equals("")) {
			int p = Integer.parseInt(SharePreferenceUtil.getParam("position",
					"").toString());
			View view_v = view.findViewById(p);
			LinearLayout zan_reply_relay_layout = (LinearLayout) view_v
					.findViewById(R.id.zan_reply_relay_layout);
			zan_reply_relay_layout.setVisibility(View.VISIBLE);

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

			// A new praise by the current user shows their nickname. It is followed by "，" when
			// another name is already shown, so the two names read as a list.
			if (SharePreferenceUtil.getIsPraised()) {

				int praise = SharePreferenceUtil.getItemPraiseNum();
				TextView blogOnClickName = (TextView) view_v
						.findViewById(R.id.blog_onclick_name);
				blogOnClickName.setVisibility(View.VISIBLE);
				if (blogZanName.getText().toString().trim().length() != 0) {
					String s = String.valueOf(GlobalContext.getInstance()
							.getSharePreferenceUtil().getNickName());
					blogOnClickName.setText(s + "，");

				} else {
					blogOnClickName.setText(GlobalContext.getInstance()
							.getSharePreferenceUtil().getNickName());
				}
				// A total of 1 shows only the trailing praise text; a larger total also shows the
				// count and the joining labels.
				if (praise == 1) {
					blog_zan_info3.setVisibility(View.VISIBLE);

				} else {
					String s = String.valueOf(praise);
					blog_reassist_count.setText(s);
					blog_zan_info1.setVisibility(View.VISIBLE);
					blog_zan_info2.setVisibility(View.VISIBLE);
					blog_zan_info3.setVisibility(View.VISIBLE);
					blog_reassist_count.setVisibility(View.VISIBLE);
				}
			}

			// A saved comment count replaces the reply number and forces the reply part visible.
			if (!SharePreferenceUtil.getParam("CommentNumber", "").toString()
					.equals("")) {
				blog_zan_info3.setText("觉得很赞,");
				blogRelyCount.setText(SharePreferenceUtil.getParam(
						"CommentNumber", "").toString());
				blog_reply_info.setVisibility(View.VISIBLE);
				blogRelyCount.setVisibility(View.VISIBLE);
			}
			if (!SharePreferenceUtil.getParam("ForwardNumber", "").toString()
					.equals("")) {

				// A saved forward count also rewrites the praise and reply labels so the joined
				// sentence keeps its separators before the forward number.
				blog_reply_info.setText("人发表了评论,");
				blog_zan_info3.setText("觉得很赞,");

				int i = p < beans.size() ? beans.get(p).getForwardNumber() + 1 : 0;
				blogRelayCount.setText(SharePreferenceUtil.getParam(
						"ForwardNumber", "").toString());
				blogRelayCount.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
			}
			// Clearing the preferences and the praised flag keeps the next resume from patching
			// the same row again.
			SharePreferenceUtil.setParam("position", "");
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setIsPraised(false);
		}
	}

	/**
	 * Drops the lists and helpers, so a delayed header refresh sees null and returns. It also
	 * removes queued no-network toasts and clears the image memory cache.
	 */
	@Override
	public void onDestroy() {

		mImageLoader = null;
		listjson = null;
		beans = null;
		beanmj = null;
		beanshshs = null;
		beanloves = null;
		dm = null;
		
		IMAGEVIEW_WIDTH = null;

		inflater2 = null;

		lin_data.removeAllViews();
		mHandler.removeCallbacksAndMessages(null); 

		System.gc();
		// 清理图片内存缓存
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
	
	/**
	 * Compares dot-separated versions numerically, treating missing parts as 0. "1.2" against
	 * "1.10" gives -1 because 2 < 10, and "1.0" against "1" gives 0. A non-numeric part falls back
	 * to a plain String comparison, whose result may be any int, so callers read only its sign.
	 */
	private int compareVersion(String a, String b) {
		try {
			String[] x = a.trim().split("\\.");
			String[] y = b.trim().split("\\.");
			for (int k = 0; k < Math.max(x.length, y.length); k++) {
				int m = k < x.length ? Integer.parseInt(x[k]) : 0;
				int n = k < y.length ? Integer.parseInt(y[k]) : 0;
				if (m != n) {
					return m < n ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/**
	 * Fetches the latest published version and shows blog_setting_img when the installed version,
	 * from UpdateVersion, compares lower than it.
	 */
	private class GetVersion extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
	 			String url = "http://api.example/OpenService.svc/GetLastVersion"+ "?token=" + GlobalContext.getInstance().getSharePreferenceUtil().getToken();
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
		protected void onPostExecute(final JSONObject result) {
			if (result != null) {
				try {   
					System.out.println("result="+result.get("GetLastVersionResult").toString());
		    		String curVersionCode = UpdateVersion.getVersion(mContext);
		    		// Only a strictly newer server version shows the marker; equal or older
		    		// versions, or a null result, leave it as the layout set it.
		    		if(compareVersion(curVersionCode, result.get("GetLastVersionResult").toString())<0){
		    			blog_setting_img.setVisibility(View.VISIBLE);
		    		}
				} catch (JSONException ex) { 
				}

			}

			super.onPostExecute(result);
		}
	}
}
