/*
 * Fills rows of R.layout.blog_listitem from a list of BlogListBean kept by reference, not copied.
 * getView reuses rows through a ViewHolder stored as the row tag. It sets the person, member,
 * source and text fields and attaches click listeners from the util helpers. It then picks which
 * praise, comment and forward summary views show from the three counts. Finally it sizes the blog
 * picture from a screen-width bucket and the picture's aspect ratio, then loads images through
 * ImageUntil.
 */
package com.dalvonex.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.image.GifImageView;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.ImageUntil;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.util.BlogTagOnClick;
import com.dalvonex.android.app.util.CircleImageView;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.MemberNameOnClick;
import com.dalvonex.android.app.util.MyMineInfoClick;
import com.dalvonex.android.app.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.util.PersonNameOnClick;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.StringUtils;

import java.util.List;

public class BlogListAdapter extends BaseAdapter {

	private Context mContext;// 上下文;
	private int mScreenWidth;
	private List<BlogListBean> listItems;

	private ImageWorker mImageLoader;

	public static final String BUNDLE_KEY_LIDATA = "lidata";
	public static final String BUNDLE_KEY_VIEW = "onClickView";

	/**
	 * Click codes for the parts of a row; getView passes only CLICK_INDEX_ITEM, to
	 * MyMineInfoClick.
	 */
	public static final int CLICK_INDEX_ITEM = 0;
	public static final int CLICK_INDEX_REASSIST = 1;
	public static final int CLICK_INDEX_REPLY = 2;
	public static final int CLICK_INDEX_RELAY = 3;
	public static final int CLICK_INDEX_COMMENT_REASSIST_POP = 5;
	public static final int CLICK_INDEX_PERSONNAME = 6;
	public static final int CLICK_INDEX_TOPICPAGE = 7;
	public static final int CLICK_INDEX_MEMBERNAME = 8;

	private static final String TAG = "BlogListAdapter";
	/**
	 * Picture view widths in pixels for screen widths of 1080 or more, 720 to 1079, 480 to 719,
	 * and below 480.
	 */
	private static final int[] IMAGEVIEW_WIDTH = { 667, 461, 307, 205 };
	/**
	 * Read once at construction and used only when several members praised a blog the current user
	 * also praised.
	 */
	private String nickName = "";
	protected static final String clickedItem_KEY = "clicked";

	// 创建ViewHolder
	public class ViewHolder {
		public CircleImageView mingrenLogo;// 人物的头像
		public TextView mingrenName;// 人物的姓名
		public TextView mingrenChaodai;// 人物的朝代
		public TextView blogCreateDate;// 博客发表时间
		public TextView blogPubName;// 博客发表人
		public GifImageView blogPic;// 博客图片链接
		public TextView blogContent;// 博客内容
		public TextView blogSource;// 博客来源
		public TextView blogTab1;
		public TextView blogRelayCount;
		public TextView blogReplyCount;
		public TextView blogZanCount;
		public TextView blogZanName;
		public TextView blogOnclickName;
		public ImageView blogRelay;
		public ImageView blogEraser;
		public ImageView blogReply;
		public ImageView blogCommentPopImg;
		public LinearLayout mThreeInfoLayout;
		public LinearLayout mIconCornerLayout;
		public LinearLayout mItemLayout;
		public TextView blogZanInfo1;
		public TextView blogZanInfo2;
		public TextView blogZanInfo3;
		public TextView blogReplyInfo;
		public TextView blogRelayInfo;
		public RelativeLayout rel_footer;
	};

	/**
	 * Clears avatar, name, era and date so a recycled row shows no earlier item's values if a
	 * getter in getView's try block throws. Content and picture are not cleared here.
	 */
	protected void resetViewHolder(ViewHolder viewHolder) {
		viewHolder.mingrenLogo.setImageBitmap(null);
		viewHolder.mingrenName.setText(null);
		viewHolder.mingrenChaodai.setText(null);
		viewHolder.blogCreateDate.setText(null);
	}

