/*
 * Shows one collection's home page: a header with the collection's name, creator, counts,
 * description and share data, then four tabs whose rows are built by hand into one LinearLayout
 * inside a pull-to-refresh scroll view. Header data comes from a single request and is cached per
 * collection id for offline use, while each tab has its own AsyncTask, page counter and backing
 * list. All tabs share `code` (the current tab), `footer_falg` (whether load-more may fire) and
 * `lin_data` (the row container). Scrolling drives paging and pins a copy of the tab bar.
 * `onResume` patches one blog row from values left in shared preferences by the screens it opened.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.dalvonex.android.app.main.bean.PersonListBean;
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
import com.dalvonex.android.app.main.util.MyFamousPersonOnClick;
import com.dalvonex.android.app.main.util.MyMineFollow2OnClick;
import com.dalvonex.android.app.main.util.MyMineFollowOnClick;
import com.dalvonex.android.app.main.util.MyMineInfoClick;
import com.dalvonex.android.app.main.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.main.util.MyMingJiInFoOnClick;
import com.dalvonex.android.app.main.util.MyProjectHomeOnClick;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PopupWindowUntil;
import com.dalvonex.android.app.main.util.PullScrollView;
import com.dalvonex.android.app.main.util.PullToRefreshScrollViewView;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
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
 * The activity listens to its own views. Both pull widgets report refresh and scroll events here,
 * and blog rows, person pairs and member rows are inflated directly into `lin_data` instead of
 * going through the declared adapters.
 */
@SuppressLint("ValidFragment")
public class MingJiHomePageActivity extends Activity implements View.OnClickListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener, PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {

	private RelativeLayout newUserRegisterLayout,communityNoticeBackLayout;	
	private TextView text_new, topic_projectname,
			blog_folllow_count, blog_favorite_count;
	private TextView mTopicMemberName;
	private TextView topic_description_header, tv_addpic, textView1, textView2,
			textView3, textView4, blog_share_count;

	public String ShareTitle,ShareDescription,ShareUrl;
	public View v_bg, v_mj, v_ss, v_lo;
	public View v0 = null, v1 = null, v2 = null, v3 = null;
	private TextView tv_blogs, tv_mj, tv_shuoshuo, text_love, tv_miychoose;
	private ImageView iv_add, iv_line, iv_bright_add, line6, imageView;
	private LinearLayout lin_refresh;
	private View line_up;
	private BlogListAdapter mBlogListAdapter;
	private MineFansListAdapter ada;	
	private MingJiListAdapter mMingJiAdapter;
	private RelativeLayout re_toppic, re_where, re_famousperson, re_addpic,
			re_bright_addpic, re_info_minyan;
	public View view_type = null, view_q = null;
	private TextView blog_content, blog_care_btn;
	private Button text_confirm, btn_back, btn_confirm,
			btn_check, mMoreText;
	private ImageView blog_share_btn, blog_favorite_btn;
	private LayoutInflater inflater;	
	private ImageWorker mImageLoader;
	private ListView list_usedcarinfo, list_shuoshuo, list_MingJiinfo,list_loves, mListView;
	private RotateImageRefreshView re_img;
	private LinearLayout lin_data, linear_tt;	
	private LinearLayout lin_setting, lin_pop;	
	private LinearLayout.LayoutParams mParams;
	private JSONArray jason_type, jason_sort;
	/**
	 * Index of the selected tab: 0 blogs, 1 persons, 2 members via `GetMJDataTask`, 3 members via
	 * `GetLoveDataTask`. Refresh, paging, scroll memory and title highlighting all branch on it.
	 */
	private int code = 0;
	/**
	 * Page counters, one per tab in the same order as `code`. They are reset to 1 on refresh and
	 * incremented before each load-more request.
	 */
	int pageNo = 1;
	int pageNo1 = 1;
	int pageNo2 = 1;
	int pageNo3 = 1;
	boolean fg = true;
	boolean fg2 = true;
	/** 加载提示信息 */
	private TextView pull_to_load_text;

	/** 加载框 */
	private ProgressBar pull_to_load_progress;
	/**
	 * Backing lists for the tabs. `beans` serves tab 0, `beanmr` tab 1, `beanmj` tab 2 and
	 * `beanloves` tab 3. Tab switches re-render from these instead of fetching again when they are
	 * non-empty.
	 */
	List<MemberBean> beanloves;
	private List<BlogListBean> beans, beanshshs;
	private List<MemberBean> beanmj;
	private List<PersonListBean> beanmr;
	private DisplayMetrics dm;
	private int mScreenWidth;
	private BlogListBean tempContentItem;
	/** 下拉刷新View */
	private PullToRefreshScrollViewView mPullToRefreshView;
	private ImageView mBackgroundImageView; // 背景图
	private ImageView icon_member;
	

	private ACache mCache;
	private String returnValue = "";
	private SharedPreferences sp;
	private String token; // 当前登录用户的token
	private int blogId = 0; // 每个单元的blogId
	private int mingjiId;
	/**
	 * Screen y of the content area's top, refreshed on every global layout. `onScrollChanged` pins
	 * the title bar once the in-page tab row reaches this line.
	 */
	private int toptt = 0;
	private Context mContext;
	private PullScrollView scro_view;
	private int standardY = 0;
	private int commentId = 0;
	/**
	 * Last scroll offset recorded per tab while that tab was selected, used to restore the
	 * position when switching back with the title bar pinned.
	 */
	private int y1 = 0, y2 = 0, y3 = 0, y4 = 0;
	private int firstcode = 0;

	private List<JSONObject> listjson;

	/**
	 * Picture widths in pixels for four screen-width buckets, widest first. `BlogPic` picks one of
	 * them by `mScreenWidth`.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };
	private int scrly = 0;
	/**
	 * `flg` is true while the pinned title bar is showing. `flg1` to `flg4` mark that a scroll was
	 * recorded for tabs 0 to 3 during that pinned period, and all five are cleared when the bar
	 * hides again.
	 */
	public boolean flg = false, flg1 = false, flg2 = false, flg3 = false,
			flg4 = false;
	private RelativeLayout parent_layout;
	/**
	 * Toggle state of the description's more/close button. It starts true, so the first tap
	 * collapses the text to three lines.
	 */
	public boolean isClosed = true;
	private LinearLayout titleLayout,icon_member_layout;
	private String shurl = null;
	private LinearLayout icon_member_back;
	/** 是否允许上拉加载下一页 */
	private Boolean footer_falg = true;
	/**
	 * Views are bound first, because the header loader and `GetDataTask` write into them. The
	 * backing lists exist before the first task is started, and the follow listeners are attached
	 * last, after `InitPopView` has found `blog_favorite_btn`.
	 */
	@Override
	protected void onCreate(Bundle mBundle) {
		super.onCreate(mBundle);
		setContentView(R.layout.mingjiinfo_home_page);

		pull_to_load_text = (TextView) findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) findViewById(R.id.pull_to_load_progress);

		GlobalContext.getInstance().addActivity(this);

		GlobalContext.getInstance().getSharePreferenceUtil();
		token = SharePreferenceUtil.getToken();

		// A missing "mingjiId" extra falls back to 1. The id keys every request URL and every
		// cache entry below.
		mingjiId = getIntent().getIntExtra("mingjiId", 1);
		// Clears any row position left over from an earlier screen, so `onResume` does not patch a
		// row of this freshly built list.
		SharePreferenceUtil.setParam("position", "");
		mCache = ACache.get(this);
		mContext = this;
		scro_view = (PullScrollView) findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		// The background image is handed to the pull scroll view as its stretchable header, and
		// its pull gesture ends in `onTurn`.
		scro_view.setHeader(mBackgroundImageView);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		re_toppic = (RelativeLayout) findViewById(R.id.re_toppic);

