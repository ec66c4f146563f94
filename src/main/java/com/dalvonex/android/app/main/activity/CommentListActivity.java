/*
 * Shows one post in full: its author header, text, still or animated picture, forward, comment and
 * praise counters, the members who praised it, up to ten comments and a grid of recommended
 * MingJi. The user can comment, reply to a comment, praise, forward, collect, share or save the
 * picture from this screen. onCreate wires the views, then either renders a post bean passed in
 * the intent or fetches it by id, and starts background loads for praising members, comments and
 * recommendations. Background threads return results to the UI through the mHandlerTask message
 * codes or through their own onPostExecute. The fields blogId, commentId, contentItem,
 * commentBeans and imageArray are shared by these paths.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.CommentListAdapter;
import com.dalvonex.android.app.main.adapter.RecommendMingJiListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.CommentListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.emojicon.util.Expressions;
import com.dalvonex.android.app.main.image.view.GifImageView;
import com.dalvonex.android.app.main.image.view.GifMovieView;
import com.dalvonex.android.app.main.image.util.GifUtility;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.util.ACache;
import com.dalvonex.android.app.main.util.BlogTagOnClick;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.MemberNameOnClick;
import com.dalvonex.android.app.main.util.MyMingJiInFoOnClick;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PersonNameOnClick;
import com.dalvonex.android.app.main.util.PopupWindowUntil;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.UIHelper;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.asynctask.RefreshMembersAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.ReplyAsyncTask;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.ui.emoji.EmojiEditText;
import com.selrelio.ui.emoji.EmojiKeyboard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the emotion button and the publish button; the switch in
 * onClick picks the action from the view id.
 */
