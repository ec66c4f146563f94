/*
 * Shows one topic's followers as a paged pull-to-refresh list, with a header that describes the
 * topic and a row of four tab buttons. On view creation it starts two requests: the topic detail
 * fills the header, and the first page of followers, once parsed into beans, posts FinishInitBean
 * to mHandlerTask, which attaches the headers and the adapter. Pull-down runs GetDataTask to
 * reload page 1 and replace beans; pull-up fetches the next page and appends it, with pageIndex,
 * locationNum and requestFlag tracking paging. Scrolling past the first row shows a pinned copy of
 * the tabs, and tab clicks go to the host activity through OnTabFollowSelectedListener.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.FollowListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.bean.Tag;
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
import com.dalvonex.android.app.main.widget.PullToRefreshBase.OnRefreshListener;
import com.dalvonex.android.app.main.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends Fragment implements OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private List<MemberBean> beans;
	private FollowListAdapter mFollowListAdapter;
	/**
	 * Host activity cast in onAttach; onClick forwards every tab tap through it.
	 */
	private OnTabFollowSelectedListener mCallback;

	/** 标志是否初次访问 */
	private boolean mIsStart = true;
	/** 标志是否置顶 */
	private boolean isTopView = false;
	private ImageView mImageView;
	private ImageView mTopImageView;
	private int mScreenWidth;
	private View mHeadView;
	private View mNavTitle;
	private RelativeLayout mNavigation;

	/**
	 * beginPosition 3 is this fragment's own tab, the fourth button (tag 3), which is why the
	 * underline margins use item_width * 3; endScrolledY stays 0 and is only passed to the
	 * callback.
	 */
	private int beginPosition = 3, tagId = 1, endScrolledY = 0;
	private Button mMingboBtn, mMingrenBtn, mMingjiBtn, mGuanzhuBtn;
	private Button mTopMingboBtn, mTopMingrenBtn, mTopMingjiBtn, mTopGuanzhuBtn;
	private ImageWorker mImageLoader;

	/**
	 * Set once paging reaches total_News; from then on pull-up makes no request until pull-down
	 * resets it.
	 */
	private boolean requestFlag = false;

	private MemberBean tempContentItem;
	private int blogId = 0, commentId = 0;
	private static String TAG = "FollowFragment";
	/**
	 * Upper bound on followers paged in; GetDataTask compares it with locationNum.
	 */
	private static int total_News = 200;
	/** 用于刷新加载 */
	private int pageIndex = 1;
	/** 用于标记初始上拉至底部延迟加载的位置 */
	private int locationNum = pageIndex * Connect.pageSize;
	protected static final String clickedItem_KEY = "clicked";
	private View tempView;
	private Tag tagBean;
	private ImageView mTopicMemberImg;
	private TextView mTopicMemberName;
	private TextView mTopicDescription;
	private ImageView mTopicThemeImg;
	private LinearLayout fragement_progress;
	private TextView mForwardCount, mFavoriteCount;
	private int item_width;
	/**
	 * Read from SharedPreferences in onCreate, keeping "token" when no value is stored.
	 */
	private String token = "token";
	/**
	 * What codes for mHandlerTask; NoNetConnectionTask has no case there, so it falls into the
	 * default branch and shows nothing.
	 */
	private final static int FinishInitBean = 200;
	private final static int MessageError = 201;
	private final static int MessageNoData = 202;
	private final static int NoNetConnectionInit = 203;
	private final static int NoNetConnectionTask = 204;
	private final static String SHAREDPREFERENCES_NAME = "login_info";

	/**
	 * Receives this tab's index, the tapped tab's index and the scroll offset so the host can
	 * switch tabs.
	 */
	public interface OnTabFollowSelectedListener {
		void onTabFollowSelected(int beginPosition, int tagPosition,
				int endScrolledY);
	}

	private Context mContext;

	public FollowFragment() {

	}

	/**
	 * Supplies the context early; without it, onAttach fills mContext from the activity before
	 * onCreate uses it.
	 */
	public FollowFragment(Context context) {
		this.mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments tagId is 1 and width 720; with arguments but no "screenWidth" key
		// getInt returns 0.
		tagId = bundle != null ? bundle.getInt("tagId", 1) : 1;
		mScreenWidth = bundle != null ? bundle.getInt("screenWidth") : 720;

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = mContext.getSharedPreferences(
				SHAREDPREFERENCES_NAME, 0);
		token = sp.getString("token", "token");
		// Image loader backed by the shared ImageCache, used to fill the header images.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		beans = new ArrayList<MemberBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.topic_follow_list, null);
		tempView = view;
		// mContext must be an Activity here, or this cast throws.
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
		mHeadView = mInflater.inflate(R.layout.topic_bloglist_header, null);
		mNavTitle = mInflater.inflate(R.layout.xuanfu_header, null);
		mImageView = (ImageView) mNavTitle.findViewById(R.id.img2);

		// 动态为图片指定宽度
		item_width = (int) (mScreenWidth / 4.0 + 0.5);
		// Quarter of the screen, rounded: 720 gives 180.5 → 180, 722 gives 181.
		mImageView.getLayoutParams().width = item_width;

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mImageView
				.getLayoutParams();
		// Puts the underline under the fourth tab: 180 * 3 = 540 px at width 720.
		mParams.leftMargin = item_width * 3;
		mImageView.setLayoutParams(mParams);
		Log.i("topicdebug", "mingren-mImageView----------" + "position"
				+ mImageView.getX());
		// Header and tab views must be bound before the requests start, since their callbacks
		// write into them and the handler adds mHeadView and mNavTitle as list headers.
		initDescriptionView(mHeadView);
		initNav(mNavTitle);
		initListView(view);
		initTopicDescriptionData();
		initTopicFollowListData();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mContext == null) {
			mContext = activity;
		}
		try {
			mCallback = (OnTabFollowSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTabMingRenSelectedListener");
		}
	}

	private void initListView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.topic_followlist_listview);
		mNavigation = (RelativeLayout) view
				.findViewById(R.id.navigate_followlayout);
		// Both directions are enabled; the listener below sets mIsStart to pick GetDataTask's
		// branch.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(true);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mIsStart is shared with GetDataTask, which reads it in doInBackground
						// and again in onPostExecute.
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		ListView mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Headers are added as mHeadView then mNavTitle, so index 1 or more means the
				// description header has scrolled off and the in-list tabs are leaving view.
				if (firstVisibleItem >= 1) {
					Log.i("cache", "in onScroll, visible.");
					isTopView = true;
					mNavigation.setVisibility(View.VISIBLE);
					// Runs on every scroll callback while shown, re-binding the pinned buttons and
					// resetting their params and listeners each time.
					initTopTitleView(tempView);
				} else {
					isTopView = false;
					mNavigation.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initDescriptionView(View mHeadView) {
		mTopicMemberImg = (ImageView) mHeadView.findViewById(R.id.icon_member);
		mTopicMemberName = (TextView) mHeadView
				.findViewById(R.id.topic_create_membername);
		mTopicDescription = (TextView) mHeadView
				.findViewById(R.id.topic_description_header);
		mTopicThemeImg = (ImageView) mHeadView.findViewById(R.id.topic_theme);
		mForwardCount = (TextView) mHeadView.findViewById(R.id.blog_share_count);
		mFavoriteCount = (TextView) mHeadView
				.findViewById(R.id.blog_favorite_count);
	}

	private void initNav(View mTitleView) {
		mMingboBtn = (Button) mTitleView.findViewById(R.id.mingbo_btn_layout);
		mMingrenBtn = (Button) mTitleView.findViewById(R.id.mingren_btn_layout);
		mMingjiBtn = (Button) mTitleView.findViewById(R.id.mingji_btn_layout);
		mGuanzhuBtn = (Button) mTitleView.findViewById(R.id.guanzhu_btn_layout);

		mMingboBtn.setTextColor(Color.GRAY);
		mMingrenBtn.setTextColor(Color.BLACK);
		mMingjiBtn.setTextColor(Color.GRAY);
		mGuanzhuBtn.setTextColor(Color.GRAY);

		// Integer division runs before the float add, so 722 gives 180 here, while item_width
		// gives 181.
		LayoutParams mParams = new LayoutParams((int) (mScreenWidth / 4 + 0.01F),
				LayoutParams.MATCH_PARENT);
		mMingboBtn.setLayoutParams(mParams);
		mMingrenBtn.setLayoutParams(mParams);
		mMingjiBtn.setLayoutParams(mParams);
		mGuanzhuBtn.setLayoutParams(mParams);

		mMingboBtn.setOnClickListener(this);
		// Tags 0 to 3 are read in onClick as the target tab position.
		mMingboBtn.setTag(0);

		mMingrenBtn.setOnClickListener(this);
		mMingrenBtn.setTag(1);

		mMingjiBtn.setOnClickListener(this);
		mMingjiBtn.setTag(2);

		mGuanzhuBtn.setOnClickListener(this);
		mGuanzhuBtn.setTag(3);
	}

	/**
	 * Binds the pinned tab row inside the fragment layout with the same widths, tags and listener
	 * as the in-list row.
	 */
	private void initTopTitleView(View view) {
		mTopImageView = (ImageView) view.findViewById(R.id.top_img_line);
		mTopImageView.getLayoutParams().width = item_width;
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTopImageView
				.getLayoutParams();
		mParams.leftMargin = item_width * 3;
		mTopImageView.setLayoutParams(mParams);

		mTopMingboBtn = (Button) view.findViewById(R.id.mingbo_btn_layout_top);
		mTopMingrenBtn = (Button) view.findViewById(R.id.mingren_btn_layout_top);
		mTopMingjiBtn = (Button) view.findViewById(R.id.mingji_btn_layout_top);
		mTopGuanzhuBtn = (Button) view.findViewById(R.id.guanzhu_btn_layout_top);

		mTopMingboBtn.setTextColor(Color.BLACK);
		mTopMingrenBtn.setTextColor(Color.GRAY);
		mTopMingjiBtn.setTextColor(Color.GRAY);
		mTopGuanzhuBtn.setTextColor(Color.GRAY);

		LayoutParams params = new LayoutParams((int) (mScreenWidth / 4 + 0.01F),
				LayoutParams.MATCH_PARENT);
		mTopMingboBtn.setLayoutParams(params);
		mTopMingrenBtn.setLayoutParams(params);
		mTopMingjiBtn.setLayoutParams(params);
		mTopGuanzhuBtn.setLayoutParams(params);

		mTopMingboBtn.setOnClickListener(this);
		mTopMingboBtn.setTag(0);

		mTopMingrenBtn.setOnClickListener(this);
		mTopMingrenBtn.setTag(1);

		mTopMingjiBtn.setOnClickListener(this);
		mTopMingjiBtn.setTag(2);

		mTopGuanzhuBtn.setOnClickListener(this);
		mTopGuanzhuBtn.setTag(3);
	}

	/**
	 * Loads page pageIndex (1 at this point) of the followers; without a network it only posts
	 * NoNetConnectionInit.
	 */
	private void initTopicFollowListData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {

				private String returnValue;
				private Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// Empty or failed responses post nothing, so no adapter is created and the
					// list stays empty.
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (returnValue != null && !returnValue.equals("")) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(returnValue);
								// Replaces the list made in onCreate; the adapter later wraps this
								// instance, and GetDataTask mutates it in place.
								beans = gson.fromJson(
										jsonObject.getString("GetTopicFansResult"),
										new TypeToken<List<MemberBean>>() {
										}.getType());
								for (int i = 0; i < beans.size(); i++) {
									String personName = beans.get(i).getName();
									Log.i("topicdebug", "personName:" + personName);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// On a JSONException beans keeps its earlier value, here the empty
							// list, so MessageError is posted.
							if (beans != null && beans.size() > 0) {
								mHandlerTask.sendEmptyMessage(FinishInitBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						}
					}
				}

				@Override
				public void doSomething() {
					String followURL = "http://data.topichub.example/OpenService.svc/GetTopicFans?tagId="
							+ tagId
							+ "&pageIndex="
							+ pageIndex
							+ "&pageSize="
							+ Connect.pageSize
							+ "&token=YOUR_FANS_TOKEN";
					// Filled here for doSomethingPostExecute to read afterwards.
					returnValue = MyHttp.sendGet(followURL, null);
					// 日志中不输出 token
					Log.i(TAG, "first url:"
							+ followURL.substring(0, followURL.indexOf("&token=")));
					Log.i(TAG, "returnValue.length:" + returnValue.length());
				}
			}).execute(false);

		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}

	/**
	 * Fills the header and the tab labels with the topic's counts; getMember() must be non-null.
	 */
	private void setTopicDescriptionData(Tag dataBean) {
		mImageLoader.loadImage(dataBean.getPhotoUrl(), mTopicThemeImg,
				R.drawable.where);
		mImageLoader.loadImage(dataBean.getMember().getPhotoUrl(),
				mTopicMemberImg, R.drawable.liuyi);
		// An empty description leaves the layout's text in place.
		if (!StringUtils.isEmpty(dataBean.getDescription())) {
			mTopicDescription.setText(dataBean.getDescription());
		}
		mTopicMemberName.setText(dataBean.getMember().getName());
		mForwardCount.setText(String.valueOf(dataBean.getForwardCount()));
		// Each tab label is its fixed prefix, a space, then the count, such as a prefix followed
		// by " 12".
		mMingboBtn.setText("名博 " + String.valueOf(dataBean.getBlogCount()));
		mMingrenBtn.setText("名人 " + String.valueOf(dataBean.getPersonCount()));
		mMingjiBtn.setText("名辑 " + String.valueOf(dataBean.getMingJiCount()));
		mGuanzhuBtn.setText("关注 " + String.valueOf(dataBean.getFollowCount()));

	}

	/**
	 * Loads topic detail for the header; with no network nothing is posted and the header stays
	 * unfilled.
	 */
	private void initTopicDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				private String returnTopicValue;
				private Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnTopicValue)) {
						try {
							JSONObject jsonObject = new JSONObject(
									returnTopicValue);
							String topicData = jsonObject
									.getString("GetTopicDetailResult");
							// Keeps its previous value if parsing throws, which the null check
							// below relies on.
							tagBean = gson.fromJson(topicData, Tag.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (tagBean != null) {
							Log.i(TAG, "Description data != null.");
							setTopicDescriptionData(tagBean);
						}
					}

				}

				@Override
				public void doSomething() {
					String topicDetailUrl = "http://data.topichub.example/OpenService.svc/GetTopicDetail?tagId="
							+ tagId + "&token=" + Connect.token;
					returnTopicValue = MyHttp.sendGet(topicDetailUrl, null);
					// 日志中不输出 token
					Log.i(TAG, "topicDetailUrl:"
							+ topicDetailUrl.substring(0, topicDetailUrl.indexOf("&token=")));
					Log.i(TAG, "returnTopicValue.length:"
							+ returnTopicValue.length());
				}
			}).execute(false);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * messages sent from GetDataTask's background thread are handled there.
	 */
	public Handler mHandlerTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case FinishInitBean: // 加载完毕
				// The adapter wraps beans itself, so later clear and addAll calls show after
				// notifyDataSetChanged.
				mFollowListAdapter = new FollowListAdapter(mContext, beans);

				ListView listView = mPullRefreshListView.getRefreshableView();
				// Headers go in before setAdapter, in the order the scroll listener's index 1
				// check assumes.
				listView.addHeaderView(mHeadView);
				listView.addHeaderView(mNavTitle);
				listView.setAdapter(mFollowListAdapter);
				break;

			case MessageNoData:
				Toast.makeText(getActivity(), "已经加载全部数据！", Toast.LENGTH_LONG)
						.show();
				break;

			case MessageError:
				Toast.makeText(getActivity(), "数据加载失败！", Toast.LENGTH_LONG)
						.show();
				break;

			case NoNetConnectionInit:
				Toast.makeText(getActivity(), "网络未连接！", Toast.LENGTH_LONG)
						.show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each tab button's tag is an Integer 0 to 3, set in initNav or initTopTitleView.
		int tagPosition = (Integer) v.getTag();
		// Offsets run from this tab to the tapped one: width 720, tapping tag 1 gives 540 to 180.
		TranslateAnimation mAnim = new TranslateAnimation(beginPosition
				* item_width, tagPosition * item_width, 0, 0);

		if (mAnim != null) {
			mAnim.setFillAfter(true);
			mAnim.setDuration(0);
		}
		mCallback
				.onTabFollowSelected(beginPosition, tagPosition, endScrolledY);
	}

	/**
	 * Fetches for pull-down (page 1) or pull-up (next page) and merges the result into beans in
	 * onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<MemberBean>> {

		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> newbeans = null;
			String returnValue;
			Gson gson = new Gson();
			// Pull-up branch: pageIndex, locationNum and requestFlag are updated on this
			// background thread.
			if (!mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// next page;
					if (total_News > locationNum && !requestFlag) {
						pageIndex = pageIndex + 1;
						locationNum = pageIndex * Connect.pageSize;
						String followUrl_02 = "http://data.topichub.example/OpenService.svc/GetTopicFans?tagId="
								+ tagId
								+ "&pageIndex=" + pageIndex + "&pageSize="
								+ Connect.pageSize + "&token="
								+ "YOUR_LIST_TOKEN";
						returnValue = MyHttp.sendGet(followUrl_02, null);
						if (HttpExceptionUtil.isSucceeded(returnValue)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(returnValue);
								newbeans = gson.fromJson(jsonObject
										.getString("GetTopicFansResult"),
										new TypeToken<List<MemberBean>>() {
										}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A failed fetch rolls pageIndex back so the next pull-up retries the same
						// page; an empty list counts as success.
						if (newbeans == null) {
							pageIndex = pageIndex - 1;
							locationNum = pageIndex * Connect.pageSize;
						}
					} else {
						requestFlag = true;
					}
					// After the limit, every pull-up reports MessageNoData until a pull-down
					// clears the flag.
					if (requestFlag) {
						mHandlerTask.sendEmptyMessage(MessageNoData);
					}
				} else {
					// No case in mHandlerTask, so no toast appears.
					mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
				}
			}

			if (mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// Pull-down restarts paging at page 1 and clears the limit flag.
					pageIndex = 1;
					locationNum = pageIndex * Connect.pageSize;
					requestFlag = false;
					String followUrl = "http://data.topichub.example/OpenService.svc/GetTopicFans?tagId="
							+ tagId
							+ "&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize + "&token="
							+ "YOUR_LIST_TOKEN";
					returnValue = MyHttp.sendGet(followUrl, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(returnValue);
							newbeans = gson.fromJson(
									jsonObject.getString("GetTopicFansResult"),
									new TypeToken<List<MemberBean>>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Null when no request was made or parsing failed; onPostExecute then leaves beans
			// unchanged.
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			// Call onRefreshComplete when the list has been refreshed.
			if (result != null) {
				// Pull-down replaces the content and pull-up appends, both in the same list
				// instance the adapter holds.
				if (mIsStart) {
					beans.clear();
					beans.addAll(result);
				} else {
					beans.addAll(result);
				}
			}
			// 初次加载失败时尚未创建适配器
			if (mFollowListAdapter != null) {
				mFollowListAdapter.notifyDataSetChanged();
			}
			// Both completions are called whatever the direction, so the active indicator is
			// always reset.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();

			super.onPostExecute(result);
		}
	}

}