		line_up = findViewById(R.id.line_up);
		scro_view.setScrollViewListener(this);
		scro_view.setOnTurnListener(this);
		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		blog_content = (TextView) findViewById(R.id.blog_content);

		/** 下拉刷新 */
		mPullToRefreshView = (PullToRefreshScrollViewView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));

		listjson = new ArrayList<JSONObject>();

		InitTextView();
		InitViewPager();
		InitPopView();
		lin_data = (LinearLayout) findViewById(R.id.lin_data);
		beans = new ArrayList<BlogListBean>();
		beanmj = new ArrayList<MemberBean>();
		beanshshs = new ArrayList<BlogListBean>();
		beanmr = new ArrayList<PersonListBean>();
		beanloves = new ArrayList<MemberBean>();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		// Header data loads independently of the first page of blogs. Tab 0 is the default, so
		// only `GetDataTask` starts here.
		initMineDescriptionData();
		new GetDataTask().execute();	
		
		// Both the favorite icon and the follow layout get equivalent follow listeners for this
		// collection id with type "6". They also receive the count and fan-tab labels to update.
		blog_favorite_btn
		.setOnClickListener(new MyMineFollow2OnClick(mContext, mingjiId, "6",
				blog_favorite_count, textView3,tv_shuoshuo));
		lin_setting = (LinearLayout) findViewById(R.id.lin_guanzhu);
		blog_care_btn = (TextView) findViewById(R.id.blog_care_btn);

		lin_setting.setOnClickListener(new MyMineFollow2OnClick(mContext,
				mingjiId, "6", blog_favorite_count, textView3,tv_shuoshuo));
	}

	/**
	 * Binds the header and the pinned title bar. Each pinned tab label gets the same
	 * `MyOnClickListener` index as its in-page counterpart, so either bar switches tabs. The
	 * fourth tab label and its indicator start hidden.
	 */
	private void InitPopView() {
		mMoreText = (Button) findViewById(R.id.person_description_more);
		mMoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Resources res = getResources();
				// Collapsing limits the description to three lines and scrolls back to the top.
				// Expanding removes the line limit. Each branch swaps the button text and its
				// right-hand arrow drawable.
				if (isClosed) {
					topic_description_header.setMaxLines(3);
					((TextView) v).setText(R.string.description_more_str);
					isClosed = false;
					ScrollToY(0);
					Drawable img_right = res.getDrawable(R.drawable.icon_more_text);
					// `setCompoundDrawables` draws nothing unless bounds are set, so the bounds
					// are sized to the drawable's minimum size first.
					img_right.setBounds(0, 0, img_right.getMinimumWidth(),img_right.getMinimumHeight());
					mMoreText.setCompoundDrawables(null,null,img_right,null);
				}else{
					topic_description_header.setMaxLines(Integer.MAX_VALUE);
					((TextView) v).setText(R.string.description_close_str);
					isClosed = true;
					Drawable img_right = res.getDrawable(R.drawable.icon_arrow_up);
					img_right.setBounds(0, 0, img_right.getMinimumWidth(),img_right.getMinimumHeight());
					mMoreText.setCompoundDrawables(null,null,img_right,null);
				}
			}
		});

		icon_member = (ImageView) findViewById(R.id.icon_member);
		blog_favorite_count = (TextView) findViewById(R.id.blog_favorite_count);
		blog_share_btn = (ImageView) findViewById(R.id.blog_share_btn);
		blog_share_btn.setOnClickListener(this);
		blog_folllow_count = (TextView) findViewById(R.id.blog_share_count);
		blog_favorite_btn = (ImageView) findViewById(R.id.blog_favorite_btn);
		topic_description_header = (TextView) findViewById(R.id.topic_description_header);
		mTopicMemberName = (TextView) findViewById(R.id.topic_create_membername);
		topic_projectname = (TextView) findViewById(R.id.topic_projectname);
		linear_tt = (LinearLayout) findViewById(R.id.linear_tt);
		parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
		// Runs on every layout pass of the root, so `toptt` follows changes such as the status bar
		// or window resizing. The visible-frame rect is filled but not read.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						// 获取当前根视图在屏幕上显示的大小
						getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						Window window = getWindow();
						toptt = window.findViewById(Window.ID_ANDROID_CONTENT)
								.getTop();
					}
				});

		re_img = (RotateImageRefreshView) findViewById(R.id.re_img_back);

		icon_member_layout = (LinearLayout) findViewById(R.id.icon_member_layout);
		icon_member_layout.setOnClickListener(this);

		icon_member_back = (LinearLayout) findViewById(R.id.icon_member_back);
		icon_member_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title layout is the pinned copy of the tab bar. `onScrollChanged` shows or hides it,
		// and `InitTopTitle` keeps its highlight in step with `code`.
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		tv_blogs = (TextView) findViewById(R.id.tv_blogs);
		tv_mj = (TextView) findViewById(R.id.tv_mj);
		tv_shuoshuo = (TextView) findViewById(R.id.tv_shuoshuo);
		text_love = (TextView) findViewById(R.id.text_love);
		text_love.setVisibility(View.GONE);
		tv_blogs.setOnClickListener(new MyOnClickListener(0));
		tv_mj.setOnClickListener(new MyOnClickListener(1));
		tv_shuoshuo.setOnClickListener(new MyOnClickListener(2));
		text_love.setOnClickListener(new MyOnClickListener(3));
		v_bg = findViewById(R.id.v_bg);
		v_mj = findViewById(R.id.v_mj);
		v_ss = findViewById(R.id.v_ss);
		v_lo = findViewById(R.id.v_lo);
		v_lo.setVisibility(View.GONE);
	}

	
	private void InitViewPager() {

		v0 = findViewById(R.id.v);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
	}

	/**
	 * Binds the in-page tab row, with tab 0 highlighted to match the initial `code`.
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		textView1.setTextColor(getResources().getColor(R.color.textcolor));
		textView2.setTextColor(getResources().getColor(R.color.grey));
		textView3.setTextColor(getResources().getColor(R.color.grey));
		textView4.setTextColor(getResources().getColor(R.color.grey));
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 加载名集详情，无网络时使用缓存
	 */
	private void initMineDescriptionData() {

		// When online, a background request fills `returnValue` in `doSomething`, which
		// `doSomethingPostExecute` then reads. A successful, non-empty response is shown and
		// replaces the cached copy under "MingJiHomePageActivity" plus the id. Offline, the cached
		// copy is shown if one exists; otherwise the header stays empty.
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnValue)
							&& !StringUtils.isEmpty(returnValue)) {
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							if (jsonObject != null) {
								setTopicDescriptionData(jsonObject);
								mCache.remove("MingJiHomePageActivity"+mingjiId);
								mCache.put("MingJiHomePageActivity"+mingjiId, jsonObject);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void doSomething() {
					String topicDetailUrl = "http://api.service.example/OpenService.svc/GetMingJiInfo?mingjiId="
							+ mingjiId + "&" + "token=" + token;
					returnValue = MyHttp.sendGet(topicDetailUrl, null);
				}
			}).execute(false);
		} else if (mCache.getAsJSONObject("MingJiHomePageActivity"+mingjiId) != null) {
			setTopicDescriptionData(mCache.getAsJSONObject("MingJiHomePageActivity"+mingjiId));
		}
	}

	/**
	 * Every value is read from the "GetMingJiInfoResult" object. The JSON is split into three
	 * independent try blocks. A missing share field or creator avatar abandons only the first
	 * block, so the background picture and the texts are still filled.
	 */
	private void setTopicDescriptionData(JSONObject jsonObject) {
		try {
			// The share fields feed the share popup opened from `onClick`. Until this runs they
			// remain null.
			shurl = jsonObject
					.getJSONObject("GetMingJiInfoResult")
					.getString("ASharePhotoUrl");
			ShareUrl = jsonObject
					.getJSONObject("GetMingJiInfoResult")
					.getString("ShareUrl");
			ShareTitle = jsonObject
					.getJSONObject("GetMingJiInfoResult")
					.getString("ShareTitle");
			ShareDescription = jsonObject
					.getJSONObject("GetMingJiInfoResult")
					.getString("ShareDescription");
			
			ImageUntil.loadImage(
					mContext,
					jsonObject.getJSONObject("GetMingJiInfoResult")
							.getJSONObject("Creator").getString("PhotoUrl"),
							icon_member);
		} catch (Exception e) {

		}
		
		try {
			ImageUntil.loadImage(
					mContext,
					jsonObject
							.getJSONObject("GetMingJiInfoResult")
							.getString("PhotoUrl"),
							mBackgroundImageView);

		} catch (Exception e) {
			
		}
		try {

			mTopicMemberName.setText(jsonObject
					.getJSONObject("GetMingJiInfoResult")
					.getJSONObject("Creator").getString("Name"));
			topic_projectname.setText(jsonObject.getJSONObject(
					"GetMingJiInfoResult").getString("Name"));
			// Counts are read with `get(...).toString()`, so numeric and string JSON values both
			// display. The same three counts go to both tab bars.
			textView1.setText(getString(R.string.mingbo_str)
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("BlogCount").toString());
			textView2.setText(getString(R.string.mingren_str)
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("PersonCount").toString());
			textView3.setText("粉丝 "
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("FollowCount").toString());
			tv_blogs.setText("名博 "
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("BlogCount").toString());
			tv_mj.setText("名人 "
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("PersonCount").toString());
			tv_shuoshuo.setText("粉丝 "
					+ jsonObject.getJSONObject("GetMingJiInfoResult")
							.get("FollowCount").toString());
			// The description is shown only when present, non-empty and not the literal text
			// "null". Any other case, including a missing key, hides the more/close button.
			try {
				if (!jsonObject
						.getJSONObject("GetMingJiInfoResult")
						.getString("Description").isEmpty()
						&& !jsonObject.getJSONObject("GetMingJiInfoResult")
								.getString("Description").equals("null")) {
					topic_description_header.setText("摘要："
							+ jsonObject.getJSONObject("GetMingJiInfoResult")
									.getString("Description"));
				} else {
					mMoreText.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				mMoreText.setVisibility(View.GONE);
			}

			// The favorite count shows the same "FollowCount" as the fans tab label.
			blog_favorite_count.setText(jsonObject
					.getJSONObject("GetMingJiInfoResult").get("FollowCount")
					.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, 1000);
	}
	/**
	 * After a 4-second delay, the current tab's page counter and backing list are reset and page 1
	 * is requested again. The header is then closed with the current time formatted as year,
	 * month, day and time.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// The branches are separate `if`s on `code`, so exactly one runs for codes 0 to 3
				// and none for any other value.
				if (code == 0) {

					pageNo = 1;
					beans.clear();

					new GetDataTask().execute();

				}
				if (code == 1) {
					pageNo1 = 1;
					beanmj.clear();
					new GetMRDataTask().execute();
				}

				if (code == 2) {
					pageNo2 = 1;
					beanshshs.clear();
					new GetMJDataTask().execute();

				}
				if (code == 3) {

					pageNo3 = 1;
					beanloves.clear();
					new GetLoveDataTask().execute();
				}
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 4000);
	}


	/**
	 * Only the creator avatar area is handled here. It opens the share popup with the values saved
	 * by `setTopicDescriptionData` and the creator name currently shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_member_layout:

			PopupWindowUntil.share((Activity) mContext, shurl
					, mTopicMemberName.getText().toString(),ShareUrl,ShareTitle,ShareDescription);
			break;

		default:
			break;
		}
	}
	/**
	 * Each scroll event does three things: fires load-more when the footer text enters the screen,
	 * stores the scroll offset for the current tab, and pins or unpins the title bar by comparing
	 * the in-page tab row's screen y with `toptt`.
	 */
	@Override
	public void onScrollChanged(PullScrollView mscrollView, int x, int y,
			int oldx, int oldy) {
		int yy = 0;
		int i1 = 0;
		int[] location = new int[2];
		textView1.getLocationOnScreen(location);
		i1 = location[0];
		yy = location[1];
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The display height is the bottom threshold. The footer counts as visible once its top
		// screen y is less than this height.
		int height = wm.getDefaultDisplay().getHeight();

		int yyw = 0;
		pull_to_load_text.getLocationOnScreen(location);
		yyw = location[1];
		// 底部提示进入屏幕时加载下一页
		if (yyw < height && footer_falg) {
			// Cleared at once, before the posted request runs, so later scroll events skip this
			// block until a task's `onPostExecute` re-opens the gate. For example, page 1 returns
			// 10 blogs, the footer scrolls into view, and then `pageNo` becomes 2 and one
			// `GetDataTask` starts.
			footer_falg = false;

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (code == 0) {
						pageNo++;
						new GetDataTask().execute();
					}
					if (code == 1) {
						pageNo1++;
						new GetMRDataTask().execute();
					}

					if (code == 2) {
						pageNo2++;
						new GetMJDataTask().execute();
					}
					if (code == 3) {
						pageNo3++;
						new GetLoveDataTask().execute();
					}
				}
			}, 1);
		}
		// The offset is saved per tab so `MyOnClickListener` can restore it. The matching `flg`
		// marks that the saved value belongs to the current pinned period.
		scrly = y;
		if (code == 0) {
			flg1 = true;
			y1 = y;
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
		// When the in-page tab row reaches the content top (yy <= toptt), the pinned copy appears
		// with the current tab highlighted. Otherwise it hides and all scroll marks are dropped,
		// so a later tab switch does not jump to an old offset.
		if (yy <= toptt) {
			titleLayout.setVisibility(View.VISIBLE);
			flg = true;

			InitTopTitle();
		} else {
			flg = false;

			titleLayout.setVisibility(View.GONE);
			flg1 = false;
			flg2 = false;
			flg3 = false;
			flg4 = false;
		}
	}
	/**
	 * Highlights the current tab in the pinned bar. Tabs 0 to 2 switch the indicator by visibility
	 * and text color. Tab 3 changes indicator background colors instead.
	 */
	private void InitTopTitle() {
		switch (code) {
		case 0:
			v_bg.setVisibility(View.VISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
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
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.textcolor));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 2:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_ss.setVisibility(View.VISIBLE);
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.textcolor));
			text_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 3:
			v_bg.setBackgroundColor(getResources().getColor(R.color.light_grey));
			v_mj.setBackgroundColor(getResources().getColor(R.color.light_grey));
			v_ss.setBackgroundColor(getResources().getColor(R.color.light_grey));
			v_lo.setBackgroundColor(getResources()
					.getColor(R.color.light_green));
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_shuoshuo.setTextColor(getResources().getColor(R.color.grey));
			text_love.setTextColor(getResources().getColor(R.color.textcolor));
			break;

		default:
			break;
		}
	}
	/**
	 * 点击消息
	 */
	protected void onReplyClicked(BlogListBean blogItem) {
		// Opens the comment list for the tapped blog. The blog bean goes as a serializable extra,
		// together with a comment list URL built from its id and the user token. `blogId` and
		// `tempContentItem` keep the last clicked blog.
		tempContentItem = blogItem;
		Intent mIntent = new Intent(mContext, CommentListActivity.class);
		blogId = blogItem.getId();
		String commentListUrl = "http://api.service.example/OpenService.svc/GetComments?blogId=" + blogId
				+ "&token=" + token;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("listUrl", commentListUrl);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	
	/**
	 * Opens the share screen with only the blog id and the token, using the same slide-in
	 * transition as the reply screen.
	 */
	protected void onRelayClicked(BlogListBean blogItem) {
		Intent mIntent = new Intent(mContext, ShareActivity.class);
		blogId = blogItem.getId();
		mIntent.putExtra("blogId", blogId);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Sizes a blog picture by screen-width bucket and keeps the photo's aspect ratio. For example,
	 * a 720 px wide screen with an 800x600 photo gets width 461 and height 461 × 0.75 = 345 after
	 * truncation. The chosen size is also passed to the `GifImageView` itself.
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
	 * Height is the view width times height/width of the image. A zero image width leaves the
	 * scale at 1, giving a square view of `imageviewWidth`.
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
	 * Appends one inflated row per blog to `lin_data`. It is called with a new page right after
	 * that page was added to `beans`, or with all of `beans` on a tab switch.
	 */
	public void LinData(List<BlogListBean> blogBean) {

		lin_refresh.setVisibility(View.GONE);
		View[] view = new View[blogBean.size()];
		// Callers add the page to `beans` before calling, so this is the index in `beans` of the
		// first new blog. For example, 10 loaded plus a new page of 10 gives 20 − 10 = 10, and row
		// 3 of the page gets id 13. When called with `beans` itself, the offset is 0.
		int offset = beans.size() - blogBean.size();

		for (int i = 0; i < blogBean.size(); i++) {
			view[i] = inflater.inflate(R.layout.blog_listitem, null);

			TextView mingren_name = (TextView) view[i]
					.findViewById(R.id.mingren_name);

			TextView tv = (TextView) view[i]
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

			CircleImageView mingrenLogo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);

			ImageView member_logo = (ImageView) view[i]
					.findViewById(R.id.member_logo);

			RelativeLayout layout = (RelativeLayout) view[i]
					.findViewById(R.id.rel_blog_pic);

			FrameLayout layout1 = (FrameLayout) view[i]
					.findViewById(R.id.fra_info);

			TextView blog_zan_info1 =(TextView)view[i].findViewById(R.id.blog_zan_info1);
			TextView blog_zan_info2 =(TextView)view[i].findViewById(R.id.blog_zan_info2);
			TextView blog_zan_info3 =(TextView)view[i].findViewById(R.id.blog_zan_info3);

			TextView blog_reply_info = (TextView)view[i].findViewById(R.id.blog_reply_info);
			TextView blog_relay_info = (TextView)view[i].findViewById(R.id.blog_relay_info); 
			TextView blog_onclick_name = (TextView)view[i].findViewById(R.id.blog_onclick_name); 

			TextView pub_info=(TextView)view[i].findViewById(R.id.pub_info);
			LinearLayout zan_reply_relay_layout = (LinearLayout) view[i].findViewById(R.id.zan_reply_relay_layout);
			LinearLayout cornerLayout=(LinearLayout) view[i].findViewById(R.id.icon_corner_layout);


			// The praise, reply and forward summary starts hidden. The count checks below reveal
			// it when any count is non-zero.
			zan_reply_relay_layout.setVisibility(View.GONE);
			cornerLayout.setVisibility(View.GONE);


			// The comment popup gets the row's praise views, so a praise made there can update
			// this row in place.
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(
					mContext, blogBean.get(i), blogCommentPop, blogZanName,
					blogZanCount,blog_zan_info1,blog_zan_info2,blog_zan_info3,zan_reply_relay_layout,cornerLayout,blog_onclick_name ));

			// The bean's photo size is used twice: stored on the view for its own scaling, and
			// passed to `BlogPic` for the layout size.
			int photoWidth = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();
			blogPic.setImageWidth(photoWidth);
			blogPic.setImageHeight(photoHeight);

			BlogPic(blogPic, photoWidth, photoHeight);
			blogPic.setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, i + offset));

			int zanCount = blogBean.get(i).getPraiseNumber();
			int zanNameCount=0;
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e1) {
			}
			List<MemberBean> praiseMembers = blogBean.get(i).getRatings();

			// Praise summary, case 0: all praise views are hidden.
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE); 
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			// Case of one praise with a rater list: the name shown is the user's own nickname if
			// the user praised it, otherwise the first rater's name. The name links to the first
			// rater's id, and only the trailing text is shown.
			if (zanCount == 1 && zanNameCount!=0) {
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
			// Case of several praises: one name plus a count of the others. The name is the user's
			// own nickname if the user praised it, otherwise the last rater in the list. For
			// example, 5 praises shows a name and "4".
			if (zanCount > 1 && zanNameCount > 1) {
				int memberId;
				String lastName = praiseMembers.get(praiseMembers.size() - 1)
						.getName();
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
						mContext, memberId));
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);
				blog_zan_info1.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				// A praise count above 1 with at most one rater name matches neither branch, so
				// the praise views keep their layout defaults.
				blogZanCount.setText(String.valueOf(zanCount - 1));
			}


			int replyCount = blogBean.get(i).getCommentNumber();
			if (replyCount == 0) {
				blogRelyCount.setVisibility(View.GONE);
				blog_reply_info.setVisibility(View.GONE);

			}
			// A reply count after any praises gets a leading Chinese comma, so the summary reads
			// as one sentence.
			if(replyCount >0){
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogRelyCount.setVisibility(View.VISIBLE);
				blog_reply_info.setVisibility(View.VISIBLE);
				if(zanCount !=0){
					blogRelyCount.setText("，"
							+ String.valueOf(replyCount));
				}else{
					blogRelyCount.setText(""
							+ String.valueOf(replyCount));
				}
			}

			int relayCount = blogBean.get(i).getForwardNumber();
			if (relayCount == 0) {
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE); 

			}
			// The forward count gets the comma when replies or praises come before it.
			if(relayCount >0 ){
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
				blogRelayCount.setVisibility(View.VISIBLE);
				if(replyCount !=0 || zanCount !=0){
					blogRelayCount.setText("，"
							+ String.valueOf(relayCount));
				}else{
					blogRelayCount.setText(""
							+ String.valueOf(relayCount));
				}
			}
			// All three counts zero hides the whole summary again. The earlier branches may have
			// left it visible.
			if(zanCount ==0 &&  replyCount ==0&&  relayCount ==0){
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			tv.setText(blogBean.get(i).getContent());

			mingren_name.setText(blogBean.get(i).getPersonName());
			// A blog tied to a named person links its avatar and name to the person view (mode 1).
			// Otherwise it shows the member's name and logo and links both to the member view
			// (mode 2). A missing person name or the literal "null" selects the member case.
			try {
				if (blogBean.get(i).getPersonName() != null
						&& !blogBean.get(i).getPersonName().equals("null")) {
					mingren_name.setText(blogBean.get(i).getPersonName());

					mingrenLogo
					.setOnClickListener(new MyMineInfoClick(mContext,
							blogBean.get(i), 1, -1));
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

			ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(),
					blogPic);
			// The source name is wrapped in book-title marks unless it already contains an opening
			// one. An empty, "null" or missing source leaves the label unset.
			try {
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

			// Blogs with a default collection get its name as a link tag. Otherwise the label
			// reads as a plain post.
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext,
						blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText("发布");	
			}

			if (blogBean.get(i).getMemberPhotoUrl() != null
					&& !blogBean.get(i).getMemberPhotoUrl().equals("")) {
				ImageUntil.loadImage(mContext, blogBean.get(i)
						.getMemberPhotoUrl(), mingrenLogo);
			}
			// The avatar links are re-attached here whenever the person avatar is still visible,
			// which overrides the listeners set in the person branch.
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

			// The row id is the blog's index in `beans`. `onResume` finds the row with
			// `findViewById` on a saved position and reads `beans.get(p)`, so the two must stay
			// equal.
			view[i].setId(i + offset);
			view[i].setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, i + offset));

			lin_data.addView(view[i]);
			view[i]=null;
		}

	}

	/**
	 * Lays out persons two per row. An even count fills size/2 full rows. An odd count uses
	 * (size+1)/2 rows, and the last row hides its right cell with INVISIBLE so the left cell keeps
	 * its width. For example, 5 persons give 3 rows, and row 2 holds only index 4. An empty list
	 * adds nothing.
	 */
	private void LinDataMR(List<PersonListBean> persons) {
		lin_refresh.setVisibility(View.GONE);
		View[] view;
		if (persons.size() % 2 == 0) {
			view = new View[persons.size() / 2];

			for (int i = 0; i < persons.size() / 2; i++) {
				view[i] = inflater.inflate(R.layout.topic_personlist_item, null);

				ImageView mMingBoImage = (ImageView) view[i]
						.findViewById(R.id.person_item_blog_img);
				CircleImageView mPersonAvatar = (CircleImageView) view[i]
						.findViewById(R.id.person_item_avatar);

				ImageView view1 = (ImageView) view[i]
						.findViewById(R.id.avatar_vip);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.person_follow_count);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.person_blog_count);
				TextView mPersonName = (TextView) view[i]
						.findViewById(R.id.topic_person_name);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_person_blog_content);

				Button mIsFollowedBtn = (Button) view[i]
						.findViewById(R.id.topic_person_follow_btn);

				ImageView mMingBoImage2 = (ImageView) view[i]
						.findViewById(R.id.person_item_blog_img2);
				CircleImageView mPersonAvatar2 = (CircleImageView) view[i]
						.findViewById(R.id.person_item_avatar2);

				ImageView view2 = (ImageView) view[i]
						.findViewById(R.id.avatar_vip2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.person_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.person_blog_count2);
				TextView mPersonName2 = (TextView) view[i]
						.findViewById(R.id.topic_person_name2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_person_blog_content2);

				Button mIsFollowedBtn2 = (Button) view[i]
						.findViewById(R.id.topic_person_follow_btn2);

				LinearLayout lin_fams1 = (LinearLayout) view[i]
						.findViewById(R.id.lin_fams1);

				LinearLayout lin_fams2 = (LinearLayout) view[i]
						.findViewById(R.id.lin_fams2);

				// Each cell links to its person by id, and each follow button shows followed or
				// unfollowed text and toggles follow with type "3".
				lin_fams1
				.setOnClickListener(new MyFamousPersonOnClick(
						mContext, ""
								+ persons.get(i * 2).getId()));

				lin_fams2
				.setOnClickListener(new MyFamousPersonOnClick(
						mContext, ""
								+ persons.get((i * 2) + 1)
								.getId()));

				if (persons.get(i * 2).getIsFollowed()) {
					mIsFollowedBtn.setText("已关注");
					mIsFollowedBtn
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get(i * 2).getId(),
							"3", mIsFollowedBtn));
				} else {
					mIsFollowedBtn.setText("关 注");
					mIsFollowedBtn
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get(i * 2).getId(),
							"3", mIsFollowedBtn));
				}

				if (persons.get((i * 2) + 1).getIsFollowed()) {
					mIsFollowedBtn2.setText("已关注");
					mIsFollowedBtn2
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get((i * 2) + 1)
							.getId(), "3", mIsFollowedBtn2));
				} else {
					mIsFollowedBtn2.setText("关 注");
					mIsFollowedBtn2
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get((i * 2) + 1)
							.getId(), "3", mIsFollowedBtn2));
				}

				ImageUntil.loadImage(mContext, persons.get(i * 2).getBlog()
						.getBlogPhotoUrl(), mMingBoImage);

				ImageUntil.loadImage(mContext,
						persons.get(i * 2).getPhotoUrl(),
						mPersonAvatar);

				mFollowCountBtn.setText(String.valueOf(persons.get(i * 2)
						.getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(persons.get(i * 2)
						.getBlogCount()));
				mPersonName.setText(persons.get(i * 2).getName());
				mBlogContent.setText(persons.get(i * 2).getBlog().getContent());

				if (persons.get(i * 2).getIsFollowed()) {
				} else {

				}

				ImageUntil.loadImage(mContext, persons.get((i * 2) + 1)
						.getBlog().getBlogPhotoUrl(), mMingBoImage2);
				ImageUntil.loadImage(mContext,
						persons.get((i * 2) + 1).getPhotoUrl(),
						mPersonAvatar2);
				mFollowCountBtn2.setText(String.valueOf(persons.get((i * 2) + 1)
						.getFollowCount()));

				mBlogCountBtn2.setText(String.valueOf(persons.get((i * 2) + 1)
						.getBlogCount()));

				mPersonName2
				.setText(persons.get((i * 2) + 1).getName());

				mBlogContent2.setText(persons.get((i * 2) + 1).getBlog()
						.getContent());
				if (persons.get((i * 2) + 1).getIsFollowed()) {
				} else {
				}

				view[i].setId(i);
				lin_data.addView(view[i]);
				view[i]=null;
			}

		}

		else if (persons.size() % 2 == 1) {
			view = new View[(persons.size() + 1) / 2];

			for (int i = 0; i < (persons.size() + 1) / 2; i++) {
				view[i] = inflater.inflate(R.layout.topic_personlist_item, null);

				ImageView mMingBoImage = (ImageView) view[i]
						.findViewById(R.id.person_item_blog_img);
				CircleImageView mPersonAvatar = (CircleImageView) view[i]
						.findViewById(R.id.person_item_avatar);

				ImageView view1 = (ImageView) view[i]
						.findViewById(R.id.avatar_vip);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.person_follow_count);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.person_blog_count);
				TextView mPersonName = (TextView) view[i]
						.findViewById(R.id.topic_person_name);
				TextView mBlogContent = (TextView) view[i]
						.findViewById(R.id.topic_person_blog_content);

				Button mIsFollowedBtn = (Button) view[i]
						.findViewById(R.id.topic_person_follow_btn);

				ImageView mMingBoImage2 = (ImageView) view[i]
						.findViewById(R.id.person_item_blog_img2);
				CircleImageView mPersonAvatar2 = (CircleImageView) view[i]
						.findViewById(R.id.person_item_avatar2);

				ImageView view2 = (ImageView) view[i]
						.findViewById(R.id.avatar_vip2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.person_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.person_blog_count2);
				TextView mPersonName2 = (TextView) view[i]
						.findViewById(R.id.topic_person_name2);
				TextView mBlogContent2 = (TextView) view[i]
						.findViewById(R.id.topic_person_blog_content2);

				Button mIsFollowedBtn2 = (Button) view[i]
						.findViewById(R.id.topic_person_follow_btn2);

				LinearLayout lin_fams1 = (LinearLayout) view[i]
						.findViewById(R.id.lin_fams1);

				LinearLayout lin_fams2 = (LinearLayout) view[i]
						.findViewById(R.id.lin_fams2);

				lin_fams1
				.setOnClickListener(new MyFamousPersonOnClick(
						mContext, ""
								+ persons.get(i * 2).getId()));

				if (persons.get(i * 2).getIsFollowed()) {
					mIsFollowedBtn.setText("已关注");
					mIsFollowedBtn
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get(i * 2).getId(),
							"3", mIsFollowedBtn));
				} else {
					mIsFollowedBtn.setText("关 注");
					mIsFollowedBtn
					.setOnClickListener(new MyMineFollowOnClick(
							mContext, persons.get(i * 2).getId(),
							"3", mIsFollowedBtn));
				}

				ImageUntil.loadImage(mContext, persons.get(i * 2).getBlog()
						.getBlogPhotoUrl(), mMingBoImage);
				// In the odd branch, the avatar is loaded only when the person's blog has a member
				// photo URL, although the person's own photo URL is the one loaded.
				if (persons.get(i * 2).getBlog().getMemberPhotoUrl() != null) {
					ImageUntil.loadImage(mContext,
							persons.get(i * 2).getPhotoUrl(),
							mPersonAvatar);
				}

				mFollowCountBtn.setText(String.valueOf(persons.get(i * 2)
						.getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(persons.get(i * 2)
						.getBlogCount()));
				mPersonName.setText(persons.get(i * 2).getName());
				mBlogContent.setText(persons.get(i * 2).getBlog().getContent());

				if (persons.get(i * 2).getIsFollowed()) {

				} else {

				}

				// The last row of an odd list has no right-hand person, which this check detects
				// before the right cell is filled or hidden.
				if (((i * 2) + 1) < persons.size()) {

					if (persons.get((i * 2) + 1).getIsFollowed()) {
						mIsFollowedBtn2.setText("已关注");
						mIsFollowedBtn2
						.setOnClickListener(new MyMineFollowOnClick(
								mContext, persons.get((i * 2) + 1)
								.getId(), "3",
								mIsFollowedBtn2));
					} else {
						mIsFollowedBtn2.setText("关 注");
						mIsFollowedBtn2
						.setOnClickListener(new MyMineFollowOnClick(
								mContext, persons.get((i * 2) + 1)
								.getId(), "3",
								mIsFollowedBtn2));
					}

					lin_fams2
					.setOnClickListener(new MyFamousPersonOnClick(
							mContext, ""
									+ persons.get((i * 2) + 1)
									.getId()));
					ImageUntil.loadImage(mContext, persons.get(
							(i * 2) + 1).getBlog().getBlogPhotoUrl(),
							mMingBoImage2);
					if (persons.get((i * 2) + 1).getBlog()
							.getMemberPhotoUrl() != null) {
						ImageUntil.loadImage(mContext,
								persons.get((i * 2) + 1).getPhotoUrl(),
								mPersonAvatar2);
					}
					mFollowCountBtn2.setText(String.valueOf(persons.get(
							(i * 2) + 1).getFollowCount()));

					mBlogCountBtn2.setText(String.valueOf(persons.get(
							(i * 2) + 1).getBlogCount()));

					mPersonName2
					.setText(persons.get((i * 2) + 1).getName());

					mBlogContent2.setText(persons.get((i * 2) + 1).getBlog()
							.getContent());
					if (persons.get((i * 2) + 1).getIsFollowed()) {
					} else {
					}
				} else {
					lin_fams2.setVisibility(View.INVISIBLE);
				}

				view[i].setId(i);
				lin_data.addView(view[i]);
				view[i]=null;
			}
		}

	}

	/**
	 * One row per member, with avatar, name, fan and blog counts, and a follow toggle of type "2".
	 * Tapping the row opens that member.
	 */
	private void LinDataMj(List<MemberBean> members) {

		lin_refresh.setVisibility(View.GONE);
		View[] view = new View[members.size()];

		for (int i = 0; i < members.size(); i++) {

			MemberBean memberItem = members.get(i);

			view[i] = inflater.inflate(R.layout.member_list_item, null);

			ImageView mMemberAvatar = (ImageView) view[i]
					.findViewById(R.id.member_avatar_fans);
			TextView mMemberName = (TextView) view[i]
					.findViewById(R.id.membername_fans);
			Button mFansCountBtn = (Button) view[i]
					.findViewById(R.id.person_fans_btn);
			Button mBlogCountBtn = (Button) view[i]
					.findViewById(R.id.person_fans_blog);
			TextView view1 = (TextView) view[i]
					.findViewById(R.id.person_fans_info);

			LinearLayout is_attentionmem_ll = (LinearLayout) view[i]
					.findViewById(R.id.is_attentionmem_ll);

			TextView care_fans_txt = (TextView) view[i]
					.findViewById(R.id.care_fans_txt);


			// Both branches attach the same follow listener. Only the starting text differs, so
			// the listener can flip the text on the passed label.
			if (memberItem.getIsFollowed()) {
				care_fans_txt.setText("已关注");

				is_attentionmem_ll
				.setOnClickListener(new MyMineFollowOnClick(mContext,
						memberItem.getId(), "2", care_fans_txt));
			} else {
				care_fans_txt.setText("关 注");
				is_attentionmem_ll
				.setOnClickListener(new MyMineFollowOnClick(mContext,
						memberItem.getId(), "2", care_fans_txt));
			}
			try {
				ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(),
						mMemberAvatar);

			} catch (Exception e) {
			}

			mMemberName.setText(memberItem.getName());
			mFansCountBtn.setText(String.valueOf(memberItem.getFollowCount()));
			mBlogCountBtn.setText(String.valueOf(memberItem.getBlogCount()));

			if (memberItem.getIsFollowed()) {
			} else {
			}

			view[i].setId(i);

			view[i].setOnClickListener(new MemberNameOnClick(mContext,
					memberItem.getId()));
			lin_data.addView(view[i]);
			view[i]=null;
		}

	}

	/**
	 * Lays out members two per row with the same even/odd pairing as `LinDataMR`. A lone last
	 * member's right cell is made INVISIBLE. The same photo URL fills both the background image
	 * and the avatar of a cell.
	 */
	private void LinDataGZ(List<MemberBean> members) {
		lin_refresh.setVisibility(View.GONE);
		View[] view;

		if (members.size() % 2 == 0) {
			view = new View[members.size() / 2];

			for (int i = 0; i < members.size() / 2; i++) {
				view[i] = inflater.inflate(R.layout.topic_followlist_item, null);

				ImageView mFollowMemberBgImage = (ImageView) view[i]
						.findViewById(R.id.member_item_blog_img);
				ImageView mMemberAvatar = (ImageView) view[i]
						.findViewById(R.id.member_item_avatar);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.member_follow_count);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.member_blog_count);
				TextView mMemberName = (TextView) view[i]
						.findViewById(R.id.topic_member_name);
				Button mIsFollowedBtn = (Button) view[i]
						.findViewById(R.id.topic_member_follow_btn);

				ImageView mFollowMemberBgImage2 = (ImageView) view[i]
						.findViewById(R.id.member_item_blog_img2);
				ImageView mMemberAvatar2 = (ImageView) view[i]
						.findViewById(R.id.member_item_avatar2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.member_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.member_blog_count2);
				TextView mMemberName2 = (TextView) view[i]
						.findViewById(R.id.topic_member_name2);
				Button mIsFollowedBtn2 = (Button) view[i]
						.findViewById(R.id.topic_member_follow_btn2);

				mMemberName.setText(members.get(i * 2).getName());
				mMemberName2.setText(members.get((i * 2) + 1).getName());

				ImageUntil.loadImage(mContext, members.get(i * 2)
						.getPhotoUrl(), mFollowMemberBgImage);
				ImageUntil.loadImage(mContext, members.get(i * 2).getPhotoUrl(),
						mMemberAvatar);

				ImageUntil.loadImage(mContext, members.get((i * 2) + 1)
						.getPhotoUrl(), mFollowMemberBgImage2);
				ImageUntil.loadImage(mContext,
						members.get((i * 2) + 1).getPhotoUrl(), mMemberAvatar2);

				view[i].setId(i);
				lin_data.addView(view[i]);
				view[i]=null;
			}
		}

		if (members.size() % 2 == 1) {
			view = new View[(members.size() + 1) / 2];
			for (int i = 0; i < (members.size() + 1) / 2; i++) {

				view[i] = inflater.inflate(R.layout.topic_followlist_item, null);

				LinearLayout lin_lin2 = (LinearLayout) view[i]
						.findViewById(R.id.lin_lin2);

				ImageView mFollowMemberBgImage = (ImageView) view[i]
						.findViewById(R.id.member_item_blog_img);
				ImageView mMemberAvatar = (ImageView) view[i]
						.findViewById(R.id.member_item_avatar);
				Button mFollowCountBtn = (Button) view[i]
						.findViewById(R.id.member_follow_count);
				Button mBlogCountBtn = (Button) view[i]
						.findViewById(R.id.member_blog_count);
				TextView mMemberName = (TextView) view[i]
						.findViewById(R.id.topic_member_name);
				Button mIsFollowedBtn = (Button) view[i]
						.findViewById(R.id.topic_member_follow_btn);

				ImageView mFollowMemberBgImage2 = (ImageView) view[i]
						.findViewById(R.id.member_item_blog_img2);
				ImageView mMemberAvatar2 = (ImageView) view[i]
						.findViewById(R.id.member_item_avatar2);
				Button mFollowCountBtn2 = (Button) view[i]
						.findViewById(R.id.member_follow_count2);
				Button mBlogCountBtn2 = (Button) view[i]
						.findViewById(R.id.member_blog_count2);
				TextView mMemberName2 = (TextView) view[i]
						.findViewById(R.id.topic_member_name2);
				Button mIsFollowedBtn2 = (Button) view[i]
						.findViewById(R.id.topic_member_follow_btn2);

				ImageUntil.loadImage(mContext, members.get(i * 2)
						.getPhotoUrl(), mFollowMemberBgImage);
				ImageUntil.loadImage(mContext, members.get(i * 2).getPhotoUrl(),
						mMemberAvatar);
				mMemberName.setText(members.get(i * 2).getName());

				if (((i * 2) + 1) < members.size()) {

					ImageUntil.loadImage(mContext, members.get((i * 2) + 1)
							.getPhotoUrl(), mFollowMemberBgImage2);
					ImageUntil.loadImage(mContext, members.get((i * 2) + 1)
							.getPhotoUrl(), mMemberAvatar2);
					mMemberName2.setText(members.get((i * 2) + 1).getName());
				} else {
					lin_lin2.setVisibility(View.INVISIBLE);
				}

				view[i].setId(i);
				lin_data.addView(view[i]);
				view[i]=null;
			}
		}

	}

	/**
	 * Scrolls after a 100 ms delay rather than at once, so the rows just added to `lin_data` are
	 * laid out before the offset is applied.
	 */
	public void ScrollToY(int Ty) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100);
	}

	/**
	 * Runs when the pull scroll view completes its pull gesture. It clears all rows, resets the
	 * current tab's page and list, starts that tab's fetch, and spins the refresh icon. Each
	 * task's `onPostExecute` stops the spin 500 ms after it finishes.
	 */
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
			beanmr.clear();
			new GetMRDataTask().execute();
		}

		if (code == 2) {
			pageNo2 = 1;
			beanmj.clear();
			new GetMJDataTask().execute();
		}
		if (code == 3) {
			pageNo3 = 1;
			beanloves.clear();
			new GetLoveDataTask().execute();

		}
		re_img.startAnim();
		re_img.setBackgroundResource(R.drawable.icon_update);

	}
	/**
	 * 初始化列表数据<名博>
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			// Online, it requests page `pageNo` and parses the "GetMingJiBlogsResult" array with
			// Gson. Only page 1 replaces the local DB copy, under the key "5" + mingjiId + "2" +
			// pageNo, which is "51221" for id 12 on page 1. Offline, the stored page for the
			// current key is returned, and a missing entry posts the no-network toast and leaves
			// the result null.
			List<BlogListBean> firstBeans = null;
			Gson gson = new Gson();

			if (NetworkConnectivity.isConnect(mContext)) {
				String returnValue = MyHttp.sendGet("http://api.service.example/OpenService.svc/GetMingJiBlogs?"
						+ "mingjiId=" + mingjiId + "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token=" + token,
						null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson.fromJson(
								jsonObject.getString("GetMingJiBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());

						// The old rows for this key are cleared before the new list is stored, so
						// the DB keeps a single copy of the first page.
						if (pageNo == 1) {
							BlogItemDBTask.clearOldAll("5" + mingjiId + "2" + pageNo);
							BlogItemDBTask.addJoson(mContext, firstBeans, "5"
									+ mingjiId + "2" + pageNo);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {

				// This runs on the background thread, so the toast is requested through
				// `mHandler`, which was created on the main thread.
				if (BlogItemDBTask.get("5" + mingjiId + "2" + pageNo) == null) {
					Message msg1 = Message.obtain();
					msg1.what = 1;
					mHandler.sendMessage(msg1);
				}
				firstBeans = BlogItemDBTask.get("5" + mingjiId + "2" + pageNo);
			}
			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {

			// The icon reset is delayed by 500 ms, so the spin started in `onTurn` stays visible
			// even when loading returns almost at once.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);

				}
			}, 500);
			// A null list covers a failed request, a parse error and a missing offline copy. It
			// ends paging and shows the last-page text. A non-null page is added to `beans` before
			// `LinData`, which `LinData`'s offset relies on.
			if (result != null && inflater != null) {
				footer_falg = true;
				beans.addAll(result);

				LinData(result);
				// Fewer than 10 items counts as the last page and keeps `footer_falg` false.
				// Exactly 10 re-opens load-more.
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
	 * Loads a page of fans for tab 3 by `pageNo3` and renders them two per row with `LinDataGZ`.
	 * Only page 1 is cached as raw JSON, so offline loading works for page 1 and any later page
	 * posts the toast and returns null.
	 */
	private class GetLoveDataTask extends
			AsyncTask<Void, Void, List<MemberBean>> {

		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> firstBeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				String returnValue = MyHttp.sendGet("http://api.service.example/OpenService.svc/GetMingJiFans?"
						+ "mingjiId=" + mingjiId + "&pageIndex=" + pageNo3
						+ "&pageSize=" + Connect.pageSize + "&token=" + token,
						null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson.fromJson(
								jsonObject
								.getString("GetMingJiFansResult"),
								new TypeToken<List<MemberBean>>() {
								}.getType());

						if(pageNo3 == 1){
							mCache.remove("MingJiHomePageActivityGetTopicFansResult"+mingjiId);
							mCache.put("MingJiHomePageActivityGetTopicFansResult"+mingjiId,jsonObject);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (mCache.getAsJSONObject("MingJiHomePageActivityGetTopicFansResult"+mingjiId) != null && pageNo3 == 1) {
				// Both a malformed cached array (Gson) and a missing result key (JSONException)
				// are caught, and either one leaves the result null.
				try {
					firstBeans = gson.fromJson
							(mCache.getAsJSONObject("MingJiHomePageActivityGetTopicFansResult"+mingjiId)
									.getString("GetMingJiFansResult"),new TypeToken<List<MemberBean>>() {
									}.getType());

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);

			if (result != null && inflater != null) {
				footer_falg = true;
				beanloves.addAll(result);

				LinDataGZ(result);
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
	 * Loads fans for tab 2 by `pageNo2`, caching page 1 under its own key, and renders one member
	 * per row with `LinDataMj`.
	 */
	private class GetMJDataTask extends AsyncTask<Void, Void, List<MemberBean>> {

		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> firstBeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://api.service.example/OpenService.svc/GetMingJiFans?" + "mingjiId=" + mingjiId
						+ "&pageIndex=" + pageNo2 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;
				String returnValue = MyHttp.sendGet(url,
						null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson.fromJson(
								jsonObject
								.getString("GetMingJiFansResult"),
								new TypeToken<List<MemberBean>>() {
								}.getType());

						if (pageNo2 == 1) {
							mCache.remove("MingJiHomePageActivityGetMingJiFansResult"+mingjiId);
							mCache.put("MingJiHomePageActivityGetMingJiFansResult"+mingjiId,jsonObject);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (mCache.getAsJSONObject("MingJiHomePageActivityGetMingJiFansResult"+mingjiId) != null&& pageNo2 == 1) {
				try {
					firstBeans = gson.fromJson(
							mCache.getAsJSONObject("MingJiHomePageActivityGetMingJiFansResult"+mingjiId)
							.getString("GetMingJiFansResult"),
							new TypeToken<List<MemberBean>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (result != null && inflater != null) {
				footer_falg = true;
				// Page 1 clears the container first, so a refreshed first page replaces the
				// current rows instead of being appended to them.
				if (pageNo2 == 1) {
					lin_data.removeAllViews();
				}
				beanmj.addAll(result);

				LinDataMj(result);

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
	 * Loads famous persons for tab 1 by `pageNo1`, caches page 1 like the other list tasks, and
	 * renders them in pairs with `LinDataMR`.
	 */
	private class GetMRDataTask extends
			AsyncTask<Void, Void, List<PersonListBean>> {

		@Override
		protected List<PersonListBean> doInBackground(Void... params) {
			List<PersonListBean> firstBeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {

				String url = "http://api.service.example/OpenService.svc/GetMingJiPersons?" + "mingjiId=" + mingjiId
						+ "&pageIndex=" + pageNo1 + "&pageSize="
						+ Connect.pageSize + "&token=" + token;

				String returnValue = MyHttp.sendGet(url,
						null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstBeans = gson.fromJson(
								jsonObject
								.getString("GetMingJiPersonsResult"),
								new TypeToken<List<PersonListBean>>() {
								}.getType());

						if (pageNo1 == 1) {
							mCache.remove("MingJiHomePageActivityGetMingJiPersonsResult"+mingjiId);
							mCache.put("MingJiHomePageActivityGetMingJiPersonsResult"+mingjiId,jsonObject);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (mCache.getAsJSONObject("MingJiHomePageActivityGetMingJiPersonsResult"+mingjiId) != null && pageNo1 == 1) {
				try {
					firstBeans = gson.fromJson(
							mCache.getAsJSONObject("MingJiHomePageActivityGetMingJiPersonsResult"+mingjiId)
							.getString("GetMingJiPersonsResult"),
							new TypeToken<List<PersonListBean>>() {
							}.getType());

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}

			return firstBeans;
		}

		@Override
		protected void onPostExecute(List<PersonListBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (result != null && inflater != null) {
				footer_falg = true;
				beanmr.addAll(result);

				LinDataMR(result);

				if (result.size() < 10 || result == null) {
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
	 * Drops rows, lists and the inflater, and clears the image loader's memory cache. A task that
	 * finishes later skips rendering because it checks `inflater != null`. Removing `mHandler`
	 * callbacks discards any pending no-network toast.
	 */
	@Override
	protected void onDestroy() {
		lin_data.removeAllViews();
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
		lin_data.removeAllViews();
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
		super.onDestroy();
	}

	/**
	 * If "position" holds a row id saved while another screen was open, the praise, comment and
	 * forward summary of that blog row is updated from shared preferences. The saved values are
	 * then cleared so they apply once. A position that does not parse as an integer throws here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

		String fromwhere = SharePreferenceUtil.getParam("position", "")
				.toString();
		if (!fromwhere.equals("")) {
			int p = Integer.parseInt(SharePreferenceUtil
					.getParam("position", "").toString());
			// The lookup depends on `LinData` having set each blog row's id to its index in
			// `beans`.
			View view_v = findViewById(p);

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

			// A praise made elsewhere adds the user's nickname, followed by a comma when another
			// rater's name is already shown. A count of 1 shows only the trailing text. A higher
			// count shows the saved number and the connecting texts.
			if (SharePreferenceUtil.getIsPraised()) {
				int praise = SharePreferenceUtil.getItemPraiseNum();
				TextView blogOnClickName = (TextView) view_v
						.findViewById(R.id.blog_onclick_name);
				blogOnClickName.setVisibility(View.VISIBLE);
				if (blogZanName.getText().toString().trim().length() != 0) {
					GlobalContext.getInstance().getSharePreferenceUtil();
					String s = String.valueOf(SharePreferenceUtil
							.getNickName());
					blogOnClickName.setText(s + "，");
				} else {
					GlobalContext.getInstance().getSharePreferenceUtil();
					blogOnClickName.setText(SharePreferenceUtil
							.getNickName());
				}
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

			// A saved comment count replaces the shown reply count, and the praise text is
			// rewritten to end with a comma so the summary continues.
			if (!SharePreferenceUtil.getParam("CommentNumber", "").toString()
					.equals("")) {
				blog_zan_info3.setText("觉得很赞,");
				blogRelyCount.setText(SharePreferenceUtil.getParam(
						"CommentNumber", "").toString());
				blog_reply_info.setVisibility(View.VISIBLE);

				blogRelyCount.setVisibility(View.VISIBLE);
			}
			// A saved forward count replaces the shown forward count, and the praise and reply
			// texts are rewritten to end with commas ahead of it.
			if (!SharePreferenceUtil.getParam("ForwardNumber", "").toString()
					.equals("")) {
				blog_reply_info.setText("人发表了评论,");

				blog_zan_info3.setText("觉得很赞,");
				int i = beans.get(p).getForwardNumber() + 1;

				blogRelayCount.setText(SharePreferenceUtil.getParam(
						"ForwardNumber", "").toString());

				blog_relay_info.setVisibility(View.VISIBLE);
				blogRelayCount.setVisibility(View.VISIBLE);
			}
			SharePreferenceUtil.setParam("position", "");
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setIsPraised(false);
		}
	}

	/**
	 * The push SDK's pause call pairs with its resume call in `onResume`.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Switches tabs for either tab bar. It re-opens load-more, clears the rows, shows the loading
	 * indicator and sets `code`, then renders the tab's list from memory or fetches it when that
	 * list is empty.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public MyOnClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			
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
				// With the title bar pinned, a tab that has a recorded offset scrolls back to it.
				// Otherwise `runnable2` moves focus to the list after 100 ms, keeping the view at
				// the list's top instead of the header.
				if (flg) {
					if (flg1 == false) {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					} else {
						ScrollToY(y1);
					}
				}
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(
						R.color.textcolor));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));
			}
			if (tabIndex == 1) {
				if (beanmr == null || beanmr.size() == 0) {
					new GetMRDataTask().execute();
				} else {
					LinDataMR(beanmr);
				}

				if (flg) {
					if (flg2 == false) {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					} else {
						ScrollToY(y2);
					}
				}

				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(
						R.color.textcolor));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));
			}
			if (tabIndex == 2) {
				if (beanmj == null || beanmj.size() == 0) {
					new GetMJDataTask().execute();
				} else {
					LinDataMj(beanmj);
				}

				if (flg) {
					if (flg3 == false) {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					} else {
						ScrollToY(y3);
					}
				}

				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.VISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.textcolor));
				textView4.setTextColor(getResources().getColor(R.color.grey));
			}
			if (tabIndex == 3) {
				if (beanloves == null || beanloves.size() == 0) {
					new GetLoveDataTask().execute();
				} else {
					LinDataGZ(beanloves);
				}
				if (flg) {
					if (flg4 == false) {
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					} else {

						ScrollToY(y4);
					}
				}
				// Tab 3 marks its indicator by background color rather than visibility, matching
				// case 3 of `InitTopTitle`.
				v0.setBackgroundColor(getResources().getColor(
						R.color.light_grey));
				v1.setBackgroundColor(getResources().getColor(
						R.color.light_grey));
				v2.setBackgroundColor(getResources().getColor(
						R.color.light_grey));
				v3.setBackgroundColor(getResources().getColor(
						R.color.light_green));
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(
						R.color.textcolor));
			}
		}
	}

	/**
	 * Requesting focus on `lin_data` makes the scroll view bring the list into view. It is used
	 * after a tab switch that has no saved offset.
	 */
	private Runnable runnable2 = new Runnable() {

		@Override
		public void run() {

			lin_data.setFocusable(true);
			lin_data.setFocusableInTouchMode(true);
			lin_data.requestFocus();

		}

	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (code == 0)
				scro_view.scrollTo(0, y1);
			if (code == 1)
				scro_view.scrollTo(0, y2);
			if (code == 2)
				scro_view.scrollTo(0, y3);
			if (code == 3)
				scro_view.scrollTo(0, y4);

		}

	};
	/**
	 * Created during construction on the main thread, so messages posted from `doInBackground` are
	 * handled there. Every message, whatever its `what`, shows the no-network toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}
	};

}