	/**
	 * screenWidth picks the picture width bucket in getView; the nickname is read from
	 * SharePreferenceUtil.
	 */
	public BlogListAdapter(Context Context, List<BlogListBean> listData,
			int screenWidth) {
		mContext = Context;
		listItems = listData;
		mScreenWidth = screenWidth;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		GlobalContext.getInstance().getSharePreferenceUtil();
		nickName = SharePreferenceUtil.getNickName();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not blog identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BlogListBean contentItem = (BlogListBean) listItems
				.get(position);
		ViewHolder viewHolder;

		// A new row is inflated and its views cached in a ViewHolder; a recycled row reuses the
		// cached views from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.blog_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.mingrenLogo = (CircleImageView) convertView
					.findViewById(R.id.mingren_logo);// 人物的头像
			viewHolder.mingrenName = (TextView) convertView
					.findViewById(R.id.mingren_name);// 人物的姓名
			viewHolder.mingrenChaodai = (TextView) convertView
					.findViewById(R.id.mingren_chaodai);// 人物的朝代
			viewHolder.blogCreateDate = (TextView) convertView
					.findViewById(R.id.blog_create_date);// 博客发表时间
			viewHolder.blogPubName = (TextView) convertView
					.findViewById(R.id.blog_from_name);// 发表博客人
			viewHolder.blogPic = (GifImageView) convertView
					.findViewById(R.id.blog_pic);// 博客图片
			viewHolder.blogContent = (TextView) convertView
					.findViewById(R.id.blog_content);// 博客内容
			viewHolder.blogSource = (TextView) convertView
					.findViewById(R.id.blog_source);// 博客来源
			viewHolder.blogTab1 = (TextView) convertView
					.findViewById(R.id.blog_tab1);
			viewHolder.blogRelayCount = (TextView) convertView
					.findViewById(R.id.blog_relay_count);
			viewHolder.blogReplyCount = (TextView) convertView
					.findViewById(R.id.blog_reply_count);
			viewHolder.blogZanCount = (TextView) convertView
					.findViewById(R.id.blog_reassist_count);
			viewHolder.blogZanName = (TextView) convertView
					.findViewById(R.id.blog_zan_name);
			viewHolder.blogOnclickName = (TextView) convertView
					.findViewById(R.id.blog_onclick_name);
			viewHolder.blogZanInfo1 = (TextView) convertView
					.findViewById(R.id.blog_zan_info1);
			viewHolder.blogZanInfo2 = (TextView) convertView
					.findViewById(R.id.blog_zan_info2);
			viewHolder.blogZanInfo3 = (TextView) convertView
					.findViewById(R.id.blog_zan_info3);
			viewHolder.blogReplyInfo = (TextView) convertView
					.findViewById(R.id.blog_reply_info);
			viewHolder.blogRelayInfo = (TextView) convertView
					.findViewById(R.id.blog_relay_info);
			viewHolder.blogCommentPopImg = (ImageView) convertView
					.findViewById(R.id.comment_pop_btn);
			viewHolder.mThreeInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.zan_reply_relay_layout);
			viewHolder.mIconCornerLayout = (LinearLayout) convertView
					.findViewById(R.id.icon_corner_layout);
			viewHolder.mItemLayout = (LinearLayout) convertView
					.findViewById(R.id.blog_listitem_layout);
			viewHolder.rel_footer = (RelativeLayout) convertView
					.findViewById(R.id.inc_footer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView
					.getTag();
		}
		
		// Only the last row shows the footer; both branches are needed because rows are recycled
		// between positions.
		if (position == listItems.size() - 1) {
			viewHolder.rel_footer.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rel_footer.setVisibility(View.GONE);
		}
		/**
		 * 顶部浮层图片点击的监听
		 */
		viewHolder.blogCommentPopImg.setOnClickListener(new MyMineTitlePopupClick(mContext, contentItem, viewHolder.blogCommentPopImg, viewHolder.blogZanName, viewHolder.blogZanCount,
				viewHolder.blogZanInfo1, viewHolder.blogZanInfo2, viewHolder.blogZanInfo3, viewHolder.mThreeInfoLayout,
				viewHolder.mIconCornerLayout, viewHolder.blogOnclickName));

		viewHolder.blogContent.setText(contentItem.getContent());// 读取博客的文字内容
		viewHolder.blogContent.setOnClickListener(new MyMineInfoClick(mContext,
				contentItem, CLICK_INDEX_ITEM, position));

