/*
 * Shows one famous person's profile page: a header with the person's details, and four tabs whose
 * content is appended as inflated rows into lin_data. The header comes from a network request, or
 * from the ACache copy of the last response when offline. The field code selects the tab (0 blogs,
 * 1 works, 2 collections, 3 fans), and each tab keeps its own page counter, in-memory list and
 * AsyncTask. The next page loads when onScrollChanged sees the footer text come on screen while
 * footer_falg is true, and the task's onPostExecute re-enables it only for a full page. Header
 * pull, onTurn and tab clicks reset or re-render a tab, and onResume patches one blog row from
 * values left in SharedPreferences.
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
import android.util.Log;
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
 * Besides handling clicks, the activity is its own listener for the pull-to-refresh header and
 * footer, for the PullScrollView turn gesture and for scroll changes, so all paging and refresh
 * decisions run through the callbacks below.
 */
@SuppressLint("ValidFragment")
public class FamousPersonHomeActivity extends Activity implements View.OnClickListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener, PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {
	private RelativeLayout re_famousperson;
	private ImageView iv_bright_add,iv_line;
	private LinearLayout lin_data;
	//关注按钮
	private LinearLayout lin_setting;
	private RelativeLayout newUserRegisterLayout;
	private RelativeLayout communityNoticeBackLayout;
	/**
	 * Filled by setPersonDescriptionData and handed to the share popup together with url; until
	 * person info has loaded they are null.
	 */
	public String ShareTitle, ShareDescription, ShareUrl;
	private DisplayMetrics dm;
	private ListView list_MingJiinfo;
	private LayoutInflater inflater;
	private ListView  list_loves;
	private ListView list_shuoshuo;
	private JSONArray jason_sort;
	private JSONArray jason_type;
	private List<JSONObject> listjson;
	private ListView list_usedcarinfo;
	private SharedPreferences sp;
	private View line_up;
	
	private List<MemberBean> beanlove;
	
	// 缓存
	private ACache mCache;
	private Context mContext;
	private ProgressBar pull_to_load_progress;
	private TextView textView1, textView2, textView3, textmz, pull_to_load_text,textView4, tv_miychoose, tv_addpic, tv_love,
			tv_blogs, tv_mz, tv_mj, tv_fans, tv_focuse;
	private ImageView imageView, iv_add;
	private Button btn_check, btn_confirm, btn_back;
	
	private BlogListBean tempContentItem;
	// 旋转动画
	private RotateImageRefreshView re_img;
	private RelativeLayout parent_layout,re_bright_addpic;
	
	// 跳出界面
	private LinearLayout lin_pop;
	private RelativeLayout re_toppic;
	int mScreenWidth;
	
	/**
	 * Index of the selected tab: 0 blogs, 1 works, 2 collections, 3 fans. It picks which task,
	 * page counter and list every refresh, paging and render path uses.
	 */
	private int code = 0;
	private Button text_confirm;
	private TextView text_new, tv_broadnum;
	private PullScrollView scro_view;
	/**
	 * Page counters per tab: pageNo for blogs, pageNo1 for fans, pageNo2 for collections, pageNo3
	 * for works. Each starts at 1, goes up by one for every footer load and goes back to 1 on
	 * refresh.
	 */
	int pageNo = 1;
	int pageNo1 = 1;
	int pageNo2 = 1;
	int pageNo3 = 1;
	boolean fg = true;
	boolean fg2 = true;
	public View view_type = null;
	public View view_q = null;
	public View v0 = null, v1 = null, v2 = null,v3=null;
	private Button mConstellation;
	private Button mShengXiaoBtn;
	private TextView mPersonChaodai;
	
	private RelativeLayout re_where;
	private RelativeLayout re_info_minyan;
	private LinearLayout icon_member_layout,icon_member_back,titleLayout;
	private String returnValue = "";
	/**
	 * Id of the last blog acted on; the reply, like and forward handlers overwrite it before
	 * building their request.
	 */
	private int blogId = 0;
	/**
	 * Never reassigned in this class, so the Like request always sends its initial value.
	 */
	private int commentId = 0;
	/**
	 * Scroll offsets remembered per tab: y1 is written while tab 0 scrolls and y2 while tab 1
	 * scrolls. The tab listener and runnable read them back.
	 */
	int y1 = 0, y2 = 0, y3 = 0, y4 = 0;

	private LinearLayout.LayoutParams mParams;
	private int firstcode = 0;
	private List<BlogListBean> beans;
	private BlogListAdapter mBlogListAdapter;

	private List<MingJiBean> beanmz;
	private List<MingJiBean> beanmj;

	private List<BlogListBean> beanshshs;
	private List<BlogListBean> beanloves;
	private PersonListBean personInfoBean;
	// 名辑适配器
	private MingJiListAdapter mMingJiAdapter;
	private MineFansListAdapter ada;
	// 图片加载器
	private ImageWorker mImageLoader;
	private LinearLayout lin_refresh;
	private ImageView line6;

	private LinearLayout linearLay;
	private RelativeLayout re_addpic;
	//像素值比例图片
	private int[] IMAGEVIEW_WIDTH = new int[] { 667, 461, 307, 205 };
	
	private PullToRefreshScrollViewView mPullToRefreshView;
	int scrly = 0;
	/**
	 * Expand state of the biography: true means the next tap on the more button collapses it to
	 * three lines, false means the next tap expands it.
	 */
	private boolean isClosed = true;
	private ImageView mPersonThemeImg;
	private CircleImageView mPersonAvatarImg;
	private ImageView mBackgroundImageView;
	private ImageView mTopicThemeImg;
	private TextView mPersonName;
	private TextView mPersonJob;
	private TextView mPersonBornDate;
	private Button mMoreText;
	
	private TextView mPersonDescription;
	private TextView created_by_membername,blog_content;
	private TextView mTopicMemberName;
	private TextView mTopicDescription;
	