public class CommentListActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Message codes handled by mHandlerTask. Background work sends them so that views and adapters
	 * are changed on the thread that built the handler.
	 */
	protected static final int FinishInitCommentListBean = 1000;
	protected static final int FinishInitRecommendMingJiBean = 1001;
	/**
	 * Sent by DownGifThread once the GIF bytes are in imageArray.
	 */
	private static final int LOADGIF_SUCCESS = 6;
	private static final int MessageError = 1002;
	private static final int NoNetConnectionInit = 1003;
	private View mHeadView;
	// 我关注的的名人界面头部数据
	private TextView blogSource, blogTab1, blogTab2;
	private CircleImageView mPersonAvatar;
	private ImageView mMemberAvatar, mFavorite, blogRelay, blogReply,
			blogPraise;
	public LinearLayout mRelayLayout, mReplyLayout, mPraiseLayout;
	private LinearLayout mCollectLayout, mIconLayout, mPraiseInfoLayout,
			mAddEmoji;
	private TextView blogCreateDate, mingrenName, mingrenChaodai, recommendInfo;
	private TextView blogPubName, blogContent, pub_info, tv_tab;
	private GifImageView blogPic;
	private GifMovieView gifImageView;
	private TextView blogRelayCount, blogReplyCount, blogPraiseCount;
	private ImageView img_tab;
	private ImageView mingren_image;
	private TextView zanInfo;
	private TextView zanName1, zanName2, zanName3, zanName4;
	private LinearLayout lin_zan_lun;
	private ScrollView myScrollView;
	FrameLayout famous_layout, member_layout;
	/** 中间页中下部的控件 **/
	private ListView mCommentListView;
	/**
	 * Picture widths in pixels, one per screen-width bucket: at least 1080, 720 to 1079, 480 to
	 * 719, and below 480.
	 */
	private static final int[] IMAGEVIEW_WIDTH = { 1058, 705, 470, 313 };
	/**
	 * Narrower widths from the same four buckets, used only for lin_zan_lun.
	 */
	private static final int[] IMAGEVIEW_WIDTH2 = { 1026, 691, 460, 307 };
	private GridView mMingJiGridView;
	/**
	 * Matches the four name slots zanName1 to zanName4 that freshPraise fills.
	 */
	public static final int PRAISE_MEMBER_MAXLENGTH = 4;
	/** 底部控件 **/
	private ImageButton mShareBtn;
	private ImageView mBackImg;

	private LinearLayout lin_mingji, lin_other;

	/** List数据 **/
	private List<CommentListBean> commentBeans;
	private List<MingJiBean> mingJiBeans;

	private CommentListAdapter mAdapter;
	private RecommendMingJiListAdapter mMingJiAdapter;

	/** 接收传过来的数据 **/
	private BlogListBean contentItem;
	private CommentListBean commentItem;

	// 是否收藏
	private boolean isCollected = false;
	/**
	 * Fetches GIF bytes for DownGifThread and is backed by the shared ImageCache instance.
	 */
	private ImageWorker mImageLoader;
	private int mScreenWidth;

	/**
	 * Keeps the last recommendation JSON per post, so the grid data can be restored when there is
	 * no network.
	 */
	private ACache mCache;
	/**
	 * Page of recommendations to request; nothing shown here changes it from 1.
	 */
	private int pageIndex = 1;

	String url, urlt2 = "", urlu = "";
	/**
	 * Written by DownGifThread on a worker thread and read by the LOADGIF_SUCCESS handler case.
	 */
	byte[] imageArray = null;

	private ViewGroup.LayoutParams params = null;

	private Context mContext;

	private String commentListUrl;
	private String recommendMingJiUrl;
	private String content;

	private int flag = 0;

	/**
	 * Key given to UIHelper.getTextWatcher for the comment editor.
	 */
	private String tempCommentKey = "temp_comment";
	private InputMethodManager imm;
	/**
	 * Zero means no id came in the intent; initData replaces it with the id of the rendered bean.
	 */
	private int blogId = 0;
	private int memberId = 2;
	/**
	 * Zero means the next comment goes to the post itself. A non-zero value is the id of the
	 * comment being replied to; it is set by tapping a list row and reset after each send.
	 */
	private int commentId = 0;
	private int photoWidth;
	private int photoHeight;

	private String token = "token";
	private String memberListUrl = null;
	private String nickName = "";
	/**
	 * True while the emoji panel lin_frag2 is hidden, false while it is showing; the editor's
	 * focus listener and the emotion button both toggle it.
	 */
	boolean falg1 = true;
	/** 被点击的item项位置 **/
	private int mBlogItemPosition;
	private int mCommItemPosition;
	private GridView gView1;
	private GridView gView2;
	private GridView gView3;
	private ArrayList<GridView> grids;
	private int[] expressionImages;
	private String[] expressionImageNames;
	private int[] expressionImages1;
	private String[] expressionImageNames1;
	private int[] expressionImages2;
	private String[] expressionImageNames2;
	ImageView iv_zan;

	/**
	 * The comment ListView sits inside a ScrollView, so its height is fixed to the sum of all
	 * rows. Every row is built and measured through the adapter, which is costly for long lists;
	 * ReplyDownListAsyncTask caps the list at ten rows.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
		// regardless of the list width.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. For example, three rows of 100 px with a 2 px divider
		// give 300 + 2 × 2 = 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(0, 0, 0, 0);
		listView.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_list);
		mHeadView = getLayoutInflater().inflate(
				R.layout.comment_list_headview, null);
		// Registers the activity with the app-wide GlobalContext list of activities.
		GlobalContext.getInstance().addActivity(this);
		mContext = this;

		lin_zan_lun = (LinearLayout) findViewById(R.id.lin_zan_lun);
		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		lin_mingji = (LinearLayout) findViewById(R.id.lin_mingji);
		iv_zan = (ImageView) findViewById(R.id.iv_zan);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel width picks the picture bucket in initData and in the LOADGIF_SUCCESS case.
		mScreenWidth = dm.widthPixels;

		GlobalContext.getInstance().getSharePreferenceUtil();
		nickName = SharePreferenceUtil.getNickName();
		commentBeans = new ArrayList<CommentListBean>();
		mingJiBeans = new ArrayList<MingJiBean>();

		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		GlobalContext.getInstance().getSharePreferenceUtil();
		token = SharePreferenceUtil.getToken();

		mCache = ACache.get(mContext);
		// initHeadView must run before initViewPager, because it fills expressionImages, which
		// initViewPager indexes.
		initHeadView();
		initView();
		initViewPager();

		Intent mIntent = getIntent();
		blogId = mIntent.getIntExtra("blogId", 0);

		// Without a blogId extra, the full bean comes in the intent under "clicked" and is
		// rendered at once. Otherwise GetBlogById fetches it and renders it in onPostExecute.
		if (blogId == 0) {
			contentItem = (BlogListBean) mIntent.getSerializableExtra("clicked");
			mBlogItemPosition = mIntent.getIntExtra("position", 0);
			initData(contentItem);
		} else {
			new GetBlogById().execute();
		}

		// These URLs are built after initData, which overwrites blogId with the bean's id, so the
		// intent path also sends the right id. commentId is still 0 at this point.
		commentListUrl = "http://api.example/OpenService.svc/GetComments?blogId=" + blogId + "&token=" + token;
		memberListUrl = "http://api.example/OpenService.svc/GetRatings?blogId=";
		memberListUrl += blogId + "&commentId=" + commentId + "&token=" + token;
		// Fills the praise icons and the names zanName1 to zanName4 from the ratings endpoint.
		new RefreshMembersAsyncTask(mContext, mIconLayout, mPraiseInfoLayout,
				zanName1, zanName2, zanName3, zanName4, zanInfo)
				.execute(memberListUrl);
		new ReplyDownListAsyncTask().execute(commentListUrl);
		initRecommendMingJiListData();
	}
	/**
	 * Copies a post bean into the header, text, counters and picture views and sets their click
	 * targets. It also sets blogId, photoWidth and photoHeight, which later requests and GIF
	 * sizing read.
	 */
	private void initData(BlogListBean contentItem) {
		ImageUntil.loadImage(mContext, contentItem.getMemberPhotoUrl(),
				mPersonAvatar);

		// A null person name makes toString throw. The catch then switches the header to the
		// publishing member: member click targets, the member frame shown, the famous-person frame
		// hidden.
		try {
			mingrenName.setText(contentItem.getPersonName().toString());
			mingrenName.setOnClickListener(new PersonNameOnClick(mContext, contentItem.getPersonId()));
			mPersonAvatar.setOnClickListener(new PersonNameOnClick(mContext, contentItem.getPersonId()));
		} catch (Exception e) {
			mingrenName.setText(contentItem.getMemberName().toString());
			mingrenName.setOnClickListener(new MemberNameOnClick(mContext, contentItem.getMemberId()));
			mPersonAvatar.setOnClickListener(new MemberNameOnClick(mContext, contentItem.getMemberId()));
			member_layout.setVisibility(View.VISIBLE);
			famous_layout.setVisibility(View.GONE);
			ImageUntil.loadImage(mContext, contentItem.getMemberPhotoUrl(),
					mingren_image);
		}
		try {
			// A missing era throws inside the try, and the era text is cleared instead.
			mingrenChaodai.setText(contentItem.getEra().getName());
		} catch (Exception e) {
			mingrenChaodai.setText("");
		}
		
		try {
			blogSource.setOnClickListener(new BlogTagOnClick(mContext, contentItem.getSource().getId()));
		} catch (Exception e) {
		}
		blogPubName.setOnClickListener(new MemberNameOnClick(mContext, contentItem.getMemberId()));
		blogCreateDate.setText(contentItem.getCreateTimeSummary());
		
		blogPubName.setText(contentItem.getMemberName());
		blogContent.setText(contentItem.getContent());
		blogContent.setClickable(true);
		// A long press on the text opens the favourite popup with the plain text and returns true,
		// so no normal click follows.
		blogContent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				PopupWindowUntil.showFavoriteWindow((Activity) mContext,
						blogContent, blogContent.getText().toString(), 0);
				return true;
			}
		});
		
		try {
			if (!TextUtils.isEmpty(contentItem.getSource()
					.getName())) {
				// The source name is wrapped in 《 》 unless it already contains 《. For example,
				// "Poems" is shown as 《Poems》, while 《Poems》 stays as it is.
				if (contentItem.getSource().getName().contains("《")) {
					blogSource.setText(contentItem.getSource()
							.getName());
				} else {
					blogSource.setText("《"
							+ contentItem.getSource()
									.getName() + "》");
				}
			}
		} catch (Exception e) {
		}
		try {
			// With no default MingJi, pub_info is cleared and blogTab1 keeps its layout text.
			if (contentItem.getDefaultMingJi() != null){
				blogTab1.setText(contentItem.getDefaultMingJi().getName());
				blogTab1.setOnClickListener(new MyMingJiInFoOnClick(mContext, contentItem.getDefaultMingJi()));
			} else{
				pub_info.setText("");
			}
		} catch (Exception e) {
		}
		try {
			// Only the first tag is shown. An empty list leaves the tag views untouched, and an
			// exception hides the tag icon.
			if (contentItem.getTags().size() != 0 && contentItem.getTags().get(0)
					.getName() != null) {
				img_tab.setVisibility(View.VISIBLE);
				tv_tab.setText(contentItem.getTags().get(0).getName());
				tv_tab.setOnClickListener(new BlogTagOnClick(mContext, contentItem.getTags().get(0).getId()));
			}
		} catch (Exception e) {
			img_tab.setVisibility(View.GONE);
		}
		
		List<MemberBean> praiseMembers = contentItem.getRatings();
		int replayCount = contentItem.getForwardNumber();
		int replyCount = contentItem.getCommentNumber();
		int praiseCount = contentItem.getPraiseNumber();

		int zanNameCount = 0;
		try {
			zanNameCount = praiseMembers.size();

		} catch (Exception e) {

		}
		// Each counter shows a fixed word in place of a zero count, and the number otherwise.
		if (replayCount == 0) {
			blogRelayCount.setText("转发");
		} else {
			blogRelayCount
					.setText(String.valueOf(contentItem.getForwardNumber()));
		}
		if (replyCount == 0) {
			blogReplyCount.setText("评论");
		} else {
			blogReplyCount
					.setText(String.valueOf(contentItem.getCommentNumber()));
		}
		if (praiseCount == 0) {
			blogPraiseCount.setText("赞");
		} else {
			blogPraiseCount
					.setText(String.valueOf(contentItem.getPraiseNumber()));
		}
		if (!StringUtils.isEmpty(contentItem.getMemberPhotoUrl())) {
			ImageUntil.loadImage(mContext, contentItem.getMemberPhotoUrl(),
					mPersonAvatar);
		}

		// Stores the picture size for the LOADGIF_SUCCESS case, which repeats this bucket sizing
		// for the GIF view.
		photoWidth = contentItem.getPhotoWith();
		photoHeight = contentItem.getPhotoHeight();
		blogId = contentItem.getId();
		blogPic.setImageWidth(photoWidth);
		blogPic.setImageHeight(photoHeight);
		// Both picture views open the single-item save menu built in onCreateContextMenu.
		registerForContextMenu(blogPic);
		registerForContextMenu(gifImageView);
		ViewGroup.LayoutParams params = blogPic.getLayoutParams();
		ViewGroup.LayoutParams params2 = lin_zan_lun.getLayoutParams();
		int width;
		// For example, a 1080-wide screen and an 800×600 photo give a view 1058 px wide and 1058 ×
		// 0.75 = 793 px high, while lin_zan_lun gets 1026 px.
		if (mScreenWidth >= 1080) {
			params.width = IMAGEVIEW_WIDTH[0];
			params2.width = IMAGEVIEW_WIDTH[0];
			width = IMAGEVIEW_WIDTH2[0];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], photoWidth,
					photoHeight);
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			params.width = IMAGEVIEW_WIDTH[1];
			params2.width = IMAGEVIEW_WIDTH[1];
			width = IMAGEVIEW_WIDTH2[1];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], photoWidth,
					photoHeight);
		} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
			params.width = IMAGEVIEW_WIDTH[2];
			params2.width = IMAGEVIEW_WIDTH[2];
			width = IMAGEVIEW_WIDTH2[2];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2], photoWidth,
					photoHeight);
		} else {
			params.width = IMAGEVIEW_WIDTH[3];
			params2.width = IMAGEVIEW_WIDTH[3];
			width = IMAGEVIEW_WIDTH2[3];
			params.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3], photoWidth,
					photoHeight);
		}
		if (params != null) {
			// lin_other and lin_mingji share the picture width; lin_zan_lun takes the narrower
			// IMAGEVIEW_WIDTH2 value.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(params2.width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			blogPic.setLayoutParams(params);
			lin_zan_lun.setLayoutParams(p2);
			lin_other.setLayoutParams(p);
			lin_mingji.setLayoutParams(p);
			blogPic.setGifImageViewWidth(params.width);
			blogPic.setGifImageViewHeight(params.height);
		}

		url = contentItem.getBlogPhotoUrl();
		Log.i("cache", "personal---tester--urlt:" + url);

		// An empty photo URL leaves both picture views as the layout set them.
		if (!TextUtils.isEmpty(url)) {

			// For animated posts the GIF bytes are downloaded on a separate thread, the movie view
			// is shown, and the /t2/ still is loaded into blogPic to show until LOADGIF_SUCCESS
			// hides blogPic.
			if (contentItem.getIsAnimated()) {

				Thread downThread = new Thread(new DownGifThread());
				downThread.start();

				gifImageView.setVisibility(View.VISIBLE);
				gifImageView.setClickable(false);
				// Swaps the /t3/ path segment for /t2/. For example, ".../t3/a.gif" becomes
				// ".../t2/a.gif"; a URL without /t3/ is unchanged.
				urlt2 = url.replace("/t3/", "/t2/");
				ImageUntil.loadImage(mContext, urlt2, blogPic);
				// A long press loads the /t3/ image synchronously on a new thread and saves it
				// only when a bitmap comes back.
				blogPic.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
								if (bitmap != null){
									saveImageToGallery(mContext, bitmap);
								}
							}
						}).start();
						return true;
					}
				});

			} else {
				blogPic.setVisibility(View.VISIBLE);
				gifImageView.setVisibility(View.GONE);
				blogPic.setGif(false);
				blogPic.setClickable(false);
			}
			// urlu is only logged here.
			urlu = url.replace("/t3/", "/");
			Log.i("cache", "personal---tester--urlu:" + urlu);
			ImageUntil.loadImage(mContext, url, blogPic);
		}

	}

	/**
	 * Scales the view width by the photo's aspect ratio. For example, a 705 px view and a 400×600
	 * photo give 705 × 1.5 = 1057. A zero photo width falls back to a ratio of 1, so the height
	 * equals the width.
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		float scale = 1;
		if (imageWidth == 0) {
			scale = 1;
		} else {
			scale = (float) imageHeight / imageWidth;
		}
		return (int) (imageviewWidth * scale);
	}

	/**
	 * Binds the header, counter, editor and praise views from the activity layout and attaches
	 * their listeners. It also loads the emoji tables that initViewPager needs.
	 */
	private void initHeadView() {
		famous_layout = (FrameLayout) findViewById(R.id.famous_layout);
		member_layout = (FrameLayout) findViewById(R.id.member_layout);
		mingren_image=(ImageView) findViewById(R.id.mingren_image);
		mPersonAvatar = (CircleImageView) findViewById(R.id.mingren_logo);
		mingrenName = (TextView) findViewById(R.id.mingren_name);
		mingrenChaodai = (TextView) findViewById(R.id.mingren_chaodai);
		blogSource = (TextView) findViewById(R.id.blog_source);

		blogContent = (TextView) findViewById(R.id.blog_content);// 中间位置

		blogPubName = (TextView) findViewById(R.id.blog_from_name);
		blogCreateDate = (TextView) findViewById(R.id.blog_create_date);
		img_tab = (ImageView) findViewById(R.id.img_tab);
		tv_tab = (TextView) findViewById(R.id.tv_tab);
		pub_info = (TextView) findViewById(R.id.pub_info);

		blogTab1 = (TextView) findViewById(R.id.blog_tab1);
		blogTab2 = (TextView) findViewById(R.id.blog_tab2);
		blogPic = (GifImageView) findViewById(R.id.blog_pic);
		gifImageView = (GifMovieView) findViewById(R.id.blog_gif);

		mFavorite = (ImageView) findViewById(R.id.comment_collect_btn);// 第一个按钮

		mCollectLayout = (LinearLayout) findViewById(R.id.lin_coll);
		// The whole counter layout and its icon share the same listener, so a tap on either one
		// acts the same way.
		mCollectLayout.setOnClickListener(mFavoriteListener);
		mRelayLayout = (LinearLayout) findViewById(R.id.relay_layout);
		mReplyLayout = (LinearLayout) findViewById(R.id.reply_layout);
		mPraiseLayout = (LinearLayout) findViewById(R.id.reassist_layout);
		mRelayLayout.setOnClickListener(mRelayListener);
		mReplyLayout.setOnClickListener(mReplyListener);
		mPraiseLayout.setOnClickListener(mPraiseListener);
		blogRelay = (ImageView) findViewById(R.id.blog_relay_img);
		blogRelay.setOnClickListener(mRelayListener);
		blogRelayCount = (TextView) findViewById(R.id.blog_relay_count);
		blogReply = (ImageView) findViewById(R.id.blog_reply_img);
		blogReply.setOnClickListener(mReplyListener);
		blogReplyCount = (TextView) findViewById(R.id.blog_reply_count);
		blogPraise = (ImageView) findViewById(R.id.blog_reassist_img);
		blogPraise.setOnClickListener(mPraiseListener);
		blogPraiseCount = (TextView) findViewById(R.id.blog_reassist_count);
		recommendInfo = (TextView) findViewById(R.id.recommend_info);
		mEmotion = (Button) findViewById(R.id.blog_emotion);
		mEmotion.setOnClickListener(this);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mFootEditer = (EmojiEditText) findViewById(R.id.blog_detail_foot_editer);// EditText
																				// 输入信息
		mFootEditer.setFocusable(true);
		mFootEditer.setFocusableInTouchMode(true);
		// On gaining focus the soft keyboard opens, the emoji panel hides and falg1 becomes true.
		// On losing focus the keyboard closes, and after 100 ms the panel is shown and falg1
		// becomes false.
		mFootEditer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imm.showSoftInput(v, 0);

					LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag2);
					lin_frag.setVisibility(View.GONE);

					falg1 = true;
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							falg1 = false;
							LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag2);
							lin_frag.setVisibility(View.VISIBLE);
						}
					}, 100);
				}
			}
		});

		// Back only clears the editor's focus, which runs the focus-lost path above. Returning
		// true consumes the key, so the activity does not close while the editor has focus.
		mFootEditer.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mFootEditer.clearFocus();
					flag = 0;
					return true;
				}
				return false;
			}
		});
		mFootEditer.addTextChangedListener(UIHelper.getTextWatcher(this,
				tempCommentKey));
		// 点击手机底部的回复按钮，自动获取焦点
		int isReplyBlog = SharePreferenceUtil.getIsReply();
		if (isReplyBlog == 1) {
			mFootEditer.requestFocus();
		}
		mReplyButton = (Button) findViewById(R.id.blog_detail_foot_pubcomment);

		mReplyButton.setOnClickListener(this);
		// The second praise-icon and praise-info layouts are the ones passed to
		// RefreshMembersAsyncTask; the first pair is hidden just below.
		mPraiseInfoLayout = (LinearLayout) findViewById(R.id.reassist_info_layout2);
		mIconLayout = (LinearLayout) findViewById(R.id.icon_corner_layout2);

		LinearLayout mIcon = (LinearLayout) findViewById(R.id.icon_corner_layout);
		LinearLayout reassist_info = (LinearLayout) findViewById(R.id.reassist_info_layout);
		mIcon.setVisibility(View.GONE);
		reassist_info.setVisibility(View.GONE);
		zanName1 = (TextView) findViewById(R.id.zan);
		zanName2 = (TextView) findViewById(R.id.zan_name2);
		zanName3 = (TextView) findViewById(R.id.zan_name3);
		zanName4 = (TextView) findViewById(R.id.zan_name4);
		zanInfo = (TextView) findViewById(R.id.reassist_str_info);// 赞

		// Three parallel tables of image resources and their names. Only the first pair feeds the
		// emoji grid in initViewPager.
		expressionImages = Expressions.expressionImgs;// 表情图片
		expressionImageNames = Expressions.expressionImgNames;// 表情图片名称
		expressionImages1 = Expressions.expressionImgs1;// 表情图片
		expressionImageNames1 = Expressions.expressionImgNames1;// 表情图片名称

		expressionImages2 = Expressions.expressionImgs2;// 表情图片
		expressionImageNames2 = Expressions.expressionImgNames2;// 表情图片名称

	}

	/**
	 * Binds the comment list, the recommendation grid, back, share and the emoji keyboard.
	 */
	private void initView() {
		mCommentListView = (ListView) findViewById(R.id.comment_list_listview);
		mMingJiGridView = (GridView) findViewById(R.id.recommend_mingji_gridview);
		mCommentListView.setDivider(null);
		mMingJiGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("cache", "in mingjigridview onitemonclick.");
						Intent mIntent = new Intent(mContext,
								MingJiHomePageActivity.class);
						// The position indexes mingJiBeans, so the list must be the one the grid
						// adapter was built from.
						int mingjiId = mingJiBeans.get(position).getId();
						mIntent.putExtra("mingjiId", mingjiId);
						mContext.startActivity(mIntent);
						((Activity) mContext).overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				});

		myScrollView = (ScrollView) findViewById(R.id.myScroll);

		mCommentListView.setOnItemClickListener(replyCommentListener);
		mShareBtn = (ImageButton) findViewById(R.id.detail_share_btn);
		mBackImg = (ImageView) findViewById(R.id.blog_detail_back);
		mBackImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		
		EmojiKeyboard mEmojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard2);

		// Selected emoji and backspace from the keyboard widget both act on the comment editor.
		mEmojiKeyboard.setEventListener(new EmojiKeyboard.EventListener() {

			@Override
			public void onEmojiSelected(String pEmojiCode) {
				EmojiKeyboard.input(mFootEditer, pEmojiCode);
			}

			@Override
			public void onBackspace() {
				EmojiKeyboard.backspace(mFootEditer);
			}
		});

		mShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Share data comes from contentItem, which stays null until a bean is rendered.
				PopupWindowUntil.share(CommentListActivity.this,
						contentItem.getBlogPhotoUrl(),
						contentItem.getContent(), contentItem.getShareUrl(),
						contentItem.getShareTitle(), contentItem.getShareDescription());

			}
		});
	}
	 
	 /**
	  * Builds three expression grids. Only the first gets an adapter and a click handler; the
	  * other two are inflated and added to grids with nothing attached.
	  */
	 private void initViewPager() {
			LayoutInflater inflater = LayoutInflater.from(this);
			grids = new ArrayList<GridView>();
			gView1 = (GridView) inflater.inflate(R.layout.send_message_grid1, null);

			// 生成28个表情
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			// Needs expressionImages to hold at least 28 entries. Cell 27 serves as the backspace
			// cell.
			for (int i = 0; i < 28; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("image", expressionImages[i]);
				listItems.add(listItem);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, listItems,
					R.layout.singleexpression, new String[] { "image" },
					new int[] { R.id.image });
			gView1.setAdapter(simpleAdapter);
			gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Tapping cell 27 deletes one character. A bitmap is still decoded for it, but
					// nothing is appended.
					if (arg2 == 27){
						backspace(mFootEditer);
					}
					Bitmap bitmap = null;
					bitmap = BitmapFactory.decodeResource(getResources(),
							expressionImages[arg2 % expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
					// The name text is appended with an ImageSpan over its full length, so the
					// editor shows the picture while getText() still returns the name.
					if(arg2 != 27){
						Log.i("cache", "expressionImageNames[arg2]:" + expressionImageNames[arg2]);
					SpannableString spannableString = new SpannableString(
							expressionImageNames[arg2]);
					spannableString.setSpan(imageSpan, 0,
							expressionImageNames[arg2].length(),
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
					mFootEditer.append(spannableString);
					}
				}
			});
			grids.add(gView1);

			gView2 = (GridView) inflater.inflate(R.layout.send_message_grid2, null);

			grids.add(gView2);

			gView3 = (GridView) inflater.inflate(R.layout.send_message_grid3, null);

			grids.add(gView3);

			System.out.println("GridView = " + grids.size());

		}
	
	/**
	 * Opens CollectActivity with the post's photo URL, text and id, and also copies the post and
	 * member ids into the fields.
	 */
	private View.OnClickListener mFavoriteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Drawable img_left = CommentListActivity.this
					.getResources().getDrawable(
							R.drawable.icon_collect_blue);
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),
					img_left.getMinimumHeight());
			Log.i("cache", "in mFavoriteListener:");
			blogId = contentItem.getId();
			memberId = contentItem.getMemberId();
			String photoUrl = contentItem.getBlogPhotoUrl();
			String blogContent = contentItem.getContent();
			
			
			Intent mIntent = new Intent(mContext, CollectActivity.class);
			mIntent.putExtra("photoUrl", photoUrl);
			mIntent.putExtra("blogContent", blogContent);
			mIntent.putExtra("blogId", blogId);
			startActivity(mIntent);
		}
	};

	/**
	 * Sends a GET to a bookmark URL and reads the "BookmarkResult" object. On success it shows a
	 * toast and sets isCollected.
	 */
	public class BookmarkAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		HttpResponse response;

		@Override
		protected JSONObject doInBackground(String... params) {
			String bookMarkUrl = params[0];
			JSONObject mJSONObject = null;
			String responseMsg = null;
			HttpClient client = GifUtility.getHttpClient();
			HttpGet request = new HttpGet(bookMarkUrl);
			try {
				response = client.execute(request);
				// Any status other than 200 leaves responseMsg null, so null is returned. Network
				// and JSON errors also return null after printing the stack trace.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseMsg = EntityUtils.toString(response.getEntity(),
							"UTF-8");
				}
				if (responseMsg != null) {
					mJSONObject = new JSONObject(responseMsg)
							.getJSONObject("BookmarkResult");
					String mstatus = mJSONObject.getString("IsSuccess");
					String message = mJSONObject.getString("Message");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return mJSONObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			String mstatus = null;
			String message = null;
			if (result != null) {
				try {
					mstatus = result.getString("IsSuccess");
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Success needs IsSuccess to equal "true", ignoring case. A null result or a missing
			// field leaves mstatus empty, and nothing happens.
			if (!StringUtils.isEmpty(mstatus)
					&& mstatus.equalsIgnoreCase("true")) {
				ToastUtil.ToastMsgLong(mContext, "收藏成功");
				isCollected = true;
			}
		}
	}

	/**
	 * Opens ShareActivity with the post id, token, text, author name, era and avatar URL. It then
	 * stores the list position and the forward count plus one in preferences.
	 */
	private View.OnClickListener mRelayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/** 点赞转发评论功能 **/
			Intent mIntent = new Intent(mContext, ShareActivity.class);
			blogId = contentItem.getId();
			String url = "http://api.example/OpenService.svc/Share?blogId=" + blogId
					+ "&token=" + token;
			mIntent.putExtra("blogId", blogId);
			mIntent.putExtra("mToken", token);
			mIntent.putExtra("blogContent", blogContent.getText().toString());
			mIntent.putExtra("mingrenName", mingrenName.getText().toString());
			mIntent.putExtra("mingrenChaodai", mingrenChaodai.getText()
					.toString());
			mIntent.putExtra("PhotoUrl", contentItem.getMemberPhotoUrl()
					.toString());

			mContext.startActivity(mIntent);
			SharePreferenceUtil.setParam("position",
					String.valueOf(mBlogItemPosition));

			int CommentNumber = contentItem.getForwardNumber() + 1;
			SharePreferenceUtil.setParam("ForwardNumber",
					String.valueOf(CommentNumber));
		}
	};
	private View.OnClickListener mPraiseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The icon turns blue, stops taking clicks and the bean is marked praised before the
			// server replies. A failed request does not undo this.
			blogPraise.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.dianzan_anim));
			blogPraise.setImageResource(R.drawable.icon_assist_blue);
			blogPraise.setClickable(false);
			contentItem.setIsPraised(true);
			blogId = contentItem.getId();
			String reassistUrl = "http://api.example/OpenService.svc/Like?blogId=" + blogId;
			// commentId is part of this URL, so a reply target chosen in the list is also sent
			// with the like.
			reassistUrl = reassistUrl + "&commentId=" + commentId + "&token="
					+ token;
			new PraiseAsyncTaskInDetail(blogPraiseCount, mBlogItemPosition)
					.execute(reassistUrl);
			// Re-reads the praising members with the same URL as onCreate, passing an extra 0
			// argument.
			new RefreshMembersAsyncTask(mContext, mIconLayout,
					mPraiseInfoLayout, zanName1, zanName2, zanName3, zanName4,
					zanInfo, 0).execute(memberListUrl);

		}
	};

	/**
	 * Tapping a comment row makes it the reply target: the editor is cleared and focused, the hint
	 * names the comment's author and commentId takes that comment's id.
	 */
	AdapterView.OnItemClickListener replyCommentListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			mCommItemPosition = position;

			mFootEditer.requestFocus();
			mFootEditer.setText("");
			mFootEditer.requestFocusFromTouch();
			Log.i("cache", "position:" + position);
			// The size check skips a position that is no longer in commentBeans, leaving commentId
			// unchanged.
			if (commentBeans.size() > position) {

				mFootEditer.setHint("回复评论@"
						+ commentBeans.get(position).getMember().getName());
				commentId = commentBeans.get(position).getId();
			}
		}
	};

	private EmojiEditText mFootEditer;
	private Button mReplyButton;
	private Button mEmotion;
	/**
	 * Only moves focus to the comment editor; the editor's focus listener then raises the
	 * keyboard.
	 */
	private View.OnClickListener mReplyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFootEditer.requestFocus();
			mFootEditer.requestFocusFromTouch();
		}
	};

	/**
	 * Sends the like request and reads the "LikeResult" object. On success the server's Message is
	 * shown as the new count and stored in preferences.
	 */
	public class PraiseAsyncTaskInDetail extends
			AsyncTask<String, String, JSONObject> {

		HttpResponse response;
		String reassistUrl;
		int zanNameCount = 0;
		String mstatus = null;
		String message = null;
		TextView zanCount;
		int position;

		public PraiseAsyncTaskInDetail(TextView zanCount, int position) {
			this.zanCount = zanCount;
			this.position = position;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			reassistUrl = params[0];
			JSONObject mJSONObject = null;
			String responseMsg = null;
			HttpClient client = GifUtility.getHttpClient();
			HttpGet request = new HttpGet(reassistUrl);
			try {
				response = client.execute(request);

				// As in BookmarkAsyncTask, any status other than 200, an IO failure or bad JSON
				// gives a null result.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseMsg = EntityUtils.toString(response.getEntity(),
							"UTF-8");
				}
				if (responseMsg != null) {
					mJSONObject = new JSONObject(responseMsg)
							.getJSONObject("LikeResult");

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return mJSONObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result != null) {
				try {
					mstatus = result.getString("IsSuccess");
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// On success Message must be a decimal integer, because Integer.valueOf throws
			// NumberFormatException otherwise. For example, "12" is shown and stored as 12.
			if (!StringUtils.isEmpty(mstatus)
					&& mstatus.equalsIgnoreCase("true")) {
				zanCount.setText(message);
				SharePreferenceUtil.setIsPraised(true);
				SharePreferenceUtil.setParam("position",
						String.valueOf(mBlogItemPosition));
				SharePreferenceUtil.setItemPraiseNum(Integer.valueOf(message));
			}
		}
	}

	/**
	 * Posts the editor text as a comment on the post, or as a reply when commentId is non-zero,
	 * then reloads the comment list.
	 */
	private void Reply(View v) {
		if (contentItem != null) {
			// The list position and the comment count plus one go to preferences before the text
			// is checked, so an empty submit writes them too.
			SharePreferenceUtil.setParam("position", String.valueOf(mBlogItemPosition));
			int CommentNumber = contentItem.getCommentNumber() + 1;
			SharePreferenceUtil.setParam("CommentNumber", String.valueOf(CommentNumber));
			
			content = mFootEditer.getText().toString();
			String pubCommentUrl;
			// An empty editor shows a prompt toast and sends nothing. Spaces alone count as text
			// here.
			if (StringUtils.isEmpty(content)) {
				UIHelper.ToastMessage(v.getContext(), "请输入评论内容:");
			} else {
				if (commentId != 0) {
					// A reply is prefixed with the target's name. For example, replying to Li with
					// "ok" sends "回复@Li：ok". It reads commentBeans at mCommItemPosition, which the
					// row tap set.
					String tempContent = "回复@"
							+ commentBeans.get(mCommItemPosition).getMember()
									.getName() + "：" + content;
					pubCommentUrl = "http://api.example/OpenService.svc/Comment?blogId=" + blogId + "&commentId="
							+ commentId + "&content=" + encodeQueryValue(tempContent) + "&token="
							+ token;
				} else {
					pubCommentUrl = "http://api.example/OpenService.svc/Comment?blogId=" + blogId + "&commentId="
							+ commentId + "&content=" + encodeQueryValue(content) + "&token="
							+ token;
				}

				// The post and the list reload are both started here without waiting for each
				// other. commentId then returns to 0, so the next send goes to the post itself.
				new ReplyAsyncTask(contentItem).execute(pubCommentUrl);
				mFootEditer.setText("");
				new ReplyDownListAsyncTask().execute(commentListUrl);
				commentId = 0;
			}
		}
	}

	/**
	 * Encodes one query value as UTF-8 form data. For example, "a b&c" becomes "a+b%26c". UTF-8 is
	 * always supported, so the wrap into a RuntimeException is not reached in practice.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends a single ACTION_DOWN delete key event to the editor, so it removes one character just
	 * as a keyboard key would.
	 */
	public static void backspace(EditText editText) {
		KeyEvent backEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(backEvent);
	}

	/**
	 * Loads recommended MingJi for the post when the network is up, and caches the raw JSON. With
	 * no network it posts NoNetConnectionInit, which reads that cache instead.
	 */
	private void initRecommendMingJiListData() {
		if (NetworkConnectivity
				.isConnect(mContext)) {
			new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					// Nothing is parsed or sent when the response is not a success or is empty.
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (!StringUtils.isEmpty(returnValue)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(returnValue);
								// The field "GetBlogMingJisResult" holds a JSON array as a string,
								// and Gson turns it into a list of MingJiBean.
								mingJiBeans = gson.fromJson(jsonObject
										.getString("GetBlogMingJisResult"),
										new TypeToken<List<MingJiBean>>() {
										}.getType());
								// The whole response object is stored under the result name plus
								// blogId. For example, post 42 uses the key
								// "GetBlogMingJisResult42".
								mCache.remove("GetBlogMingJisResult" + blogId);
								mCache.put(
										"GetBlogMingJisResult" + blogId,
										jsonObject);
								// An empty list hides the recommendation header text.
								if (mingJiBeans.size() == 0) {
									recommendInfo.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// A JSON error leaves mingJiBeans as it was; a list with entries then
							// still builds the adapter.
							if (mingJiBeans != null && mingJiBeans.size() > 0) {
								mHandlerTask
										.sendEmptyMessage(FinishInitRecommendMingJiBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						}
					}

				}

				@Override
				public void doSomething() {
					// Built inside doSomething, so it uses the blogId current when the task runs.
					recommendMingJiUrl = "http://api.example/OpenService.svc/GetBlogMingJis?blogId="
							+ blogId + "&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize_mingJi + "&token=" + token;
					returnValue = MyHttp.sendGet(recommendMingJiUrl, null);
					Log.i("cache", "recommendMingJiReturnValue:" + returnValue);
				}
			}).execute(false);
		} else {
			this.mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}

	}

	private Movie mMovie;
	/**
	 * Created on the main thread as an instance field, so each message is handled there. That lets
	 * worker threads hand their results to the views.
	 */
	public Handler mHandlerTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case FinishInitCommentListBean:
				// Wraps the current commentBeans in a new adapter, then fixes the list height so
				// every row shows inside the ScrollView.
				mAdapter = new CommentListAdapter(CommentListActivity.this, commentBeans);
				mCommentListView.setAdapter(mAdapter);
				setListViewHeightBasedOnChildren(mCommentListView);

				break;
			case FinishInitRecommendMingJiBean:
				mMingJiAdapter = new RecommendMingJiListAdapter(
						CommentListActivity.this, mingJiBeans);
				mMingJiGridView.setAdapter(mMingJiAdapter);

				break;
			case MessageError:
				break;
			case NoNetConnectionInit:
				// Restores mingJiBeans from the cached JSON. With no cache entry, or when parsing
				// fails, the list keeps its earlier contents.
				Gson gson = new Gson();
				if (mCache.getAsJSONObject("GetBlogMingJisResult" + blogId) != null) {

					try {
						mingJiBeans = gson
								.fromJson(
										mCache.getAsJSONObject(
												"GetBlogMingJisResult" + blogId)
												.getString(
														"GetBlogMingJisResult"),
										new TypeToken<List<MingJiBean>>() {
										}.getType());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case LOADGIF_SUCCESS:
				Log.i("tester", "LOADGIF_SUCCESS---------------------------------");
				
				// Decodes the bytes into mMovie, which nothing else shown reads; the view receives
				// the raw bytes below.
				mMovie = Movie.decodeByteArray(imageArray, 0, imageArray.length);

				params = gifImageView.getLayoutParams();
				
				// Same width buckets and aspect-ratio height as initData, applied to the GIF view.
				if (mScreenWidth >= 1080) {
					params.width = IMAGEVIEW_WIDTH[0];
					params.height = getImageviewHeight(
							IMAGEVIEW_WIDTH[0], photoWidth, photoHeight);
				} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
					params.width = IMAGEVIEW_WIDTH[1];
					params.height = getImageviewHeight(
							IMAGEVIEW_WIDTH[1], photoWidth, photoHeight);
				} else if (mScreenWidth >= 480 && mScreenWidth < 720) {
					params.width = IMAGEVIEW_WIDTH[2];
					params.height = getImageviewHeight(
							IMAGEVIEW_WIDTH[2], photoWidth, photoHeight);
				} else {
					params.width = IMAGEVIEW_WIDTH[3];
					params.height = getImageviewHeight(
							IMAGEVIEW_WIDTH[3], photoWidth, photoHeight);
				}

				if (params != null) {
					gifImageView.setLayoutParams(params);
				}

				gifImageView.setMovieByteArray(imageArray);
				// Once the GIF view has its bytes, the /t2/ still shown in blogPic is hidden.
				blogPic.setVisibility(View.GONE);
				break;

			}
		}
	};

	/**
	 * Fills the praise line for up to four members, filling the name slots from the right. With n
	 * names the last n of zanName1 to zanName4 are shown. When the post is praised, the user's
	 * nickname goes first and the members list follows with the entry matching the nickname
	 * skipped. A count above 4 changes nothing except the praised icon.
	 */
	public void freshPraise(int zanNameCount, BlogListBean contentItem,
			LinearLayout mIconLayout, LinearLayout mPraiseInfoLayout,
			TextView zanName1, TextView zanName2, TextView zanName3,
			TextView zanName4, List<MemberBean> praiseMembers) {

		// Zero praises hide both the icon row and the name row.
		if (zanNameCount == 0) {
			mIconLayout.setVisibility(View.GONE);
			mPraiseInfoLayout.setVisibility(View.GONE);
		}
		// A praised post shows the blue icon and the praised label, and both the icon and its
		// layout stop taking clicks.
		if (contentItem.getIsPraised() == true) {
			blogPraise.setImageResource(R.drawable.icon_assist_blue);
			blogPraiseCount.setText("已赞");
			blogPraise.setClickable(false);
			mPraiseLayout.setClickable(false);
		}
		if (zanNameCount == 1) {
			mIconLayout.setVisibility(View.VISIBLE);
			mPraiseInfoLayout.setVisibility(View.VISIBLE);
			zanInfo.setText(R.string.blog_zan_str);
			zanName1.setVisibility(View.GONE);
			zanName2.setVisibility(View.GONE);
			zanName3.setVisibility(View.GONE);
			zanName4.setVisibility(View.VISIBLE);
			zanName4.setText(praiseMembers.get(0).getName());
			zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));

		}
		if (zanNameCount == 2) {
			mIconLayout.setVisibility(View.VISIBLE);
			mPraiseInfoLayout.setVisibility(View.VISIBLE);
			zanInfo.setText(R.string.blog_zan_str);
			zanName1.setVisibility(View.GONE);
			zanName2.setVisibility(View.GONE);
			zanName3.setVisibility(View.VISIBLE);
			zanName4.setVisibility(View.VISIBLE);
			if (contentItem.getIsPraised() == true) {
				zanName3.setText(nickName);
				zanName3.setOnClickListener(new MemberNameOnClick(mContext, SharePreferenceUtil.getMemberId()));
				
				// For example, members [me, A] give "nickname" then "、A", and members [A, B] give
				// "nickname" then "、A". The nickname is shown first whichever entry it matches.
				if (praiseMembers.get(0).getName().equals(nickName)) {
					zanName4.setText("、" + praiseMembers.get(1).getName());
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
				} else {
					zanName4.setText("、" + praiseMembers.get(0).getName());
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
				}

			} else {
				zanName3.setText(praiseMembers.get(0).getName());
				zanName4.setText("、" + praiseMembers.get(1).getName());
				zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
				zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
			}
		}
		if (zanNameCount == 3) {
			mIconLayout.setVisibility(View.VISIBLE);
			mPraiseInfoLayout.setVisibility(View.VISIBLE);
			zanInfo.setText(R.string.blog_zan_str);
			zanName1.setVisibility(View.GONE);
			zanName2.setVisibility(View.VISIBLE);
			zanName3.setVisibility(View.VISIBLE);
			zanName4.setVisibility(View.VISIBLE);
			if (contentItem.getIsPraised() == true) {
				zanName2.setText(nickName);
				zanName2.setOnClickListener(new MemberNameOnClick(mContext, SharePreferenceUtil.getMemberId()));

				// For example, members [A, me, B] give "nickname", "、A", "、B". If no entry matches
				// the nickname, the first two members follow it and the third is dropped.
				if (praiseMembers.get(0).getName().equals(nickName)) {
					zanName3.setText("、" + praiseMembers.get(1).getName());
					zanName4.setText("、" + praiseMembers.get(2).getName());
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
				} else if (praiseMembers.get(1).getName().equals(nickName)) {
					zanName3.setText("、" + praiseMembers.get(0).getName());
					zanName4.setText("、" + praiseMembers.get(2).getName());
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
				} else {
					zanName3.setText("、" + praiseMembers.get(0).getName());
					zanName4.setText("、" + praiseMembers.get(1).getName());
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
				}

			} else {
				zanName2.setText(praiseMembers.get(0).getName());
				zanName3.setText("、" + praiseMembers.get(1).getName());
				zanName4.setText("、" + praiseMembers.get(2).getName());
				zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
				zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
				zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
			}
		}
		if (zanNameCount == 4) {
			mIconLayout.setVisibility(View.VISIBLE);
			mPraiseInfoLayout.setVisibility(View.VISIBLE);
			zanInfo.setText(R.string.blog_zan_str);
			zanName1.setVisibility(View.VISIBLE);
			zanName2.setVisibility(View.VISIBLE);
			zanName3.setVisibility(View.VISIBLE);
			zanName4.setVisibility(View.VISIBLE);
			if (contentItem.getIsPraised() == true) {
				zanName1.setText(nickName);
				zanName1.setOnClickListener(new MemberNameOnClick(mContext, SharePreferenceUtil.getMemberId()));
				// Same rule for four slots. The member matching the nickname is skipped, and when
				// none matches, members 0 to 2 follow the nickname.
				if (praiseMembers.get(0).getName().equals(nickName)) {
					zanName2.setText("、" + praiseMembers.get(1).getName());
					zanName3.setText("、" + praiseMembers.get(2).getName());
					zanName4.setText("、" + praiseMembers.get(3).getName());
					zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(3).getId()));
				} else if (praiseMembers.get(1).getName().equals(nickName)) {
					zanName2.setText("、" + praiseMembers.get(0).getName());
					zanName3.setText("、" + praiseMembers.get(2).getName());
					zanName4.setText("、" + praiseMembers.get(3).getName());
					zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(3).getId()));
				} else if (praiseMembers.get(2).getName().equals(nickName)) {
					zanName2.setText("、" + praiseMembers.get(0).getName());
					zanName3.setText("、" + praiseMembers.get(1).getName());
					zanName4.setText("、" + praiseMembers.get(3).getName());
					zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(3).getId()));
				} else {
					zanName2.setText("、" + praiseMembers.get(0).getName());
					zanName3.setText("、" + praiseMembers.get(1).getName());
					zanName4.setText("、" + praiseMembers.get(2).getName());
					zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
					zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
					zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
				}

			} else {
				zanName1.setText(praiseMembers.get(0).getName());
				zanName2.setText("、" + praiseMembers.get(1).getName());
				zanName3.setText("、" + praiseMembers.get(2).getName());
				zanName4.setText("、" + praiseMembers.get(3).getName());
				zanName1.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(0).getId()));
				zanName2.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(1).getId()));
				zanName3.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(2).getId()));
				zanName4.setOnClickListener(new MemberNameOnClick(mContext, praiseMembers.get(3).getId()));
			}
		}

	}

	/**
	 * Same height rule as GetImageviewHeight: width × height / photo width, with a ratio of 1 when
	 * the photo width is 0. For example, 470 and 300×200 give 313.
	 */
	public int getImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		float scale = 1;
		if (imageWidth != 0) {
			scale = (float) imageHeight / imageWidth;
		}
		return (int) (imageviewWidth * scale);
	}

	/**
	 * Fetches the post's comments, keeps the first ten and records the full count for the counter
	 * label.
	 */
	public class ReplyDownListAsyncTask extends AsyncTask<String, String, List<CommentListBean>> {
		private String replyListUrl;

		// 评论总数，列表最多只显示前10条
		int tempCount=0;
		@Override
		protected List<CommentListBean> doInBackground(String... params) {

			replyListUrl = params[0];
			Gson gson = new Gson();
			List<CommentListBean> beans = null;
			String returnValue = MyHttp.sendGet(replyListUrl, null);
			// A failed response or bad JSON returns null; onPostExecute then keeps the earlier
			// commentBeans.
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(returnValue);
					beans = gson.fromJson(
							jsonObject.getString("GetCommentsResult"),
							new TypeToken<List<CommentListBean>>() {
							}.getType());
					tempCount=beans.size();
					// For example, 15 comments set the counter to 15 while the list shows rows 0
					// to 9.
					if(beans.size()>10){
						beans = beans.subList(0, 10);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return beans;
		}

		@Override
		protected void onPostExecute(List<CommentListBean> result) {

			super.onPostExecute(result);
			if (result != null) {
				commentBeans = result;
			}

			// The list is rebuilt through FinishInitCommentListBean only when the count is
			// non-zero. A count of zero hides iv_zan and leaves any earlier adapter in place.
			if (tempCount == 0) {
				blogReplyCount.setText("评论");
				iv_zan.setVisibility(android.view.View.GONE);
			} else {
				blogReplyCount.setText(String.valueOf(tempCount));
				iv_zan.setVisibility(android.view.View.VISIBLE);
				mHandlerTask.sendEmptyMessage(FinishInitCommentListBean);
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the exit animation, then tells the push library that the activity has paused;
		// onResume pairs with this.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	private LinearLayout page_select;
	private ImageView page0, page1, page2;

	/**
	 * Handles the source link, the emotion toggle and the publish button by view id; other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blog_source:
			Intent topicIntent = new Intent(mContext, TopicMainActivity.class);
			mContext.startActivity(topicIntent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		// 点击表情button
		case R.id.blog_emotion:
			// With the panel hidden, the keyboard is closed and the panel is shown 100 ms later
			// with falg1 set to false. With the panel showing, it is hidden at once and falg1
			// becomes true.
			if (falg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mFootEditer.getWindowToken(), 0);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						falg1 = false;
						LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag2);
						lin_frag.setVisibility(View.VISIBLE);
					}
				}, 100);
			} else {
				falg1 = true;
				LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag2);
				lin_frag.setVisibility(View.GONE);
			}

			break;
		case R.id.blog_detail_foot_pubcomment:
			// The keyboard and panel close only for text that is not blank after trimming. Reply
			// runs either way and checks for empty text itself, so spaces alone still post a
			// comment.
			if (mFootEditer.getText().toString().trim().length() != 0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mFootEditer.getWindowToken(), 0);
			LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag2);
			lin_frag.setVisibility(View.GONE);
			falg1 = true;
			}
			Reply(v);
			break;
		default:
			break;
		}
	}

	boolean isGif = false;

	/**
	 * The view the menu opened on decides whether the save action fetches the GIF or saves the
	 * displayed bitmap. The single item has id 0.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == blogPic) {
			isGif = false;
		}
		if (v == gifImageView) {
			isGif = true;
		}

		menu.setHeaderTitle(null);
		menu.add(1, 0, 0, "保存图片到手机");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Log.i("cache", "isGif:" + isGif);
			if (isGif) {
				Thread downThread = new Thread(new DownGifThreadSave());
				downThread.start();
			}
			if (!isGif) {
				// Expects blogPic to hold a BitmapDrawable; any other drawable type throws
				// ClassCastException at the cast.
				Drawable d = blogPic.getDrawable();
				BitmapDrawable bd = (BitmapDrawable) d;
				Bitmap bm = bd.getBitmap();
				saveImageToGallery(mContext, bm);
			}
			// The toast appears straight away, even while the GIF save is still running on its
			// thread or after a failed write.
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Writes the bitmap as a JPEG of quality 100 into AppImages under external storage, named by
	 * the current time in milliseconds. It then adds the file to MediaStore and broadcasts a media
	 * scan.
	 */
	public static void saveImageToGallery(final Context context, Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"AppImages");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// When the file cannot be opened or written, the method returns before the MediaStore
			// insert and the scan broadcast.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 把文件插入到系统图库
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String path = file.getAbsolutePath();
		// 通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ path)));
	}

	/**
	 * Downloads the GIF at urlt2 off the main thread into imageArray. LOADGIF_SUCCESS is posted
	 * only when bytes came back; an exception only prints the stack trace.
	 */
	public class DownGifThread implements Runnable {
		@Override
		public void run() {
			try {
				imageArray = mImageLoader.loadGifFromUrl(urlt2);
				Log.i("cache", "personal---tester--urlt2:" + urlt2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imageArray != null) {
				Message msg = mHandlerTask.obtainMessage(LOADGIF_SUCCESS);
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Saves the /t2/ GIF into AppImages under a millisecond-time file name. GifUtility receives
	 * both the directory path and the File, and any exception is only printed.
	 */
	public class DownGifThreadSave implements Runnable {
		@Override
		public void run() {
			try {
				File appDir = new File(Environment.getExternalStorageDirectory(),
						"AppImages");
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				String fileName = System.currentTimeMillis() + ".gif";
				File file = new File(appDir, fileName);
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				String savePath = Environment.getExternalStorageDirectory()
						.getPath() + "/AppImages/";

				Log.i("cache", "savePath:" + savePath);
				Log.i("cache", "file.getPath:" + file.getPath());

				Log.i("cache", "isGif:url.replace:" + url.replace("/t3/", "/t2/"));
				GifUtility.loadGifFromUrl(mContext, url.replace("/t3/", "/t2/"),
						fileName, savePath, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches a post by blogId with the stored token and renders it. Until this finishes,
	 * contentItem stays null.
	 */
	private class GetBlogById extends AsyncTask<Void, Void, BlogListBean> {

		BlogListBean newbeans = null;
		@Override
		protected BlogListBean doInBackground(Void... params) {
			
			Gson gson = new Gson();
			// With no network, or a failed response or parse, the result is null and onPostExecute
			// renders nothing.
			if (NetworkConnectivity.isConnect(mContext)) {
				String url = "http://api.example/OpenService.svc/GetBlogById?blogId=" + blogId;
				System.out.println("url="+url);
				url += "&token=" + SharePreferenceUtil.getToken();
				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(returnValue);
						// The field "GetBlogByIdResult" holds the post as a JSON string, and Gson
						// maps it into a single BlogListBean.
						BlogListBean firstBeans = gson.fromJson(jsonObject
								.getString("GetBlogByIdResult"),
								new TypeToken<BlogListBean>() {
								}.getType());
						newbeans=firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(BlogListBean result) {
			if(result!=null){
				// The fetched bean becomes contentItem before initData, so the click handlers that
				// read contentItem see the loaded post.
				contentItem = result;
				initData(contentItem);
			}
			super.onPostExecute(result);
		}

	}

}
