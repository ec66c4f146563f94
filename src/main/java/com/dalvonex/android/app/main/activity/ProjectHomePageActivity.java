/*
 * Builds a topic home page: a header filled from a topic-detail JSON request, and four tabs whose
 * paged lists are rendered as inflated rows into the single container lin_data. The field code
 * holds the active tab (0 blogs, 1 persons, 2 MingJi, 3 fans), and each tab has its own page
 * counter, bean list and saved scroll offset. Each list loader fetches one page over HTTP, caches
 * page 1 in ACache or BlogItemDBTask for offline use, appends the page to its tab's list and
 * renders it only if that tab is still active. Scroll callbacks drive paging and a pinned tab bar,
 * and onResume patches one blog row from stored preference values.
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
import com.dalvonex.android.app.main.bean.MingJiBean;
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
 * Registers itself as the click listener for several views, as the header and footer refresh
 * listener of mPullToRefreshView, and as the turn and scroll listener of scro_view. These view
 * callbacks run on the main thread and share the tab state fields declared below.
 */
@SuppressLint("ValidFragment")
public class ProjectHomePageActivity extends Activity implements View.OnClickListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener, PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener{
    /**
     * Footer label and spinner under the list; every page load and tab switch rewrites them, and
     * onScrollChanged uses the label's on-screen position to decide when to fetch the next page.
     */
    private TextView pull_to_load_text;
    private ProgressBar pull_to_load_progress;

	
	private	ImageView iv_bright_add,iv_add,iv_line;
	private	RelativeLayout re_bright_addpic,re_addpic;
	private ListView mListView;
	private TextView mTopicMemberName;
	private TextView tv_blogs,tv_mj,tv_shuoshuo,tv_miychoose,tv_addpic;
	private ImageView mBackgroundImageView,icon_member,blog_share_btn;
	private PullToRefreshScrollViewView mPullToRefreshView;
	private View line_up;
	private ImageView line6;
	private LinearLayout lin_setting,lin_data,titleLayout;
	private RelativeLayout re_famousperson,re_info_minyan,re_where;
	private ListView list_loves,list_MingJiinfo,list_usedcarinfo;
	private ListView list_shuoshuo;
	private SharedPreferences sharedPreferences;
	private LinearLayout.LayoutParams mParams;
	private	Button btn_back,btn_confirm,btn_check,text_confirm;
	private	LinearLayout lin_refresh;
	private RelativeLayout parent_layout;
	private LinearLayout linear_tt;
	private ImageView imageView;
	private List<MemberBean> beanloves;
	private Context mContext;
	/**
	 * Index of the active tab, 0 to 3; the loaders, the scroll handler and the pinned title all
	 * branch on it, and a value outside that range matches no branch.
	 */
	private int code = 0;
	private PullScrollView scro_view;
	/**
	 * Page counters for the blog, person, MingJi and fan tabs in that order. Each starts at 1, is
	 * incremented just before a next-page fetch and reset to 1 on refresh, and page 1 is the only
	 * page written to the offline caches.
	 */
	int pageNo=1, pageNo1=1, pageNo2=1, pageNo3=1;
	boolean fg = true, fg2 = true;
	private RelativeLayout newUserRegisterLayout, communityNoticeBackLayout;
	private ImageWorker mImageLoader;
	private BlogListAdapter mBlogListAdapter;
	private MingJiListAdapter mMingJiAdapter;
	private MineFansListAdapter fansListAdapter;
	private Button mFavorite, mMoreText;
	private DisplayMetrics dm;
	private int mScreenWidth;
	private LayoutInflater inflater;
	private TextView text_new,text_love;
	private TextView topic_description_header,blog_content;
	private TextView blog_share_count;
	private TextView blog_care_btn,blog_favorite_count,topic_projectname;
	private TextView textView1,textView2,textView3,textView4;
	private JSONArray jason_type , jason_sort;
	public View view_type = null,view_q=null;
	/**
	 * Loaded items per tab: loaders append each page, refreshes clear them, and a tab click
	 * re-renders the whole list from them instead of fetching again.
	 */
	private List<BlogListBean> beans;
	private List<BlogListBean> beanshshs;
	private List<MingJiBean> beanmj;
	private List<PersonListBean> beanmr;
	private Button comment_like_btn;
	private LinearLayout lin_pop;
	/**
	 * Underline views of the pinned tab bar, one per tab, toggled by InitTopTitle.
	 */
	public View v_bg,v_mj,v_ss,v_lo;
	/**
	 * Underline views of the in-page tab row, toggled by MyOnClickListener.
	 */
	public View v0 = null;
	public View v1 = null;
	public View v2 = null;
	public View v3 = null;
	private String returnValue = "";
	private int blogId = 0;
	/**
	 * toptt is the top of the window content area, refreshed on every global layout; the four
	 * ScrollY fields keep each tab's last scroll offset so switching back can restore it.
	 */
	private int toptt = 0,standardY = 0,commentId = 0,blogsScrollY = 0,personsScrollY = 0,mingJiScrollY = 0,followScrollY = 0,firstcode = 0;
	/**
	 * Target picture widths chosen by screen-width bracket in BlogPic; index 0 is for screens 1080
	 * px and wider, index 3 for screens under 480 px.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };
	private RotateImageRefreshView re_img;
	private RelativeLayout re_toppic;
	private LinearLayout icon_member_layout,icon_member_back;
    /**
     * Cache holding the header JSON and page 1 of the person, MingJi and fan tabs, each under a
     * key that ends with the tag id so topics do not share entries.
     */
    private ACache mCache;
    /**
     * Topic id from the launching intent; it goes into every request URL and cache key and is
     * parsed as an int for the follow handlers.
     */
    private String tagId;
    public String ShareUrl;
    public String ShareTitle;
    public String ShareDescription;
  

