/*
 * Shows a paged feed of blog entries for one typeId, fetched from the GetBlogs web service as
 * JSON, parsed with Gson into BlogListBean lists, and drawn by LinData, which inflates one row per
 * entry into the lin_data LinearLayout. The first page loads through initData, which caches the
 * raw JSON in ACache under TAG + "GetBlogsResult" + typeId; when offline, that cached page is
 * shown instead. Later pages load through GetDataTask, started when the bottom marker tt scrolls
 * onto the screen while footer_falg is set, or when the ListView comes to rest on its last item.
 * Pulling down (onTurn) resets pageIndex to 1 and reloads. Results reach the views through message
 * codes handled by mHandlerTask, and onResume patches a single row from values other screens leave
 * in SharePreferenceUtil.
 */
package com.dalvonex.android.app.main.activity;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.image.view.GifImageView;
import com.dalvonex.android.app.main.ui.dialog.ShowDialog;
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
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LatestBlogFragment extends Fragment implements PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullToRefreshScrollViewView.OnHeaderRefreshListener, PullScrollView.ScrollViewListener,
		PullScrollView.OnTurnListener {
	/**
	 * Sent to mStopRefreshHandler at the end of every GetDataTask.onPostExecute; the codes below
	 * drive mHandlerTask.
	 */
	private static final int STOP_REFRESH = 1009;
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;
	private LinearLayout fragement_progress;
	private LinearLayout fragement_progress2;
	private TextView pull_to_load_text;
	private ProgressBar pull_to_load_progress;
	private Context mContext;
	private String typeId;
	private static String TAG = "LatestBlogFragment";
	/**
	 * Paging cap: GetDataTask requests a page after the first only while this exceeds locationNum.
	 */
	private static int total_News = 200;
	private int pageIndex = 1;
	/**
	 * Number of entries covered through the last requested page, pageIndex * Connect.pageSize;
	 * recomputed before each GetDataTask request and reset in onTurn.
	 */
	private int locationNum = pageIndex * Connect.pageSize;
	private int blogId = 0;
	// 装配最新资讯DataGrid的集合
	public List<BlogListBean> beans;
	private String token = "";
	/**
	 * Picture widths in pixels that BlogPic picks by screen width band: 1080 and up, 720 to 1079,
	 * 480 to 719, and below 480.
	 */
	private int[] IMAGEVIEW_WIDTH = new int[] { 667, 461, 307, 205 };
	int mScreenWidth;
	View view;
	DisplayMetrics dm;
	protected static final String clickedItem_KEY = "clicked";
	private ACache mCache;
	/**
	 * Given only by the two-argument constructor, so it is null after the framework re-creates the
	 * fragment; GetDataTask checks it before sending STOP_REFRESH.
	 */
	Handler mStopRefreshHandler;
	/**
	 * Taken from the global context in onCreate and used by LinData to inflate every row.
	 */
	private LayoutInflater inflater2;

	// 返回信息
	public Handler mHandlerTask = new Handler() {
		// Runs view changes for the message codes that initData and GetDataTask post.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// beans holds the first page parsed by initData; on page 1 old rows are cleared and
			// the full-screen progress hidden before the new rows are appended.
			case FinishInitBean:
				fragement_progress2.setVisibility(View.GONE);
				if (pageIndex == 1) {
					lin_data.removeAllViews();
					fragement_progress.setVisibility(View.GONE);
				}
				LinData(beans);
				break;
			// Sent by initData when the reply failed, could not be parsed into a list, or held an
			// empty list.
			case MessageError:
				fragement_progress.setVisibility(View.GONE);
				fragement_progress2.setVisibility(View.GONE);
				Toast.makeText(getActivity(),
						getString(R.string.getdata_failure), Toast.LENGTH_LONG)
						.show();
				break;
			case MessageNoData:
				Toast.makeText(getActivity(), getString(R.string.nodata_msg),
						Toast.LENGTH_LONG).show();
				break;
			// Offline first load: the JSON object initData cached for this typeId is read back and
			// its "GetBlogsResult" string parsed; parse errors are only printed, and with no
			// cached entry a connection dialog is shown instead.
			case NoNetConnectionInit:
				lin_data.removeAllViews();
				fragement_progress.setVisibility(View.GONE);
				fragement_progress2.setVisibility(View.GONE);
				Gson gson = new Gson();
				if (mCache.getAsJSONObject(TAG + "GetBlogsResult" + typeId) != null) {
					try {
						beans = gson.fromJson(
								mCache.getAsJSONObject(
										TAG + "GetBlogsResult" + typeId)
										.getString("GetBlogsResult"),
								new TypeToken<List<BlogListBean>>() {
								}.getType());
						LinData(beans);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ShowDialog.showNetMessageDialog(mContext,
							getString(R.string.connect_failure_msg),
							getString(R.string.connect_failure_title));
				}
				break;
			// GetDataTask sets beans to null just before sending this, so rows are redrawn from
			// beans only if beans was reassigned in between; the dialog is shown in every case.
			case NoNetConnectionTask:
				fragement_progress2.setVisibility(View.GONE);
				if (beans != null) {
					if (beans.size() == 0) {
						// 没有更多数据啦
					} else {
						LinData(beans);
					}
				}
				ShowDialog.showNetMessageDialog(mContext,
						getString(R.string.connect_failure_msg),
						getString(R.string.connect_failure_title));
			default:
				break;
			}
		}
	};
	private ListView mContentListView;
	private PullToRefreshScrollViewView mPullToRefreshView;
	LinearLayout lin_data;
	PullScrollView scro_view;
	private TextView tt;
	/**
	 * With this constructor mContext is filled from getActivity in onCreate and
	 * mStopRefreshHandler stays null.
	 */
	public LatestBlogFragment() {

	}

	/**
	 * The handler receives STOP_REFRESH after each GetDataTask finishes.
	 */
	public LatestBlogFragment(Context context, Handler handler) {
		mContext = context;
		this.mStopRefreshHandler = handler;
	}

	protected void onItemClicked(int position, BlogListBean mbean) {

	}

	/**
	 * Opens ShareActivity with the entry id and token; the transition call casts mContext to
	 * Activity, so mContext must be an Activity here.
	 */
	protected void onRelayClicked(BlogListBean mbean) {
		Intent mIntent = new Intent(mContext, ShareActivity.class);
		blogId = mbean.getId();
		mIntent.putExtra("blogId", blogId);
		mIntent.putExtra("mToken", token);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	protected void onCommentReassistPop() {
	};

	/**
	 * Reads the screen width for BlogPic and typeId from the arguments ("" if none), then clears
	 * "position" so onResume does not patch a row on a first show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (mContext == null) {
			mContext = getActivity();
		}
		inflater2 = (LayoutInflater) GlobalContext.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The token is appended to every GetBlogs request and passed on to ShareActivity.
		token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
		// typeId is part of the request and of the cache key, so each feed type caches its own
		// first page.
		typeId = args != null ? args.getString("typeId") : "";
		// 把position设为空
		SharePreferenceUtil.setParam("position", "");
		beans = new ArrayList<BlogListBean>();
	}

	/**
	 * mCache must be set before initData runs, because both the online and the offline paths of
	 * the first load use it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.latest_blog_fragment, null);

		mCache = ACache.get(mContext);

		initView(view);

		// 得到背景图片
		ImageView mBackgroundImageView = (ImageView) view
				.findViewById(R.id.personal_background_image);
		pull_to_load_text = (TextView) view
				.findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) view
				.findViewById(R.id.pull_to_load_progress);
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		scro_view = (PullScrollView) view.findViewById(R.id.scro_view);
		// 自动变背景
		scro_view.setScrollViewListener(this);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);
		// 正在加载中
		tt = (TextView) view.findViewById(R.id.tt);
		initData();
		return view;
	}

	/**
	 * Binds the progress areas, the pull-to-refresh view and the ListView; this fragment is
	 * registered as the header and footer refresh listener.
	 */
	private void initView(View view) {
		fragement_progress = (LinearLayout) view
				.findViewById(R.id.fragement_progress);
		fragement_progress2 = (LinearLayout) view
				.findViewById(R.id.fragement_progress2);
		mPullToRefreshView = (PullToRefreshScrollViewView) view
				.findViewById(R.id.latest_pull2);
		mContentListView = (ListView) view
				.findViewById(R.id.frame_listview_news);
		mContentListView.setDivider(null);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// ListView滚动监听
		mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only when scrolling stops with the last item visible is pageIndex advanced and
				// the next page requested.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					/* 当不滚动时，判断最后一个可见项是否为最后一项 */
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

	/**
	 * 初期化
	 */
	private void initData() {
		// Loads the page in pageIndex, normally 1, and stores its raw JSON for offline use; with
		// no network it goes straight to the cached copy via NoNetConnectionInit.
		if (NetworkConnectivity.isConnect(mContext)) {
			new JPAsyncTask(getActivity(), new JPAsyncTaskDoSomething() {

				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {

					// Requires both a successful result and a non-empty string before parsing.
					if (HttpExceptionUtil.isSucceeded(returnValue)
							&& !StringUtils.isEmpty(returnValue)) {
						// 数据来源存进缓存
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(returnValue);
							beans = gson.fromJson(jsonObject
									.getString("GetBlogsResult"),
									new TypeToken<List<BlogListBean>>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Replaces the cached first page for this typeId; NoNetConnectionInit
						// reads the same key.
						mCache.remove(TAG + "GetBlogsResult" + typeId);
						mCache.put(TAG + "GetBlogsResult" + typeId, jsonObject);
						// A null or empty list is reported as MessageError, not MessageNoData.
						if (beans != null) {
							if (beans.size() != 0) {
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
					// The request is built in doSomething and its reply read in
					// doSomethingPostExecute, which hands off to mHandlerTask.
					String url = "http://api.example/OpenService.svc/GetBlogs?type=" + typeId
							+ "&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize + "&token=" + token;
					returnValue = MyHttp.sendGet(url, null);
				}
			}).execute(false);
		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * After another screen stores a row index in "position" and new counts, this redraws that
	 * row's like, comment and forward line; any exception, such as a non-numeric position or a
	 * missing row, is swallowed and the row left unchanged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			String fromwhere = SharePreferenceUtil.getParam("position", "").toString();
			if (!fromwhere.equals("")) {
				// Rows get their index in lin_data as view id in LinData, so the stored position
				// finds its row directly.
				int p = Integer.parseInt(SharePreferenceUtil.getParam("position", "").toString());
				View view_v = view.findViewById(p);
				((LinearLayout) view_v.findViewById(R.id.zan_reply_relay_layout))
						.setVisibility(View.VISIBLE);
				// 评论
				TextView blogRelyCount = (TextView) view_v
						.findViewById(R.id.blog_reply_count);
				// "评论："
				TextView blog_reply_info = (TextView) view_v
						.findViewById(R.id.blog_reply_info);
				// 转发
				TextView blogRelayCount = (TextView) view_v
						.findViewById(R.id.blog_relay_count);
				// "转发："
				TextView blog_relay_info = (TextView) view_v
						.findViewById(R.id.blog_relay_info);

				// "名菁，名菁，"
				TextView blogZanName = (TextView) view_v
						.findViewById(R.id.blog_zan_name);
				// "等"
				TextView blog_zan_info1 = (TextView) view_v
						.findViewById(R.id.blog_zan_info1);
				// "人赞了我。"
				TextView blog_zan_info2 = (TextView) view_v
						.findViewById(R.id.blog_zan_info2);
				// "赞：";
				TextView blog_zan_info3 = (TextView) view_v
						.findViewById(R.id.blog_zan_info3);
				// 赞总数
				TextView blog_reassist_count = (TextView) view_v
						.findViewById(R.id.blog_reassist_count);
				// 是否赞了
				if (SharePreferenceUtil.getIsPraised()) {
					// Like count stored by the other screen.
					int praise = SharePreferenceUtil.getItemPraiseNum();
					TextView blogOnClickName = (TextView) view_v
							.findViewById(R.id.blog_onclick_name);
					blogOnClickName.setVisibility(View.VISIBLE);
					// Adds a trailing "，" when other likers' names are already shown, so the
					// user's own name reads as part of the list.
					if (blogZanName.getText().toString().trim().length() != 0) {
						blogOnClickName.setText(SharePreferenceUtil
								.getNickName() + "，");
					} else {
						blogOnClickName.setText(SharePreferenceUtil
								.getNickName());
					}
					// With one like only the label is shown; otherwise the stored count and the
					// surrounding words are made visible as well.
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
				// 评论是否存在
				if (!SharePreferenceUtil.getParam("CommentNumber", "").toString()
						.equals("")) {
					// A stored comment count replaces the row's comment number and makes its label
					// visible.
					blog_zan_info3
							.setText(getString(R.string.blog_zan_str2));
					blogRelyCount.setText(SharePreferenceUtil.getParam(
							"CommentNumber", "").toString());
					blog_reply_info.setVisibility(View.VISIBLE);
					blogRelyCount.setVisibility(View.VISIBLE);

				}
				// 转发
				if (!SharePreferenceUtil.getParam("ForwardNumber", "").toString()
						.equals("")) {
					// A stored forward count replaces the row's forward number.
					blog_reply_info.setText(getString(R.string.blog_reply_str1));
					blog_zan_info3
							.setText(getString(R.string.blog_zan_str2));
					int i = (beans != null && p >= 0 && p < beans.size()) ? beans.get(p).getForwardNumber() + 1 : 0;
					blogRelayCount.setText(SharePreferenceUtil.getParam(
							"ForwardNumber", "").toString());
					blogRelayCount.setVisibility(View.VISIBLE);
					blog_relay_info.setVisibility(View.VISIBLE);
				}

				// 把position设为空
				SharePreferenceUtil.setParam("position", "");
				// Clearing these values keeps the next onResume from applying them a second time.
				SharePreferenceUtil.setParam("CommentNumber", "");
				SharePreferenceUtil.setParam("ForwardNumber", "");
				SharePreferenceUtil.setIsPraised(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 赞，评论，转发更新数据
	 */
	public void Refresh() {
		// Reloads from page 1; GetDataTask.onPostExecute then clears the old rows, since pageIndex
		// is 1.
		pageIndex = 1;
		new GetDataTask().execute();
	}

	/**
	 * 赋值
	 * 
	 * @param blogBean
	 */
	public void LinData(List<BlogListBean> blogBean) {
		// Appends one row per entry to lin_data without clearing it, so callers clear it first
		// when page 1 is shown.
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
			TextView blogTab1 = (TextView) view[i].findViewById(R.id.blog_tab1);
			CircleImageView mingrenLogo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView member_logo = (ImageView) view[i]
					.findViewById(R.id.member_logo);
			RelativeLayout layout = (RelativeLayout) view[i]
					.findViewById(R.id.rel_blog_pic);
			FrameLayout layout1 = (FrameLayout) view[i]
					.findViewById(R.id.fra_info);
			// 赞
			TextView blog_zan_info1 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info1);
			TextView blog_zan_info2 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info2);
			TextView blog_zan_info3 = (TextView) view[i]
					.findViewById(R.id.blog_zan_info3);
			// 评论
			TextView blog_reply_info = (TextView) view[i]
					.findViewById(R.id.blog_reply_info);
			// 转发
			TextView blog_relay_info = (TextView) view[i]
					.findViewById(R.id.blog_relay_info);

			TextView blog_onclick_name = (TextView) view[i]
					.findViewById(R.id.blog_onclick_name);

			TextView pub_info = (TextView) view[i].findViewById(R.id.pub_info);

			LinearLayout zan_reply_relay_layout = (LinearLayout) view[i]
					.findViewById(R.id.zan_reply_relay_layout);
			LinearLayout cornerLayout = (LinearLayout) view[i]
					.findViewById(R.id.icon_corner_layout);
			// 全部隐藏
			zan_reply_relay_layout.setVisibility(View.GONE);
			// Both the count line and the corner start hidden; the blocks below show them only for
			// nonzero counts.
			cornerLayout.setVisibility(View.GONE);
			// 自定义POP的popupMenu单击事件
			blogCommentPop.setOnClickListener(new MyMineTitlePopupClick(
					mContext, blogBean.get(i), blogCommentPop, blogZanName,
					blogZanCount, blog_zan_info1, blog_zan_info2,
					blog_zan_info3, zan_reply_relay_layout, cornerLayout,
					blog_onclick_name));

			// The picture's own size sets its displayed height in BlogPic.
			int photoWidth = blogBean.get(i).getPhotoWith();
			int photoHeight = blogBean.get(i).getPhotoHeight();

			blogPic.setImageWidth(photoWidth);
			blogPic.setImageHeight(photoHeight);
			BlogPic(blogPic, photoWidth, photoHeight);
			blogPic.setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 0, i));
			// 点赞数
			int zanCount = blogBean.get(i).getPraiseNumber();
			// Number of rating members; stays 0 if reading the ratings throws.
			int zanNameCount = 0;
			try {
				zanNameCount = blogBean.get(i).getRatings().size();
			} catch (Exception e) {
			}
			List<MemberBean> praiseMembers = blogBean.get(i).getRatings();
			// 没有赞的显示
			if (zanCount == 0) {
				blogZanName.setVisibility(View.GONE);
				blogZanCount.setVisibility(View.GONE);
				blog_zan_info1.setVisibility(View.GONE);
				blog_zan_info2.setVisibility(View.GONE);
				blog_zan_info3.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			// 赞一次的显示
			if (zanCount == 1 && zanNameCount != 0) {
				// One like with a known liker: shows the user's own nickname when this entry is
				// liked by them, otherwise the first liker's name, without a count.
				String memName;
				if (blogBean.get(i).getIsPraised()) {
					// 自己赞的
					memName = SharePreferenceUtil.getNickName();
				} else {
					// 别人赞的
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

			// 赞多次的显示
			if ((zanCount > 1) && (zanNameCount > 1)) {
				// 最后一位赞的人名
				String lastName = praiseMembers.get(praiseMembers.size() - 1)
						.getName();
				// Several likes: shows one name plus a count of the others; with zanCount 3 the
				// name is followed by 2.
				int memberId;
				// 自己赞的
				if (blogBean.get(i).getIsPraised()) {
					blogZanName.setText(SharePreferenceUtil.getNickName());
					// When the user liked the entry, their own member id is used for the name
					// click.
					memberId = SharePreferenceUtil.getMemberId();
				} else {
					// 别人赞的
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

			// 评论数
			int replyCount = blogBean.get(i).getCommentNumber();
			// A zero comment count hides both the number and its label.
			if (replyCount == 0) {
				// 隐藏评论
				blogRelyCount.setVisibility(View.GONE);
				blog_reply_info.setVisibility(View.GONE);
			}
			if (replyCount > 0) {
				// 显示
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blogRelyCount.setVisibility(View.VISIBLE);
				blog_reply_info.setVisibility(View.VISIBLE);
				// The leading "，" separates the comment number from the like text; with zanCount 0
				// and 4 comments the text is just "4".
				if (zanCount != 0) {
					blogRelyCount.setText("，" + String.valueOf(replyCount));
				} else {
					blogRelyCount.setText("" + String.valueOf(replyCount));
				}
			}
			// 转发数
			int relayCount = blogBean.get(i).getForwardNumber();
			if (relayCount == 0) {
				// 隐藏转发
				blogRelayCount.setVisibility(View.GONE);
				blog_relay_info.setVisibility(View.GONE);
			}
			if (relayCount > 0) {
				cornerLayout.setVisibility(View.VISIBLE);
				zan_reply_relay_layout.setVisibility(View.VISIBLE);
				blog_relay_info.setVisibility(View.VISIBLE);
				// 显示
				blogRelayCount.setVisibility(View.VISIBLE);
				// The comma appears only if something is printed before it; with no likes, 2
				// comments and 5 forwards the text is "，5".
				if (replyCount != 0 || zanCount != 0) {
					blogRelayCount.setText("，" + String.valueOf(relayCount));
				} else {
					blogRelayCount.setText("" + String.valueOf(relayCount));
				}
			}

			// 赞，评论，转发，隐藏线条
			if (zanCount == 0 && replyCount == 0 && relayCount == 0) {
				// With all three counts zero the whole line and corner stay hidden.
				cornerLayout.setVisibility(View.GONE);
				zan_reply_relay_layout.setVisibility(View.GONE);
			}
			tv.setText(blogBean.get(i).getContent());
			tv.setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 0, -1));

			// The literal string "null" counts as no person name; the member name and member logo
			// are used in that case.
			try {
				// 名菁显示，通用显示
				if ((blogBean.get(i).getPersonName() != null)
						&& !blogBean.get(i).getPersonName().equals("null")) {
					mingren_name.setText(blogBean.get(i).getPersonName());
					mingrenLogo.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 1, -1));
					mingren_name.setOnClickListener(new MyMineInfoClick(
							mContext, blogBean.get(i), 1, -1));
				} else {
					// 0:blog,1:名菁，2:名菁团队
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
			// The entry picture is loaded into blogPic after its size is set.
			ImageUntil.loadImage(mContext, blogBean.get(i).getBlogPhotoUrl(),
					blogPic);
			try {
				// Wraps the source name in 《》 unless it already contains 《; errors while reading
				// the source are swallowed and the field left unset.
				if (!TextUtils.isEmpty(blogBean.get(i).getSource().getName())
						&& !blogBean.get(i).getSource().getName()
								.equals("null")) {
					if (blogBean.get(i).getSource().getName().contains("《")) {
						blogSource.setText(blogBean.get(i).getSource().getName());
					} else {
						blogSource.setText("《" + blogBean.get(i).getSource().getName()
							+ "》");
					}
				}
			} catch (Exception e) {
			}

			blogFromName.setText(blogBean.get(i).getMemberName());
			blogCreateDate.setText(blogBean.get(i).getCreateTimeSummary());
			// With no default MingJi, the pub_info text is filled instead of the tab.
			if (blogBean.get(i).getDefaultMingJi() != null) {
				blogTab1.setText(blogBean.get(i).getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext,
						blogBean.get(i).getDefaultMingJi()));
			} else {
				pub_info.setText(getString(R.string.pub_info));
			}

			try {
				// The member photo is loaded only when its URL is neither null nor empty.
				if ((blogBean.get(i).getMemberPhotoUrl() != null)
						&& !blogBean.get(i).getMemberPhotoUrl().equals("")) {
					ImageUntil.loadImage(mContext, blogBean.get(i)
							.getMemberPhotoUrl(), mingrenLogo);
				}
			} catch (Exception e) {
			}

			blogSource.setOnClickListener(new MyProjectHomeOnClick(mContext,
					blogBean.get(i), 0));

			// 0:blog,1:名菁，2:名菁团队
			blogFromName.setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 2, -1));

			// 0:blog,1:名菁，2:名菁团队
			int index = lin_data.getChildCount();
			// Child count before adding equals the row's index in lin_data; with 10 rows already
			// shown, the next row gets id 10, the value onResume looks up.
			view[i].setId(index);
			view[i].setOnClickListener(new MyMineInfoClick(mContext,
					blogBean.get(i), 0, index));
			// Clearing the array slot after adding leaves lin_data holding the only reference to
			// the row.
			lin_data.addView(view[i]);
			view[i] = null;
		}
	}

	/**
	 * 修改BlogPic的Height和Width
	 * 
	 * @param blogPic
	 * @param photoWidth
	 * @param photoHeight
	 */
	public void BlogPic(GifImageView blogPic, int photoWidth, int photoHeight) {
		// Picks the picture width from IMAGEVIEW_WIDTH by screen width and scales the height to
		// the photo's aspect ratio.
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) blogPic
				.getLayoutParams();
		// A 720-pixel-wide screen falls in the second band and gets width 461.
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
		// The chosen size is also passed to the GifImageView itself.
		if (params != null) {
			blogPic.setLayoutParams(params);
			blogPic.setGifImageViewWidth(params.width);
			blogPic.setGifImageViewHeight(params.height);
		}
	}

	/**
	 * Height = display width * imageHeight / imageWidth; width 461 with an 800 x 600 photo gives
	 * 461 * 0.75 = 345.75, truncated to 345, and a zero image width keeps scale 1, giving 461.
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {

		float scale = 1;
		if (imageWidth != 0) {
			scale = ((float) imageHeight / imageWidth);
		}
		return (int) (imageviewWidth * scale);
	}

	@Override
	public void onDestroy() {
		// Drops the image loader's memory cache before the fragment goes away.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	// 点击上拉刷新，下拉加载
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		// Shows a toast and posts an empty task after 1000 ms; the pull-down reload goes through
		// onTurn instead.
		ToastUtil.ToastMsgLong(getActivity(), "yyw");
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		// Posts an empty task after 1 ms; paging goes through onScrollChanged and the ListView
		// listener.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 1);
	}

	/**
	 * On a move it reads the scroll offset and heights and toasts when the offset is 0; returning
	 * false lets the event reach other handlers.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();// 可滚动视图相对自身起始位置的偏移
				int height = v.getHeight();// 显示视图测量高度
				// 可滚动视图测量大小
				int scrollViewMeasuredHeight = scro_view.getChildAt(0)
						.getMeasuredHeight();
				if (scrollY == 0) {
					ToastUtil.ToastMsgLong(getActivity(), scrollY + "l");
				}
				break;
			default:
				break;
			}
			return false;
		}

	}

	// 滑动监听
	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// Loads the next page once the tt marker's on-screen y is above the screen height, that
		// is, once the bottom of the content is visible.
		int[] location = new int[2];
		WindowManager wm = (WindowManager) GlobalContext.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();// 屏幕高度
		tt.getLocationOnScreen(location); // 在屏幕中位置
		int yyw = location[1];// 获取位于屏幕中的y轴的点

		// Clearing footer_falg first stops further scroll events from starting more loads until
		// GetDataTask sets it again.
		if (yyw < height && footer_falg) {
			footer_falg = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pageIndex++;
					new GetDataTask().execute();

				}
			}, 1);

		}

	}

	/**
	 * Gate for scroll-triggered paging: set by onTurn and by a full page in onPostExecute, cleared
	 * while a load runs or after the last page.
	 */
	Boolean footer_falg = true;

	// 下拉刷新
	@Override
	public void onTurn() {
		// Pull-down reload: shows the progress, resets the paging state, empties beans and fetches
		// page 1 through initData.
		fragement_progress.setVisibility(View.VISIBLE);
		pageIndex = 1;
		locationNum = pageIndex * Connect.pageSize;
		footer_falg = true;
		if (beans != null) {
			beans.clear();
		}
		initData();
	}

	/**
	 * Fetches the page in pageIndex and appends its rows; used both for later pages and by
	 * Refresh.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<BlogListBean>> {
		// 后台处理部分
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			String returnValue;
			List<BlogListBean> newbeans = null;
			JSONObject jsonObject = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(mContext)) {
				// Page 1 is always requested; later pages only while total_News exceeds the
				// previous locationNum, so with a page size of 10 page 20 still loads but page 21
				// is skipped.
				if (pageIndex == 1 || total_News > locationNum) {
					// 重新计算开始页和结束页
					String url;
					locationNum = pageIndex * Connect.pageSize;
					url = "http://api.example/OpenService.svc/GetBlogs?type=" + typeId
							+ "&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize + "&token=" + token;
					returnValue = MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							jsonObject = new JSONObject(returnValue);
							newbeans = gson.fromJson(
									jsonObject.getString("GetBlogsResult"),
									new TypeToken<List<BlogListBean>>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// 没有加载啦
				}
			} else {
				// With no network it returns null, which onPostExecute treats as the last page.
				beans = null;
				mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
			}
			return newbeans;
		}

		// 刷新部分
		@Override
		protected void onPostExecute(List<BlogListBean> result) {
			// Page 1 replaces the shown rows; later pages are appended.
			if (pageIndex == 1) {// 刷新的效果
				lin_data.removeAllViews();
				fragement_progress.setVisibility(View.GONE);
			}
			if (result != null) {
				LinData(result);
				footer_falg = true;
				// A result of fewer than 10 entries is taken as the last page: paging stops and
				// the footer reads that no more pages remain.
				if (result.size() < 10) {
					footer_falg = false;
					pull_to_load_text.setText("已是最后一页");
					pull_to_load_progress.setVisibility(View.GONE);
				} else {
					pull_to_load_text.setText("上拉加载更多");
					pull_to_load_progress.setVisibility(View.VISIBLE);

				}
			} else {
				// A null result, from no network, a skipped page or a parse failure, also stops
				// paging.
				footer_falg = false;
				pull_to_load_text.setText("已是最后一页");
				pull_to_load_progress.setVisibility(View.GONE);
			}
			// Lets the host stop its refresh indicator, if a handler was given.
			Message refreshMsg = new Message();
			refreshMsg.what = STOP_REFRESH;
			if (mStopRefreshHandler != null) {
				mStopRefreshHandler.sendMessage(refreshMsg);
			}
			super.onPostExecute(result);
		}
	}

}