		// 读取数据并赋值
		resetViewHolder(viewHolder);
		// Any exception from these getters, such as a null person name on toString, is swallowed.
		// The remaining assignments in the block are skipped, those fields keep their reset
		// values, and binding goes on after the block.
		try {
			viewHolder.mingrenChaodai.setText(contentItem.getEra() != null
					? contentItem.getEra().getName() : null);// 读取朝代

			viewHolder.blogCreateDate.setText(contentItem.getCreateTimeSummary());// 读取时间

			viewHolder.mingrenName.setText(contentItem.getPersonName()
					.toString());// 读取名人姓名
			viewHolder.mingrenName
					.setOnClickListener(new PersonNameOnClick(mContext,
							contentItem.getPersonId()));// 设置点击名人名字的监听
			viewHolder.mingrenLogo
					.setOnClickListener(new PersonNameOnClick(mContext,
							contentItem.getPersonId()));// 设置点击名人头像监听

			viewHolder.blogPubName.setText(contentItem.getMemberName());
			viewHolder.blogPubName
					.setOnClickListener(new MemberNameOnClick(mContext,
							contentItem.getMemberId()));

			// The source name is wrapped in 《》 only when it is non-empty; otherwise the text is
			// cleared.
			if (contentItem.getSource() != null
					&& !TextUtils.isEmpty(contentItem.getSource().getName())) {
				viewHolder.blogSource.setText("《" + contentItem.getSource().getName() + "》");// 读取博文来源
			} else {
				viewHolder.blogSource.setText(null);
			}

			// The click listener is set whenever a source object exists, even when its name is
			// empty.
			if (contentItem.getSource() != null) {
				viewHolder.blogSource
						.setOnClickListener(new BlogTagOnClick(mContext,
								contentItem.getSource().getId()));
			} else {
				viewHolder.blogSource.setOnClickListener(null);
			}
		} catch (Exception e) {
		}
		convertView
				.setOnClickListener(new MyMineInfoClick(mContext, contentItem,
						CLICK_INDEX_ITEM, position));

		// 读取赞回复转发的数量
		int zanCount = contentItem.getPraiseNumber();
		// zanCount is the server's praise total; zanNameCount is how many praising members were
		// sent with the blog.
		int zanNameCount = contentItem.getRatings().size();

