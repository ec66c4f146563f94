/*
 * Shows a paged feed of blog entries for one blog type and keeps a per-type cached copy for
 * offline use. initData loads the first page through JPAsyncTask and posts the outcome to
 * mHandlerTask, which binds a ListView adapter and renders rows into lin_data through LinData.
 * Later pages come from GetDataTask, started when the list comes to rest on its last item or when
 * the footer marker tt scrolls onto the screen. A pull-to-turn or Refresh resets paging to page 1.
 * onResume patches one rendered row from counters left in SharePreferenceUtil by other screens,
 * then clears them.
 */
package com.dalvonex.android.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.adapter.BlogListAdapter;
import com.dalvonex.android.app.adapter.CommentListAdapter;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.image.GifImageView;
import com.dalvonex.android.app.support.database.BlogItemDBTask;
import com.dalvonex.android.app.ui.dialog.ShowDialog;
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
import com.dalvonex.android.app.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument constructor takes a context and a host handler that is told to stop its refresh
 * animation after each page load; with the no-argument constructor both stay null until onCreate.
 */
@SuppressLint("ValidFragment")
public class LatestBlogFragment extends Fragment implements
		PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener,
		PullScrollView.ScrollViewListener, PullScrollView.OnTurnListener {
	View view;
	private LinearLayout fragement_progress, fragement_progress2;
	private ListView mContentListView;
	private BlogListAdapter mListBlogAdapter;
	private CommentListAdapter mListCommentAdapter;
	private PullToRefreshScrollViewView mPullToRefreshView;
	private static String TAG = "LatestBlogFragment";
	private Context mContext;
	private Fragment mFragment;
	private int screenWidth;
	/**
	 * Read from the "typeId" argument and sent as the type query parameter; it also keys the
	 * BlogItemDBTask cache.
	 */
	private String typeId;// blog type id
	/**
	 * Holds every loaded entry in order; GetDataTask appends each new page and Refresh or onTurn
	 * empties it.
	 */
	public List<BlogListBean> beans;
	private View onClickView;
	private boolean mIsStart = true;
	/**
	 * The next five codes are what initData and GetDataTask post to mHandlerTask, one for each
	 * load outcome.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;
	protected static final String clickedItem_KEY = "clicked";
	private BlogListBean tempContentItem;
	private boolean requestFlag = false;
	private int blogId = 0;
	private int commentId = 0;
	private String token = "";

	/**
	 * Item ceiling that GetDataTask compares with locationNum; once locationNum reaches it, no
	 * further pages are requested.
	 */
	private static int total_News = 200;
	/**
	 * Static, so the page counter is shared by every instance of this fragment, not kept per blog
	 * type.
	 */
	private static int pageIndex = 1;
	private LayoutInflater inflater2;
	DisplayMetrics dm;
	int mScreenWidth;
	/**
	 * Image widths for the screen-width buckets chosen in BlogPic: 1080 px and up, 720 to 1079,
	 * 480 to 719, and below 480.
	 */
	private int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };
	/**
	 * Count of items covered by the pages requested so far, pageIndex times the page size; set at
	 * class load for page 1 and updated by GetDataTask before each request.
	 */
	private static int locationNum = pageIndex * Connect.pageSize;// parameter
																	// for list
	LinearLayout lin_data;
	private TextView pull_to_load_text;
	PullScrollView scro_view;
	Boolean footer_falg = true;// for the onfootrefresh be called just once
	private final static String SHAREDPREFERENCES_NAME = "login_info";
	/**
	 * The what value sent to mStopRefreshHandler after every GetDataTask completes, with or
	 * without data.
	 */
	private static final int STOP_REFRESH = 1009;
	Handler mStopRefreshHandler;
	private TextView tt;

	public LatestBlogFragment() {
	};

	public LatestBlogFragment(Context context, Handler stopRefreshHandler) {
		this.mContext = context;
		this.mStopRefreshHandler = stopRefreshHandler;
	}

	protected void onItemClicked(int position, BlogListBean blogItem) {
	}

	/**
	 * Opens ShareActivity for the entry, passing its id and the saved token. mContext is cast to
	 * Activity for the slide transition, so it must be an Activity here.
	 */
	protected void onRelayClicked(BlogListBean blogItem) {
		Intent mIntent = new Intent(mContext, ShareActivity.class);
		blogId = blogItem.getId();
		mIntent.putExtra("blogId", blogId);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	protected void onCommentReassistPop() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the no-argument constructor (used when the framework recreates the fragment) there
		// is no context, so the host activity is used.
		if (mContext == null) {
			mContext = getActivity();
		}
		Bundle args = getArguments();
		inflater2 = (LayoutInflater) GlobalContext.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Without arguments typeId falls back to "" and screenWidth to 720.
		typeId = args != null ? args.getString("typeId")
				: "";
		screenWidth = args != null ? args
				.getInt("screenWidth") : 720;
		// Clears any pending row update so that onResume does not apply a stale one to freshly
		// built rows.
		SharePreferenceUtil.setParam("position", "");
		beans = new ArrayList<BlogListBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initData only starts work: its results come back through mHandlerTask, and those
		// messages run on the main thread after this method returns, so lin_data and the other
		// views below are assigned before LinData uses them.
		view = inflater.inflate(
				com.dalvonex.android.app.R.layout.latest_blog_fragment, null);
		initView(view);
		initData();
		ImageView mBackgroundImageView = (ImageView) view
				.findViewById(R.id.personal_background_image);
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		pull_to_load_text = (TextView) view.findViewById(R.id.pull_to_load_text);
		scro_view = (PullScrollView) view.findViewById(R.id.scro_view);
		scro_view.setScrollViewListener(this);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);
		tt = (TextView) view.findViewById(R.id.tt);
		return view;
	}

	private void initView(View view) {
		fragement_progress = (LinearLayout) view
				.findViewById(com.dalvonex.android.app.R.id.fragement_progress);
		fragement_progress2 = (LinearLayout) view
				.findViewById(com.dalvonex.android.app.R.id.fragement_progress2);
		mPullToRefreshView = (PullToRefreshScrollViewView) view
				.findViewById(com.dalvonex.android.app.R.id.latest_pull2);
		mContentListView = (ListView) view
				.findViewById(com.dalvonex.android.app.R.id.frame_listview_news);
		mContentListView.setDivider(null);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Second paging trigger besides onScrollChanged. When scrolling stops with the last
		// adapter item visible, it moves to the next page and fetches it.
		mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once the last item is reached
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						pageIndex++;
						new GetDataTask().execute();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initData() {
		// When offline, no request is made and the handler shows the cached list for this type.
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(getActivity(), new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// Any failure (unsuccessful response, empty body, JSON without
					// "GetBlogsResult", or a null parse) posts MessageError, which hides the
					// spinner and shows a toast.
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (!StringUtils.isEmpty(returnValue)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(returnValue);
								beans = gson
										.fromJson(
												jsonObject
														.getString("GetBlogsResult"),
												new TypeToken<List<BlogListBean>>() {
												}.getType());

							} catch (JSONException e) {
								e.printStackTrace();
								mHandlerTask.sendEmptyMessage(MessageError);
								return;
							}

							if (beans != null) {
								Log.i(TAG, "first data beans != null.");
								// The first page is written to the per-type cache before it is
								// shown, so a later offline start (NoNetConnectionInit) can
								// display it.
								BlogItemDBTask.addJoson(mContext, beans,
										typeId);
								mHandlerTask.sendEmptyMessage(FinishInitBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						} else {
							mHandlerTask.sendEmptyMessage(MessageError);
						}
					} else {
						mHandlerTask.sendEmptyMessage(MessageError);
					}
				}

				@Override
				public void doSomething() {
					// Runs on the worker thread; only the raw response is kept here, and parsing
					// happens in doSomethingPostExecute.
					returnValue = MyHttp
							.sendGet("http://api.example/OpenService.svc/GetBlogs?type=" + typeId
									+ "&pageIndex=" + pageIndex + "&pageSize="
									+ Connect.pageSize + "&token="
									+ Connect.token, null);
				}
			}).execute(false);
		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}

	/**
	 * Runs on the thread that created the fragment. Each load outcome ends up here so that views
	 * are only touched on that thread.
	 */
	public Handler mHandlerTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FinishInitBean:
				fragement_progress2.setVisibility(View.GONE);
				mListBlogAdapter = new BlogListAdapter(mContext, beans,
						screenWidth);
				mContentListView.setAdapter(mListBlogAdapter);
				// The same page is bound both to the ListView adapter and, as inflated rows, to
				// lin_data.
				LinData(beans);
				break;
			case MessageError:
				fragement_progress2.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_LONG).show();
				break;
			case MessageNoData:
				Toast.makeText(getActivity(), "无数据！", Toast.LENGTH_LONG).show();
				break;
			case NoNetConnectionInit:
				fragement_progress2.setVisibility(View.GONE);
				if (BlogItemDBTask.get(typeId) != null) {
					beans = BlogItemDBTask.get(typeId);
					mListBlogAdapter = new BlogListAdapter(mContext, beans,
							screenWidth);
					mContentListView.setAdapter(mListBlogAdapter);
				}
				break;
			case NoNetConnectionTask:
				fragement_progress2.setVisibility(View.GONE);
				// Offline during paging: the cache for this type replaces beans and the adapter,
				// and a network-failure dialog is shown as well.
				if (BlogItemDBTask.get(typeId) != null) {
					beans = BlogItemDBTask.get(typeId);
					mListBlogAdapter = new BlogListAdapter(mContext, beans,
							screenWidth);
					mContentListView.setAdapter(mListBlogAdapter);
				}
				ShowDialog.showNetMessageDialog(mContext, "网络连接失败！请检查网络！",
						"网络连接失败!");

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

		// Applies a change made on another screen to one rendered row. The "position" preference
		// holds the view id that LinData gave the row, which is its child index in lin_data.
		try {
			String mPosition;
			mPosition = SharePreferenceUtil.getParam("position", "").toString();
			if (!mPosition.equals("")) {
				int position = Integer.parseInt(SharePreferenceUtil.getParam(
						"position", "").toString());

				View view_v = view.findViewById(position);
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
				// If the user praised the entry, their nickname is shown. A trailing comma is
				// added only when other raters' names are already shown. A praise count of 1 shows
				// just the final phrase, and higher counts also show the count and the joining
				// phrases.
				if (SharePreferenceUtil.getIsPraised()) {

					int praise = SharePreferenceUtil.getItemPraiseNum();
					TextView blogOnClickName = (TextView) view_v
							.findViewById(R.id.blog_onclick_name);
					blogOnClickName.setVisibility(View.VISIBLE);
					if (blogZanName.getText().toString().trim().length() != 0) {
						blogOnClickName.setText(GlobalContext.getInstance()
								.getSharePreferenceUtil().getNickName() + "，");
					} else {
						blogOnClickName.setText(GlobalContext.getInstance()
								.getSharePreferenceUtil().getNickName());

					}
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
				if (!SharePreferenceUtil.getParam("CommentNumber", "")
						.toString().equals("")) {
					blog_zan_info3.setText("觉得很赞,");
					blogRelyCount.setText(SharePreferenceUtil.getParam(
							"CommentNumber", "").toString());
					blog_reply_info.setVisibility(View.VISIBLE);
					blogRelyCount.setVisibility(View.VISIBLE);
				}
				if (!SharePreferenceUtil.getParam("ForwardNumber", "")
						.toString().equals("")) {

					blog_reply_info.setText("人发表了评论,");
					blog_zan_info3.setText("觉得很赞,");
					int i = beans.get(position).getForwardNumber() + 1;
					blogRelayCount.setText(SharePreferenceUtil.getParam(
							"ForwardNumber", "").toString());
					blogRelayCount.setVisibility(View.VISIBLE);
					blog_relay_info.setVisibility(View.VISIBLE);
				}
				// The four shared values are cleared once applied, so each update is shown only
				// once.
				SharePreferenceUtil.setParam("position", "");
				SharePreferenceUtil.setParam("CommentNumber", "");
				SharePreferenceUtil.setParam("ForwardNumber", "");
				SharePreferenceUtil.setIsPraised(false);
			}

		} catch (Exception e) {
			SharePreferenceUtil.setParam("position", "");
			SharePreferenceUtil.setParam("CommentNumber", "");
			SharePreferenceUtil.setParam("ForwardNumber", "");
			SharePreferenceUtil.setIsPraised(false);
		}

	}

	/**
	 * Loads the page given by the static pageIndex; the caller increments or resets pageIndex
	 * before execute.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<BlogListBean>> {

		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				// Page 1 is always fetched. Later pages only while total_News exceeds the items
				// already requested. For example, with a page size of 20, page 10 is fetched
				// (locationNum 180 < 200) and sets locationNum to 200, and page 11 then returns
				// null.
				if (pageIndex == 1 || total_News > locationNum) {
					locationNum = pageIndex * Connect.pageSize;
					String returnValue = MyHttp.sendGet("http://api.example/OpenService.svc/GetBlogs?type="
							+ typeId + "&pageIndex=" + pageIndex
							+ "&pageSize=" + Connect.pageSize + "&token="
							+ token, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(returnValue);
							newbeans = gson
									.fromJson(
											jsonObject
													.getString("GetBlogsResult"),
											new TypeToken<List<BlogListBean>>() {
											}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
			} else {
				// Posted from the worker thread; mHandlerTask handles it on its own thread, where
				// the cached list is shown.
				mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
			}
			// Null means offline, past the ceiling, a failed request, or unparsable JSON;
			// onPostExecute handles all of these the same way.
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {
			// A page-1 load replaces the whole feed, so the rows already in lin_data are removed
			// and the top spinner is hidden.
			if (pageIndex == 1) {
				lin_data.removeAllViews();
				fragement_progress.setVisibility(View.GONE);
			}
			if (result != null) {

				BlogItemDBTask.addJoson(mContext, result, typeId);
				beans.addAll(result);
				LinData(result);
				footer_falg = true;

			} else if (pageIndex > 1) {
				pageIndex--;
			}
			// Re-arms the footer trigger in onScrollChanged on every outcome, so a failed load
			// does not stop paging.
			footer_falg = true;
			if (mStopRefreshHandler != null) {
				Message refreshMsg = new Message();
				refreshMsg.what = STOP_REFRESH;
				mStopRefreshHandler.sendMessage(refreshMsg);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Restarts from page 1. onPostExecute clears lin_data before adding the new rows.
	 */
	public void Refresh() {
		pageIndex = 1;
		beans.clear();
		new GetDataTask().execute();
	}

	/**
	 * Inflates one blog_listitem view per entry, binds its text, images and click handlers, and
	 * appends it to lin_data. Rows are added after the existing ones, so pages accumulate.
	 */
	public void LinData(List<BlogListBean> blogBean) {
		View[] itemViews = new View[blogBean.size()];
		for (int i = 0; i < blogBean.size(); i++) {

			itemViews[i] = inflater2.inflate(R.layout.blog_listitem, null);
			TextView mingren_name = (TextView) itemViews[i]
					.findViewById(R.id.mingren_name);
			TextView tv = (TextView) itemViews[i].findViewById(R.id.blog_content);
			GifImageView blogPic = (GifImageView) itemViews[i]
					.findViewById(R.id.blog_pic);

			ImageView blogCommentPop = (ImageView) itemViews[i]
					.findViewById(R.id.comment_pop_btn);
			TextView blogZanName = (TextView) itemViews[i]
					.findViewById(R.id.blog_zan_name);
			TextView blogZanCount = (TextView) itemViews[i]
					.findViewById(R.id.blog_reassist_count);
			TextView blogRelyCount = (TextView) itemViews[i]
					.findViewById(R.id.blog_reply_count);
			TextView blogRelayCount = (TextView) itemViews[i]
					.findViewById(R.id.blog_relay_count);
			TextView blogSource = (TextView) itemViews[i].findViewById(R.id.blog_source);
			TextView blogFromName = (TextView) itemViews[i]
					.findViewById(R.id.blog_from_name);
			TextView blogCreateDate = (TextView) itemViews[i]
					.findViewById(R.id.blog_create_date);
			TextView blogTab1 = (TextView) itemViews[i].findViewById(R.id.blog_tab1);
			TextView view1 = (TextView) itemViews[i].findViewById(R.id.blog_tab2);
			CircleImageView mingrenLogo = (CircleImageView) itemViews[i]
					.findViewById(R.id.mingren_logo);
			ImageView member_logo = (ImageView) itemViews[i]
					.findViewById(R.id.member_logo);
			RelativeLayout layout = (RelativeLayout) itemViews[i]
					.findViewById(R.id.rel_blog_pic);
			FrameLayout layout1 = (FrameLayout) itemViews[i]
					.findViewById(R.id.fra_info);
			TextView blog_zan_info1 = (TextView) itemViews[i]
					.findViewById(R.id.blog_zan_info1);
			TextView blog_zan_info2 = (TextView) itemViews[i]
					.findViewById(R.id.blog_zan_info2);
			TextView blog_zan_info3 = (TextView) itemViews[i]
					.findViewById(R.id.blog_zan_info3);
			TextView blog_reply_info = (TextView) itemViews[i]
					.findViewById(R.id.blog_reply_info);
			TextView blog_relay_info = (TextView) itemViews[i]
					.findViewById(R.id.blog_relay_info);
			TextView blog_onclick_name = (TextView) itemViews[i]
					.findViewById(R.id.blog_onclick_name);
			TextView pub_info = (TextView) itemViews[i].findViewById(R.id.pub_info);
			LinearLayout zan_reply_relay_layout = (LinearLayout) itemViews[i]
					.findViewById(R.id.zan_reply_relay_layout);
			LinearLayout cornerLayout = (LinearLayout) itemViews[i]
					.findViewById(R.id.icon_corner_layout);
			// The counter row and corner badge start hidden; the praise, reply and forward checks
			// below show them as needed.
			zan_reply_relay_layout.setVisibility(View.GONE);
			cornerLayout.setVisibility(View.GONE);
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
			blogPic.setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, i));

			int zanCount = blogBean.get(i).getPraiseNumber();
			int zanNameCount = 0;
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e) {
			}
			List<MemberBean> blogZanname = blogBean.get(i).getRatings();
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			// One praise with at least one rater: shows that rater's name, or the user's own
			// nickname if the user praised it, and no count.
			if ((zanCount == 1) && (zanNameCount != 0)) {
				String memName = "";
				if (blogBean.get(i).getIsPraised()) {
					memName = SharePreferenceUtil.getNickName();
				} else {
					memName = blogZanname.get(0).getName();
				}
				blogZanName.setText(memName);
				int memberId = blogZanname.get(0).getId();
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
			// Several praises: shows the last rater (or the user) plus a count of the others. For
			// example, 5 praises show that name and "4".
			if ((zanCount > 1) && (zanNameCount > 1)) {
				String memName2 = blogZanname.get(blogZanname.size() - 1)
						.getName();
				int memberId;

				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(SharePreferenceUtil.getNickName());

					memberId = GlobalContext.getInstance()
							.getSharePreferenceUtil().getMemberId();
				} else {
					blogZanName.setText(memName2);
					memberId = blogZanname.get(blogZanname.size() - 1).getId();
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
				// The full-width comma separates the reply count from the praise text, and is used
				// only when praise text is shown.
				if (zanCount != 0) {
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
				// The comma depends on the reply count only, so with praises but no replies the
				// forward count has no leading comma.
				if (replyCount != 0) {
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				} else {
					blogRelayCount.setText("" + String.valueOf(relayCount));
				}

			}
			// With no praises, replies or forwards, the counter row and corner badge are hidden
			// whatever the steps above set.
			if ((zanCount == 0) && (replyCount == 0) && (relayCount == 0)) {
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}

			tv.setText(blogBean.get(i).getContent());

			tv.setOnClickListener(new MyMineInfoClick(mContext, blogBean
					.get(i), 0, -1));
			try {
				// The literal string "null" counts as absent. A named person uses click mode 1 and
				// the round logo; otherwise the member name, member_logo and mode 2 are used.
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

			ImageUntil.loadImage(mContext,
					blogBean.get(i).getBlogPhotoUrl(), blogPic);

			try {
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().getName())
						&& !blogBean.get(i).getSource().getName()
								.equals("null")) {
					// The source name is wrapped in 《 》 unless it already contains 《.
					if (blogBean.get(i).getSource().getName().contains("《")) {
						blogSource.setText(blogBean.get(i).getSource().getName());
					} else {
						blogSource.setText("《"
								+ blogBean.get(i).getSource().getName() + "》");
					}
				}
			} catch (Exception e) {
			}

			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());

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
					ImageUntil.loadImage(mContext,
							blogBean.get(i).getMemberPhotoUrl(), mingrenLogo);
				}
			} catch (Exception e) {
			}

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
			// The id is the row's child index in lin_data; onResume uses it through the "position"
			// preference to find this row again.
			int index = lin_data.getChildCount();
			itemViews[i].setId(index);
			itemViews[i].setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 0, index));
			lin_data.addView(itemViews[i]);
			itemViews[i] = null;

		}

	}

	/**
	 * Sizes the picture by screen-width bucket and keeps the photo's aspect ratio. For example, a
	 * 720 px screen gets width 461 and a height from GetImageviewHeight.
	 */
	public void BlogPic(GifImageView blogPic, int photoWidth, int photoHeight) {
		ViewGroup.LayoutParams params = blogPic.getLayoutParams();
		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], photoWidth,
					photoHeight);

		} else {
			if ((mScreenWidth >= 720) && (mScreenWidth < 1080)) {
				params.width = IMAGEVIEW_WIDTH[1];
				params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1],
						photoWidth, photoHeight);
			} else {
				if ((mScreenWidth >= 480) && (mScreenWidth < 720)) {
					params.width = IMAGEVIEW_WIDTH[2];
					params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2],
							photoWidth, photoHeight);
				} else {
					params.width = IMAGEVIEW_WIDTH[3];
					params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3],
							photoWidth, photoHeight);
				}
			}
		}
		if (params != null) {
			blogPic.setLayoutParams(params);
			blogPic.setGifImageViewWidth(params.width);
			blogPic.setGifImageViewHeight(params.height);
		}

	}

	/**
	 * Scales the photo's height-to-width ratio to the given view width and truncates. For example,
	 * width 461 with an 800x600 photo gives 461 × 0.75 = 345.75, so 345. A zero photo width uses
	 * ratio 1, so the height equals the width.
	 */
	public int GetImageviewHeight(int imageviewWidth, int photoWidth, int photoHeight) {
		float rate = 1;
		if (photoWidth != 0) {
			rate = (float) photoHeight / photoWidth;
		}
		float cache = imageviewWidth * rate;
		int heightImage = (int) (cache);
		return heightImage;

	}

	@Override
	public void onDestroy() {
		// Drops the image loader's in-memory bitmaps for the whole app when this fragment is
		// destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		ToastUtil.ToastMsgLong(getActivity(), "yyw");
		// The posted Runnable has an empty body, so this callback loads nothing; reloads come from
		// onTurn and Refresh.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		// Also has an empty body; next pages are loaded by onScrollChanged and the list's scroll
		// listener.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1);

	}

	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// Compares the footer marker tt's on-screen top with the display height. Once the marker
		// is on screen, the next page is requested.
		int[] location = new int[2];
		WindowManager wm = (WindowManager) GlobalContext.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		tt.getLocationOnScreen(location);
		int yyw = location[1];
		// the footer marker has scrolled onto the screen: load the next page
		if (yyw < height && footer_falg) {
			// Cleared before posting so that further scroll events start no more tasks until
			// GetDataTask.onPostExecute sets it again.
			footer_falg = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pageIndex++;
					new GetDataTask().execute();
				}
			}, 1);

		}
	}

	/**
	 * On a move it reads the touched view's scroll offset and shows a toast when it is at the top.
	 * It returns false so the event still reaches the view.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = scro_view.getChildAt(0)
						.getMeasuredHeight();
				if (scrollY == 0) {
					ToastUtil.ToastMsgLong(getActivity(), scrollY + "l");

				}

			}
			}
			return false;
		}
	}

	/**
	 * Pull-to-turn reload: shows the top spinner, which onPostExecute hides for page 1, and
	 * restarts the feed from page 1.
	 */
	@Override
	public void onTurn() {
		fragement_progress.setVisibility(View.VISIBLE);
		pageIndex = 1;
		beans.clear();
		new GetDataTask().execute();
	}

}
