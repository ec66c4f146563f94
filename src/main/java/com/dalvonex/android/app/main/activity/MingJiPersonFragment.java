/*
 * Shows a collection's header info, a three-tab bar and a pull-to-refresh, paged list of persons
 * loaded from a web service. onCreateView inflates the views and starts two requests: one for the
 * header info and one for the first page of persons. The list request reports back through
 * mHandlerTask, whose FinishInitBean case attaches the header, the tab bar and the adapter. After
 * that, GetDataTask either reloads page 1 and replaces the list (pull down) or fetches the next
 * page and appends it (pull up), using the static paging fields that onCreate resets. Tab clicks
 * slide an indicator and forward the choice to the host activity, which onAttach requires to
 * implement OnTabMingJiPersonSelectedListener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalvonex.android.app.main.adapter.PersonListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.bean.PersonListBean;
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

/**
 * 名集名人页面的Fragment
 */
public class MingJiPersonFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set by the one-argument constructor, then replaced with the host activity in onAttach;
	 * onCreateView casts it to Activity.
	 */
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private PersonListAdapter mPersonListAdapter;
	private ImageWorker mImageLoader;
	// 当前页的开始位置
	private int beginPosition = 1;
	// 当前页的结束位置
	private int endScrolledY;

	// 数据总条数上限
	private static int total_News = 200;
	/**
	 * Static, so all instances share it; it is the last page loaded and is reset to 1 in onCreate
	 * and on pull down.
	 */
	private static int pageIndex = 1;
	/**
	 * Items covered by the loaded pages, pageIndex * Connect.pageSize; with a page size of 20 and
	 * pageIndex 3 it is 60, which is compared with total_News (200) before another page is
	 * requested.
	 */
	private static int locationNum = pageIndex * Connect.pageSize;

	/**
	 * Set once locationNum has reached total_News; while set, every pull up only posts
	 * MessageNoData, until a pull down clears it.
	 */
	private boolean requestFlag = false;
	private RelativeLayout mNavigation;

	// 屏幕宽度
	private int mScreenWidth;

	// 判断刷新是刷新还是加载更多
	private boolean mIsStart = true;
	/**
	 * True while the list is scrolled past its first item; onClick animates the floating indicator
	 * then, otherwise the one in the list header.
	 */
	private boolean isTopView = false;
	/**
	 * Tab bar added as the list's second header; the copy in the fragment layout (mNavigation)
	 * floats above the list when scrolled.
	 */
	private View mNavTitle;

	/**
	 * Root of the fragment layout, kept so the scroll listener can look up the floating tab bar's
	 * views.
	 */
	private View tempView;

	private OnTabMingJiPersonSelectedListener mCallback;
	private ImageView mImageView;
	private Button mMingboBtn;
	private Button mMingrenBtn;
	private Button mFansBtn;
	private ImageView mTopImageView;
	private Button mTopMingboBtn;
	private Button mTopMingrenBtn;
	private Button mTopFansBtn;
	/**
	 * One third of the screen width; the indicator's width and the step it moves per tab.
	 */
	private int item_width;

	/**
	 * From the arguments, defaulting to 1; sent with every request.
	 */
	private int mingjiId;

	private View mHeadView;

	private MingJiBean mingJiBean;

	private TextView mFavoriteCount;

	private TextView mForwardCount;

	private ImageView mMingjiMemberImg;

	private TextView mMingjiMemberName;

	private TextView mMingjiDescription;

	private ImageView mMingjiThemeImg;
	/**
	 * Message codes handled by mHandlerTask.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;

	/**
	 * Replaced by the first load, then cleared and appended in place by GetDataTask, so an
	 * existing adapter sees the changes on notifyDataSetChanged.
	 */
	private List<PersonListBean> beans;

	public MingJiPersonFragment() {

	}

	public MingJiPersonFragment(Context context) {
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the id is 1 and the width 720; with arguments lacking "screenWidth"
		// the width is 0.
		mingjiId = bundle != null ? bundle.getInt("mingjiId", 1) : 1;
		mScreenWidth = bundle != null ? bundle.getInt("screenWidth") : 720;
		// mContext must be set here; onAttach has already stored the activity.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		beans = new ArrayList<PersonListBean>();
		// Resets the static paging state so this instance starts at page 1 whatever earlier
		// instances loaded.
		pageIndex = 1;
		locationNum = pageIndex * Connect.pageSize;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.mingji_person_list, null);
		tempView = view;
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
		// The header and tab bar are only inflated here; they join the list when the first page
		// arrives.
		mHeadView = mInflater.inflate(R.layout.mingji_home_header, null);
		mNavTitle = mInflater.inflate(R.layout.mingji_xuanfu, null);
		mImageView = (ImageView) mNavTitle.findViewById(R.id.mj_img);
		// For example 720 / 3.0 + 0.5 = 240.5, truncated to 240; 1080 gives 360.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		// Places the indicator under the middle tab.
		params.leftMargin = item_width;
		mImageView.setLayoutParams(params);
		initDescriptionView(mHeadView);
		initNav(mNavTitle);
		initListView(view);
		// The two requests are independent; the header views they fill already exist, whichever
		// finishes first.
		initMingJiDescriptionData();
		initMingJiPersonListData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// 这就使得这个Fragment有义务实现OnTabMingJiPersonSelectedListener接口,这是个回调接口
		// 主Activity必须要包含这些回调方法，如果不包含就会抛出异常
		try {
			mCallback = (OnTabMingJiPersonSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTabMingJiPersonSelectedListener");
		}
	}

	private void initDescriptionView(View mHeadView) {
		mMingjiMemberImg = (ImageView) mHeadView
				.findViewById(R.id.mj_member_avatar);
		mMingjiMemberName = (TextView) mHeadView
				.findViewById(R.id.mj_create_membername);
		mMingjiDescription = (TextView) mHeadView
				.findViewById(R.id.mj_description_header);
		mMingjiThemeImg = (ImageView) mHeadView.findViewById(R.id.mj_theme);

	}

	/**
	 * Fetches page pageIndex (1 after onCreate) in doSomething and parses the response in
	 * doSomethingPostExecute.
	 */
	private void initMingJiPersonListData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// An unsuccessful response sends no message, so no toast appears.
					if (HttpExceptionUtil.isSucceeded(returnValue)
							&& !StringUtils.isEmpty(returnValue)) {
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							// The person array is a JSON string in the field
							// GetMingJiPersonsResult; on JSONException beans keeps its earlier
							// list.
							beans = gson
									.fromJson(
											jsonObject
													.getString("GetMingJiPersonsResult"),
											new TypeToken<List<PersonListBean>>() {
											}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A null or empty list is reported as MessageError, not MessageNoData.
						if (beans != null && beans.size() > 0) {
							mHandlerTask.sendEmptyMessage(FinishInitBean);
						} else {
							mHandlerTask.sendEmptyMessage(MessageError);
						}
					}
				}

				@Override
				public void doSomething() {
					String urlStr = "http://data.example/OpenService.svc/GetMingJiPersons?mingjiId="
							+ mingjiId + "&pageIndex=" + pageIndex
							+ "&pageSize=" + Connect.pageSize
							+ "&token=YOUR_TOKEN";
					returnValue = MyHttp.sendGet(urlStr, null);

				}
			}).execute(false);

		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}

	/**
	 * 加载名人列表的UI
	 */
	public Handler mHandlerTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FinishInitBean:

				// The headers are added before setAdapter, which older ListView versions require.
				mPersonListAdapter = new PersonListAdapter(mContext, beans);
				ListView blogListView = mPullRefreshListView
						.getRefreshableView();
				blogListView.addHeaderView(mHeadView);
				blogListView.addHeaderView(mNavTitle);
				blogListView.setAdapter(mPersonListAdapter);
				break;

			// Posted by GetDataTask when requestFlag is set.
			case MessageNoData:
				Toast.makeText(getActivity(), "已经加载全部数据！",
						Toast.LENGTH_LONG).show();
				break;
			// All three failure codes show the same toast.
			case MessageError:
			case NoNetConnectionInit:
			case NoNetConnectionTask:
				Toast.makeText(getActivity(), "加载失败，请检查网络！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On failure or with no network the header stays unfilled and no message is sent.
	 */
	private void initMingJiDescriptionData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnTopicValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnTopicValue)) {
						try {
							JSONObject jsonObject = new JSONObject(
									returnTopicValue);
							// The field holds the MingJiBean as a JSON string.
							String versionStr = jsonObject
									.getString("GetMingJiInfoResult");
							mingJiBean = gson.fromJson(versionStr,
									MingJiBean.class);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (mingJiBean != null) {
							setMingJiDescriptionData(mingJiBean);
						}

					}

				}

				@Override
				public void doSomething() {
					String urlStr = "http://data.example/OpenService.svc/GetMingJiInfo?mingjiId="
							+ mingjiId + "&token=YOUR_TOKEN";
					returnTopicValue = MyHttp.sendGet(urlStr, null);
				}
			}).execute(false);
		}

	}

	private void setMingJiDescriptionData(MingJiBean mingJiBean) {
		// The theme image and the avatar are both loaded from getPhotoUrl, with R.drawable.where
		// as third argument.
		mImageLoader.loadImage(mingJiBean.getPhotoUrl(), mMingjiThemeImg,
				R.drawable.where);
		mImageLoader.loadImage(mingJiBean.getPhotoUrl(), mMingjiMemberImg,
				R.drawable.where);
		mMingjiMemberName.setText(mingJiBean.getName());

	}

	/**
	 * The first tab starts black and the others gray; tags 0 to 2 identify the tab in onClick.
	 */
	private void initNav(View mTitleView) {
		mMingboBtn = (Button) mTitleView.findViewById(R.id.mj_blog_btn);
		mMingrenBtn = (Button) mTitleView.findViewById(R.id.mj_person_btn);
		mFansBtn = (Button) mTitleView.findViewById(R.id.mj_fans_btn);
		mMingboBtn.setTextColor(Color.BLACK);
		mMingrenBtn.setTextColor(Color.GRAY);
		mFansBtn.setTextColor(Color.GRAY);
		// 需要注意由于分三个标题,所以有余数,会导致错误,解决方案,一半未四舍五入,另一半四舍五入
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (mScreenWidth / 3 + 0.01F), LinearLayout.LayoutParams.FILL_PARENT);
		mMingboBtn.setLayoutParams(params);
		mMingrenBtn.setLayoutParams(params);
		mFansBtn.setLayoutParams(params);
		mMingboBtn.setOnClickListener(this);
		mMingboBtn.setTag(0);
		mMingrenBtn.setOnClickListener(this);
		mMingrenBtn.setTag(1);
		mFansBtn.setOnClickListener(this);
		mFansBtn.setTag(2);

	}

	private void initTopTitleView(View view) {
		mTopImageView = (ImageView) (view.findViewById(R.id.mj_top_line));
		mTopImageView.getLayoutParams().width = item_width;
		// Takes the list-header indicator's params object and assigns that same object to
		// mTopImageView, so both indicators share it.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		mParams.leftMargin = item_width;
		mTopImageView.setLayoutParams(mParams);
		mTopMingboBtn = (Button) view.findViewById(R.id.mj_blog_btn_top);
		mTopMingrenBtn = (Button) view.findViewById(R.id.mj_person_btn_top);
		mTopFansBtn = (Button) view.findViewById(R.id.mj_fans_btn_top);
		mTopMingboBtn.setTextColor(Color.BLACK);
		mTopMingrenBtn.setTextColor(Color.GRAY);
		mTopFansBtn.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (mScreenWidth / 3 + 0.5F), LinearLayout.LayoutParams.FILL_PARENT);
		mTopMingboBtn.setLayoutParams(params);
		mTopMingrenBtn.setLayoutParams(params);
		mTopFansBtn.setLayoutParams(params);
		mTopMingboBtn.setOnClickListener(this);
		mTopMingboBtn.setTag(0);
		mTopMingrenBtn.setOnClickListener(this);
		mTopMingrenBtn.setTag(1);
		mTopFansBtn.setOnClickListener(this);
		mTopFansBtn.setTag(2);

	}

	/**
	 * Pull down sets mIsStart true and pull up sets it false; GetDataTask reads the flag when it
	 * runs.
	 */
	private void initListView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mj_personlist_listview);
		mNavigation = (RelativeLayout) view.findViewById(R.id.mj_nav_rl);
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(true);
		// 设置下拉刷新与上拉加载事件监听器
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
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
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * 列表滚过第一项后显示顶部悬浮导航,否则隐藏
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem counts header views, so 1 or more means the info header has
				// scrolled away; every such scroll event repeats initTopTitleView, which resets
				// the top tab colours.
				if (firstVisibleItem >= 1) {
					isTopView = true;
					mNavigation.setVisibility(View.VISIBLE);
					initTopTitleView(tempView);
				} else {
					isTopView = false;
					mNavigation.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tags are 0, 1 or 2, set in initNav and initTopTitleView.
		int tagNum = (Integer) v.getTag();
		// beginPosition is never reassigned, so the move always starts at offset 0; with
		// item_width 240, tag 0 ends at -240 and tag 2 at +240, i.e. under the first or third tab
		// given the 240 left margin.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				(beginPosition - 1) * item_width, (tagNum - 1) * item_width, 0, 0);
		if (mTranslateAnimation != null) {
			// fillAfter keeps the indicator where the 1 ms move ends.
			mTranslateAnimation.setFillAfter(true);
			// 设置平移的时间
			mTranslateAnimation.setDuration(1);
			if (!isTopView) {
				mImageView.startAnimation(mTranslateAnimation);
			}
			if (isTopView) {
				mTopImageView.startAnimation(mTranslateAnimation);
			}

		}
		// Passes beginPosition (always 1), the tapped tag and endScrolledY, which is never
		// assigned and so stays 0.
		mCallback.onTabMingJiPersonSelected(beginPosition, tagNum, endScrolledY);
	}

	/**
	 * Returns the parsed page, or null when the request fails, parsing fails, no network is
	 * available, or no further page may be requested.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<PersonListBean>> {

		@Override
		protected List<PersonListBean> doInBackground(Void... params) {
			List<PersonListBean> newbeans = null;
			Gson gson = new Gson();
			String returnValue;
			// 加载更多
			if (!mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// 未超过总条数时请求下一页
					if (total_News > locationNum && !requestFlag) {
						int nextPage = pageIndex + 1;
						String urlStr = "http://data.example/OpenService.svc/GetMingJiPersons?mingjiId="
								+ mingjiId + "&pageIndex="
								+ nextPage + "&pageSize=" + Connect.pageSize
								+ "&token=YOUR_TOKEN";
						returnValue = MyHttp.sendGet(urlStr, null);
						if (HttpExceptionUtil.isSucceeded(returnValue)) {
							try {
								JSONObject jsonObject = new JSONObject(
										returnValue);
								newbeans = gson
										.fromJson(
												jsonObject
														.getString("GetMingJiPersonsResult"),
												new TypeToken<List<PersonListBean>>() {
												}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The page counter advances only after a page parses, so a failed pull up
						// retries the same page next time.
						if (newbeans != null) {
							pageIndex = nextPage;
							locationNum = (pageIndex) * Connect.pageSize;
						}

					} else {
						requestFlag = true;
					}

					// Posted through mHandlerTask so that handleMessage shows the toast, not
					// doInBackground.
					if (requestFlag) {
						mHandlerTask.sendEmptyMessage(MessageNoData);
					}
				}

				else {
					mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
				}
			}

			// 下拉刷新
			if (mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// Pull down resets paging and clears requestFlag before fetching page 1.
					pageIndex = 1;
					locationNum = pageIndex * Connect.pageSize;
					requestFlag = false;
					String urlStr = "http://data.example/OpenService.svc/GetMingJiPersons?mingjiId="
							+ mingjiId + "&pageIndex=" + pageIndex
							+ "&pageSize=" + Connect.pageSize
							+ "&token=YOUR_TOKEN";
					returnValue = MyHttp.sendGet(urlStr, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
							newbeans = gson
									.fromJson(
											jsonObject
													.getString("GetMingJiPersonsResult"),
											new TypeToken<List<PersonListBean>>() {
											}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<PersonListBean> result) {
			// A null result leaves beans untouched; otherwise pull down replaces its content and
			// pull up appends.
			if (result != null) {
				if (mIsStart) {
					beans.clear();
					beans.addAll(result);
				} else {
					beans.addAll(result);
				}

			}
			// 首次加载失败时适配器尚未创建
			if (mPersonListAdapter != null) {
				mPersonListAdapter.notifyDataSetChanged();
			} else if (beans != null && !beans.isEmpty()) {
				// Builds the list and adapter through the handler when a refresh succeeds after a
				// failed first load.
				mHandlerTask.sendEmptyMessage(FinishInitBean);
			}
			// Both completion calls are made whichever direction started the task.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Implemented by the host activity; receives the start position, the tapped tab index and the
	 * end position.
	 */
	public interface OnTabMingJiPersonSelectedListener {
		public void onTabMingJiPersonSelected(int beginPosition, int currentPosition,
				int endPosition);
	}
}