		final List<MemberBean> praiseMembers = contentItem.getRatings();
		// Hides every praise view when either count is 0. The comment and forward blocks below may
		// show the corner and summary layouts again.
		if (zanCount == 0 || zanNameCount == 0) {
			viewHolder.blogZanName.setVisibility(View.GONE);
			viewHolder.blogZanCount.setVisibility(View.GONE);
			viewHolder.blogZanInfo1.setVisibility(View.GONE);
			viewHolder.blogZanInfo2.setVisibility(View.GONE);
			viewHolder.blogZanInfo3.setVisibility(View.GONE);
			viewHolder.mIconCornerLayout.setVisibility(View.GONE);
			viewHolder.mThreeInfoLayout.setVisibility(View.GONE);
		}
		// Exactly one praise shows a single name and hides the count and info1/info2. If the
		// current user praised, the stored nickname is shown, but the click still opens the first
		// listed member's id.
		if (zanCount == 1 && zanNameCount != 0) {
			String memName;
			if (contentItem.getIsPraised())
				memName = SharePreferenceUtil.getNickName();
			else
				memName = praiseMembers.get(0).getName();
			viewHolder.blogZanName.setText(memName);
			int memberId = praiseMembers.get(0).getId();
			viewHolder.blogZanName.setOnClickListener(new MemberNameOnClick(
					mContext, memberId));
			viewHolder.blogZanName.setVisibility(View.VISIBLE);
			viewHolder.blogZanCount.setVisibility(View.GONE);
			viewHolder.blogZanInfo1.setVisibility(View.GONE);
			viewHolder.blogZanInfo2.setVisibility(View.GONE);
			viewHolder.blogZanInfo3.setVisibility(View.VISIBLE);
			viewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);

		}

		// With several praises, the row shows one name plus the others' count. The name is the
		// current user's nickname if they praised, else the last listed member. For example, 5
		// praises shows a name and "4".
		if (zanCount > 1 && zanNameCount > 0) {
			String lastName = praiseMembers.get(praiseMembers.size() - 1)
					.getName();
			int memberId;

			if (contentItem.getIsPraised()) {
				viewHolder.blogZanName.setText(nickName);
				GlobalContext.getInstance().getSharePreferenceUtil();
				memberId = SharePreferenceUtil.getMemberId();
			} else {

				viewHolder.blogZanName.setText(lastName);// 点赞人的名字
				memberId = praiseMembers.get(praiseMembers.size() - 1).getId();// 点赞人的ID
			}
			viewHolder.blogZanName.setOnClickListener(new MemberNameOnClick(
					mContext, memberId));// 设置点击名字监听
			viewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			viewHolder.blogZanName.setVisibility(View.VISIBLE);
			viewHolder.blogZanCount.setVisibility(View.VISIBLE);
			viewHolder.blogZanInfo1.setVisibility(View.VISIBLE);
			viewHolder.blogZanInfo2.setVisibility(View.VISIBLE);
			viewHolder.blogZanInfo3.setVisibility(View.VISIBLE);
			viewHolder.blogZanCount.setText(String.valueOf(zanCount - 1));// 点赞人数
		}

		// 获得评论的总数
		int replyCount = contentItem.getCommentNumber();
		// A comment count of 0 hides only the comment views; a positive count also forces the
		// corner and summary layouts visible.
		if (replyCount == 0) {
			viewHolder.blogReplyCount.setVisibility(View.GONE);
			viewHolder.blogReplyInfo.setVisibility(View.GONE);
		}
		if (replyCount > 0) {
			viewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			viewHolder.blogReplyCount.setVisibility(View.VISIBLE);
			viewHolder.blogReplyInfo.setVisibility(View.VISIBLE);
			// A fullwidth comma leads the number when the praise count is nonzero; for example, 2
			// praises and 3 comments gives "，3".
			if (zanCount != 0)
				viewHolder.blogReplyCount.setText("，" + String.valueOf(replyCount));
			else
				viewHolder.blogReplyCount.setText("" + String.valueOf(replyCount));
		}

		// 读取转发总数
		int relayCount = contentItem.getForwardNumber();
		if (relayCount == 0) {
			viewHolder.blogRelayCount.setVisibility(View.GONE);
			viewHolder.blogRelayInfo.setVisibility(View.GONE);
		}
		if (relayCount > 0) {
			viewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			viewHolder.blogRelayInfo.setVisibility(View.VISIBLE);
			viewHolder.blogRelayCount.setVisibility(View.VISIBLE);
			// The comma is added when either a comment or a praise count is nonzero.
			if (replyCount != 0 || zanCount != 0)
				viewHolder.blogRelayCount.setText("，" + String.valueOf(relayCount));
			else
				viewHolder.blogRelayCount.setText("" + String.valueOf(relayCount));
		}

		// Hides the layouts again when all three counts are zero, since a recycled row may still
		// have them visible.
		if (zanCount == 0 && replyCount == 0 && relayCount == 0) {
			viewHolder.mIconCornerLayout.setVisibility(View.GONE);
			viewHolder.mThreeInfoLayout.setVisibility(View.GONE);
		}

		// With no photo URL, the avatar stays as cleared by resetViewHolder.
		if (!StringUtils.isEmpty(contentItem.getMemberPhotoUrl())) {
			ImageUntil.loadImage(mContext, contentItem.getMemberPhotoUrl(),
					viewHolder.mingrenLogo);
		}

		// 读取图片的宽度和高度
		int photoWidth = contentItem.getPhotoWith();
		int photoHeight = contentItem.getPhotoHeight();

		// A missing dimension sets the width to 300 and leaves the height. Width 0, height 200
		// gives a ratio of 200/300; height 0 gives a view height of 0.
		if (photoWidth == 0 || photoHeight == 0) {
			photoWidth = 300;
		}

		viewHolder.blogPic.setImageWidth(photoWidth);
		viewHolder.blogPic.setImageHeight(photoHeight);
		ViewGroup.LayoutParams params = viewHolder.blogPic.getLayoutParams();

		// The bucket chooses the view width, and the height keeps the photo's ratio. A 720-wide
		// screen and an 800x600 photo give 461 by 345.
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
			// The GifImageView is also told the final size, alongside its layout params.
			viewHolder.blogPic.setLayoutParams(params);
			viewHolder.blogPic.setGifImageViewWidth(params.width);
			viewHolder.blogPic.setGifImageViewHeight(params.height);
		}

		String url = contentItem.getBlogPhotoUrl();
		// Visibility and the click listener are set in both branches so a recycled row with no URL
		// drops the old picture and listener.
		if (!TextUtils.isEmpty(url)) {
			viewHolder.blogPic.setVisibility(View.VISIBLE);
			ImageUntil.loadImage(mContext, url, viewHolder.blogPic);
			viewHolder.blogPic.setOnClickListener(new MyMineInfoClick(mContext,
					contentItem, CLICK_INDEX_ITEM, position));
		} else {
			viewHolder.blogPic.setVisibility(View.GONE);
			viewHolder.blogPic.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Returns imageviewWidth times imageHeight/imageWidth, truncated; for example, 667 with a
	 * 1000x500 image gives 333. A zero imageWidth uses ratio 1, giving a square.
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		float i = 1.0f;
		if (imageWidth != 0)
			i = (float) imageHeight / imageWidth;
		return (int) (imageviewWidth * i);
	}
}