	/**
	 * Screen y of the top of the content area. The layout listener keeps it updated, and
	 * onScrollChanged compares the tab row's screen y with it.
	 */
	int toptt = 0;
	//textview 默认状态下记住状态栏的数值
	int  standardY=0;
	private String token;
	private String personId;
    /**
     * flg is true while the sticky title bar is visible; flg1 and flg2 mark that tab 0 or tab 1
     * has scrolled since the bar appeared, so a remembered offset can be restored.
     */
    public boolean flg=false,flg1=false,flg2=false;
	//用来判断如果没有到最后一页则可以上拉加载否则不可以
	private Boolean footer_falg = true ;
	public View v_bg, v_mj, v_mz, v_love, vmz;
	//分享按钮
	private ImageView blog_share_btn;
	private TextView blog_share_count;
	//关注按钮
	private TextView blog_care_btn;
	//图片连接
	private String url="";
	/**
	 * Created during field initialisation on the main thread, so messages sent from doInBackground
	 * are handled on the main thread, where a toast is allowed. msg.what is not inspected: every
	 * message means "no network and nothing cached".
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
		}
		
	};
	/**
	 * Order matters here: views are looked up after setContentView, InitTextView and InitPopView
	 * must run before initDescriptionView because the follow listener receives textView2 and
	 * tv_love, and the bean lists must exist before GetDataTask delivers its first page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.famous_person_home);
		pull_to_load_text = (TextView) findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
		mContext = this;
		
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
		//左上角返回按钮
		icon_member_back=(LinearLayout) findViewById(R.id.icon_member_back);
		//加入管理队列
		GlobalContext.getInstance().addActivity(FamousPersonHomeActivity.this);
		// Assumes the starting intent carries a personId extra; initDescriptionView later parses
		// it with Integer.parseInt, so it must be numeric.
		personId = getIntent().getExtras().getString("personId");
		//初始化posttion
		SharePreferenceUtil.setParam("position", "");
		token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
		mCache = ACache.get(FamousPersonHomeActivity.this);
		scro_view = (PullScrollView) findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		mTopicThemeImg = (ImageView) findViewById(R.id.topic_theme);
		// The background image is handed to the scroll view as its header view.
		scro_view.setHeader(mBackgroundImageView);
		linearLay = (LinearLayout) findViewById(R.id.linearLay);
		re_toppic = (RelativeLayout) findViewById(R.id.re_toppic);
		line_up=findViewById(R.id.line_up);
		scro_view.setScrollViewListener(this);
		scro_view.setOnTurnListener(this);
		
		blog_content=(TextView) findViewById(R.id.blog_content);
		
		mPullToRefreshView = (PullToRefreshScrollViewView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// The fetcher gets the shared ImageCache before any rows are rendered.
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		
		listjson = new ArrayList<JSONObject>();
		InitTextView();
		InitViewPager();
		InitPopView();
		lin_data = (LinearLayout) findViewById(R.id.lin_data);
		parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
		beans = new ArrayList<BlogListBean>();
		beanmj = new ArrayList<MingJiBean>();
		beanmz = new ArrayList<MingJiBean>();
		beanlove = new ArrayList<MemberBean>();
		beanshshs = new ArrayList<BlogListBean>();
		beanloves = new ArrayList<BlogListBean>();
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Read before any blog row is built, since BlogPic picks picture widths from it.
		mScreenWidth = dm.widthPixels;
		initDescriptionView();
		initPersonDescriptionData();
		// The first blog page loads right away, because code starts at 0 and the blog tab is shown
		// first.
		new GetDataTask().execute();
	}

	/**
	 * Finds the header views and wires the follow and more buttons. The layout listener it
	 * registers runs on every layout pass and refreshes toptt with the content view's current top.
	 */
	private void initDescriptionView() {
		// 查找屏幕位置状态栏高度
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						Window window = getWindow();
						View v = window.findViewById(Window.ID_ANDROID_CONTENT);
						toptt = v.getTop();
					}
				});
		mPersonThemeImg = (ImageView) findViewById(R.id.personal_background_image);
		mPersonAvatarImg = (CircleImageView) findViewById(R.id.person_homepage_icon_person);
		mPersonName = (TextView) findViewById(R.id.person_homepage_personname);
		mPersonJob = (TextView) findViewById(R.id.person_homepage_personjob);
		mPersonChaodai=(TextView) findViewById(R.id.mingren_chaodai);
		mPersonBornDate = (TextView) findViewById(R.id.person_born_die_date);
		mShengXiaoBtn = (Button) findViewById(R.id.person_shengxiao_btn);
		mConstellation = (Button) findViewById(R.id.person_xingzuo_btn);
		mPersonDescription = (TextView) findViewById(R.id.person_description_txt);
		mMoreText = (Button) findViewById(R.id.person_description_more);
		created_by_membername = (TextView) findViewById(R.id.created_by_membername);
		mMoreText.setOnClickListener(this);
		// Tag 2 sends clicks on this button to the expand and collapse branch of onClick.
		mMoreText.setTag(2);
		lin_setting=(LinearLayout) findViewById(R.id.lin_guanzhu);
		blog_care_btn=(TextView) findViewById(R.id.blog_care_btn);
		//关注
		lin_setting.setOnClickListener(new MyMineFollow2OnClick(mContext, Integer.parseInt(personId), "3", null, textView2,tv_love));
		// The task does nothing in the background, so its onPostExecute only checks the
		// description's line count on a later main-thread turn. If the text has not been laid out
		// by then, the count is 0 and the more button is hidden.
		new GetLinesAsyncTask().execute();
	}
	
	// 顶部刷新
	private void InitPopView() {
		//分享icon
		icon_member_layout=(LinearLayout) findViewById(R.id.icon_member_layout);
		// Wires the sticky title bar that onScrollChanged shows. Its four tab labels reuse
		// MyOnClickListener with the same indices as the main tab row, so both rows switch the
		// same state.
		re_img = (RotateImageRefreshView) findViewById(R.id.re_img_back);
		titleLayout=(LinearLayout) findViewById(R.id.titleLayout);
		tv_blogs = (TextView) findViewById(R.id.tv_blogs);
		tv_mj = (TextView) findViewById(R.id.tv_mj);
		tv_love = (TextView) findViewById(R.id.tv_love);
		tv_mz = (TextView) findViewById(R.id.tv_mz);

		//动态名作名记粉丝监听
		tv_blogs.setOnClickListener(new MyOnClickListener(0));
		tv_mz.setOnClickListener(new MyOnClickListener(1));
		tv_mj.setOnClickListener(new MyOnClickListener(2));
		tv_love.setOnClickListener(new MyOnClickListener(3));

		v_bg = findViewById(R.id.v_bg);
		v_mj = findViewById(R.id.v_mj);
		v_love = findViewById(R.id.v_love);
		v_mz = findViewById(R.id.v_mz);

		//返回监听
		icon_member_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//分享按钮监听
		icon_member_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share fields may still be null if person info has not arrived yet.
				PopupWindowUntil.share(FamousPersonHomeActivity.this, url, null, ShareUrl, ShareTitle, ShareDescription);
			}
		});
		
	}
	
	/**
	 * Indicator bars under the main tab row: v0 marks tab 0, vmz tab 1, v2 tab 2 and v1 tab 3, as
	 * MyOnClickListener toggles them.
	 */
	private void InitViewPager() {
		// 粉色横扛
		v0 = findViewById(R.id.v);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v11);
		vmz = findViewById(R.id.vmz);
		
	}

	/**
	 * Main tab row: text1 is tab 0, textmz tab 1, text11 tab 2 and text2 tab 3. The starting
	 * colours highlight tab 0 to match code = 0.
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text11);
		textmz = (TextView) findViewById(R.id.textmz);

		textView1.setTextColor(getResources().getColor(R.color.textcolor));
		textView2.setTextColor(getResources().getColor(R.color.grey));
		textView3.setTextColor(getResources().getColor(R.color.grey));
		textmz.setTextColor(getResources().getColor(R.color.grey));

		textView1.setOnClickListener(new MyOnClickListener(0));
		textmz.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView2.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * When online, fetches the person record through JPAsyncTask: doSomething sends the request
	 * and doSomethingPostExecute parses and shows the result. When offline, the last cached
	 * response for this personId is shown instead, and with no cache the header stays unfilled and
	 * no toast is shown.
	 */
	private void initPersonDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				private String returnPersonInfoValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnPersonInfoValue)) {
						try {
							JSONObject jsonObject = new JSONObject(returnPersonInfoValue);
							// The result field holds the person record as a JSON string, which
							// Gson then maps to PersonListBean.
							String json = jsonObject.getString("GetPersonInfoResult");
							Log.i("cache", "personInfo------json" + json);
							personInfoBean = gson.fromJson(json, PersonListBean.class);
							if (personInfoBean != null) {
								// The whole response object is cached, not the inner string, so
								// the offline branch must look up the same result key again.
								mCache.remove("FamousPersonHomeActivity" + personId);
								mCache.put("FamousPersonHomeActivity" + personId, jsonObject);
								setPersonDescriptionData(personInfoBean);
								Log.i("cache", "personInfoBean" + personInfoBean.getName());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void doSomething() {
					String personInfoUrl = "http://api.example/OpenService.svc/GetPersonInfo?personId=" + personId + "&token=" + token;
					System.out.println("personInfoUrl=" + hideToken(personInfoUrl));
					returnPersonInfoValue = MyHttp.sendGet(personInfoUrl, null);
					Log.i("cache", "personInfoUrl:" + hideToken(personInfoUrl));
				}
			}).execute(false);
		} else {
			if (mCache.getAsJSONObject("FamousPersonHomeActivity" + personId) != null) {
				Gson gson = new Gson();
				try {
					// Same cache key and result field as the online branch writes.
					String json = mCache.getAsJSONObject("FamousPersonHomeActivity" + personId).getString(
							"GetPersonInfoResult");
					Log.i("cache", "personInfo------json" + json);
					personInfoBean = gson.fromJson(json, PersonListBean.class);
					setPersonDescriptionData(personInfoBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the person record into the header, the share fields and the count labels of both tab
	 * rows. Everything runs in one try block, so an exception from any field stops the remaining
	 * updates; it is only printed, and views not yet reached keep their earlier text.
	 */
	private void setPersonDescriptionData(PersonListBean personBean) {

		try{
		// 解析数据并赋值
		//得到传入过来的图片URl
		url=personBean.getPhotoUrl();
		ShareUrl=personBean.getShareUrl();
		ShareTitle=personBean.getShareTitle();
		ShareDescription=personBean.getShareDescription();
		if (personBean.getBlog() != null) {
			ImageUntil.loadImage(mContext, personBean.getBlog().getBlogPhotoUrl(), mPersonThemeImg);
		}
		ImageUntil.loadImage(mContext, personBean.getPhotoUrl(), mPersonAvatarImg);
		mPersonName.setText(personBean.getName());
		mPersonJob.setText(personBean.getRating());
		// The era comes from the nested blog object, and either level may be null; a null name
		// leaves the label empty, and it is made invisible further down.
		String eraName = (personBean.getBlog() != null && personBean.getBlog().getEra() != null) ? personBean.getBlog().getEra().Name : null;
		mPersonChaodai.setText(eraName);
		// A non-blank death date is joined to the birth date with a dash, giving for example a
		// birthday of 1899 and a deathday of 1966 shown as "1899-1966"; otherwise only the
		// birthday is shown.
		if (personBean.getDeathday() != null && personBean.getDeathday().trim().length() != 0) {
			mPersonBornDate.setText(personBean.getBirthday() + "-" + personBean.getDeathday());
		} else {
			mPersonBornDate.setText(personBean.getBirthday());
		}
		if(personBean.getBiography()!=null){
		mPersonDescription.setText("摘要："+personBean.getBiography());
		// Runs the line-count check again now that the real biography text is set.
		new GetLinesAsyncTask().execute();
		}
		mConstellation.setText(personBean.getXingzuo());
		mShengXiaoBtn.setText(personBean.getShuxiang());
		created_by_membername.setText("");
	    // Counts go to both the main tab row and the sticky title bar so both show the same
	    // numbers.
	    textView1.setText("名博 " + String.valueOf(personBean.getBlogCount()));
	    textmz.setText("名作 "+personBean.getMingZuoCount());
		textView2.setText("粉丝 " + String.valueOf(personBean.getFollowCount()));
		textView3.setText("名辑 " + personBean.getMingJiCount());
		 //动态，粉丝，名辑，名作赋值
		tv_blogs.setText("名博 " + String.valueOf(personBean.getBlogCount()));
		tv_love.setText("粉丝 " + String.valueOf(personBean.getFollowCount()));
		tv_mj.setText("名辑 " + personBean.getMingJiCount());
		tv_mz.setText("名作 "+personBean.getMingZuoCount());
		if(StringUtils.isEmpty(eraName))
		{
			mPersonChaodai.setVisibility(View.INVISIBLE);
		}
		else
		{
			mPersonChaodai.setVisibility(View.VISIBLE);
		}
		//如果没数据不显示更多
		if(StringUtils.isEmpty(personBean.getBiography()))
		{
			mMoreText.setVisibility(View.INVISIBLE);
		}
		else
		{
			mMoreText.setVisibility(View.VISIBLE);
		}
		// A null zodiac value makes isEmpty throw, which the outer catch absorbs, so the icon step
		// is skipped.
		if (!personBean.getShuxiang().isEmpty()) {	
			ShowTwelveAnimals(mShengXiaoBtn, personBean.getShuxiang());
		}
		if (!personBean.getXingzuo().isEmpty()) {
			ShowStarSign(mConstellation, personBean.getXingzuo());
		}
		}catch(Exception e){
			e.printStackTrace();
			
		}

	}

	//判断星座
	private void ShowStarSign(Button mConstellation2, String start) {
		// Tests the text for each of the twelve sign names in turn; if several were contained, the
		// last matching test would decide the icon.
		Drawable img_left = null;
		if(start.contains("处女座")){
			img_left = getResources().getDrawable(R.drawable.virgo);
		}
		if(start.contains("金牛座")){
			img_left = getResources().getDrawable(R.drawable.taurus);
		}
		if(start.contains("天蝎座")){
			img_left = getResources().getDrawable(R.drawable.scorpio);
		}
		if(start.contains("射手座")){
			img_left = getResources().getDrawable(R.drawable.sagittarius);
		}
		if(start.contains("双鱼座")){
			img_left = getResources().getDrawable(R.drawable.pisces);
		}
		if(start.contains("天秤座")){
			img_left = getResources().getDrawable(R.drawable.libra);
		}
		if(start.contains("狮子座")){
			img_left = getResources().getDrawable(R.drawable.leo);
		}
		if(start.contains("双子座")){
			img_left = getResources().getDrawable(R.drawable.gemini);
		}
		if(start.contains("摩羯座")){
			img_left = getResources().getDrawable(R.drawable.capricorn);
		}
		if(start.contains("巨蟹座")){
			img_left = getResources().getDrawable(R.drawable.cancer);
		}
		if(start.contains("白羊座")){
			img_left = getResources().getDrawable(R.drawable.aries);
		}
		if(start.contains("水瓶座")){
			img_left = getResources().getDrawable(R.drawable.aquarius);
		}
		// /这一步必须要做,否则不会显示.
		img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
		mConstellation2.setCompoundDrawables(img_left, null, null, null);
		
	}

	//判断生肖
	private void ShowTwelveAnimals(Button mShengXiaoBtn2, String animal) {
		// Matches the text against each of the twelve zodiac animals; as with star signs, a later
		// match overwrites an earlier one.
		Drawable img_right = null;
		if(animal.contains("虎")){
		img_right = getResources().getDrawable(R.drawable.tiger);
		}
		if(animal.contains("蛇")){
		img_right = getResources().getDrawable(R.drawable.snake);
		}
		if(animal.contains("羊")){
		img_right = getResources().getDrawable(R.drawable.sheep);
		}
		if(animal.contains("鼠")){
		img_right = getResources().getDrawable(R.drawable.rat);
		}
		if(animal.contains("猴")){
		img_right = getResources().getDrawable(R.drawable.monkey);
		}
		if(animal.contains("马")){
		img_right = getResources().getDrawable(R.drawable.horse);
		}
		if(animal.contains("兔")){
		img_right = getResources().getDrawable(R.drawable.hare);
		}
		if(animal.contains("龙")){
		img_right = getResources().getDrawable(R.drawable.dragon);
		}
		if(animal.contains("狗")){
		img_right = getResources().getDrawable(R.drawable.dog);
		}
		if(animal.contains("鸡")){
		img_right = getResources().getDrawable(R.drawable.cock);
		}
		if(animal.contains("牛")){
		img_right = getResources().getDrawable(R.drawable.bull);
		}
		if(animal.contains("猪")){
		img_right = getResources().getDrawable(R.drawable.boar);
		}
		// With no matching animal img_right is null; this catch absorbs the failure, and the
		// button keeps no icon.
		try{
		img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
		mShengXiaoBtn2.setCompoundDrawables(img_right, null, null, null);
		}catch(Exception e){
			
		}

	}
	/***************************上拉刷新**********************************/
	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		// Only closes the footer animation after one second; the next page itself is requested
		// from onScrollChanged when the footer text becomes visible.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
	/************下拉刷新*********/
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		// After a four-second delay, resets the page counter of the current tab to 1, clears its
		// in-memory list and requests page 1 again. The header label then gets the current time in
		// the given pattern.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (code == 0) {
					pageNo = 1;
					beans.clear();

					new GetDataTask().execute();
				}
				if (code == 1) {
					pageNo3 = 1;
					beanmz.clear();
					new GetMZDataTask2().execute();
				}
				if (code == 2) {
					pageNo2 = 1;
					beanmj.clear();
					new GetMJDataTask2().execute();
				}
				if (code == 3) {
					pageNo1 = 1;
					beanlove.clear();
					new GetMJDataTask().execute();
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 4000);
	}

	@Override
	public void onClick(View v) {
		// Only mMoreText uses this activity as its listener, with an Integer tag; a view without
		// such a tag would make this cast throw.
		int clickId = (Integer) v.getTag();
		Resources res = getResources();
		switch (clickId) {
		case 0:
			break;
		case 1:
			break;
		// 简介展开收起切换
		case 2:
			// Collapsing limits the text to three lines, switches the label and arrow, and scrolls
			// back to the top so the shortened header is in view.
			if (isClosed) {	
				mPersonDescription.setMaxLines(3);
				((TextView) v).setText(R.string.description_more_str);
				isClosed = false;
				ScrollToY(0);
				Drawable img_right = res.getDrawable(R.drawable.icon_more_text);
				img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
				mMoreText.setCompoundDrawables(null, null, img_right, null);
				
			} else {
				// Expanding removes the line limit by using Integer.MAX_VALUE as the maximum.
				mPersonDescription.setMaxLines(Integer.MAX_VALUE);
				((TextView) v).setText(R.string.description_close_str);
				isClosed = true;
				Drawable img_right = res.getDrawable(R.drawable.icon_arrow_up);
				img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
				mMoreText.setCompoundDrawables(null, null, img_right, null);
			}
			break;
		}

	}

	/**
	 * Runs on every scroll step. It records the offset for tabs 0 and 1, starts a footer load when
	 * the footer text is above the bottom of the screen, and shows the sticky title bar once the
	 * main tab row reaches the top of the content area.
	 */
	@Override
	public void onScrollChanged(PullScrollView scrollView, int x, int y, int oldx, int oldy) {
		scrly = y;
		//当代拉动的时候记住拉动的值
		if(code==0){
			y1 = y;
			flg1=true;	
		}
		if(code==1){
			y2 = y;
			flg2=true;
		}
		//取数字x,y
		int[] location = new int[2] ;
		// Screen position of the main tab row; only its y, yy, is used below.
		textView1.getLocationOnScreen(location);
		int i1=location[0];
	    int yy=location[1];
		
		//获取屏幕高度Height
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		//底部提示文字的位置
		pull_to_load_text.getLocationOnScreen(location);
	    int yyw=location[1];
	    
		//上拉加载
		if(yyw<height&&footer_falg){
			footer_falg = false ;
				// The 1 ms post starts the request on a later main-thread turn rather than inside
				// the scroll callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(code==0){
							pageNo++ ;
									new GetDataTask().execute();
						
						}
						if(code==1){
							pageNo3++;
							new GetMZDataTask2().execute();
							}
						if(code==2){
							pageNo2++;
							new GetMJDataTask2().execute();
							}
						if(code==3){
							pageNo1++;
							new GetMJDataTask().execute();
							}
					}
				}, 1);
			}
		//给点一个基准y值 顶层中
		if (yy==toptt)
		{
			standardY=y;
		}
		//滑到状态栏位置时显示顶部导航栏
		if(yy<= toptt)
			{
			
			titleLayout.setVisibility(View.VISIBLE);
			flg=true;
			InitTopTitle();
			}
			else
			
			{			
				flg=false;
				flg1=false;
				flg2=false;
				titleLayout.setVisibility(View.GONE);
			}
	}
	//上部导航栏的切换,点哪到哪
	private void InitTopTitle() {
		switch (code) {
		case 0:
			v_bg.setVisibility(View.VISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_love.setVisibility(View.INVISIBLE);
			v_mz.setVisibility(View.INVISIBLE);
			tv_mz.setTextColor(getResources().getColor(R.color.grey));
			tv_blogs.setTextColor(getResources().getColor(R.color.textcolor));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 1:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_love.setVisibility(View.INVISIBLE);
			v_mz.setVisibility(View.VISIBLE);
			tv_mz.setTextColor(getResources().getColor(R.color.textcolor));
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 2:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.VISIBLE);
			v_love.setVisibility(View.INVISIBLE);
			v_mz.setVisibility(View.INVISIBLE);
			tv_mz.setTextColor(getResources().getColor(R.color.grey));
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.textcolor));
			tv_love.setTextColor(getResources().getColor(R.color.grey));
			break;
		case 3:
			v_bg.setVisibility(View.INVISIBLE);
			v_mj.setVisibility(View.INVISIBLE);
			v_love.setVisibility(View.VISIBLE);
			v_mz.setVisibility(View.INVISIBLE);
			tv_mz.setTextColor(getResources().getColor(R.color.grey));
			tv_blogs.setTextColor(getResources().getColor(R.color.grey));
			tv_mj.setTextColor(getResources().getColor(R.color.grey));
			tv_love.setTextColor(getResources().getColor(R.color.textcolor));
			break;
		default:
			break;
		}
	}

	
	// 用来显示微博list
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {
		
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> newbeans = null;
			Gson gson = new Gson();
			if(NetworkConnectivity.isConnect(mContext)){
				// Uses the shared pageSize and the current pageNo, so callers must set pageNo
				// before running the task.
				String url = "http://api.example/OpenService.svc/GetPersonBlogs?personId=" + personId + "&pageIndex=" + pageNo + "&pageSize="+ Connect.pageSize+"&token="+token;
				// 用来打印log查看接口连接是否正确
				String returnValue = MyHttp.sendGet(url, null);
				System.out.println("url=" + hideToken(url));
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<BlogListBean> firstBeans = gson.fromJson(jsonObject.getString("GetPersonBlogsResult"), new TypeToken<List<BlogListBean>>() {}.getType());
						if (pageNo == 1) {
							// The store key is "4" + personId + "2" + pageNo; for example personId
							// 15 on page 1 gives "41521". Only page 1 is ever written here, and
							// each write replaces the old rows for that key.
							BlogItemDBTask.clearOldAll("4" + personId + "2" + pageNo);
							// 向数据库中插入数据
							BlogItemDBTask.addJoson(mContext, firstBeans, "4" + personId + "2" + pageNo);
						}
						newbeans=firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				//判断数据库中是否有该页数据
				if(BlogItemDBTask.get("4" + personId + "2" + pageNo)==null){
					//显示错误
					Message message = Message.obtain();
					message.what=1;
					mHandler.sendMessage(message);	
				}
				return BlogItemDBTask.get("4" + personId + "2" + pageNo) ;
			}
			// Null when the request failed or the JSON could not be parsed; onPostExecute treats
			// that as the end of the list.
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {
			// onDestroy sets beans to null, so a task that finishes after the activity is gone
			// stops here.
			if (beans == null) {
				return;
			}
			Handler handler2 = new Handler();
			// The refresh icon stops spinning and returns to its idle image half a second after
			// results arrive.
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (result != null) {
				footer_falg = true;
				// The page is appended to beans before LinData runs; LinData relies on that order
				// to work out each row's global index.
				beans.addAll(result);
					LinData(result);
					//如果传来的数据不满一页，停止上拉加载
					if(result.size()<10)
					{
						footer_falg = false;
						pull_to_load_text.setText("已是最后一页");
						pull_to_load_progress.setVisibility(View.GONE);
					}
					else
					{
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
	 * Defers the biography line-count check to onPostExecute; doInBackground has no work. Three or
	 * more lines show the more button, fewer hide it.
	 */
	private class GetLinesAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			int lineCount = mPersonDescription.getLineCount();
			mMoreText.setVisibility(lineCount < 3 ? View.GONE : View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	// 用来控制显示粉丝list
	private class GetMJDataTask extends AsyncTask<Void, Void, List<MemberBean>> {
		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> newbeans = null;
			Gson gson = new Gson();
			if(NetworkConnectivity.isConnect(mContext)){
			String fansUrl = "http://api.example/OpenService.svc/GetPersonFans?personId=" + personId + "&pageIndex=" + pageNo1
					+ "&pageSize=" + Connect.pageSize+"&token="+token;
			System.out.println("fansUrl="+hideToken(fansUrl));
			String returnValue = MyHttp.sendGet(fansUrl, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					JSONObject jsonObject = new JSONObject(returnValue);
					List<MemberBean> firstBeans= gson.fromJson(jsonObject.getString("GetPersonFansResult"), new TypeToken<List<MemberBean>>() {}.getType());
					if (pageNo1 == 1) {
						mCache.remove("FamousPersonHomeActivityGetPersonFansResult" + personId);
						// Caches the whole response object; the offline branch reads the result
						// field from it again.
						mCache.put("FamousPersonHomeActivityGetPersonFansResult" + personId, jsonObject);
					}
					return firstBeans;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			} else if (mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonFansResult" + personId) != null && pageNo1 == 1) {
				try {
					return gson.fromJson(mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonFansResult" + personId).getString("GetPersonFansResult"),
							new TypeToken<List<MemberBean>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//显示错误
				Message message = Message.obtain();
				message.what=1;
				mHandler.sendMessage(message);	
			}
			// Null after a failed request, a parse error, or the offline toast path.
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			// Checks beans rather than beanlove, because beans is the list onDestroy sets to null.
			if (beans == null) {
				return;
			}
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (result != null) {
				footer_falg  = true ;
				beanlove.addAll(result);
				LinDataMj(result);
				// The fans tab ends at fewer than 6 items per page, unlike the other tabs, which
				// use 10.
				if(result.size()<6)
				{
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");  
					pull_to_load_progress.setVisibility(View.GONE);
				}
				else
				{
					pull_to_load_text.setText("上拉加载更多");   
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}

			} else {
				footer_falg  = false ;
				pull_to_load_text.setText("已是最后一页");   
				pull_to_load_progress.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	// 用来显示名辑list
	private class GetMJDataTask2 extends AsyncTask<Void, Void, List<MingJiBean>> {
		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if(NetworkConnectivity.isConnect(mContext)){
			String str = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			String url = "http://api.example/OpenService.svc/GetPersonMingJis?personId=" + personId + "&pageIndex=" + pageNo2
					+ "&pageSize=" + Connect.pageSize+"&token="+str;
			String returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					JSONObject jsonObject = new JSONObject(returnValue);
					List<MingJiBean> firstBeans = gson.fromJson(jsonObject.getString("GetPersonMingJisResult"), new TypeToken<List<MingJiBean>>() {
					}.getType());
					if (pageNo2 == 1) {
						mCache.remove("FamousPersonHomeActivityGetPersonMingJisResult" + personId);
						mCache.put("FamousPersonHomeActivityGetPersonMingJisResult" + personId, jsonObject);
					}
					return firstBeans;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			} else if (mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonMingJisResult" + personId) != null && pageNo2 == 1) {
				try {
					// 从缓存的json中读取数据
					return gson.fromJson(
							mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonMingJisResult" + personId).getString("GetPersonMingJisResult"),
							new TypeToken<List<MingJiBean>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//显示错误
				Message message = Message.obtain();
				message.what=1;
				mHandler.sendMessage(message);	
			}
			return newbeans;
		}

		/**
		 * Unlike the blog and fans tasks, this stops the refresh animation before the
		 * destroyed-activity check, so the delayed stop is posted even after onDestroy.
		 */
		@Override
		protected void onPostExecute(List<MingJiBean> result) {
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (beans == null) {
				return;
			}
			if (result != null) {
				footer_falg = true;
				beanmj.addAll(result);
				// LinDataMj2 reads code to choose the click target, so these items get
				// collection-detail listeners while tab 2 is selected.
				LinDataMj2(result);
				if(result.size()<10)
				{
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");  
					pull_to_load_progress.setVisibility(View.GONE);
				}
				else
				{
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

	// 用来显示名作list
	private class GetMZDataTask2 extends AsyncTask<Void, Void, List<MingJiBean>> {
		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if(NetworkConnectivity.isConnect(mContext)){
			String str = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			String url = "http://api.example/OpenService.svc/GetPersonMingZuo?personId=" + personId + "&pageIndex=" + pageNo3
					+ "&pageSize=" + Connect.pageSize+"&token="+str;
			String returnValue = MyHttp.sendGet(url, null);
			System.out.println("GetPersonMingZuourl="+hideToken(url));
			//读取接口数据
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					JSONObject jsonObject = new JSONObject(returnValue);
					List<MingJiBean> firstBeans = gson.fromJson(jsonObject.getString("GetPersonMingZuoResult"), new TypeToken<List<MingJiBean>>() {
					}.getType());
					if (pageNo3 == 1) {
						mCache.remove("FamousPersonHomeActivityGetPersonMingZuoResult" + personId);
						mCache.put("FamousPersonHomeActivityGetPersonMingZuoResult" + personId, jsonObject);
					}
					return firstBeans;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			} else if (mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonMingZuoResult" + personId) != null && pageNo3 == 1) {
				try {
					return gson.fromJson(
							mCache.getAsJSONObject("FamousPersonHomeActivityGetPersonMingZuoResult" + personId).getString("GetPersonMingZuoResult"),
							new TypeToken<List<MingJiBean>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//显示错误
				Message message = Message.obtain();
				message.what=1;
				mHandler.sendMessage(message);	
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MingJiBean> result) {
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					re_img.stopAnim();
					re_img.setBackgroundResource(R.drawable.icon_back3);
				}
			}, 500);
			if (beans == null) {
				return;
			}
			//读取成功且有数据时绑定数据，取到最后一页或没数据时停止上拉加载
			if (result != null) {
				footer_falg  = true ;
				// Appended to beanmz, which onDestroy does not reset.
				beanmz.addAll(result);
				LinDataMj2(result);
				if(result.size()<10)
				{
					footer_falg = false;
					pull_to_load_text.setText(getString(R.string.the_last_page));   
					pull_to_load_progress.setVisibility(View.GONE);
				}
				else
				{footer_falg  = true ;
					pull_to_load_text.setText(getString(R.string.pull_to_loadmore));
					pull_to_load_progress.setVisibility(View.VISIBLE);
				}

			} else {
				footer_falg  = false ;
				pull_to_load_text.setText(getString(R.string.the_last_page));    
				pull_to_load_progress.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	// 标签切换监听
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Tab index this listener selects, using the same numbering as code.
		 */
		private int arg0 = 0;

		public MyOnClickListener(int i) {
			arg0 = i;
		}

		@Override
		public void onClick(View v) {
			// Footer loading is re-enabled on every switch, even if the tab's list had already
			// reached its last page.
			footer_falg  = true ;
			pull_to_load_text.setText("上拉加载更多");    
			pull_to_load_progress.setVisibility(View.VISIBLE);
			// lin_refresh stays visible until a LinData method adds rows and hides it.
			lin_data.removeAllViews();
			lin_refresh.setVisibility(View.VISIBLE);
			code = arg0;
			InitTopTitle();
			if (arg0 == 0) {
				//如果获取到数据，移除所有view，然后进行数据绑定，否则继续执行请求方法.
				if (beans == null || beans.size() == 0) {
					new GetDataTask().execute();
				} else {
					LinData(beans);
				}
				// If the sticky bar was showing, the remembered offset is restored when this tab
				// had scrolled; otherwise lin_data is focused after 100 ms. Tabs 0 to 2 use y1 and
				// flg1, and only tab 3 uses y2 and flg2.
				if(flg){
					if(flg1){
						ScrollToY(y1);
					}else{
						//延时加载
						Handler handler3 = new Handler();
						handler3.postDelayed(runnable2, 100);
					}
				}
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				vmz.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.textcolor));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textmz.setTextColor(getResources().getColor(R.color.grey));
			}
			if (arg0 == 1) {
				if (beanmz == null || beanmz.size() == 0) {
					new GetMZDataTask2().execute();

				} else {
					LinDataMj2(beanmz);
				}
				if(flg){
					if(flg1){
						ScrollToY(y1);
					}else{
						//延时加载
						Handler handler3 = new Handler();
						handler3.postDelayed(runnable2, 100);
					}
				}
				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.INVISIBLE);
				vmz.setVisibility(View.VISIBLE);
				textmz.setTextColor(getResources().getColor(R.color.textcolor));
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.grey));
			}
			if (arg0 == 2) {
				if (beanmj == null || beanmj.size() == 0) {
					
					new GetMJDataTask2().execute();

				} else {
					LinDataMj2(beanmj);
				}
				if(flg){
					if(flg1){
						ScrollToY(y1);
					}else{
						//延时加载
						Handler handler3 = new Handler();
						handler3.postDelayed(runnable2, 100);
					}
				}
				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v2.setVisibility(View.VISIBLE);
				vmz.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.grey));
				textView3.setTextColor(getResources().getColor(R.color.textcolor));
				textmz.setTextColor(getResources().getColor(R.color.grey));
			}
			if (arg0 == 3) {
				if (beanlove == null || beanlove.size() == 0) {
					
					new GetMJDataTask().execute();

				} else {
					LinDataMj(beanlove);
				}
				if(flg){
					if(flg2){
						ScrollToY(y2);
					}else{
						//延时加载
						Handler handler3 = new Handler();
						handler3.postDelayed(runnable2, 100);
					}
				}
				v0.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				vmz.setVisibility(View.INVISIBLE);
				textView1.setTextColor(getResources().getColor(R.color.grey));
				textView2.setTextColor(getResources().getColor(R.color.textcolor));
				textView3.setTextColor(getResources().getColor(R.color.grey));
				textmz.setTextColor(getResources().getColor(R.color.grey));
			}
		}
	}
	// 评论接口
	protected void onReplyClicked(BlogListBean blogItem) {
		tempContentItem = blogItem;
		Intent mIntent = new Intent(mContext, CommentListActivity.class);
		blogId = blogItem.getId();
		//获取评论接口
		String commentListUrl = "http://api.example/OpenService.svc/GetComments?blogId=" + blogId + "&token="+token;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("listUrl", commentListUrl);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	//赞接口
	protected void onReassistClicked(BlogListBean blogItem) {
		blogId = blogItem.getId();
		String reassistNumberUrl = "http://api.example/OpenService.svc/Like?blogId=" + blogId + "&commentId=" + commentId
				+ "&token=" + token;
		//点赞列表接口
		String str = "http://api.example/OpenService.svc/GetRatings?blogId=" + blogId + "&commentId=" + commentId
				+ "&token=" + token;
		new PraiseAsyncTask(this, mBlogListAdapter, blogItem).execute(reassistNumberUrl);	
	}
	//转发接口
	protected void onRelayClicked(BlogListBean blogItem) {
		Intent mIntent = new Intent(mContext, ShareActivity.class);
		blogId = blogItem.getId();
		mIntent.putExtra("blogId", blogId);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * Sizes a blog picture from the screen width bucket. For example, a 1080-wide screen with an
	 * 800×600 photo gets width 667 and height (int)(667 × 0.75) = 500. The GifImageView is also
	 * told the chosen size.
	 */
	public void BlogPic(GifImageView blogPic,int photoWidth,int photoHeight)
	{
		
		ViewGroup.LayoutParams params;
		params = blogPic.getLayoutParams();
		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0],photoWidth,photoHeight) ;
			
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			params.width = IMAGEVIEW_WIDTH[1];
			
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1],photoWidth,photoHeight) ;
			
		} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
			params.width = IMAGEVIEW_WIDTH[2];
			
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2],photoWidth,photoHeight) ;
			
		} else {
			params.width = IMAGEVIEW_WIDTH[3];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3],photoWidth,photoHeight) ;
		}
		if( params != null)
		{
		blogPic.setLayoutParams(params);
		blogPic.setGifImageViewWidth(params.width);
		blogPic.setGifImageViewHeight(params.height);

		}
	}

	/**
	 * Keeps the photo's aspect ratio at the given display width, truncating to int. A zero image
	 * width uses scale 1, so the result is a square of imageviewWidth.
	 */
	public int GetImageviewHeight(int imageviewWidth,int imageWidth,int imageHeight)
	{
		float scale = 1;
		if(imageWidth!=0)
		{
		scale= (float) imageHeight / imageWidth;
		}
		return (int) (imageviewWidth * scale);
	}
	// 显示动态list
	public void LinData(List<BlogListBean> blogBean) {

		lin_refresh.setVisibility(View.GONE);
		View[] view = new View[blogBean.size()];
		//进行for循环然后从新绘制
		for (int i = 0; i < blogBean.size(); i++) {
			view[i] = inflater.inflate(R.layout.blog_listitem, null);
			TextView mingren_name = (TextView) view[i].findViewById(R.id.mingren_name);//名人名字
			TextView tv = (TextView) view[i].findViewById(R.id.blog_content);//动态内容
			GifImageView blogPic = (GifImageView) view[i].findViewById(R.id.blog_pic);//动态Pic
			ImageView blogCommentPop = (ImageView) view[i].findViewById(R.id.comment_pop_btn);//弹出小气泡
			//点赞name
			TextView blogZanName = (TextView) view[i].findViewById(R.id.blog_zan_name);
			TextView blog_onclick_name = (TextView) view[i].findViewById(R.id.blog_onclick_name);
			TextView blogZanCount = (TextView) view[i].findViewById(R.id.blog_reassist_count);//点赞数
			TextView blogRelyCount = (TextView) view[i].findViewById(R.id.blog_reply_count);//评论数
			TextView blogRelayCount = (TextView) view[i].findViewById(R.id.blog_relay_count);//转发数
			TextView blogSource = (TextView) view[i].findViewById(R.id.blog_source);//来源name
			TextView blogFromName = (TextView) view[i].findViewById(R.id.blog_from_name);//来自name
			TextView blogCreateDate = (TextView) view[i].findViewById(R.id.blog_create_date);//创建时间
			TextView blogTab1 = (TextView) view[i].findViewById(R.id.blog_tab1);//标签1
			TextView view1 = (TextView) view[i].findViewById(R.id.blog_tab2);//标签2
			CircleImageView mingrenLogo = (CircleImageView) view[i].findViewById(R.id.mingren_logo);//名人头像
			RelativeLayout layout = (RelativeLayout) view[i].findViewById(R.id.rel_blog_pic);
			FrameLayout layout1 = (FrameLayout) view[i].findViewById(R.id.fra_info);
			//如果点赞人数为1 只需显示这一个,大于1的时候需要?
			TextView blog_zan_info1 = (TextView) view[i].findViewById(R.id.blog_zan_info1);// 显示“人点赞了”
			TextView blog_zan_info2 = (TextView) view[i].findViewById(R.id.blog_zan_info2);// 第二个,
			TextView blog_zan_info3 = (TextView) view[i].findViewById(R.id.blog_zan_info3);// 第三个，“觉得很赞”
			//如果只有一个点赞人的时候隐藏的部分
			TextView blog_reply_info = (TextView) view[i].findViewById(R.id.blog_reply_info);//显示“人发表了评论”
			TextView blog_relay_info = (TextView) view[i].findViewById(R.id.blog_relay_info);//显示“人转发”
			TextView pub_info = (TextView) view[i].findViewById(R.id.pub_info);//显示“发布”
			//当有一个点赞，评论或转发数量不为零时候，显示改部分
			LinearLayout zan_reply_relay_layout = (LinearLayout) view[i].findViewById(R.id.zan_reply_relay_layout);
			//三角
			LinearLayout	 cornerLayout = (LinearLayout) view[i].findViewById(R.id.icon_corner_layout);
			
			// Both summary containers start hidden and are shown only if a like, comment or
			// forward count below is non-zero.
			cornerLayout.setVisibility(View.GONE);
			zan_reply_relay_layout.setVisibility(View.GONE);
			//点击小气泡出现
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(mContext,blogBean.get(i),blogCommentPop,blogZanName,blogZanCount,blog_zan_info1,blog_zan_info2,blog_zan_info3,zan_reply_relay_layout,cornerLayout,blog_onclick_name));
			int photoWidth = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();
			//传入图片的长宽
			blogPic.setImageWidth(photoWidth);
			blogPic.setImageHeight(photoHeight);
			BlogPic(blogPic,photoWidth,photoHeight);
			//图片监听
			blogPic.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i), 0,beans.size() - blogBean.size() + i));
			//获取点赞成员数量
			int zanCount = blogBean.get(i).getPraiseNumber();
			int zanNameCount = 0;
			try {
				// A null ratings list makes size() throw; the catch leaves zanNameCount at 0,
				// which turns off both named-like branches.
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e) {

			}
			//获取点赞的值
			List<MemberBean> praiseMembers = blogBean.get(i).getRatings();
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
				
			} 
			
			// Exactly one like with a known name: shows the current user's nickname if they liked
			// it, otherwise the first rater's name. The name link always goes to the first rater's
			// id.
			if (zanCount == 1 && zanNameCount != 0) {
				String memName = null;
				//判断是否点赞判断是否是否是本人
				if (blogBean.get(i).getIsPraised()) {
					memName = SharePreferenceUtil.getNickName();
				} else {
					memName = praiseMembers.get(0).getName();
				}
				blogZanName.setText(memName);
				int memberId = praiseMembers.get(0).getId();
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext, memberId));
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
			}

			// Several likes: one name is shown (the user's own, or the last rater's) and the
			// counter shows the rest. For example 5 likes show a name plus "4".
			if (zanCount > 1 && zanNameCount > 1) {
				String lastName = praiseMembers.get(praiseMembers.size() - 1).getName();
				int memberId = 0;
				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(SharePreferenceUtil.getNickName());
					memberId = GlobalContext.getInstance().getSharePreferenceUtil().getMemberId();
				} else {
					blogZanName.setText(lastName);
					memberId = praiseMembers.get(praiseMembers.size() - 1).getId();
				}
				// 取最后一人
				blogZanName.setOnClickListener(new MemberNameOnClick(mContext, memberId));
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogZanName.setVisibility(View.VISIBLE);
				blogZanCount.setVisibility(View.VISIBLE);
				blog_zan_info1.setVisibility(View.VISIBLE);
				blog_zan_info2.setVisibility(View.VISIBLE);
				blog_zan_info3.setVisibility(View.VISIBLE);
				blogZanCount.setText(String.valueOf(zanCount - 1));
			}
			//用来控制评论条隐藏还是显示
			int replyCount = blogBean.get(i).getCommentNumber();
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
					// A full-width comma goes before the count only when a like segment is shown
					// before it. For example 2 likes and 3 comments give "，3"; 0 likes and 3
					// comments give "3".
					blogRelyCount.setText("，" + String.valueOf(replyCount));
				} else {
					blogRelyCount.setText("" + String.valueOf(replyCount));
				}
			}
			int relayCount = blogBean.get(i).getForwardNumber();
			if (relayCount == 0) {
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE);
			}
			if (relayCount > 0) {
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
				blogRelayCount.setVisibility(View.VISIBLE);
				// Forwards get a leading comma when either likes or comments come before them.
				if (replyCount != 0 || zanCount != 0) {
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				} else {
					blogRelayCount.setText("" + String.valueOf(relayCount));
				}
			}
			if(zanCount==0&&replyCount==0&&relayCount==0){
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			tv.setText(blogBean.get(i).getContent());
			mingren_name.setText(blogBean.get(i).getPersonName());
			ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(), blogPic);
			try {
				//判断是否为空?
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().Name)&&!blogBean.get(i).getSource().Name.equals("null")) { 
					if(blogBean.get(i).getSource().getName().contains("《"))	{
						blogSource.setText(blogBean.get(i).getSource().getName());
					}else{
						blogSource.setText("《"+blogBean.get(i).getSource().getName()+"》");
					}
				}
			} catch (Exception e) {
				
			}
			
			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());
			// With a default collection the tag shows its name and opens it; otherwise the tag
			// stays empty and pub_info gets its own label.
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext, blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText("发布");
			}
			if (blogBean.get(i).getMemberPhotoUrl() != null && !blogBean.get(i).getMemberPhotoUrl().equals("")) {
				ImageUntil.loadImage(mContext, blogBean.get(i).getMemberPhotoUrl(), mingrenLogo);
			}
			mingrenLogo.setOnClickListener(new MyMineInfoClick(mContext,blogBean.get(i), 1,-1));
			mingren_name.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i), 1,-1));
			blogSource.setOnClickListener(new MyProjectHomeOnClick(mContext, blogBean.get(i), 0));
			blogFromName.setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i), 2,-1));
			//动态总结点监听
			int index = beans.size() - blogBean.size() + i;
			view[i].setId(index);
			view[i].setOnClickListener(new MyMineInfoClick(mContext, blogBean.get(i), 0,index));
			lin_data.addView(view[i]);
			// The layout now holds the view, so the array slot is released as soon as the row is
			// added.
			view[i] = null;
		}
	}

	// 显示名辑list
	private void LinDataMj2(List<MingJiBean> be) {
		
		lin_refresh.setVisibility(View.GONE);
		// Even count: n / 2 full rows, item 2i on the left and 2i + 1 on the right.
		if(be.size()%2==0){
		View[] view = new View[(be.size()/2)];	
		for (int i = 0; i < (be.size()/2); i++) {

			view[i] = inflater.inflate(R.layout.topic_mingjilist_item, null);
			LinearLayout	lin1= (LinearLayout) view[i].findViewById(R.id.lin1);
			LinearLayout	lin2= (LinearLayout) view[i].findViewById(R.id.lin2);
			// Tab 1 (works) opens the project home by id; any other tab opens the collection
			// detail for the item.
			if(code==1){
				lin1.setOnClickListener(new MyProjectHomeOnClick(mContext, null, be.get(i*2).getId()));	
			}else{
				lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be.get(i*2)));	
			}
			
			if(code==1){
				lin2.setOnClickListener(new MyProjectHomeOnClick(mContext, null, be.get(i*2+1).getId()));	
			}else{
				lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, be.get(i*2+1)));	
			}
				
			ImageView mMingJiTopicImage = (ImageView) view[i].findViewById(R.id.mingji_item_img1);
			TextView mMingJiName = (TextView) view[i].findViewById(R.id.mingji_topicname1);
			Button mFollowCountBtn = (Button) view[i].findViewById(R.id.mingji_follow_count1);
			Button mBlogCountBtn = (Button) view[i].findViewById(R.id.mingji_blog_count1);
			TextView mBlogContent =(TextView) view[i].findViewById(R.id.topic_mingji_content1);
			
			ImageView mMingJiTopicImage2 = (ImageView) view[i].findViewById(R.id.mingji_item_img2);
			TextView mMingJiName2 = (TextView) view[i].findViewById(R.id.mingji_topicname2);
			Button mFollowCountBtn2 = (Button) view[i].findViewById(R.id.mingji_follow_count2);
			Button mBlogCountBtn2= (Button) view[i].findViewById(R.id.mingji_blog_count2);
			TextView mBlogContent2 =(TextView) view[i].findViewById(R.id.topic_mingji_content2);
			
			try{
			ImageUntil.loadImage(mContext, be.get(i*2).getPhotoUrl(), mMingJiTopicImage);
			}catch(Exception e){
				
			}
			mMingJiName.setText(be.get(i*2).getName());
			mFollowCountBtn.setText(String.valueOf(be.get(i*2).getFollowCount()));
			mBlogCountBtn.setText(String.valueOf(be.get(i*2).getBlogCount()));
			mBlogContent.setText(be.get(i*2).getDescription());
			
			try{
			ImageUntil.loadImage(mContext, be.get(i*2+1).getPhotoUrl(), mMingJiTopicImage2);
			}catch(Exception e){
			}
			
			mMingJiName2.setText(be.get(i*2+1).getName());
			mFollowCountBtn2.setText(String.valueOf(be.get(i*2+1).getFollowCount()));
			mBlogCountBtn2.setText(String.valueOf(be.get(i*2+1).getBlogCount()));
			mBlogContent2.setText(be.get(i*2+1).getDescription());
			
			view[i].setId(i);
			lin_data.addView(view[i]);
			view[i] = null;
		}
		}
		//判断奇数
		if(be.size()%2==1){
			View[] view = new View[((be.size()+1)/2)];	
			for (int i = 0; i < ((be.size()+1)/2); i++) {
				view[i] = inflater.inflate(R.layout.topic_mingjilist_item, null);
				
				LinearLayout	lin1= (LinearLayout) view[i].findViewById(R.id.lin1);
				LinearLayout	lin2= (LinearLayout) view[i].findViewById(R.id.lin2);
				if(code==1){
					lin1.setOnClickListener(new MyProjectHomeOnClick(mContext, null, be.get(i*2).getId()));	
				}else{
					lin1.setOnClickListener(new MyMingJiInFoOnClick(mContext, be.get(i*2)));	
				}
				ImageView mMingJiTopicImage = (ImageView) view[i].findViewById(R.id.mingji_item_img1);
				TextView mMingJiName = (TextView) view[i].findViewById(R.id.mingji_topicname1);
				Button mFollowCountBtn = (Button) view[i].findViewById(R.id.mingji_follow_count1);
				Button mBlogCountBtn = (Button) view[i].findViewById(R.id.mingji_blog_count1);
				TextView mBlogContent =(TextView) view[i].findViewById(R.id.topic_mingji_content1);
				ImageView mMingJiTopicImage2 = (ImageView) view[i].findViewById(R.id.mingji_item_img2);
				TextView mMingJiName2 = (TextView) view[i].findViewById(R.id.mingji_topicname2);
				Button mFollowCountBtn2 = (Button) view[i].findViewById(R.id.mingji_follow_count2);
				Button mBlogCountBtn2= (Button) view[i].findViewById(R.id.mingji_blog_count2);
				TextView mBlogContent2 =(TextView) view[i].findViewById(R.id.topic_mingji_content2);
				
				try{
					ImageUntil.loadImage(mContext, be.get(i*2).getPhotoUrl(), mMingJiTopicImage);
					}catch(Exception e){
						
					}
					
					mMingJiName.setText(be.get(i*2).getName());
					mFollowCountBtn.setText(String.valueOf(be.get(i*2).getFollowCount()));
					mBlogCountBtn.setText(String.valueOf(be.get(i*2).getBlogCount()));
					mBlogContent.setText(be.get(i*2).getDescription());
					
					// Only the final row of an odd list fails this test, so only its right cell is
					// hidden and has no listener.
					if(i*2+1<be.size())
					{
						if(code==1){
							lin2.setOnClickListener(new MyProjectHomeOnClick(mContext, null, be.get(i*2+1).getId()));	
						}else{
							lin2.setOnClickListener(new MyMingJiInFoOnClick(mContext, be.get(i*2+1)));	
						}
					try{
					ImageUntil.loadImage(mContext, be.get(i*2+1).getPhotoUrl(), mMingJiTopicImage2);
					}catch(Exception e){	
					}
					
					mMingJiName2.setText(be.get(i*2+1).getName());
					mFollowCountBtn2.setText(String.valueOf(be.get(i*2+1).getFollowCount()));
					mBlogCountBtn2.setText(String.valueOf(be.get(i*2+1).getBlogCount()));
					mBlogContent2.setText(be.get(i*2+1).getDescription());
					}else{
						//隐藏多余的那个
						lin2.setVisibility(View.INVISIBLE);
					}
					view[i].setId(i);
					lin_data.addView(view[i]);
					view[i] = null;
			}	
		}
	}
	
	// 显示粉丝list
	private void LinDataMj(List<MemberBean> be) {
		lin_refresh.setVisibility(View.GONE);
		View[] view = new View[be.size()];

		for (int i = 0; i < be.size(); i++) {

			final MemberBean memberItem = be.get(i);
			view[i] = inflater.inflate(R.layout.member_list_item, null);
			ImageView mMemberAvatar = (ImageView) view[i].findViewById(R.id.member_avatar_fans);
			TextView mMemberName = (TextView) view[i].findViewById(R.id.membername_fans);
			Button mFansCountBtn = (Button) view[i].findViewById(R.id.person_fans_btn);
			Button mBlogCountBtn = (Button) view[i].findViewById(R.id.person_fans_blog);
			TextView view1 = (TextView) view[i].findViewById(R.id.person_fans_info);
			LinearLayout is_attentionmem_ll = (LinearLayout)view[i].findViewById(R.id.is_attentionmem_ll);
			TextView care_fans_txt = (TextView)view[i].findViewById(R.id.care_fans_txt);
			// 如果已经关注改成已关注，没关注添加关注
			if(memberItem.getIsFollowed()){
				care_fans_txt.setText("已关注");
				is_attentionmem_ll.setOnClickListener(new MyMineFollowOnClick(mContext, memberItem.getId(), "2", care_fans_txt));
			}else{
				care_fans_txt.setText("关 注");
				is_attentionmem_ll.setOnClickListener(new MyMineFollowOnClick(mContext, memberItem.getId(), "2", care_fans_txt));
			}
			// Any exception from the image or text setters is swallowed, leaving the rest of that
			// row's fields unset.
			try{
				ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), mMemberAvatar);
				mMemberName.setText(memberItem.getName());
				
				mFansCountBtn.setText(String.valueOf(memberItem.getFollowCount()));
				mBlogCountBtn.setText(String.valueOf(memberItem.getBlogCount()));
				memberItem.getIsFollowed();
			} catch (Exception e) {

			}
			view[i].setId(i);
			
			view[i].setOnClickListener(new MemberNameOnClick(mContext, memberItem.getId()));
			lin_data.addView(view[i]);
			view[i] = null;
		}
	}

	/**
	 * Posting with a 100 ms delay runs the scroll after the current click or callback has
	 * returned, when rows just added to lin_data may have been laid out.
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

	//日志中去掉token
	private static String hideToken(String url) {
		int index = url.indexOf("&token=");
		return index < 0 ? url : url.substring(0, index);
	}

	//触屏刷新点击动作监听
	@Override
	public void onTurn() {
		lin_data.removeAllViews();
		if (code == 0) {
			pageNo = 1;
			beans.clear();
			new GetDataTask().execute();
		}
		if (code == 1) {
			pageNo3 = 1;
			beanmz.clear();
			new GetMZDataTask2().execute();
		}
		if (code == 2) {
			pageNo2 = 1;
			beanmj.clear();
			new GetMJDataTask2().execute();
		}
		if (code == 3) {
			pageNo1 = 1;
			beanlove.clear();
			new GetMJDataTask().execute();
		}

		re_img.startAnim();
		re_img.setBackgroundResource(R.drawable.icon_update);
	}
	//滚动到当前标签记录的位置
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(code==0){ 
				scro_view.scrollTo(0,y1);
			}
			if(code==1){
				scro_view.scrollTo(0,y2);
			}
		}
	};
	
	/**
	 * Focuses lin_data; the tab listener posts this when no scroll offset is remembered for the
	 * tab.
	 */
	private Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			lin_data.setFocusable(true);
			lin_data.setFocusableInTouchMode(true);
			lin_data.requestFocus();
		}
	};
	
	@Override
	protected void onDestroy() {
		mImageLoader = null;
		listjson = null;
		beans = null;
		beanmj = null;
		beanshshs = null;
		beanloves = null;
		dm = null;
		IMAGEVIEW_WIDTH = null;
		inflater = null;

		// Clears the memory cache of the process-wide Universal Image Loader instance, which
		// affects every screen that uses it.
		ImageLoader.getInstance().clearMemoryCache();
		lin_data.removeAllViews();
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		
		String fromwhere = SharePreferenceUtil.getParam("position", "").toString();

		if (!fromwhere.equals("")) {
			int p = Integer.parseInt(SharePreferenceUtil.getParam("position", "").toString());
			View view_v = findViewById(p);
			// The id may not match a blog row, for example because collection or fan rows reuse
			// small ids; if the row has no summary container, the flags are cleared and nothing is
			// patched.
			if (view_v == null || view_v.findViewById(R.id.zan_reply_relay_layout) == null) {
				SharePreferenceUtil.setParam("position", "");
				SharePreferenceUtil.setParam("CommentNumber", "");
				SharePreferenceUtil.setParam("ForwardNumber", "");
				SharePreferenceUtil.setIsPraised(false);
				return;
			}
			LinearLayout zan_reply_relay_layout = (LinearLayout) view_v.findViewById(R.id.zan_reply_relay_layout);
			zan_reply_relay_layout.setVisibility(View.VISIBLE);
			// 评论++
			TextView blogRelyCount = (TextView) view_v.findViewById(R.id.blog_reply_count);
			TextView blog_reply_info = (TextView) view_v.findViewById(R.id.blog_reply_info);
			// 转发
			TextView blogRelayCount = (TextView) view_v.findViewById(R.id.blog_relay_count);
			TextView blog_relay_info = (TextView) view_v.findViewById(R.id.blog_relay_info);
			// 点赞
			TextView blogZanName = (TextView) view_v.findViewById(R.id.blog_zan_name);
			TextView blog_zan_info1 = (TextView) view_v.findViewById(R.id.blog_zan_info1);
			TextView blog_zan_info2 = (TextView) view_v.findViewById(R.id.blog_zan_info2);
			TextView blog_zan_info3 = (TextView) view_v.findViewById(R.id.blog_zan_info3);
			TextView blog_reassist_count = (TextView) view_v.findViewById(R.id.blog_reassist_count);
			//判断点赞数
			if (SharePreferenceUtil.getIsPraised()) {
				// 传值++
				int praise = SharePreferenceUtil.getItemPraiseNum();
				TextView blogOnClickName = (TextView) view_v.findViewById(R.id.blog_onclick_name);
				blogOnClickName.setVisibility(View.VISIBLE);
				//如果点赞name栏有数据则加逗号
				if (blogZanName.getText().toString().trim().length() != 0) {
					blogOnClickName.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName() + "，");
				} else {
					blogOnClickName.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
				}
				blogOnClickName.setVisibility(View.VISIBLE);
				// A praise count of 1 shows only the closing phrase; larger counts also show the
				// number and the joining texts.
				if (praise == 1) {
					blog_zan_info3.setVisibility(View.VISIBLE);
				} else {
					// 传值++
					blog_reassist_count.setText(praise + "");
					blog_zan_info1.setVisibility(View.VISIBLE);
					blog_zan_info2.setVisibility(View.VISIBLE);
					blog_zan_info3.setVisibility(View.VISIBLE);
					blog_reassist_count.setVisibility(View.VISIBLE);
				}
			}
			// 评论++
			if (!SharePreferenceUtil.getParam("CommentNumber", "").toString().equals("")) {
				blog_zan_info3.setText("觉得很赞,");
				blogRelyCount.setText(SharePreferenceUtil.getParam("CommentNumber", "").toString());
				blogRelyCount.setVisibility(View.VISIBLE);
				blog_reply_info.setVisibility(View.VISIBLE);
			}
			// 转发++
			if (!SharePreferenceUtil.getParam("ForwardNumber", "").toString().equals("")) {
				blog_reply_info.setText("人发表了评论,");
				blog_zan_info3.setText("觉得很赞,");
				// Evaluating beans.get(p) requires p to be a valid index into beans, which holds
				// for ids set by LinData.
				int i = beans.get(p).getForwardNumber() + 1;
				blogRelayCount.setText(SharePreferenceUtil.getParam("ForwardNumber", "").toString());
				blogRelayCount.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
			}
			SharePreferenceUtil.setParam("position", "");
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setIsPraised(false);
		}

	}
	@Override
	protected void onPause() {
		// Pairs with JPushInterface.onResume in onResume.
		super.onPause();
		JPushInterface.onPause(this);
	}
	
}
