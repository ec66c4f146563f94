/*
 * Shows one MingJi item's fans as a paged pull-to-refresh list, under a header with the item's
 * photo and name and a three-tab bar whose indicator sits on the third tab. onCreateView inflates
 * the views and starts two JPAsyncTask loads, one for the description and one for the first fans
 * page. The fans result is posted to mHandlerTask, which builds the adapter and attaches both
 * headers. Pull gestures run GetDataTask, which shares pageIndex, locationNum, requestFlag and
 * mIsStart with the refresh listener. Scrolling shows a pinned copy of the tab bar, and tab clicks
 * are passed to the host activity through OnTabMingJiFansSelectedListener.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.MemberListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.bean.MingJiBean;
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

public class MingJiFansFragment extends Fragment implements View.OnClickListener{

	/**
	 * Message codes for mHandlerTask. Background code posts these instead of touching views, so
	 * the handler does the UI work on the thread that created it.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError=201;
	private static final int MessageNoData=202;
	private static final int NoNetConnectionInit=203;
	private static final int NoNetConnectionTask=204;
	private int mScreenWidth;
	/**
	 * Width of one tab, a third of mScreenWidth rounded to the nearest pixel. It is used both to
	 * size the indicator images and to compute animation offsets.
	 */
	private int item_width;
	private RelativeLayout mNavigation;//悬浮按钮组
	private Button mMingboBtn;//名播按钮
	private Button mMingrenBtn;//名人按钮
	private Button mFansBtn;//粉丝按钮
	private ImageView mImageView;//选中tab的图片
	private Button mTopMingboBtn;// 悬浮后名播按钮
	private Button mTopMingrenBtn;//悬浮后名人按钮
	private Button mTopFansBtn;// 悬浮后粉丝按钮
	private ImageView mTopImageView;//悬浮后选中tab的图片
	
	private int mingjiId;//名迹id
	private PullToRefreshListView mPullRefreshListView;//下拉刷新
	private Context mContext;//上下文
	private List<MemberBean> beans;//数据源
	private ImageWorker mImageLoader;//加载图片工具类
	private MemberListAdapter mMemberListAdapter;
	private int endScrolledY;//滚动距离
	private MingJiBean mingJiBean;
	
	private View mHeadView;
	private View mNavTitle;
	private View tempView;
	private ImageView mMingjiMemberImg;
	private ImageView mMingjiThemeImg;
	private TextView mMingjiMemberName;
	private TextView mMingjiDescription;
	
	
	
	/**
	 * Chooses the GetDataTask branch: true reloads page 1, false appends the next page. The
	 * refresh listener sets it just before each task starts.
	 */
	private boolean mIsStart = true;
	/**
	 * True while the pinned tab bar is visible. onClick animates the pinned indicator only in that
	 * state.
	 */
	private boolean isTopView = false;
	/**
	 * Index of this fragment's own tab. Tags 0, 1 and 2 map to the three buttons, so the indicator
	 * starts at the third slot.
	 */
	private int beginPosition = 2;
	/**
	 * Once set, every later load-more pull reports MessageNoData without a request, until a
	 * pull-down refresh clears it.
	 */
	private boolean requestFlag = false;
	private int total_News = 200;// 总的记录条数
	private int pageIndex = 1;//当前页码
	/**
	 * Count of records covered by the pages fetched so far. It is compared with total_News to
	 * decide whether another page may be requested.
	 */
	private int locationNum = pageIndex * Connect.pageSize;
	
	public Handler mHandlerTask = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both error codes show a toast. If an adapter already exists nothing else happens.
			// Otherwise control falls through into FinishInitBean, so the list still gets its
			// headers and an adapter, built from an empty list when beans is null.
			case MessageError:
			case NoNetConnectionInit:
				Toast.makeText(mContext, "加载数据失败！", Toast.LENGTH_SHORT).show();
				if (mMemberListAdapter != null)
					break;
				if (beans == null)
					beans = new ArrayList<MemberBean>();
			case FinishInitBean:
				Log.i("cache", "in fans finishinitbean.");
				mMemberListAdapter = new MemberListAdapter(mContext, beans);
				ListView blogListView = mPullRefreshListView.getRefreshableView();
				// The headers are added before setAdapter because older ListView versions reject
				// addHeaderView once an adapter is set. The order puts mHeadView at position 0 and
				// the tab bar at position 1.
				blogListView.addHeaderView(mHeadView);
				blogListView.addHeaderView(mNavTitle);
				blogListView.setAdapter(mMemberListAdapter);
				break;
			case MessageNoData:
				Toast.makeText(getActivity(), "已经加载全部数据！", Toast.LENGTH_LONG).show();
				break;
			// NoNetConnectionTask has no case of its own, so it ends up here and has no visible
			// effect.
			default:
				break;
			}

		};
	};

	public MingJiFansFragment() {
	}
	
	/**
	 * Stores the context directly. With the no-argument constructor, onAttach fills mContext
	 * instead.
	 */
	public MingJiFansFragment(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// With arguments but no "mingjiId" key the id is 1. With no arguments at all it is 8.
		mingjiId = args != null ? args.getInt("mingjiId", 1) : 8;// 默认传过来的名迹id是1
		// A missing "screenWidth" key yields 0, which makes every tab width 0. With no arguments
		// the width is 720.
		mScreenWidth = args != null ? args.getInt("screenWidth") : 720;// 默认屏幕宽度是720
		// onAttach runs before onCreate, so mContext is already set here whichever constructor was
		// used.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		beans = new ArrayList<MemberBean>();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		View rootView=inflater.inflate(R.layout.mingji_fans_list, null);
		tempView=rootView;
		// Requires mContext to be an Activity. A plain Context would throw ClassCastException
		// here.
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
		mHeadView = mInflater.inflate(R.layout.mingji_home_header, null);
		mNavTitle = mInflater.inflate(R.layout.mingji_xuanfu, null);
		mImageView = (ImageView) mNavTitle.findViewById(R.id.mj_img);
		// Example: 720 gives 240.5, truncated to 240. 1000 gives 333.83, truncated to 333.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		// A margin of two tab widths puts the indicator under the third button, e.g. 480 px on a
		// 720 px screen.
		params.leftMargin = item_width * 2;
		mImageView.setLayoutParams(params);
		initDescriptionView(mHeadView);
		initNav(mNavTitle);
		initListView(rootView);//初始化控件
		// Both loads are asynchronous, so the header and list data can arrive in either order.
		initMingJiDescriptionData();//获取名迹描述数据
		initMingJiFansListData();//异步线程获取数据
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mContext == null)
			mContext = activity;
		try {
			// The host must implement the fans listener. Otherwise attach fails with a
			// ClassCastException naming the activity.
			mCallback = (OnTabMingJiFansSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTabMingJiPersonSelectedListener");
		}
	}
	
	private void initDescriptionView(View mHeadView) {
		mMingjiMemberImg= (ImageView) mHeadView.findViewById(R.id.mj_member_avatar);
		mMingjiMemberName = (TextView) mHeadView.findViewById(R.id.mj_create_membername);
		mMingjiDescription = (TextView) mHeadView.findViewById(R.id.mj_description_header);
		mMingjiThemeImg =(ImageView) mHeadView.findViewById(R.id.mj_theme);
	}
	
	private void setMingJiDescriptionData(MingJiBean mingJiBean) {
		// The same photo URL fills both the theme and avatar images, with R.drawable.where shown
		// as the placeholder.
		mImageLoader.loadImage(mingJiBean.getPhotoUrl(), mMingjiThemeImg, R.drawable.where);
		mImageLoader.loadImage(mingJiBean.getPhotoUrl(), mMingjiMemberImg, R.drawable.where);
		mMingjiMemberName.setText(mingJiBean.getName());
		
	}
	
	// 获取名迹描述数据
	private void initMingJiDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			// 异步加载数据
			JPAsyncTask jpAsyncTask = new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnTopicValue;
				Gson gson = new Gson();

				@Override
				public void doSomething() {
					String httpurl = "http://api.example/OpenService.svc/GetMingJiInfo?mingjiId=" + mingjiId + "&token=YOUR_API_TOKEN";
					returnTopicValue = MyHttp.sendGet(httpurl, null);
				}

				@Override
				public void doSomethingPostExecute() {
					// If parsing throws, mingJiBean keeps its earlier value, so the null check
					// below skips the update only when no bean was ever parsed.
					if (HttpExceptionUtil.isSucceeded(returnTopicValue)) {
						try {
							JSONObject jsonObject = new JSONObject(returnTopicValue);
							String mingJiInfoResult = jsonObject.getString("GetMingJiInfoResult");
							mingJiBean = gson.fromJson(mingJiInfoResult,MingJiBean.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mingJiBean != null) {
							setMingJiDescriptionData(mingJiBean);
						}
					}
				}
			});
			jpAsyncTask.execute(false);
		}
	}

	private void initMingJiFansListData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			// 异步加载数据
			JPAsyncTask jpAsyncTask = new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomething() {
					String httpurl = "http://api.example/OpenService.svc/GetMingJiFans?mingjiId=" + mingjiId + "&pageIndex="
							+ pageIndex + "&pageSize=" + Connect.pageSize;
					// 日志中不输出token
					Log.i("cache","fans url--------" + httpurl);
					returnValue = MyHttp.sendGet(httpurl + "&token=YOUR_API_TOKEN", null);
				}

				@Override
				public void doSomethingPostExecute() {
					// When this check fails, no message is posted, so the list gets no adapter
					// from this load.
					if (HttpExceptionUtil.isSucceeded(returnValue)&& !StringUtils.isEmpty(returnValue)) {
							try {
								JSONObject jsonObject = new JSONObject(returnValue);
								String mingJiFansResult = jsonObject.getString("GetMingJiFansResult");
								// Replaces the list that onCreate created. The adapter built later
								// in the handler receives this new list.
								beans = gson.fromJson(mingJiFansResult,new TypeToken<List<MemberBean>>() {}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// An empty or null result, or a JSON error that leaves beans empty,
							// posts MessageError. The handler then still attaches an empty
							// adapter.
							if (beans != null && beans.size() > 0) {
								mHandlerTask.sendEmptyMessage(FinishInitBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						}
				}
			});
			jpAsyncTask.execute(false);
		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}
	
	private void initNav(View mTitleView) {
		mMingboBtn = (Button) mTitleView.findViewById(R.id.mj_blog_btn);
		mMingrenBtn = (Button) mTitleView.findViewById(R.id.mj_person_btn);
		mFansBtn = (Button) mTitleView.findViewById(R.id.mj_fans_btn);
		mMingboBtn.setTextColor(Color.BLACK);
		mMingrenBtn.setTextColor(Color.GRAY);
		mFansBtn.setTextColor(Color.GRAY);
		// Integer division runs before the float add, so 1000 / 3 gives 333 and the 0.01f has no
		// effect on the result.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mScreenWidth / 3 + 0.01f), LinearLayout.LayoutParams.MATCH_PARENT);
		mMingboBtn.setLayoutParams(params);
		mMingrenBtn.setLayoutParams(params);
		mFansBtn.setLayoutParams(params);
		mMingboBtn.setOnClickListener(this);
		// The tags give onClick the target tab index.
		mMingboBtn.setTag(0);
		mMingrenBtn.setOnClickListener(this);
		mMingrenBtn.setTag(1);
		mFansBtn.setOnClickListener(this);
		mFansBtn.setTag(2);
	}
	
	private void initListView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mj_fans_listview);
		mNavigation = (RelativeLayout) view.findViewById(R.id.mj_fans_nav);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(true);
		// Both directions share one task class. mIsStart is set first because GetDataTask reads it
		// to pick its branch.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
								mIsStart = true;
								new GetDataTask().execute();
							}
							@Override
							public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
								mIsStart = false;
								new GetDataTask().execute();
							}
						});
		ListView mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is mHeadView. Once it leaves the top, the in-list tab bar is at or
				// past the top edge, so the pinned copy replaces it.
				if (firstVisibleItem >= 1) {
					isTopView = true;
					mNavigation.setVisibility(View.VISIBLE);
					// Runs on every scroll callback while pinned, so the pinned buttons' colours,
					// sizes, tags and listeners are reset each time.
					initTopTitleView(tempView);
				} else {
					isTopView = false;
					mNavigation.setVisibility(View.GONE);
				}
			}
		});//ListView的滚动事件
	}
	
	private void initTopTitleView(View view) {
		mTopImageView = (ImageView) view.findViewById(R.id.mj_fans_img);
		mTopImageView.getLayoutParams().width = item_width;
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTopImageView.getLayoutParams();
		mParams.leftMargin = item_width * 2;
		mTopImageView.setLayoutParams(mParams);
		mTopMingboBtn = (Button) view.findViewById(R.id.mj_blog_btn_top);
		mTopMingrenBtn = (Button) view.findViewById(R.id.mj_person_btn__top);
		mTopFansBtn = (Button) view.findViewById(R.id.mj_fans_btn_top);
		mTopMingboBtn.setTextColor(Color.BLACK);
		mTopMingrenBtn.setTextColor(Color.GRAY);
		mTopFansBtn.setTextColor(Color.GRAY);
		// Same integer division as initNav, so 720 gives 240 and the 0.5f is dropped by the cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mScreenWidth / 3 + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
		mTopMingboBtn.setLayoutParams(params);
		mTopMingrenBtn.setLayoutParams(params);
		mTopFansBtn.setLayoutParams(params);
		mTopMingboBtn.setOnClickListener(this);
		mTopMingboBtn.setTag(0);// 名播标记0
		mTopMingrenBtn.setOnClickListener(this);
		mTopMingrenBtn.setTag(1);// 名人标记1
		mTopFansBtn.setOnClickListener(this);
		mTopFansBtn.setTag(2);// 粉丝标记2
	}
	
	public interface OnTabMingJiFansSelectedListener {
		public void onTabMingJiFansSelected(int fromPosition, int toPosition, int endScrollY);
	}
	
	private OnTabMingJiFansSelectedListener mCallback;	
	
	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		// With item_width 240, tag 0 slides from x=480 to x=0. The 1 ms duration with fillAfter
		// makes it an almost instant jump that stays in place.
		Animation animation = new TranslateAnimation(beginPosition * item_width, item_width * tag, 0, 0);
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(1);
			if (isTopView)
				mTopImageView.startAnimation(animation);
		}
		// The host receives this tab's index, the clicked index and endScrolledY, and decides what
		// the switch does.
		mCallback.onTabMingJiFansSelected(beginPosition, tag, endScrolledY);
	}
	
	/**
	 * Fetches one page in the background and merges it into beans after execution. It also reads
	 * and writes the paging fields that the listener and later tasks share.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<MemberBean>> {
		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			List<MemberBean> newbeans = null;
			Gson gson = new Gson();
			if (!mIsStart) {// 加载更多
				if (NetworkConnectivity.isConnect(mContext)) {
					// Example with a page size of 20: locationNum starts at 20 and grows by 20 per
					// page. After page 10, 200 > 200 fails, and the next pull sets requestFlag
					// instead of fetching.
					if (total_News > locationNum && !requestFlag) {
						String returnMessage;
						// pageIndex is advanced before the request so the URL asks for the next
						// page.
						pageIndex = pageIndex + 1;
						locationNum = pageIndex * Connect.pageSize;
						String httpurl = "http://api.example/OpenService.svc/GetMingJiFans?mingjiId=" + mingjiId + "&pageIndex="
								+ pageIndex + "&pageSize=" + Connect.pageSize
								+ "&token=YOUR_API_TOKEN";
						returnMessage = MyHttp.sendGet(httpurl, null);
						if (HttpExceptionUtil.isSucceeded(returnMessage)) {
							try {
								JSONObject jsonObject = new JSONObject(returnMessage);
								String mingJiFansResult = jsonObject.getString("GetMingJiFansResult");
								newbeans = gson.fromJson(mingJiFansResult,new TypeToken<List<MemberBean>>() {}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						}
						// A failed or unparsable page rolls pageIndex and locationNum back, so the
						// same page is requested on the next pull.
						if (newbeans == null) {
							pageIndex = pageIndex - 1;
							locationNum = pageIndex * Connect.pageSize;
						}
					} else {
						requestFlag = true;
					}
					// Also true right after the else branch sets it, so the first exhausted pull
					// already shows the "all loaded" toast.
					if (requestFlag) {
						mHandlerTask.sendEmptyMessage(MessageNoData);
					}
				} else {
					// Without a network, load-more returns null, and the list is unchanged apart
					// from the refresh indicators being reset.
					mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
				}
			}

			// Refresh resets paging to page 1 and clears requestFlag, so load-more works again
			// after all pages were loaded. Offline, this branch is skipped and the task returns
			// null.
			if (mIsStart && NetworkConnectivity.isConnect(mContext)) {// 刷新 获取第一页数据
				pageIndex = 1;
				locationNum = pageIndex * Connect.pageSize;
				requestFlag = false;
				String returnMessage;
				String httpurl = "http://api.example/OpenService.svc/GetMingJiFans?mingjiId=" + mingjiId + "&pageIndex="
						+ pageIndex + "&pageSize=" + Connect.pageSize
						+ "&token=YOUR_API_TOKEN";
				returnMessage = MyHttp.sendGet(httpurl, null);
				if (HttpExceptionUtil.isSucceeded(returnMessage)) {
					try {
						JSONObject jsonObject = new JSONObject(returnMessage);
						String mingJiFansResult = jsonObject.getString("GetMingJiFansResult");
						newbeans = gson.fromJson(mingJiFansResult,new TypeToken<List<MemberBean>>() {}.getType());
					} catch (JSONException e) {
						e.printStackTrace();
						mHandlerTask.sendEmptyMessage(MessageError);
					}
				}
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			// A null result leaves beans untouched, so a failed request never clears the list.
			if (result != null) {
				if (mIsStart) {
					// beans is cleared and refilled in place rather than reassigned, and then the
					// adapter is told to redraw.
					beans.clear();
					beans.addAll(result);
				} else {
					beans.addAll(result);
				}
			}
			// The adapter is null until the first-page handler message has been processed. In that
			// case only the indicators are reset.
			if (mMemberListAdapter != null)
				mMemberListAdapter.notifyDataSetChanged();
			// Both indicators are completed whichever direction started the task, so neither can
			// remain spinning.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
}