	/**
	 * Sets up views and state, then starts the header request and the first blog page. tagId must
	 * arrive in the intent as a decimal integer string, since Integer.parseInt below throws on
	 * null or non-numeric input. Order matters: InitPopView assigns mFavorite and the count views
	 * before the listeners reference them, and the bean lists must exist before
	 * GetDataTask.onPostExecute appends to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_home_page);
		pull_to_load_text=(TextView)findViewById(R.id.pull_to_load_text);
		pull_to_load_progress =(ProgressBar)findViewById(R.id.pull_to_load_progress);

		GlobalContext.getInstance().addActivity(this);
		GlobalContext.getInstance().getSharePreferenceUtil();
		  token = SharePreferenceUtil.getToken();
		Intent mIntent = getIntent();
		// Clears any row position left from an earlier visit so onResume does not try to patch a
		// row this page has not built.
		SharePreferenceUtil.setParam("position", "");
		tagId = mIntent.getStringExtra("tagId");
		
		mContext = this;
		mCache = ACache.get(mContext);
		
	
		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		scro_view = (PullScrollView) findViewById(R.id.scro_view);	
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view.setHeader(mBackgroundImageView);
		mMoreText = (Button) findViewById(R.id.person_description_more);
		mMoreText.setOnClickListener(this);
		// Measures the description before any topic text is set, so the more/less button starts
		// hidden while the header holds fewer than three lines; setTopicDescriptionData runs the
		// check again once real text arrives.
		new GetLinesAsyncTask().execute();
		  re_toppic = (RelativeLayout) findViewById(R.id.re_toppic);
		  line_up = findViewById(R.id.line_up);
		// 设置滚动视图监听器
	      scro_view.setScrollViewListener(this);
	      // 监听滑动到顶端
	      scro_view.setOnTurnListener(this);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blog_content = (TextView) findViewById(R.id.blog_content);
		mPullToRefreshView = (PullToRefreshScrollViewView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	      
		// Image fetcher used only by LinDataGZ for a left-hand avatar with a placeholder drawable;
		// all other images on this page go through ImageUntil.
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		listjson = new ArrayList<JSONObject>();
		
		//面板监听值
		InitTextView();
		InitViewPager();
		InitPopView();
		lin_data = (LinearLayout)findViewById(R.id.lin_data);
		beans = new ArrayList<BlogListBean>();
		beanmj= new ArrayList<MingJiBean>();
		beanshshs = new ArrayList<BlogListBean>();
		beanmr= new ArrayList<PersonListBean>();
		beanloves= new ArrayList<MemberBean>();
        // Screen width in pixels feeds the width brackets in BlogPic; for example a 720 px wide
        // display selects a 461 px picture width.
        dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        mScreenWidth = dm.widthPixels;
		//topic基本信息
		initMineDescriptionData();

		// The blog tab is the default because code starts at 0, so only its first page is fetched
		// here; the other tabs fetch on their first selection.
		new GetDataTask().execute();
	     // The like button and the follow layout each get their own MyMineFollow2OnClick for this
	     // topic with type "4", handed the count view and both tab labels that
	     // setTopicDescriptionData fills with FollowCount.
	     mFavorite.setOnClickListener(new MyMineFollow2OnClick(mContext,Integer.parseInt(tagId),"4",blog_favorite_count,textView4,text_love));
	     lin_setting = (LinearLayout) findViewById(R.id.lin_guanzhu);
	     blog_care_btn = (TextView) findViewById(R.id.blog_care_btn);
	     //加关注
	     lin_setting.setOnClickListener(new MyMineFollow2OnClick(mContext,Integer.parseInt(tagId),"4",blog_favorite_count,textView4,text_love));
	}
	  /**
	   * Binds the header, share, back and pinned-title views. The pinned tabs tv_blogs, tv_mj,
	   * tv_shuoshuo and text_love reuse MyOnClickListener with the same indices as textView1 to
	   * textView4, so either row switches the same tab.
	   */
	  private void InitPopView() {
		  icon_member = (ImageView) findViewById(R.id.icon_member);
		  blog_favorite_count = (TextView) findViewById(R.id.blog_favorite_count);
		  mFavorite = (Button) findViewById(R.id.comment_like_btn);
		  blog_share_count = (TextView) findViewById(R.id.blog_share_count);
		  blog_share_btn =(ImageView) findViewById(R.id.blog_share_btn);
		blog_share_btn.setOnClickListener(this);
		  topic_description_header = (TextView) findViewById(R.id.topic_description_header);
		  mTopicMemberName = (TextView) findViewById(R.id.topic_create_membername);
		  topic_projectname = (TextView) findViewById(R.id.topic_projectname);
		  linear_tt = (LinearLayout) findViewById(R.id.linear_tt);
		  parent_layout =(RelativeLayout)findViewById(R.id.parent_layout);
		  // Recomputes toptt after every layout pass as the top of the content area in window
		  // coordinates; onScrollChanged compares textView1's screen y against it to decide when
		  // the in-page tab row has reached the top.
		  parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				  new ViewTreeObserver.OnGlobalLayoutListener() {
					  @Override
					  public void onGlobalLayout() {
						  Rect r = new Rect();
						  ProjectHomePageActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
						  Window window = ProjectHomePageActivity.this.getWindow();  
						  toptt = window.findViewById(Window.ID_ANDROID_CONTENT).getTop(); 
					  }
				  });
		  re_img = (RotateImageRefreshView) findViewById(R.id.re_img_back);
		  icon_member_layout = (LinearLayout) findViewById(R.id.icon_member_layout);
		  icon_member_layout.setOnClickListener(this);
		  icon_member_back = (LinearLayout) findViewById(R.id.icon_member_back);
		  //返回键
		  icon_member_back.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v)
			  {
				  finish();
			  }
			});
		  titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		  tv_blogs = (TextView) findViewById(R.id.tv_blogs);
		  tv_mj = (TextView) findViewById(R.id.tv_mj);
		  tv_shuoshuo = (TextView) findViewById(R.id.tv_shuoshuo);
		  text_love = (TextView) findViewById(R.id.text_love);
		  tv_blogs.setOnClickListener(new MyOnClickListener(0));//0
		  tv_mj.setOnClickListener(new MyOnClickListener(1));//1
		  tv_shuoshuo.setOnClickListener(new MyOnClickListener(2));//2
		  text_love.setOnClickListener(new MyOnClickListener(3));//3
			v_bg = findViewById(R.id.v_bg);
			v_mj = findViewById(R.id.v_mj);
			v_ss = findViewById(R.id.v_ss);
			v_lo = findViewById(R.id.v_lo);
	}

	/**
	 * Binds the four indicator views under the in-page tabs; MyOnClickListener makes exactly one
	 * of them visible for the chosen tab.
	 */
	private void InitViewPager() {
		v0 = findViewById(R.id.v);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
	 }

	/**
	 * Binds the in-page tab labels and highlights the blog label first to match code 0; each label
	 * carries its own tab index.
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
		textView1.setOnClickListener(new MyOnClickListener(0));//0
		textView2.setOnClickListener(new MyOnClickListener(1));//1
		textView3.setOnClickListener(new MyOnClickListener(2));//2
		textView4.setOnClickListener(new MyOnClickListener(3));//3
   }
	/**
	 * Loads the header. With a connection the work goes through JPAsyncTask: doSomething builds
	 * the detail URL from tagId and the stored token and fetches it, then doSomethingPostExecute
	 * parses a successful non-empty reply, fills the header and stores the reply under
	 * "ProjectHomePageActivity"+tagId. Offline, the cached JSON for this tag is shown if one
	 * exists; otherwise the header keeps its layout defaults and no message is shown.
	 */
	private void initMineDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
				new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
					String returnValue;
					Gson gson = new Gson();

					@Override
					public void doSomethingPostExecute() {

						// Only a reply that passes both checks is parsed; a parse failure leaves
						// both the header and the cached copy untouched.
						if (HttpExceptionUtil.isSucceeded(returnValue)&& !StringUtils.isEmpty(returnValue)) {

							try {
								JSONObject jsonObject = new JSONObject(returnValue);
								if (jsonObject != null) {
									setTopicDescriptionData(jsonObject);
									// Drops the previous entry for this tag and stores the new
									// reply, so the offline branch below always shows the most
									// recent successful response for the topic.
									mCache.remove("ProjectHomePageActivity"+tagId);
									mCache.put("ProjectHomePageActivity"+tagId, jsonObject);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void doSomething() {
						String tagId = ProjectHomePageActivity.this.tagId;
						 GlobalContext.getInstance().getSharePreferenceUtil();
						// The token is read at request time rather than taken from the token field
						// filled in onCreate.
						String projecthomepageUrl = "http://data.service.example/OpenService.svc/GetTopicDetail?" + "tagId="+ tagId + "&token="+ SharePreferenceUtil.getToken();
						
						returnValue = MyHttp.sendGet(projecthomepageUrl, null);
						
					}
				}).execute(false);
			} else {
				if(mCache.getAsJSONObject("ProjectHomePageActivity"+tagId) != null){
					setTopicDescriptionData(mCache.getAsJSONObject("ProjectHomePageActivity"+tagId));
				}
			}
	}
	/**
	 * Share picture URL for the share popup opened from icon_member_layout; it stays null until
	 * the header JSON has been applied.
	 */
	private String shurl = null;
	/**
	 * Copies fields of the GetTopicDetailResult object into the header. All lookups share one try
	 * block, so a missing key or wrong type stops the remaining updates at that point; only the
	 * member photo has its own try, so a failure loading it alone does not stop the rest. Counts
	 * use get().toString() so numeric and string values both print, e.g. BlogCount 12 gives "名博
	 * 12", and each count goes to both the in-page label and its pinned twin.
	 */
	private void setTopicDescriptionData(JSONObject jsonObject) {
		try {
			  shurl = jsonObject.getJSONObject("GetTopicDetailResult").getString("ASharePhotoUrl");
			 ShareUrl=jsonObject.getJSONObject("GetTopicDetailResult").getString("ShareUrl");
			  ShareTitle=jsonObject.getJSONObject("GetTopicDetailResult").getString("ShareTitle");
			 ShareDescription=jsonObject.getJSONObject("GetTopicDetailResult").getString("ShareDescription");
				ImageUntil.loadImage(mContext, jsonObject.getJSONObject("GetTopicDetailResult").getString("PhotoUrl"), mBackgroundImageView);
			try {
				ImageUntil.loadImage(mContext, jsonObject.getJSONObject("GetTopicDetailResult").getJSONObject("Member").getString("PhotoUrl"), icon_member);
			} catch (Exception e) {

      		}
			mTopicMemberName.setText(jsonObject.getJSONObject("GetTopicDetailResult").getJSONObject("Member").getString("Name"));
			topic_projectname.setText(jsonObject.getJSONObject("GetTopicDetailResult").getString("Name"));
			textView1.setText("名博 "+jsonObject.getJSONObject("GetTopicDetailResult").get("BlogCount").toString());
			textView2.setText("名人 "+jsonObject.getJSONObject("GetTopicDetailResult").get("PersonCount").toString());
			textView3.setText("名辑 "+jsonObject.getJSONObject("GetTopicDetailResult").get("MingJiCount").toString());
			textView4.setText("关注 "+jsonObject.getJSONObject("GetTopicDetailResult").get("FollowCount").toString());

			tv_blogs.setText("名博 "+jsonObject.getJSONObject("GetTopicDetailResult").get("BlogCount").toString());
			tv_mj.setText("名人 "+jsonObject.getJSONObject("GetTopicDetailResult").get("PersonCount").toString());
			tv_shuoshuo.setText("名辑 "+jsonObject.getJSONObject("GetTopicDetailResult").get("MingJiCount").toString());
			text_love.setText("关注 "+jsonObject.getJSONObject("GetTopicDetailResult").get("FollowCount").toString());
				// org.json's getString turns a JSON null into the text "null", hence the string
				// comparison. A real description is prefixed and re-measured to show or hide the
				// more button; otherwise that button is hidden.
				if (jsonObject.getJSONObject("GetTopicDetailResult").getString("Description") != null && (!jsonObject.getJSONObject("GetTopicDetailResult").getString("Description").equals("null"))) {
					topic_description_header.setText("摘要："+jsonObject.getJSONObject("GetTopicDetailResult").getString("Description"));
					new GetLinesAsyncTask().execute();
				} else {
					mMoreText.setVisibility(View.GONE);
				}
			
			blog_favorite_count.setText(jsonObject.getJSONObject("GetTopicDetailResult").get("FollowCount").toString());
			blog_share_count.setText(jsonObject.getJSONObject("GetTopicDetailResult").get("ForwardCount").toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	

	
	/**
	 * Ends the footer-pull state at once without loading anything; next pages are fetched by
	 * onScrollChanged instead.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
		
	}

	/**
	 * After a fixed 4000 ms delay, reloads the active tab from page 1: rows are removed, the tab's
	 * counter reset and its list cleared before the task starts, so its onPostExecute appends into
	 * an empty list. The header is closed with the current time right after the task starts, not
	 * when it finishes.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) { 
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				lin_data.removeAllViews();
				if(code == 0){
					pageNo=1;
					beans.clear();
					new GetDataTask().execute();
				}
				if(code == 1){
					pageNo1=1;
					beanmr.clear();
					new GetMRDataTask().execute();	
				}
				if(code == 2){
					pageNo2=1;
					beanmj.clear();
					new GetMJDataTask().execute();	
				}
				if(code == 3){
					pageNo3 = 1;
					beanloves.clear();
					new GetLoveDataTask().execute();	
				}

				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str1 = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str1);

			}
		}, 4000);    	
	
	}

	/**
	 * Handles the share entry and the description more/less toggle. Sharing uses the URL and texts
	 * set by setTopicDescriptionData, so before the header has loaded they are still null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.icon_member_layout:
		     PopupWindowUntil.share((Activity)mContext,shurl,mTopicMemberName.getText().toString(),ShareUrl,ShareTitle,ShareDescription);
			break;
		case R.id.person_description_more:
			Resources res = getResources();  
			// isClosed true means this click collapses: the description is cut to three lines, the
			// label and arrow switch to the more state and the page returns to the top after
			// ScrollToY's 100 ms delay. Otherwise the limit is lifted to Integer.MAX_VALUE lines
			// and the up arrow is shown.
			if (isClosed) {
				topic_description_header.setMaxLines(3);
				((TextView) v).setText(R.string.description_more_str);
				isClosed = false;
				ScrollToY(0);
				Drawable img_right=res.getDrawable(R.drawable.icon_more_text);  
				//这一步必须要做,否则不会显示.  
				img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight()); 
				mMoreText.setCompoundDrawables(null,null,img_right, null);
			} else {
				topic_description_header.setMaxLines(Integer.MAX_VALUE);
				((TextView) v).setText(R.string.description_close_str);
				isClosed = true;
				Drawable img_right=res.getDrawable(R.drawable.icon_arrow_up);  
				img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight()); 
				mMoreText.setCompoundDrawables(null,null,img_right, null);

			}
			break;
		}
	}
	/**
	 * Runs on every scroll step and does three jobs: starts the next page when the footer label
	 * comes on screen, records the scroll offset for the active tab, and shows or hides the pinned
	 * tab bar. The location array is reused, first for textView1's screen position and then for
	 * the footer label's.
	 */
	@Override
	public void onScrollChanged(PullScrollView scrollView, int x, int y, int oldx, int oldy) {
		  int location[] = new int[2];
		  textView1.getLocationOnScreen(location);
		  int _x = location[0];
		  int _y = location[1];
		  //取得屏幕的高度
		  WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		  int height = wm.getDefaultDisplay().getHeight();
		  pull_to_load_text.getLocationOnScreen(location);
		  int __y = location[1];

		  // Loads more only when the top of the footer label is above the bottom of the display
		  // and footer_falg allows it. The flag is cleared here so later scroll events cannot
		  // start a second request; the task's onPostExecute sets it again when a page of at least
		  // 10 items arrives. Example: on tab 2 with pageNo2 at 1, the counter becomes 2 and
		  // GetMJDataTask fetches page 2.
		  if(__y < height && footer_falg){
			  footer_falg = false;
			  Handler handler = new Handler();  
			  // The 1 ms post moves the counter change and task start out of the scroll callback
			  // into a later main-thread message.
			  handler.postDelayed(new Runnable() {
		
				  @Override  
				  public void run() {
					if(code == 0){
						pageNo++;
						new GetDataTask().execute();
					}
					if(code == 1){
						pageNo1++;
						new GetMRDataTask().execute();	
					}
					if(code == 2){
						pageNo2++;
						new GetMJDataTask().execute();	
					}
					if(code == 3){				
						pageNo3++;
						new GetLoveDataTask().execute();	
					}
				  }  
			  }, 1); 
		  }
		  // 标题置顶
		  scrly = y;
		  if(code == 0){
			  flg1 = true;
			  blogsScrollY = y;
		  }
		  if(code == 1){
			  flg2 = true;
			  personsScrollY = y;
		  }
		  if(code == 2){
			  flg3 = true;
			  mingJiScrollY = y;
		  }
		  if(code == 3){
			  flg4 = true;
			  followScrollY = y;
		  }
		  // When textView1's screen y is at or above the content top, the in-page tab row has
		  // scrolled under the top edge, so the pinned copy is shown and synced to code; e.g. with
		  // toptt 75 and textView1 at 60 the bar appears, at 90 it hides.
		  if(_y <= toptt){
			  titleLayout.setVisibility(View.VISIBLE);
			  flg = true;
			  InitTopTitle(); 
		  }else{
			  flg = false;
			  titleLayout.setVisibility(View.GONE);
			  flg1 = false;
			  flg2 = false;
			  flg3 = false;
			  flg4 = false;
		  }
	}
	/**
	 * flg tracks whether the pinned bar is showing; flg1 to flg4 track, per tab, whether its saved
	 * scroll offset was recorded while the bar was showing.
	 */
	public boolean flg = false,flg1 = false,flg2 = false,flg3 = false,flg4 = false;
	/**
	 * Mirrors the active tab onto the pinned bar: one underline visible, its label in textcolor
	 * and the other three grey. A code outside 0 to 3 changes nothing.
	 */
	private void InitTopTitle() {
		  switch (code) {
		  case 0:
			  v_bg.setVisibility(View.VISIBLE);
			  v_mj.setVisibility(View.INVISIBLE);
			  v_ss.setVisibility(View.INVISIBLE);
			  v_lo.setVisibility(View.INVISIBLE);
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
	 * Shows the no-network toast on the main thread; the loaders post to it from doInBackground,
	 * which runs off the UI thread where a toast cannot be shown directly. The message contents
	 * are not read, so every message gives the same toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		};
	};
	/**
	 * Fetches one page of the topic's fans for pageNo3. Online, a successful reply is parsed from
	 * GetTopicFansResult and, for page 1, also cached per tag. Offline, page 1 is served from that
	 * cache; a later page or a missing entry posts the no-network toast and yields null, as does a
	 * failed request or a JSON error.
	 */
	private class GetLoveDataTask extends AsyncTask<Void, Void, List<MemberBean>>{
		@Override  
        protected List<MemberBean> doInBackground(Void... params) {    
			Gson gson = new Gson();
			 List<MemberBean> newbeans = null;
			 if (NetworkConnectivity.isConnect(mContext)) {
				String tagId = ProjectHomePageActivity.this.tagId;
				int pageNo = ProjectHomePageActivity.this.pageNo3;
			    GlobalContext.getInstance().getSharePreferenceUtil();
				String url =  "http://data.service.example/OpenService.svc/GetTopicFans?"
						+ "tagId=" + tagId + "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token=" + SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {										
                       	JSONObject jsonObject = new JSONObject(returnValue);
                       	List<MemberBean> firstBeans = gson.fromJson(jsonObject
								.getString("GetTopicFansResult"),
								new TypeToken<List<MemberBean>>() {
								}.getType());
                       	
                       	if(ProjectHomePageActivity.this.pageNo3 == 1){
							mCache.remove("ProjectHomePageActivityGetTopicFansResult"+tagId);
							mCache.put("ProjectHomePageActivityGetTopicFansResult"+tagId, jsonObject); 
						}
                       	
						return firstBeans;
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			 	} else {
			 		if(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicFansResult"+tagId) != null && ProjectHomePageActivity.this.pageNo3 == 1){
			 			try {
			 				newbeans = gson.fromJson(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicFansResult"+tagId).getString("GetTopicFansResult"),
									new TypeToken<List<MemberBean>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
			 			return newbeans;
			 		} else {
			 			Message message = Message.obtain();
						message.what = 1;
						mHandler.sendMessage(message);
			 		}
			 		
			 	}
             return null;

		}
		/**
		 * Stops the refresh animation half a second later whatever the outcome. If the user has
		 * switched away from tab 3, the page is only appended to beanloves and shown later by the
		 * tab click; otherwise it is appended and rendered at once. A page of fewer than 10 items,
		 * or null, shows the last-page text and leaves footer_falg false, so scrolling fetches
		 * nothing more.
		 */
		@Override  
        protected void onPostExecute(final List<MemberBean> result) {     
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				    re_img.stopAnim();
				    re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			 // After onDestroy the lists may already be null, so nothing else is touched.
			 if (mDestroyed) {
				 return;
			 }
			 if(code != 3){
				 if(result != null){
					 beanloves.addAll(result);
				 }
				 super.onPostExecute(result);
				 return;
			 }
			 if(result != null){
				 footer_falg = true;
				 beanloves.addAll(result);
				 LinDataGZ(result);
					// Example: a full page of 10 keeps paging armed; a page of 7 ends it until a
					// refresh reloads the tab or a tab click sets footer_falg again.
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
	 * Same flow as GetLoveDataTask for the MingJi tab: page pageNo2, result key
	 * GetTopicMingJisResult, page 1 cached per tag, and offline reads limited to page 1.
	 */
	private class GetMJDataTask extends AsyncTask<Void, Void, List<MingJiBean>> {
		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			 List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				String tagId = ProjectHomePageActivity.this.tagId;
				int pageNo = ProjectHomePageActivity.this.pageNo2;
			    GlobalContext.getInstance().getSharePreferenceUtil();
				String url = "http://data.service.example/OpenService.svc/GetTopicMingJis?"
						+ "tagId=" + tagId + "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token=" + SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {							
						JSONObject jsonObject = new JSONObject(returnValue);
						List<MingJiBean> firstBeans = gson.fromJson(jsonObject
								.getString("GetTopicMingJisResult"),
								new TypeToken<List<MingJiBean>>() {
								}.getType());
						
						if(ProjectHomePageActivity.this.pageNo2 == 1){
							mCache.remove("ProjectHomePageActivityGetTopicMingJisResult"+tagId);
							mCache.put("ProjectHomePageActivityGetTopicMingJisResult"+tagId, jsonObject); 
						}
						
						return firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				if(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicMingJisResult"+tagId) != null && ProjectHomePageActivity.this.pageNo2 == 1){
		 			try {
		 				newbeans = gson.fromJson(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicMingJisResult"+tagId).getString("GetTopicMingJisResult"),
									new TypeToken<List<MingJiBean>>() {
									}.getType());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
		 			return newbeans;
		 		} else {
			 		Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
		 		}
				
			}
			return newbeans;
		}

		/**
		 * Renders only when code is still 2; the footer and flag rules are the same as in the fan
		 * loader.
		 */
		@Override
		protected void onPostExecute(final List<MingJiBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				    re_img.stopAnim();
				    re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
		
			if (mDestroyed) {
				return;
			}
			if(code != 2){
				if(result != null){
					beanmj.addAll(result);
				}
				super.onPostExecute(result);
				return;
			}
			if(result != null){ 
				 footer_falg = true;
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
	 * Same flow as GetLoveDataTask for the person tab: page pageNo1, result key
	 * GetTopicPersonsResult, page 1 cached per tag, and offline reads limited to page 1.
	 */
	private class GetMRDataTask extends AsyncTask<Void, Void, List<PersonListBean>> {
		@Override
		protected List<PersonListBean> doInBackground(Void... params) {
			 List<PersonListBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				String  tagId = ProjectHomePageActivity.this.tagId;
				int pageNo = ProjectHomePageActivity.this.pageNo1;
			    GlobalContext.getInstance().getSharePreferenceUtil();
				String url = "http://data.service.example/OpenService.svc/GetTopicPersons?"
						+ "tagId=" + tagId + "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token=" + SharePreferenceUtil.getToken();

				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) { 
					try {									
						JSONObject jsonObject = new JSONObject(returnValue);
						List<PersonListBean> firstBeans = gson.fromJson(jsonObject
								.getString("GetTopicPersonsResult"),
								new TypeToken<List<PersonListBean>>() {
								}.getType());
						
						if(ProjectHomePageActivity.this.pageNo1 == 1){
							mCache.remove("ProjectHomePageActivityGetTopicPersonsResult"+tagId);
							mCache.put("ProjectHomePageActivityGetTopicPersonsResult"+tagId, jsonObject); 
						}
						
						return firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				if(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicPersonsResult"+tagId) != null && ProjectHomePageActivity.this.pageNo1 == 1){
		 			try {
		 				newbeans = gson.fromJson(mCache.getAsJSONObject("ProjectHomePageActivityGetTopicPersonsResult"+tagId).getString("GetTopicPersonsResult"),
									new TypeToken<List<PersonListBean>>() {
									}.getType());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
		 			return newbeans;
		 		} else {
			 		Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
		 		}
			}
			return newbeans;
		}

		/**
		 * Renders only when code is still 1; the footer and flag rules are the same as in the fan
		 * loader.
		 */
		@Override
		protected void onPostExecute(final List<PersonListBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				    re_img.stopAnim();
				    re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
		
			if (mDestroyed) {
				return;
			}
			if(code != 1){
				if(result != null){
					beanmr.addAll(result);
				}
				super.onPostExecute(result);
				return;
			}
			if(result != null){ 
				 footer_falg = true;
				 beanmr.addAll(result);
				 LinDataMR(result); 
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
	 * Gate for scroll-triggered paging: true while another page may exist and no next-page request
	 * is pending. All four tabs share it, and a load finishing on an inactive tab returns without
	 * changing it.
	 */
	private Boolean footer_falg = true;
	/**
	 * Set first thing in onDestroy; every loader's onPostExecute checks it before touching views
	 * or the lists that onDestroy nulls.
	 */
	private boolean mDestroyed = false;
	/**
	 * Loads blog page pageNo. Unlike the other loaders it stores items through BlogItemDBTask
	 * under "6"+tagId+"2"+pageNo, e.g. tagId "15" at page 1 gives "61521". Online, page 1 replaces
	 * the stored items for that key; offline, the stored list for the current page is returned,
	 * with the no-network toast posted when none exists. Only page 1 is ever written.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			 List<BlogListBean> newbeans = null;
			 Gson gson = new Gson();
			 if (NetworkConnectivity.isConnect(mContext)) {
				GlobalContext.getInstance().getSharePreferenceUtil();
				String returnValue = MyHttp.sendGet("http://data.service.example/OpenService.svc/GetTopicBlogs?"
						+ "tagId=" + tagId + "&pageIndex=" + pageNo
						+ "&pageSize=" + Connect.pageSize + "&token="+ SharePreferenceUtil.getToken(), null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) { 
					try {							
						JSONObject object = new JSONObject(returnValue);
                        List<BlogListBean> firstBeans = gson.fromJson(object
								.getString("GetTopicBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());

						if(pageNo == 1){
							BlogItemDBTask.clearOldTen("6"+tagId+"2"+pageNo);
	    			 		BlogItemDBTask.addJoson(mContext, firstBeans,"6"+tagId+"2"+pageNo);
						}
						
						return firstBeans;
								
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (BlogItemDBTask.get("6"+tagId+"2"+pageNo) == null) {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				newbeans = BlogItemDBTask.get("6"+tagId+"2"+pageNo);
			}
	        return newbeans;
		}

		/**
		 * Same rules as the other loaders for tab 0; beans is appended before LinData runs, so
		 * LinData can work out each new row's absolute index from beans.size().
		 */
		@Override
		protected void onPostExecute(final List<BlogListBean> result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				    re_img.stopAnim();
				    re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (mDestroyed) {
				return;
			}
			if(code != 0){
				if(result != null){
					beans.addAll(result);
				}
				super.onPostExecute(result);
				return;
			}
			if(result != null){ 
				 footer_falg = true;
				 beans.addAll(result);
				 LinData(result);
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
	 * Opens the comment list for a blog: remembers the item, builds the comment-list request URL
	 * from the blog id and stored token, and passes the item as a Serializable extra plus the
	 * token. The slide transition is applied through mContext, which is this activity.
	 */
	protected void onReplyClicked(BlogListBean blogItem) {
		tempContentItem = blogItem;
		Intent mIntent = new Intent(mContext, CommentListActivity.class);
		blogId = blogItem.getId();
		GlobalContext.getInstance().getSharePreferenceUtil();
		String commentListUrl = "http://data.service.example/OpenService.svc/GetComments?blogId=" + blogId + "&token="+ SharePreferenceUtil.getToken();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);
		mIntent.putExtras(mBundle); 
		mIntent.putExtra("listUrl", commentListUrl);
		GlobalContext.getInstance().getSharePreferenceUtil();
		mIntent.putExtra("mToken", SharePreferenceUtil.getToken());
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	/**
	 * Opens ShareActivity with the blog id under "blogId" and the token under "mToken", using the
	 * same slide transition as onReplyClicked.
	 */
	protected void onRelayClicked(BlogListBean blogItem) {
		Intent mIntent = new Intent(mContext, ShareActivity.class);
		blogId = blogItem.getId();
		mIntent.putExtra("blogId", blogId);
		GlobalContext.getInstance().getSharePreferenceUtil();
		mIntent.putExtra("mToken", SharePreferenceUtil.getToken());
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	/**
	 * 设置图片宽高
	 */
	public void BlogPic(GifImageView blogPic, int w, int h) {
		// Sizes a blog picture: the width comes from IMAGEVIEW_WIDTH by screen-width bracket and
		// the height keeps the photo's aspect ratio. Example: on a 1080 px screen a 600 by 400
		// photo gets width 667 and height (int)(667 * 400/600) = 444. The size goes into both the
		// layout params and the GifImageView's own width and height fields.
		ViewGroup.LayoutParams params = blogPic.getLayoutParams();
		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], w, h);
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			params.width = IMAGEVIEW_WIDTH[1];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], w, h);
		} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
			params.width = IMAGEVIEW_WIDTH[2];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2], w, h);
		}else {
			params.width = IMAGEVIEW_WIDTH[3];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3], w, h);
		}

		if (params != null) {
			blogPic.setLayoutParams(params);
			blogPic.setGifImageViewWidth(params.width);
			blogPic.setGifImageViewHeight(params.height);
		}
	}
	/**
	 * Scales the height by the photo's height/width ratio in float and truncates. A width of 0
	 * keeps the ratio at 1, giving a square; e.g. width 461 with a 300 by 450 photo gives
	 * (int)(461 * 1.5) = 691.
	 */
	public int GetImageviewHeight(int imageviewWidth, int width, int height) {
		float w = 1;
		if (width != 0) {
			w = (float) height / width;
		}
		return (int) (imageviewWidth * w);
	}
	private List<JSONObject> listjson ;
	/**
	 * Inflates one blog_listitem row per bean and appends it to lin_data. offset is the index of
	 * the first new item in beans, because callers append the page first: after a second page of
	 * 10, beans holds 20, so offset is 10 and rows get ids 10 to 19, while re-rendering all of
	 * beans on a tab click gives offset 0. The praise, reply and forward blocks below each set the
	 * summary area's visibility, and a later block can override an earlier one.
	 */
	public void LinData(List<BlogListBean> blogBean){
		lin_refresh.setVisibility(View.GONE);
		int n = blogBean.size();
		int offset = beans.size() - n;
		View[] view = new View[n];
		for (int i = 0; i < blogBean.size(); i++) {
			view[i] = inflater.inflate(R.layout.blog_listitem, null);
			TextView mingren_name = (TextView) view[i].findViewById(R.id.mingren_name);
			TextView blogContentView = (TextView) view[i].findViewById(R.id.blog_content);
			GifImageView  blogPic= (GifImageView) view[i]
					.findViewById(R.id.blog_pic);
			 ImageView  blogCommentPop = (ImageView) view[i].findViewById(R.id.comment_pop_btn);
			 
			 TextView blogZanName = (TextView) view[i].findViewById(R.id.blog_zan_name);
			 TextView blogZanCount = (TextView) view[i].findViewById(R.id.blog_reassist_count);
			 TextView blogRelyCount = (TextView) view[i].findViewById(R.id.blog_reply_count);
			 TextView blogRelayCount = (TextView) view[i].findViewById(R.id.blog_relay_count);
			 TextView blogSource= (TextView) view[i].findViewById(R.id.blog_source);
			TextView blog_from_name = (TextView) view[i].findViewById(R.id.blog_from_name);
			 TextView blog_create_date = (TextView) view[i].findViewById(R.id.blog_create_date);
			  TextView blog_tab1 = (TextView) view[i].findViewById(R.id.blog_tab1);
			 TextView   tab2 = (TextView) view[i].findViewById(R.id.blog_tab2);
			CircleImageView mingrenLogo = (CircleImageView) view[i].findViewById(R.id.mingren_logo);
			
			 RelativeLayout  rel_blog_pic= (RelativeLayout) view[i].findViewById(R.id.rel_blog_pic);

			 FrameLayout  fra_info= (FrameLayout) view[i].findViewById(R.id.fra_info);
			 TextView blog_zan_info = (TextView) view[i].findViewById(R.id.blog_zan_info1);
			 TextView blog_zan_info2 = (TextView) view[i].findViewById(R.id.blog_zan_info2);
			 TextView blog_zan_info3 = (TextView) view[i].findViewById(R.id.blog_zan_info3);
			 TextView blog_reply_info = (TextView) view[i].findViewById(R.id.blog_reply_info);
			 TextView blog_relay_info = (TextView) view[i].findViewById(R.id.blog_relay_info);
			 TextView blog_onclick_name = (TextView) view[i].findViewById(R.id.blog_onclick_name);
			 TextView pub_info = (TextView) view[i].findViewById(R.id.pub_info);
			 LinearLayout zan_reply_relay_layout = (LinearLayout) view[i].findViewById(R.id.zan_reply_relay_layout);
			 LinearLayout cornerLayout = (LinearLayout) view[i].findViewById(R.id.icon_corner_layout);
			 // The summary row and its corner start hidden; the praise, reply and forward checks
			 // below show them when any count is nonzero.
			 zan_reply_relay_layout.setVisibility(View.GONE);
			 cornerLayout.setVisibility(View.GONE);
			 blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(mContext,blogBean.get(i),blogCommentPop,blogZanName,blogZanCount,blog_zan_info,blog_zan_info2,blog_zan_info3,zan_reply_relay_layout,cornerLayout,blog_onclick_name));
			 //图片宽和高
			 int w = blogBean.get(i).getPhotoWith();
			 int h = blogBean.get(i).getPhotoHeight();
			
			 blogPic.setImageWidth(w);
			 blogPic.setImageHeight(h);
		     BlogPic(blogPic, w, h);
			 // The picture and the whole row pass mode 0 and the row's absolute index to
			 // MyMineInfoClick; the logo and name pass mode 1 with -1, and the author name passes
			 // mode 2.
			 blogPic.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),0,offset + i));
		
			//赞
			int zan = blogBean.get(i).getPraiseNumber();
			int zanname = 0;
			// getRatings may be null; the count then stays 0 and the single-praise branch is
			// skipped.
			try {
				zanname = blogBean.get(i).getRatings().size();
			} catch (Exception e) {
				
			}
			List<MemberBean> rating =blogBean.get(i).getRatings();
			if (zan == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			} 
			// Exactly one praise: the shown name is the current user's nickname if they gave it,
			// else the first rater's, and the name link targets the first rater's id in both
			// cases.
			if (zan == 1 && !(zanname == 0)) {
				String zanName;
				if (blogBean.get(i).getIsPraised()) {
					zanName = SharePreferenceUtil.getNickName();
				} else {
					zanName = rating.get(0).getName();
				}
				blogZanName.setText(zanName);
				int memberId = rating.get(0).getId();
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext,memberId));
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);

				
			} 
			// Several praises with at least two raters: the name is the user's nickname if they
			// praised, else the last rater's, and the count shows the others, e.g. 5 praises show
			// one name plus 4. With zan above 1 but fewer than two ratings, none of the three
			// praise branches runs.
			if (zan > 1 && zanname > 1) {
				String zanName = rating.get((rating.size() - 1)).getName();
				int memberId;
				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(SharePreferenceUtil.getNickName());
					GlobalContext.getInstance().getSharePreferenceUtil();
					memberId = SharePreferenceUtil.getMemberId();
				} else {
					blogZanName.setText(zanName);
					memberId = rating.get((rating.size() - 1)).getId();
				}
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext,memberId));
			 cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);
				blog_zan_info.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				blogZanCount.setText(String.valueOf(zan-1));
			} 
			/**
			 * 回复
			 */
				int reply = blogBean.get(i).getCommentNumber();

				// Reply and forward counts get a leading full-width comma only when an earlier
				// count is also shown; e.g. zan 0, reply 3 and relay 2 give "3" and then "，2".
				if(reply == 0){
					blogRelyCount.setVisibility(View.GONE);
					blog_reply_info.setVisibility(View.GONE);
					
				}
				if(reply > 0){
					cornerLayout.setVisibility(View.VISIBLE);
					zan_reply_relay_layout.setVisibility(View.VISIBLE);
					blogRelyCount.setVisibility(View.VISIBLE);
					blog_reply_info.setVisibility(View.VISIBLE);
					if (zan == 0) {
						blogRelyCount.setText("" + String.valueOf(reply));
					} else {
						blogRelyCount.setText("，" + String.valueOf(reply));
					}
				} 
				int relay = blogBean.get(i).getForwardNumber();
				if(relay == 0){
					blogRelayCount.setVisibility(View.GONE);
					blog_relay_info.setVisibility(View.GONE);
				}
				if(relay > 0){
					cornerLayout.setVisibility(View.VISIBLE);
					zan_reply_relay_layout.setVisibility(View.VISIBLE);
					blog_relay_info.setVisibility(View.VISIBLE);
					blogRelayCount.setVisibility(View.VISIBLE);
					if (reply == 0 && zan == 0) {
						blogRelayCount.setText("" + String.valueOf(relay));
					} else {
						blogRelayCount.setText("，" + String.valueOf(relay));
					}
				}
				// All three counts zero keeps the summary area hidden regardless of the earlier
				// checks.
				if(zan == 0 && reply == 0 && relay == 0){
					cornerLayout.setVisibility(View.GONE);
					zan_reply_relay_layout.setVisibility(View.GONE);
				}
			 //内容
			  blogContentView.setText(blogBean.get(i).getContent());
			 //名人
			  mingren_name.setText(blogBean.get(i).getPersonName());
			  ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(), blogPic);
			//来源
			try {
		// A null Name or the text "null" leaves the source view as inflated, and the catch covers
		// a null Source. Names already containing 《 are shown as is and others are wrapped, e.g.
		// Foo becomes 《Foo》.
		if(!TextUtils.isEmpty(blogBean.get(i).getSource().Name)&& !blogBean.get(i).getSource().Name.equals("null")){
					if (blogBean.get(i).getSource().getName().contains("《")) {
						blogSource.setText(blogBean.get(i).getSource().getName());
					} else {
						blogSource.setText("《" + blogBean.get(i).getSource().getName() + "》");
					}
				}
			} catch (Exception e) {}
		
			
			blog_from_name.setText(blogBean.get(i).getMemberName());
			 //时间
			blog_create_date.setText(blogBean.get(i).getCreateTimeSummary());
			

				// Without a default MingJi the tab label keeps its layout text and pub_info reads
				// "发布"; with one, the label shows its name and opens it on click.
				if (blogBean.get(i).getDefaultMingJi() != null) {
					blog_tab1.setText(blogBean.get(i).getDefaultMingJi().getName());
					blog_tab1.setOnClickListener(new MyMingJiInFoOnClick(mContext, blogBean.get(i).getDefaultMingJi()));
				} else {
					pub_info.setText("发布");
				}		
	        
				if(blogBean.get(i).getMemberPhotoUrl() != null && !blogBean.get(i).getMemberPhotoUrl().equals("")){
					 ImageUntil.loadImage(mContext, blogBean.get(i).getMemberPhotoUrl(), mingrenLogo);
				}
				mingrenLogo.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),1,-1));
				mingren_name.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),1,-1));
				
				 blogSource.setOnClickListener(new MyProjectHomeOnClick(mContext,blogBean.get(i),0));
				 blog_from_name.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),2,-1));	
				 // The row id is the item's absolute index in beans; onResume uses it to find this
				 // row again.
				 view[i].setId(offset + i);
				 view[i].setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i),0,offset + i));
				 // lin_data now holds the view; clearing the array slot only drops the local
				 // reference.
				 lin_data.addView(view[i]);
				 view[i]=null;		
		}
	}
	private BlogListBean tempContentItem;
	/**
	 * Lays persons out two per topic_personlist_item row, person 2i on the left and 2i+1 on the
	 * right. An even count gives size/2 full rows; an odd count gives (size+1)/2 rows with the
	 * right half of the last one hidden, e.g. 7 persons give 4 rows and index 7 is out of range.
	 * An empty list adds nothing. Row ids are the row index within this call, not within beanmr.
	 */
	private void LinDataMR(List<PersonListBean> persons){
		lin_refresh.setVisibility(View.GONE);
		int n = 0;
		 View[] view ;
		if(persons.size() % 2 ==0){
			 n = persons.size()/2;
			 view = new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = inflater.inflate(R.layout.topic_personlist_item, null);
						ImageView mMingBoImage = (ImageView) view[i]
								.findViewById(R.id.person_item_blog_img);
						CircleImageView mPersonAvatar = (CircleImageView) view[i]
								.findViewById(R.id.person_item_avatar);
						ImageView mAvatarVip = (ImageView) view[i]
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
						ImageView mAvatarVip2 = (ImageView) view[i]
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
					  // Each half opens its person by id, and its follow button gets
					  // MyMineFollowOnClick with type "3"; only the button text depends on
					  // getIsFollowed.
					  lin_fams1.setOnClickListener(new MyFamousPersonOnClick(mContext,persons.get(i*2).getId()+""));
					  lin_fams2.setOnClickListener(new MyFamousPersonOnClick(mContext,persons.get(i*2+1).getId()+""));
					  if (persons.get(i*2).getIsFollowed()) {
							mIsFollowedBtn.setText("已关注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2).getId(),"3",mIsFollowedBtn));
						} else {
							mIsFollowedBtn.setText("关 注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2).getId(),"3",mIsFollowedBtn));
							
						}
						if (persons.get(i*2+1).getIsFollowed()) {
							mIsFollowedBtn2.setText("已关注");
							mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2+1).getId(),"3",mIsFollowedBtn2));
						} else {
							mIsFollowedBtn2.setText("关 注");
							mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2+1).getId(),"3",mIsFollowedBtn2));
						}
                        // Each image and blog text has its own try, so a person without a blog or
                        // photo still gets the remaining fields.
                        try {
                        	 ImageUntil.loadImage(mContext, persons.get(i*2).getBlog().getBlogPhotoUrl(),mMingBoImage);												
						} catch (Exception e) {}
						try {
							if (persons.get(i*2).getPhotoUrl() != null) {
								ImageUntil.loadImage(mContext, persons.get(i*2).getPhotoUrl(),mPersonAvatar);	
							}
						} catch (Exception e) {}
						mFollowCountBtn.setText(String.valueOf(persons.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(persons.get(i*2).getBlogCount()));
						mPersonName.setText(persons.get(i*2).getName());
						try {
							mBlogContent.setText(persons.get(i*2).getBlog().getContent());
						} catch (Exception e) {}
						
						
						persons.get(i*2).getIsFollowed();
						
						try {
							ImageUntil.loadImage(mContext, persons.get(i*2+1).getBlog().getBlogPhotoUrl(),mMingBoImage2);						
						} catch (Exception e) {}
						try {
							ImageUntil.loadImage(mContext, persons.get(i*2+1).getPhotoUrl(),mPersonAvatar2);
						} catch (Exception e) {}
						mFollowCountBtn2.setText(String.valueOf(persons.get(i*2+1).getFollowCount()));
						mBlogCountBtn2.setText(String.valueOf(persons.get(i*2+1).getBlogCount()));
						mPersonName2.setText(persons.get(i*2+1).getName());
					try {
						if (!persons.get(i*2+1).getBlog().getContent().isEmpty()) {
							mBlogContent2.setText(persons.get(i*2+1).getBlog().getContent());
						}
					} catch (Exception e) {
						
					}
						
						persons.get(i*2+1).getIsFollowed();
			
						view[i].setId(i);
						lin_data.addView(view[i]);						
						view[i]=null;
			}
		}	


		if(persons.size() % 2 ==1){
			 n = (persons.size()+1)/2;
			 view= new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = inflater.inflate(R.layout.topic_personlist_item, null);

					     ImageView mMingBoImage = (ImageView) view[i]
								.findViewById(R.id.person_item_blog_img);
						CircleImageView mPersonAvatar = (CircleImageView) view[i]
								.findViewById(R.id.person_item_avatar);
						ImageView mAvatarVip = (ImageView) view[i]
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
						//2
						ImageView mMingBoImage2 = (ImageView) view[i]
								.findViewById(R.id.person_item_blog_img2);
						CircleImageView mPersonAvatar2 = (CircleImageView) view[i]
								.findViewById(R.id.person_item_avatar2);
						ImageView mAvatarVip2 = (ImageView) view[i]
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
						RelativeLayout fra_layout2 = (RelativeLayout) view[i]
								.findViewById(R.id.topic_img_layout2);
					  LinearLayout lin_fams1 = (LinearLayout) view[i]
							  .findViewById(R.id.lin_fams1);
					  LinearLayout lin_fams2 = (LinearLayout) view[i]
							  .findViewById(R.id.lin_fams2);
					  lin_fams1.setOnClickListener(new MyFamousPersonOnClick(mContext,persons.get(i*2).getId()+""));
                        try {
                        	 ImageUntil.loadImage(mContext, persons.get(i*2).getBlog().getBlogPhotoUrl(),mMingBoImage);												
						} catch (Exception e) {}
						try {
							ImageUntil.loadImage(mContext, persons.get(i*2).getPhotoUrl(),mPersonAvatar);	
						} catch (Exception e) {}
						mFollowCountBtn.setText(String.valueOf(persons.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(persons.get(i*2).getBlogCount()));
						mPersonName.setText(persons.get(i*2).getName());
						if (persons.get(i*2).getBlog() != null) {
							mBlogContent.setText(persons.get(i*2).getBlog().getContent());
						}
						persons.get(i*2).getIsFollowed();
						if (persons.get(i*2).getIsFollowed()) {
							mIsFollowedBtn.setText("已关注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2).getId(),"3",mIsFollowedBtn));
						} else {
							mIsFollowedBtn.setText("关 注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2).getId(),"3",mIsFollowedBtn));
						}
						// Guards the right slot of the last row for odd counts; every earlier row
						// has a right-hand person, since with 2n-1 items index 2i+1 stays below
						// 2n-1 for i up to n-2.
						if (i*2+1<persons.size()) {
							if (persons.get(i*2+1).getIsFollowed()) {
								mIsFollowedBtn2.setText("已关注");
								mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2+1).getId(),"3",mIsFollowedBtn2));
							} else {
								mIsFollowedBtn2.setText("关 注");
								mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,persons.get(i*2+1).getId(),"3",mIsFollowedBtn2));
							}
							lin_fams2.setOnClickListener(new MyFamousPersonOnClick(mContext,persons.get(i*2+1).getId()+""));
							try {
								ImageUntil.loadImage(mContext, persons.get(i*2+1).getBlog().getBlogPhotoUrl(),mMingBoImage2);													
							} catch (Exception e) {}
							try {
								ImageUntil.loadImage(mContext, persons.get(i*2+1).getPhotoUrl(),mPersonAvatar2);
							} catch (Exception e) {}
							mFollowCountBtn2.setText(String.valueOf(persons.get(i*2+1).getFollowCount()));
							mBlogCountBtn2.setText(String.valueOf(persons.get(i*2+1).getBlogCount()));
							mPersonName2.setText(persons.get(i*2+1).getName());
							if (persons.get(i*2+1).getBlog() != null) {
								mBlogContent2.setText(persons.get(i*2+1).getBlog().getContent());
							}
							persons.get(i*2+1).getIsFollowed();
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
	 * Same two-per-row layout for MingJi entries with topic_mingjilist_item; each half opens its
	 * entry through MyMingJiInFoOnClick, and for an odd count the right half lin2 of the last row
	 * is made INVISIBLE. Only the photo loads are wrapped in try.
	 */
	private void LinDataMj(List<MingJiBean> mingJis){
		lin_refresh.setVisibility(View.GONE);
		int n = 0;
		 View[] view ;
		if(mingJis.size() % 2 ==0){
			 n = mingJis.size()/2;
			 view = new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = inflater.inflate(R.layout.topic_mingjilist_item, null);
				LinearLayout	lin1 = (LinearLayout) view[i].findViewById(R.id.lin1);
				LinearLayout	lin2 = (LinearLayout) view[i].findViewById(R.id.lin2);
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, mingJis.get(i*2)));
				lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, mingJis.get(i*2+1)));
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
                        	 ImageUntil.loadImage(mContext, mingJis.get(i*2).getPhotoUrl(),mMingJiTopicImage);												
						} catch (Exception e) {}
						mMingJiName.setText(mingJis.get(i*2).getName());
						mFollowCountBtn.setText(String.valueOf(mingJis.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(mingJis.get(i*2).getBlogCount()));
						mBlogContent.setText(mingJis.get(i*2).getDescription());
						try {
							ImageUntil.loadImage(mContext, mingJis.get(i*2+1).getPhotoUrl(),mMingJiTopicImage2);	
						} catch (Exception e) {}
						mMingJiName2.setText(mingJis.get(i*2+1).getName());
						mFollowCountBtn2.setText(String.valueOf(mingJis.get(i*2+1).getFollowCount()));
						mBlogCountBtn2.setText(String.valueOf(mingJis.get(i*2+1).getBlogCount()));
						mBlogContent2.setText(mingJis.get(i*2+1).getDescription());
						view[i].setId(i);
						lin_data.addView(view[i]);						
						view[i]=null;
			}
		}	


		if(mingJis.size() % 2 ==1){
			 n = (mingJis.size()+1)/2;
			 view= new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = inflater.inflate(R.layout.topic_mingjilist_item, null);
				LinearLayout	lin1 = (LinearLayout) view[i].findViewById(R.id.lin1);
				LinearLayout	lin2 = (LinearLayout) view[i].findViewById(R.id.lin2);
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, mingJis.get(i*2)));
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
                        	 ImageUntil.loadImage(mContext, mingJis.get(i*2).getPhotoUrl(),mMingJiTopicImage);												
						} catch (Exception e) {}
						
						mMingJiName.setText(mingJis.get(i*2).getName());
						mFollowCountBtn.setText(String.valueOf(mingJis.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(mingJis.get(i*2).getBlogCount()));
						mBlogContent.setText(mingJis.get(i*2).getDescription());
					
						if (i*2+1<mingJis.size()) {
							lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, mingJis.get(i*2+1)));
							try {
								ImageUntil.loadImage(mContext, mingJis.get(i*2+1).getPhotoUrl(),mMingJiTopicImage2);													
							} catch (Exception e) {}
							mMingJiName2.setText(mingJis.get(i*2+1).getName());
							mFollowCountBtn2.setText(String.valueOf(mingJis.get(i*2+1).getFollowCount()));
							mBlogCountBtn2.setText(String.valueOf(mingJis.get(i*2+1).getBlogCount()));
							mBlogContent2.setText(mingJis.get(i*2+1).getDescription());
						} else {
							lin2.setVisibility(View.INVISIBLE);
							
						}
						view[i].setId(i);
						lin_data.addView(view[i]);						
						view[i]=null;
						
			}
		}		
	}
	/**
	 * Same pairing for fans with topic_followlist_item: each half opens the member by id and its
	 * follow button uses type "2". The background picture comes from the first entry of the
	 * member's MingJi list, inside try so an empty or missing list leaves it unchanged. In the
	 * even branch the left avatar goes through mImageLoader with the liuyi placeholder; the other
	 * avatars use ImageUntil.
	 */
	private void LinDataGZ(List<MemberBean> members){
		lin_refresh.setVisibility(View.GONE);
		int n = 0;
		 View[] view ;
		if(members.size() % 2 ==0){
			 n = members.size()/2;
			 view = new View[n];
			for (int i = 0; i < n; i++) {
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
						//right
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

						 LinearLayout lin_lin1 = (LinearLayout) view[i]
									.findViewById(R.id.lin_lin1);
						 LinearLayout lin_lin2 = (LinearLayout) view[i]
									.findViewById(R.id.lin_lin2);

						lin_lin1.setOnClickListener(new MemberNameOnClick(mContext, members.get(i*2).getId())); 
						lin_lin2.setOnClickListener(new MemberNameOnClick(mContext, members.get(i*2+1).getId())); 
						 
                        try {
                        	 ImageUntil.loadImage(mContext, members.get(i*2).getMingJiList().get(0).getPhotoUrl(),mFollowMemberBgImage);												
						} catch (Exception e) {}
						mFollowCountBtn.setText(String.valueOf(members.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(members.get(i*2).getBlogCount()));
						mImageLoader.loadImage(members.get(i*2).getPhotoUrl(),  mMemberAvatar,R.drawable.liuyi);
						mMemberName.setText(members.get(i*2).getName());
						if (members.get(i*2).getIsFollowed()) {
							mIsFollowedBtn.setText("已关注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2).getId(),"2",mIsFollowedBtn));
						} else {
							mIsFollowedBtn.setText("关 注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2).getId(),"2",mIsFollowedBtn));
						}
						
						if (members.get(i*2+1).getIsFollowed()) {
							mIsFollowedBtn2.setText("已关注");
							mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2+1).getId(),"2",mIsFollowedBtn2));
						} else {
							mIsFollowedBtn2.setText("关 注");
							mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2+1).getId(),"2",mIsFollowedBtn2));
						}
						mFollowCountBtn2.setText(String.valueOf(members.get(i*2+1).getFollowCount()));
						mBlogCountBtn2.setText(String.valueOf(members.get(i*2+1).getBlogCount()));
						ImageUntil.loadImage(mContext, members.get(i*2+1).getPhotoUrl(),mMemberAvatar2);
					
						try {
							ImageUntil.loadImage(mContext, members.get(i*2+1).getMingJiList().get(0).getPhotoUrl(),mFollowMemberBgImage2);						
						} catch (Exception e) {}
						mMemberName2.setText(members.get(i*2+1).getName());

						view[i].setId(i);
						lin_data.addView(view[i]);						
						view[i]=null;
			}
			
		}	


		if(members.size() % 2 ==1){
			 n = (members.size()+1)/2;
			 view= new View[n];
			for (int i = 0; i < n; i++) {
				view[i] = inflater.inflate(R.layout.topic_followlist_item, null);
				LinearLayout	lin_lin2 =(LinearLayout)view[i].findViewById(R.id.lin_lin2);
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
						//right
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

						LinearLayout lin_lin1 = (LinearLayout) view[i]
									.findViewById(R.id.lin_lin1);
						lin_lin2 = (LinearLayout) view[i]
									.findViewById(R.id.lin_lin2);
						lin_lin1.setOnClickListener(new MemberNameOnClick(mContext,  members.get(i*2).getId())); 
                        try {
                        	 ImageUntil.loadImage(mContext, members.get(i*2).getMingJiList().get(0).getPhotoUrl(),mFollowMemberBgImage);												
						} catch (Exception e) {}
						mFollowCountBtn.setText(String.valueOf(members.get(i*2).getFollowCount()));
						mBlogCountBtn.setText(String.valueOf(members.get(i*2).getBlogCount()));
						ImageUntil.loadImage(mContext, members.get(i*2).getPhotoUrl(),mMemberAvatar);
						mMemberName.setText(members.get(i*2).getName());
						if (members.get(i*2).getIsFollowed()) {
							mIsFollowedBtn.setText("已关注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2).getId(),"2",mIsFollowedBtn));
						} else {
							mIsFollowedBtn.setText("关 注");
							mIsFollowedBtn.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2).getId(),"2",mIsFollowedBtn));
						}
	
						// Guards the right slot of the last row when the count is odd; otherwise
						// lin_lin2 is hidden but keeps its space.
						if (i*2+1<members.size()) {
							lin_lin2.setOnClickListener(new MemberNameOnClick(mContext,  members.get(i*2+1).getId())); 
							mFollowCountBtn2.setText(String.valueOf(members.get(i*2+1).getFollowCount()));
							mBlogCountBtn2.setText(String.valueOf(members.get(i*2+1).getBlogCount()));
							if (members.get(i*2+1).getIsFollowed()) {
								mIsFollowedBtn2.setText("已关注");
								mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2+1).getId(),"2",mIsFollowedBtn2));
							} else {
								mIsFollowedBtn2.setText("关 注");
								mIsFollowedBtn2.setOnClickListener(new MyMineFollowOnClick(mContext,members.get(i*2+1).getId(),"2",mIsFollowedBtn2));
							}
					
							try {
								ImageUntil.loadImage(mContext, members.get(i*2+1).getMingJiList().get(0).getPhotoUrl(),mFollowMemberBgImage2);						
							} catch (Exception e) {}
					
							ImageUntil.loadImage(mContext, members.get(i*2+1).getPhotoUrl(),mMemberAvatar2);
		
							mMemberName2.setText(members.get(i*2+1).getName());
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
	 * 滑动到指定的Y轴高度
	 * @param y
	 */
	public void ScrollToY(final int y) {
		// Posts the scroll 100 ms later instead of scrolling at once, so it runs after the current
		// click handling has finished rebuilding lin_data.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 scro_view.scrollTo(0, y);
			}
		}, 100);
	}
		  
	private int scrly = 0;
	private String token = null;
	/**
	 * Starts true, so the first more/less click collapses the description to three lines.
	 */
	public boolean isClosed = true;
	
	/**
	 * Tab switch shared by the in-page and pinned tab rows. It re-arms paging, clears the rows,
	 * shows lin_refresh as a placeholder, sets code and syncs the pinned bar, then fetches the
	 * tab's current page when its list is empty or re-renders everything already loaded. The
	 * LinData methods hide lin_refresh again, so a fetch returning null leaves it visible.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int tabIndex = 0;
		
		public MyOnClickListener(int i){
			tabIndex = i;
		}
		
		@Override
		public void onClick(View v) {
			// 加载更多
			footer_falg = true;	
			pull_to_load_text.setText("上拉加载更多");
				pull_to_load_progress.setVisibility(View.VISIBLE);
			// 交替内容
			lin_data.removeAllViews();
			lin_refresh.setVisibility(View.VISIBLE);
		 	code  = tabIndex;
		 	InitTopTitle();//内容和标题同步
			if(tabIndex == 0){
				if(beans == null || beans.size() == 0 ){
					new GetDataTask().execute();
				}else {
					LinData(beans);
				}
				// If the pinned bar is showing and this tab's offset was saved while it showed,
				// that offset is restored; otherwise lin_data takes focus 100 ms later through
				// runnable2.
				if(flg){
					if(flg1){
						ScrollToY(blogsScrollY);
					}else{
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				//移动光标
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);

				//切换字体和颜色
				textView1.setTextColor(getResources().getColor(R.color.textcolor));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}
			if(tabIndex == 1){
				if(beanmr == null || beanmr.size()==0){
					new GetMRDataTask().execute();
				}else {
					LinDataMR(beanmr);
				}

				if(flg){
					if(flg2){
						ScrollToY(personsScrollY);
					}else{
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.textcolor));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.grey));

			}
			if(tabIndex == 2){	
				if(beanmj ==null||beanmj.size()==0){
					new GetMJDataTask().execute();
				}else {
					LinDataMj(beanmj);
				}
				if(flg){
					if(flg3){
						ScrollToY(mingJiScrollY);
					}else{
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}

				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.VISIBLE);
				v3.setVisibility(View.INVISIBLE);
			
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.textcolor));
				textView4.setTextColor(getResources().getColor(R.color.grey));

				}
			if(tabIndex == 3){	
				if(beanloves ==null|| beanloves.size()==0){
					new GetLoveDataTask().execute();
				}else {
					LinDataGZ(beanloves);
				}
				if(flg){
					if(flg4){
						ScrollToY(followScrollY);
					}else{
						Handler handler = new Handler();
						handler.postDelayed(runnable2, 100);
					}
				}
				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.VISIBLE);

				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textView4.setTextColor(getResources().getColor(R.color.textcolor));

			}
		}
	}
	/**
	 * Scrolls scro_view to the saved offset of whichever tab code selects.
	 */
	private Runnable runnable = new Runnable(){
        @Override
        public void run() {
                	if(code == 0)
                     scro_view.scrollTo(0,blogsScrollY);
                	if(code == 1)
                	  scro_view.scrollTo(0,personsScrollY);
                	if(code == 2)
                	  scro_view.scrollTo(0,mingJiScrollY);
                	if(code == 3)
                	  scro_view.scrollTo(0,followScrollY);
        }
	};
	/**
	 * Makes lin_data focusable, also in touch mode, and requests focus; in touch mode requestFocus
	 * fails on a view that is not focusable in touch mode.
	 */
	private Runnable runnable2 = new Runnable(){
        @Override
        public void run() {
			lin_data.setFocusable(true);  
			lin_data.setFocusableInTouchMode(true);  
			lin_data.requestFocus();
        }
	};
	/**
	 * Called by scro_view through OnTurnListener: reloads the active tab from page 1 at once,
	 * unlike the 4000 ms wait in onHeaderRefresh, and starts the rotating icon that each loader's
	 * onPostExecute stops 500 ms after it finishes.
	 */
	@Override
	public void onTurn() {
		lin_data.removeAllViews();
		if(code == 0){
			pageNo = 1;
			beans.clear();
			new GetDataTask().execute();
		}
		if(code == 1){
			pageNo1 = 1;
			beanmr.clear();
			new GetMRDataTask().execute();
		}
		if(code == 2){
			pageNo2 = 1;
			beanmj.clear();
			new GetMJDataTask().execute();
		}
		if(code == 3){
			pageNo3 = 1;
			beanloves.clear();
			new GetLoveDataTask().execute();
		}
		re_img.startAnim();
		re_img.setBackgroundResource(R.drawable.icon_update);

	}
	/**
	 * Does no background work; it only moves the line count check into onPostExecute, a later
	 * main-thread callback than the caller. getLineCount reports 0 for a TextView not yet laid
	 * out; three or more lines show the more button and fewer hide it.
	 */
	private class GetLinesAsyncTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			int lines = topic_description_header.getLineCount();
			mMoreText.setVisibility(lines < 3 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * mDestroyed is set first so loaders finishing afterwards return before touching the lists
	 * nulled here. Pending mHandler messages are dropped so no no-network toast appears after the
	 * page closes, and the image loader's memory cache is cleared.
	 */
	@Override
	protected void onDestroy() {
		mDestroyed = true;
		lin_data.removeAllViews();
		mImageLoader = null;
		listjson = null;
		beans = null;
		beanmj = null;
		beanshshs = null;
		beanloves = null;
		dm = null;
		IMAGEVIEW_WIDTH = null;
		ImageLoader.getInstance().clearMemoryCache();
		lin_data.removeAllViews();
		mHandler.removeCallbacksAndMessages(null);
		inflater = null;
	    System.gc();
		super.onDestroy();
	}
	/**
	 * 用户点赞后更新页面
	 */
	@Override
	protected void onResume() {
		// Patches one blog row from values stored in SharePreferenceUtil under "position",
		// "CommentNumber", "ForwardNumber" and the praise flag. "position" must be empty or a
		// decimal row id, since Integer.parseInt throws otherwise, and a row with that id, set by
		// LinData as its index in beans, must be in lin_data. All four values are reset at the end
		// so the patch happens once.
		super.onResume();
		JPushInterface.onResume(this);
		String fromwhere = SharePreferenceUtil.getParam("position", "").toString();
		if (!fromwhere.equals("")) {
			int position = Integer.parseInt(SharePreferenceUtil.getParam("position", "").toString());
			final View view_v  =  findViewById(position);
			LinearLayout zan_reply_relay_layout = (LinearLayout)view_v.findViewById(R.id.zan_reply_relay_layout);
			zan_reply_relay_layout.setVisibility(View.VISIBLE);
			  TextView blogRelyCount = (TextView) view_v.findViewById(R.id.blog_reply_count);
			  TextView blog_reply_info = (TextView) view_v.findViewById(R.id.blog_reply_info);
			  TextView blogRelayCount = (TextView) view_v.findViewById(R.id.blog_relay_count);
			  TextView blog_relay_info = (TextView) view_v.findViewById(R.id.blog_relay_info);
			  TextView blogZanName = (TextView) view_v.findViewById(R.id.blog_zan_name);
			  TextView blog_zan_info1 = (TextView) view_v.findViewById(R.id.blog_zan_info1);
			  TextView blog_zan_info2 = (TextView) view_v.findViewById(R.id.blog_zan_info2);
			  TextView blog_zan_info3= (TextView) view_v.findViewById(R.id.blog_zan_info3);
			  TextView blog_reassist_count= (TextView) view_v.findViewById(R.id.blog_reassist_count);
			// When praised, the user's nickname goes into blog_onclick_name, followed by a
			// full-width comma if another name is already shown. A stored praise number of 1 shows
			// only the closing caption; any other number, e.g. 3, is written into the count and
			// all three praise captions are shown.
			if (SharePreferenceUtil.getIsPraised()) {
				int praise =  SharePreferenceUtil.getItemPraiseNum();
				TextView blog_onclick_name = (TextView) view_v.findViewById(R.id.blog_onclick_name);
				blog_onclick_name.setVisibility(View.VISIBLE);

				if (blogZanName.getText().toString().trim().length() != 0) {
					 GlobalContext.getInstance().getSharePreferenceUtil();
					String name = String.valueOf(SharePreferenceUtil.getNickName()+"，");
					blog_onclick_name.setText(name);
				} else {
					 GlobalContext.getInstance().getSharePreferenceUtil();
					blog_onclick_name.setText(SharePreferenceUtil.getNickName());
				}
			
				
				
				if (praise == 1) {

					blog_zan_info3.setVisibility(View.VISIBLE);
				} else {
					String pra = String.valueOf(praise);
					blog_reassist_count.setText(pra);
					blog_zan_info1.setVisibility(View.VISIBLE);
					blog_zan_info2.setVisibility(View.VISIBLE);
					blog_zan_info3.setVisibility(View.VISIBLE);
					blog_reassist_count.setVisibility(View.VISIBLE);
				}
			}
			// A non-empty stored comment count replaces the row's reply count text as stored.
			if (!SharePreferenceUtil.getParam("CommentNumber", "").toString().equals("")) {
				
				blog_zan_info3.setText("觉得很赞,");
				blogRelyCount.setText(SharePreferenceUtil.getParam(
						"CommentNumber", "").toString());
				blog_reply_info.setVisibility(View.VISIBLE);
				blogRelyCount.setVisibility(View.VISIBLE);
				
			}
			// A non-empty stored forward count replaces the forward count text and rewrites the
			// reply and praise captions; beans must hold an item at position here.
			if (!SharePreferenceUtil.getParam("ForwardNumber", "").toString()
					.equals("")) {

				blog_reply_info.setText("人发表了评论,");
				blog_zan_info3.setText("觉得很赞,");
				int forward = beans.get(position).getForwardNumber()+1;
				blogRelayCount.setText(SharePreferenceUtil.getParam(
						"ForwardNumber", "").toString());
				blogRelayCount.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
	

			}
			// Reset so returning to this page without a new interaction leaves the rows as they
			// are.
			SharePreferenceUtil.setParam("position", "");
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setIsPraised(false);
		}

	}

	/**
	 * Pairs with the JPushInterface.onResume call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	

}
