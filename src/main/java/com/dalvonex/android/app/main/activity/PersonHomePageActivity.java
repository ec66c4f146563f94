/*
 * Shows one person's profile page: a header with photos, names, dates and a collapsible biography,
 * above a pull-to-refresh list that switches between that person's blogs and fans. onCreate reads
 * the clicked BlogListBean from the intent, builds the header and the tab strip, adds both as list
 * headers, then starts the profile request and the first blog page. First-page loads go through
 * JPAsyncTask and post a message to mHandlerTask, which attaches the matching adapter. Pull
 * gestures run GetBlogDataTask or GetFansDataTask, which share the static paging counters and
 * replace or append into blogBeans or fansBeans. A pinned copy of the tab strip appears once the
 * header scrolls away, and view tags 0, 1 and 2 route every click through onClick.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.adapter.MemberListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.bean.PersonListBean;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.widget.PullToRefreshBase;
import com.dalvonex.android.app.main.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonHomePageActivity extends Activity implements View.OnClickListener{
	
	private List<BlogListBean> blogBeans;
	private static final String TAG = "PersonHomePageActivity";
	private List<MemberBean> fansBeans;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private Button mShengXiaoBtn;
	private Button mConstellation;
	private TextView mPersonDescription;
	private TextView mMemberName;
	private Button mMingboBtn;
	private Button mTopMingboBtn;
	private Button mFansBtn;
	private Button mTopFansBtn;
	private TextView mPersonName;
	private TextView mPersonJob;
	private TextView mPersonBornDate;
	private TextView mPersonChaodai;
	private Button mMoreText;
	private View mPersonHeader;
	private View mNavTitle;
	/**
	 * Selects which task a pull gesture runs; set by the tab clicks in onClick.
	 */
	private boolean isBlog = true;
	private ImageWorker mImageLoader;
	private ImageView mPersonThemeImg;
	private CircleImageView mPersonAvatarImg;
	private BlogListAdapter mBlogListAdapter;
	private MemberListAdapter mMemberListAdapter;
	private int mScreenWidth;
	/*分页信息*/
	private static int pageIndex = 1; 
	/**
	 * Items covered through the current page, pageIndex*Connect.pageSize; load-more stops once
	 * this reaches total_Blogs. Being static, it and pageIndex are shared by both tabs and by
	 * every instance of the activity.
	 */
	private static int locationNum = pageIndex*Connect.pageSize; 
	/**
	 * Fixed ceiling used by both tabs: with a page size of 20, page 10 gives locationNum 200 and
	 * further pull-ups fetch nothing.
	 */
	private static int total_Blogs = 200;
	/**
	 * Load-more needs this to be false; the shown code only ever assigns false to it.
	 */
	private boolean requestFlag = false;
	private Context mContext;
	private RelativeLayout mNavigation;
	private ImageView mImageView;
	private ImageView mTopImageView;
	/**
	 * Half the screen width, rounded; it is the width of the tab indicator and the distance one
	 * tab step moves it.
	 */
	private int item_width;
	//是否刷新
	private boolean mIsStart = true;
	private BlogListBean blogItem;
	/**
	 * Message codes handled by mHandlerTask after a first page of blogs or fans has been parsed.
	 */
	private final static int BLOGDATA_DOWNLOADED = 2001;
	private final static int FANSDATA_DOWNLOADED = 2002;
	//determine whether it is on top
	private boolean isTopView = false;
	private PersonListBean personInfoBean;
	/**
	 * Overwritten in onCreate from the clicked item.
	 */
	private int personId = 16;
	/**
	 * Tab index where the indicator currently rests, used as the start of the next slide
	 * animation.
	 */
	private int beginPosition = 0;
	/**
	 * Intent extra key under which the launching screen puts the clicked BlogListBean.
	 */
	protected static final String clickedItem_KEY = "clicked";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_blog_list);
		
		//获取传递过来的对象
		blogItem = (BlogListBean)getIntent().getSerializableExtra(clickedItem_KEY);
		
		// The intent must carry a BlogListBean under clickedItem_KEY; without it this call throws
		// NullPointerException.
		personId = blogItem.getPersonId();
		mContext = PersonHomePageActivity.this;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		blogBeans = new ArrayList<BlogListBean>();
		fansBeans = new ArrayList<MemberBean>();
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Adding 0.5 before the int cast rounds: a width of 1081 gives 540.5 + 0.5 = 541, and 1080
		// gives 540.
		item_width = (int)(mScreenWidth/2.0+0.5);
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
		mPersonHeader = mInflater.inflate(R.layout.person_homepage_header, null);
		// The tab strip is inflated on its own so it can be added as the second list header below
		// the profile header.
		mNavTitle = mInflater.inflate(R.layout.person_xuanfu, null);
		mImageView = (ImageView)mNavTitle.findViewById(R.id.img2);
		item_width = (int)(mScreenWidth/2.0+0.5);
		mImageView.getLayoutParams().width = item_width;
		// The params field keeps this LayoutParams object; mHandlerTask later resets its
		// leftMargin, so it must be assigned here before any load finishes.
		params = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
		params.leftMargin = 0;
		mImageView.setLayoutParams(params);
		// Order matters: the header views must be found before initListView adds them to the list,
		// and data requests run last, once every view they fill exists.
		initDescriptionView(mPersonHeader);
		initNav(mNavTitle);
		initListView();
		initPersonDescriptionData();
		initPersonBlogListData();
	}
	
	private void initDescriptionView(View v){
		mPersonThemeImg = (ImageView)v.findViewById(R.id.person_theme_img);
		mPersonAvatarImg = (CircleImageView)v.findViewById(R.id.person_homepage_icon_person);
		mPersonName = (TextView)v.findViewById(R.id.person_homepage_personname);
		mPersonJob = (TextView)v.findViewById(R.id.person_homepage_personjob);
		mPersonChaodai = (TextView)v.findViewById(R.id.mingren_chaodai);
		mPersonBornDate = (TextView)v.findViewById(R.id.person_born_die_date);
		mShengXiaoBtn = (Button)v.findViewById(R.id.person_shengxiao_btn);
		mConstellation = (Button)v.findViewById(R.id.person_xingzuo_btn);
		mPersonDescription = (TextView)v.findViewById(R.id.person_description_txt);
		mMoreText = (Button)v.findViewById(R.id.person_description_more);
		mMemberName = (TextView)v.findViewById(R.id.created_by_membername);
		mMoreText.setOnClickListener(this);
		// Tag 2 marks the expand/collapse button; the tab buttons use 0 and 1.
		mMoreText.setTag(2);
		// Runs once here with no biography text yet; setPersonDescriptionData runs it again after
		// the text is set.
		new GetLinesAsyncTask().execute();
	}
	
	private void initNav(View mNavTitle){
		mMingboBtn = (Button)mNavTitle.findViewById(R.id.mingbo_btn);
		mFansBtn = (Button)mNavTitle.findViewById(R.id.fans_btn);
		mMingboBtn.setTextColor(Color.BLACK);
		mFansBtn.setTextColor(Color.GRAY);
		// mScreenWidth/2 is integer division, so the +0.01 and the cast leave it truncated: 1081
		// gives 540, while item_width gives 541.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mScreenWidth/2+0.01), LinearLayout.LayoutParams.MATCH_PARENT);
		mMingboBtn.setLayoutParams(params);
		mFansBtn.setLayoutParams(params);
		mMingboBtn.setOnClickListener(this);
		mMingboBtn.setTag(0);
		
		mFansBtn.setOnClickListener(this);
		mFansBtn.setTag(1);
	}
	
	/**
	 * Wires the pinned tab strip in the activity layout; onScroll calls it on every scroll event
	 * while the header is off screen, so colors reset to blog-selected and listeners are re-set
	 * each time.
	 */
	private void initTopTitleView(){
		mTopImageView = (ImageView)findViewById(R.id.top_img_line);
		mTopImageView.getLayoutParams().width = item_width;
		// Reads mImageView's LayoutParams, the same object held in params, and applies it to the
		// top indicator, so margin changes made through params reach both indicators.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
		mParams.leftMargin = 0;
		mTopImageView.setLayoutParams(mParams);
		mTopMingboBtn = (Button)findViewById(R.id.mingbo_btn_top);
		mTopFansBtn = (Button)findViewById(R.id.fans_btn_top);
		
		// The counts are only known after the profile request has set personInfoBean; until then
		// the buttons keep their layout text.
		if(personInfoBean != null){
			mTopMingboBtn.setText("名博 "+ String.valueOf(personInfoBean.getBlogCount()));
			mTopFansBtn.setText("粉丝 "+String.valueOf(personInfoBean.getFollowCount()));
		}

		mTopMingboBtn.setTextColor(Color.BLACK);
		mTopFansBtn.setTextColor(Color.GRAY);
		// As in initNav, the division is on ints, so the +0.5 is dropped by the cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mScreenWidth/2+0.5), LinearLayout.LayoutParams.MATCH_PARENT);
		mTopMingboBtn.setLayoutParams(params);
		mTopFansBtn.setLayoutParams(params);
		mTopMingboBtn.setOnClickListener(this);
		mTopMingboBtn.setTag(0);
		
		mTopFansBtn.setOnClickListener(this);
		mTopFansBtn.setTag(1);
	}
	
	private void initListView(){
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.person_blog_listview);
		mNavigation = (RelativeLayout)findViewById(R.id.navigate_relativelayout);
		//设置可以上拉和下拉
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(true);
		mListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				if(isBlog){
					new GetBlogDataTask().execute();
				}else {
					new GetFansDataTask().execute();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				if(isBlog){
					new GetBlogDataTask().execute();
				}else {
					new GetFansDataTask().execute();
				}
			}
			
		});
		//添加头部view
		mListView.addHeaderView(mPersonHeader);
		//浮动nav加在head上面有利于自动判断切换关系
		mListView.addHeaderView(mNavTitle);
		// Headers show at once with no adapter; mHandlerTask sets the real adapter after the first
		// page arrives.
		mListView.setAdapter(null);
		//结合这个setOnScrollListener使用来确定滑动的距离
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A first visible item of 1 or more means the profile header has scrolled off, so
				// the pinned strip replaces the inline one that is leaving the screen.
				if(firstVisibleItem >= 1){
					Log.i("cache","in onScroll, visible.");
					isTopView = true;
					mNavigation.setVisibility(View.VISIBLE);
					initTopTitleView();
				}else {
					isTopView = false;
					mNavigation.setVisibility(View.GONE);
				}
			}
		});
	}
	
	RelativeLayout.LayoutParams params;
	/**
	 * Every registered view carries an Integer tag: 0 for blogs, 1 for fans, 2 for the biography
	 * button.
	 */
	public void onClick(View v) {
		int tag = (Integer)v.getTag();
		Log.i("cache","tag:"+tag);
		// Slides from the current tab to the clicked one: with item_width 540, going from blogs to
		// fans moves 0 to 540 pixels.
		Animation animation = new TranslateAnimation(beginPosition*item_width,item_width*tag,0,0);
		animation.setFillEnabled(true);
		// For tag 2 the animation is built but never started, and beginPosition keeps its tab
		// index.
		if(animation != null && tag != 2){
			animation.setFillAfter(true);
			animation.setDuration(200);
			// Only the indicator of whichever strip is on screen is animated.
			if(!isTopView){
				mImageView.startAnimation(animation);
			}
			if(isTopView){
				mTopImageView.startAnimation(animation);
			}
			beginPosition = tag;
		}
		switch (tag) {
		// Switching tabs reloads page 1 of that tab and resets the paging counters.
		case 0:
			isBlog = true;
			initPersonBlogListData();
			break;
		case 1:
			isBlog = false;
			initPersonFansListData();
			break;
		case 2:
			// When isClosed is true, the biography is cut to 3 lines and the button shows the
			// "more" label; otherwise the line cap is raised to getWallpaperDesiredMinimumHeight()
			// and the button shows the "close" label.
			if(isClosed){
				mPersonDescription.setMaxLines(3);
				((TextView) v).setText(R.string.description_more_str);
				isClosed = false;
			}else {
				mPersonDescription.setMaxLines(this.getWallpaperDesiredMinimumHeight());
				((TextView) v).setText(R.string.description_close_str);
				isClosed = true;
			}
			break;
		}
	}

	/**
	 * Starts true, so the first click on the biography button collapses the text to 3 lines.
	 */
	private boolean isClosed = true;
	
	/**
	 * Does no background work; its onPostExecute runs later on the main thread, so the line count
	 * is read after the current call has returned, not right after the text is set.
	 */
	private class GetLinesAsyncTask extends AsyncTask<Void, Void, Void>{


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			int lineCount = mPersonDescription.getLineCount();
			// Hides the button when the biography has fewer than 3 lines, including a count of 0
			// while there is no text.
			mMoreText.setVisibility(lineCount<3 ? View.GONE : View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
	}

	/**
	 * Created as a field, so it is bound to the main thread and can swap adapters on the list.
	 */
	public Handler mHandlerTask = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BLOGDATA_DOWNLOADED:
				// Each adapter is built once around the shared list and then reused; the pull
				// tasks change that list in place and call notifyDataSetChanged.
				if(mBlogListAdapter == null){
					mBlogListAdapter = new BlogListAdapter(mContext, blogBeans,mScreenWidth);
				}
				mListView.setAdapter(mBlogListAdapter);
				// Returns the indicator to the blog position by way of the shared params object.
				params.leftMargin = 0;
				mImageView.setLayoutParams(params);
				break;
			case FANSDATA_DOWNLOADED:
				if(mMemberListAdapter == null){
					mMemberListAdapter = new MemberListAdapter(mContext, fansBeans);
				}
				mListView.setAdapter(mMemberListAdapter);
				params.leftMargin = 0;
				mImageView.setLayoutParams(params);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 设置人物信息
	 * @param personInfoBean
	 */
	private void setPersonDescriptionData(PersonListBean personInfoBean){
		// getBlog() and, below, getBlog().getEra() are dereferenced, so the profile response must
		// include a blog with an era.
		mImageLoader.loadImage(personInfoBean.getBlog().getBlogPhotoUrl(),mPersonThemeImg,R.drawable.where);
		mImageLoader.loadImage(personInfoBean.getPhotoUrl(),mPersonAvatarImg,R.drawable.liuyi);
		mPersonName.setText(personInfoBean.getName());
		mPersonJob.setText(personInfoBean.getRating()); 
		mPersonChaodai.setText(personInfoBean.getBlog().getEra().Name);
		mPersonBornDate.setText(personInfoBean.getBirthday()+"-"+personInfoBean.getDeathday());
		mPersonDescription.setText(personInfoBean.getBiography());
		// Recounts lines now that the biography text is set, to decide whether the button shows.
		new GetLinesAsyncTask().execute();
		
		mShengXiaoBtn.setText(personInfoBean.getShuxiang());
		mConstellation.setText(personInfoBean.getXingzuo());
		// Updates the inline strip; the pinned strip reads the same counts from personInfoBean in
		// initTopTitleView.
		mMingboBtn.setText("名博 "+String.valueOf(personInfoBean.getBlogCount()));
		mFansBtn.setText("粉丝 "+String.valueOf(personInfoBean.getFollowCount()));
	}
	
	private void initPersonDescriptionData(){
		// With no connection the header keeps its layout defaults and nothing is retried.
		if(!NetworkConnectivity.isConnect(mContext)){
			return;
		}
		new JPAsyncTask(mContext, new JPAsyncTaskDoSomething(){
			String returnPersonInfoValue;
			Gson gson = new Gson();
			public void doSomething(){
				String personInfoUrl = "http://api.example/OpenService.svc/GetPersonInfo?personId="+personId+"&token=YOUR_API_TOKEN";
				returnPersonInfoValue = MyHttp.sendGet(personInfoUrl, null);
				//不输出token
				Log.i("PersonHomePageActivity","personInfoUrl:"+personInfoUrl.substring(0, personInfoUrl.indexOf("&token=")));
				Log.i("PersonHomePageActivity", "returnPersonInfoValue.length:"+returnPersonInfoValue.length());
			}
			
			public void doSomethingPostExecute(){
				if (HttpExceptionUtil.isSucceeded(returnPersonInfoValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnPersonInfoValue);
						// The data sits as a JSON string under GetPersonInfoResult, which Gson
						// then maps to PersonListBean.
						String json = jsonObject.getString("GetPersonInfoResult");
						Log.i("cache","personInfo------json"+json);
						personInfoBean = gson.fromJson(json, PersonListBean.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If parsing failed, personInfoBean keeps its previous value, null on the
					// first load, and the header is not filled.
					if (personInfoBean != null) {
						setPersonDescriptionData(personInfoBean);
						Log.i("cache","personInfoBean"+personInfoBean.getName());
					}
				}
			}
		}).execute(false);
		
	}
	
	private void initPersonBlogListData(){
		// Resets paging so the next pull-up asks for page 2. The request sends
		// Connect.pageSize_person as the page size, while locationNum counts with
		// Connect.pageSize.
		pageIndex = 1;
		locationNum = pageIndex*Connect.pageSize;
		if(!NetworkConnectivity.isConnect(mContext)){
			return;
		}
		new JPAsyncTask(mContext, new JPAsyncTaskDoSomething(){
			String returnValue;
			Gson gson = new Gson();
			public void doSomething(){
				String url = "http://api.example/OpenService.svc/GetPersonBlogs?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
				returnValue = MyHttp.sendGet(url, null);
			}
			
			public void doSomethingPostExecute(){
				if (HttpExceptionUtil.isSucceeded(returnValue) && !StringUtils.isEmpty(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<BlogListBean> list = gson.fromJson(jsonObject.getString("GetPersonBlogsResult"), new TypeToken<List<BlogListBean>>(){}.getType());
						if (list != null) {
							// Contents are replaced in place because the adapter, once built,
							// holds this same list.
							blogBeans.clear();
							blogBeans.addAll(list);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// blogBeans is assigned in onCreate and never reassigned, so this posts
					// whenever the response passed isSucceeded, even if parsing threw.
					if (blogBeans != null) {
						mHandlerTask.sendEmptyMessage(BLOGDATA_DOWNLOADED);
					}
				}
			}
		}).execute(false);
	}
	private void initPersonFansListData(){
		pageIndex = 1;
		// Shares the same static paging counters as the blog tab.
		locationNum = pageIndex*Connect.pageSize;
		if(!NetworkConnectivity.isConnect(mContext)){
			return;
		}
		new JPAsyncTask(mContext, new JPAsyncTaskDoSomething(){
			String returnValue;
			Gson gson = new Gson();
			public void doSomething(){
				String url = "http://api.example/OpenService.svc/GetPersonFans?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
				returnValue = MyHttp.sendGet(url, null);
			}
			
			public void doSomethingPostExecute(){
				if (HttpExceptionUtil.isSucceeded(returnValue) && !StringUtils.isEmpty(returnValue)) {
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						List<MemberBean> list = gson.fromJson(jsonObject.getString("GetPersonFansResult"), new TypeToken<List<MemberBean>>(){}.getType());
						if (list != null) {
							// Replaced in place so the member adapter keeps seeing the current
							// fans.
							fansBeans.clear();
							fansBeans.addAll(list);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (fansBeans != null) {
						mHandlerTask.sendEmptyMessage(FANSDATA_DOWNLOADED);
					}
				}
			}
		}).execute(false);
	}
	/**
	 * 获取名博数据
	 */
	private  class GetBlogDataTask extends AsyncTask<Void,Void,List<BlogListBean>>{

		/**
		 * With mIsStart false it fetches the next page; with mIsStart true it fetches page 1
		 * again; at most one branch runs.
		 */
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> newBlogBeans = null;
			List<BlogListBean> firstBlogBeans = null;
			String returnValue = "";
			Gson gson = new Gson();
			//加载更多
			if(!mIsStart && NetworkConnectivity.isConnect(mContext)){
				//防止超过总数继续拉动
				if(total_Blogs > locationNum && requestFlag == false){
					pageIndex ++;
					Log.i(TAG, "pageIndex: "+pageIndex);
					locationNum = pageIndex*Connect.pageSize;
					Log.i(TAG, "locationNum: "+locationNum);
					String urlBlogs = "http://api.example/OpenService.svc/GetPersonBlogs?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
					// If the fans tab was chosen meanwhile, no request is sent and the task
					// returns null, so blogBeans is left as it is.
					if(isBlog){
						returnValue = MyHttp.sendGet(urlBlogs, null);
					}
					if(HttpExceptionUtil.isSucceeded(returnValue)){
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							if(isBlog){
								newBlogBeans = gson.fromJson(jsonObject.getString("GetPersonBlogsResult"), new TypeToken<List<BlogListBean>>(){}.getType());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {
					requestFlag = false;
				}
			}
			//下拉刷新
			if(mIsStart && NetworkConnectivity.isConnect(mContext)){
				pageIndex = 1;
				locationNum = pageIndex*Connect.pageSize;
				String url = "http://api.example/OpenService.svc/GetPersonBlogs?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
				Log.i(TAG, "first topic url:"+url.substring(0, url.indexOf("&token=")));
				returnValue = MyHttp.sendGet(url, null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						if(isBlog){
							firstBlogBeans = gson.fromJson(jsonObject.getString("GetPersonBlogsResult"), new TypeToken<List<BlogListBean>>(){}.getType());
							newBlogBeans = firstBlogBeans;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Null on no connection, on a failed or unparsable response, or when the paging limit
			// was reached.
			return newBlogBeans;
		}
		
		@Override
		protected void onPostExecute(List<BlogListBean> result) {
			// A null result leaves the list as it is; a refresh replaces its contents and a
			// load-more appends.
			if(result != null){
				if(mIsStart){
					blogBeans.clear();
					blogBeans.addAll(result);
				}else {
					blogBeans.addAll(result);
				}
			}
			//更新数据列表
			if(mBlogListAdapter != null){
				mBlogListAdapter.notifyDataSetChanged();
			}
			//刷新完毕
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Mirrors GetBlogDataTask for fans, but requests fans without checking isBlog and, like it,
	 * stops paging at the blog ceiling total_Blogs.
	 */
	private  class GetFansDataTask extends AsyncTask<Void,Void,List<MemberBean>>{

		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> newFansBeans = null;
			List<MemberBean> firstFansBeans = null;
			Gson gson = new Gson();
			String returnValue;
			//加载更多
			if(!mIsStart && NetworkConnectivity.isConnect(mContext)){
				//防止超过总数继续拉动
				if(total_Blogs > locationNum && requestFlag == false){
					pageIndex ++;
					Log.i(TAG, "pageIndex: "+pageIndex);
					locationNum = pageIndex*Connect.pageSize;
					Log.i(TAG, "locationNum: "+locationNum);
					String fansUrl = "http://api.example/OpenService.svc/GetPersonFans?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
					returnValue = MyHttp.sendGet(fansUrl, null);
					// Logs the whole fans response body.
					Log.i("cache", "blogisnot---"+returnValue);
					if(HttpExceptionUtil.isSucceeded(returnValue)){
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							newFansBeans = gson.fromJson(jsonObject.getString("GetPersonFansResult"), new TypeToken<List<MemberBean>>(){}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {
					requestFlag = false;
				}
			}
			//下拉刷新
			if(mIsStart && NetworkConnectivity.isConnect(mContext)){
				pageIndex = 1;
				locationNum = pageIndex*Connect.pageSize;
				String url = "http://api.example/OpenService.svc/GetPersonFans?personId="+personId+"&pageIndex="+pageIndex+"&pageSize="+Connect.pageSize_person+"&token=YOUR_API_TOKEN";
				Log.i(TAG, "first topic url:"+url.substring(0, url.indexOf("&token=")));
				returnValue = MyHttp.sendGet(url, null);
				if(HttpExceptionUtil.isSucceeded(returnValue)){
					try {
						JSONObject jsonObject = new JSONObject(returnValue);
						firstFansBeans = gson.fromJson(jsonObject.getString("GetPersonFansResult"), new TypeToken<List<MemberBean>>(){}.getType());
						newFansBeans = firstFansBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Null on no connection, on a failed or unparsable response, or when the paging limit
			// was reached.
			return newFansBeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			// A refresh replaces fansBeans and a load-more appends; null leaves it unchanged.
			if(result != null){
				if(mIsStart){
					fansBeans.clear();
					fansBeans.addAll(result);
				}else {
					fansBeans.addAll(result);
				}
			}
			//更新列表，刷新完毕
			if(mMemberListAdapter != null){
				mMemberListAdapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
