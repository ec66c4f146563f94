/*
 * Backs a scrolling list of blog posts, one row per BlogListBean. getView inflates a row layout or
 * reuses one, keeps its subviews in a ViewHolder stored as the row's tag, and then fills the row
 * from the item at that position. Each bind clears the person fields and their click handlers
 * first, so a recycled row keeps no text or listeners from an earlier post. The praise, reply and
 * relay counts decide which summary views and shared layouts are visible. The post picture is
 * sized from the screen width given to the constructor and from the photo's own width and height.
 */
package com.dalvonex.android.app.main.adapter;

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

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.view.GifImageView;
import com.dalvonex.android.app.main.util.BlogTagOnClick;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.MemberNameOnClick;
import com.dalvonex.android.app.main.util.MyMineInfoClick;
import com.dalvonex.android.app.main.util.MyMineTitlePopupClick;
import com.dalvonex.android.app.main.util.PersonNameOnClick;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;

import java.util.List;

/**
 * Rows map one-to-one onto listItems, and the list is kept by reference, so the caller's list and
 * this adapter share the same data.
 */
public class BlogListAdapter extends BaseAdapter {
	
	private static final String TAG = "BlogListAdapter";
	public static final String BUNDLE_KEY_VIEW = "onClickView";
	
	public static final String BUNDLE_KEY_LIDATA = "lidata";
	//点击的Item
	public static final int CLICK_INDEX_ITEM = 0;
	//点击赞的图标
	public static final int CLICK_INDEX_REASSIST = 1;
	//点击回复的图标
	public static final int CLICK_INDEX_REPLY = 2;
	//点击转播的图标
	public static final int CLICK_INDEX_RELAY = 3;
	//点击赞 回复 转播的弹出菜单
	public static final int CLICK_INDEX_COMMENT_REASSIST_POP = 5;
	//点击用户名
	public static final int CLICK_INDEX_PERSONNAME = 6;
	//点击主题内容
	public static final int CLICK_INDEX_TOPICPAGE = 7;
	//点击赞用户名
	public static final int CLICK_INDEX_MEMBERNAME = 8;
	
	
	/**
	 * 在Intent中携带在list中的索引的key
	 */
	protected static final String clickedItem_KEY = "clicked";
	
	/**
	 * Screen width passed to the constructor. getView compares it with 1080, 720 and 480 to pick a
	 * picture width from IMAGEVIEW_WIDTH.
	 */
	private int mScreenWidth;

	private Context mContext;

	private List<BlogListBean> listItems;
	
	/**
	 * Picture widths for four screen-width bands, widest first: 1080 and above uses 667, 720 to
	 * 1079 uses 461, 480 to 719 uses 307, and anything narrower uses 205.
	 */
	private static final int [] IMAGEVIEW_WIDTH = {667, 461 , 307 , 205};
	
	private ImageWorker mImageLoader;
	/**
	 * Read once in the constructor. The several-praises branch shows it when the current user has
	 * praised, so a nickname saved later is not seen by this adapter.
	 */
	private String nickName = "";

	/**
	 * Sets up an image loader backed by the ImageCache.getInstance cache and reads the saved
	 * nickname. data must not be null, because getCount and getView call size and get on it.
	 */
	public BlogListAdapter(Context context, List<BlogListBean> data,int ScreenWidth) {
		mContext = context;
		this.listItems = data;
		mScreenWidth = ScreenWidth;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		nickName = GlobalContext.getInstance().getSharePreferenceUtil().getNickName();
	}
	
	/**
	 * Clears the avatar bitmap and the name, era and date text. If a getter in getView's try block
	 * throws, these stay blank instead of showing the post this view held before.
	 */
	protected void resetViewHolder(ViewHolder holder){
		holder.mingrenLogo.setImageBitmap(null);
		holder.mingrenName.setText(null);
		holder.mingrenChaodai.setText(null);
		holder.blogCreateDate.setText(null);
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
		// The position doubles as the id, so an id follows the slot, not the post, when items are
		// inserted or removed.
		return position;
	}

	/**
	 * Binds the item at position into a new or recycled row and returns that row. Every view whose
	 * state depends on the item is set on every call, visible or GONE, text or cleared, listener
	 * or null, because a recycled row may carry another post's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mViewHolder = null;
		
		final BlogListBean contentItem = listItems.get(position);
		
		// A null convertView means there is no row to reuse, so one is inflated and each subview
		// is looked up once. A reused row gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.blog_listitem, null);
			mViewHolder = new ViewHolder();

			//--内容---------------------
			//人物头像
			mViewHolder.mingrenLogo = (CircleImageView)convertView.findViewById(R.id.mingren_logo);
			//人物名称 
			mViewHolder.mingrenName = (TextView)convertView.findViewById(R.id.mingren_name);
			//人物朝代 
			mViewHolder.mingrenChaodai = (TextView)convertView.findViewById(R.id.mingren_chaodai);
			//发布日期
			mViewHolder.blogCreateDate = (TextView)convertView.findViewById(R.id.blog_create_date);
			
			/*******blogtab******************************/
			//号友发布名称
			mViewHolder.blogPubName = (TextView)convertView.findViewById(R.id.blog_from_name);
			
			//------blogTab------------------
			//帖子占位图
			mViewHolder.blogPic = (GifImageView)convertView.findViewById(R.id.blog_pic);
			//帖子内容
			mViewHolder.blogContent = (TextView)convertView.findViewById(R.id.blog_content);
			
			//号友帖子来源名称
			mViewHolder.blogSource = (TextView)convertView.findViewById(R.id.blog_source);
			//号友帖子来源主题标签
			mViewHolder.blogTab1 = (TextView)convertView.findViewById(R.id.blog_tab1);
			
			//-------图标----------------------------
			//转播数
			mViewHolder.blogRelayCount = (TextView)convertView.findViewById(R.id.blog_relay_count);
			
			//回复数
			mViewHolder.blogReplyCount = (TextView)convertView.findViewById(R.id.blog_reply_count);
			
			//赞数
			mViewHolder.blogZanCount = (TextView) convertView.findViewById(R.id.blog_reassist_count);
			
			//赞名称,点击跳转
			mViewHolder.blogZanName = (TextView)convertView.findViewById(R.id.blog_zan_name);
			
			mViewHolder.blogOnclickName = (TextView) convertView.findViewById(R.id.blog_onclick_name);
			
			//赞 我第一个赞了，等
			mViewHolder.blogZanInfo1 = (TextView) convertView.findViewById(R.id.blog_zan_info1);
			//赞 为
			mViewHolder.blogZanInfo2 = (TextView) convertView.findViewById(R.id.blog_zan_info2);
			//赞 回复
			mViewHolder.blogZanInfo3 = (TextView) convertView.findViewById(R.id.blog_zan_info3);
			//回复
			mViewHolder.blogReplyInfo = (TextView) convertView.findViewById(R.id.blog_reply_info);
			//转播
			mViewHolder.blogRelayInfo = (TextView) convertView.findViewById(R.id.blog_relay_info);
			
			//弹出的赞 回复 转播图标
			mViewHolder.blogCommentPopImg = (ImageView) convertView.findViewById(R.id.comment_pop_btn);
			
			mViewHolder.mThreeInfoLayout = (LinearLayout)convertView.findViewById(R.id.zan_reply_relay_layout);
			
			mViewHolder.mIconCornerLayout = (LinearLayout)convertView.findViewById(R.id.icon_corner_layout);
			
			mViewHolder.mItemLayout = (LinearLayout)convertView.findViewById(R.id.blog_listitem_layout);
			
			//footer
			mViewHolder.rel_footer = (RelativeLayout)convertView.findViewById(R.id.inc_footer);
			
			// Storing the holder as the tag lets later binds of this view skip the findViewById
			// lookups.
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		//最后一项footer 
		if(position == listItems.size() - 1){
			// Only the last position shows the footer. Every other row must set GONE explicitly,
			// because a recycled view may have been the last row before.
			mViewHolder.rel_footer.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.rel_footer.setVisibility(View.GONE);
		}

		//设置弹出菜单
		mViewHolder.blogCommentPopImg.setOnClickListener(new MyMineTitlePopupClick(mContext,contentItem,mViewHolder.blogCommentPopImg,mViewHolder.blogZanName,mViewHolder.blogZanCount,mViewHolder.blogZanInfo1,mViewHolder.blogZanInfo2,mViewHolder.blogZanInfo3,mViewHolder.mThreeInfoLayout,mViewHolder.mIconCornerLayout,mViewHolder.blogOnclickName));

		//帖子内容
		mViewHolder.blogContent.setText(contentItem.getContent());
		// A new listener is built on every bind and carries this row's item and position, so a
		// recycled view never reports an old post when tapped.
		mViewHolder.blogContent.setOnClickListener(new MyMineInfoClick(mContext, contentItem, CLICK_INDEX_ITEM,position));
		
		//设置人物信息
		resetViewHolder(mViewHolder);
		// The publisher name, the source text and all four person, member and source listeners are
		// cleared before the try for the same reason as resetViewHolder. A throwing getter leaves
		// blanks and no stale click targets.
		mViewHolder.blogPubName.setText(null);
		mViewHolder.blogSource.setText(null);
		mViewHolder.mingrenName.setOnClickListener(null);
		mViewHolder.mingrenLogo.setOnClickListener(null);
		mViewHolder.blogPubName.setOnClickListener(null);
		mViewHolder.blogSource.setOnClickListener(null);
		try {
			// Any exception in this block skips the remaining setters, so those fields stay
			// cleared.
			mViewHolder.mingrenChaodai.setText(contentItem.getEra().getName());
			//设置时间
			mViewHolder.blogCreateDate.setText(contentItem.getCreateTimeSummary());
			//设置名人昵称
			mViewHolder.mingrenName.setText(contentItem.getPersonName().toString());
			//设置人物名称点击跳转，到该人的人物信息
			mViewHolder.mingrenName.setOnClickListener(new PersonNameOnClick(mContext, contentItem.getPersonId()));
			// The avatar and the name each get a PersonNameOnClick for the same person id.
			mViewHolder.mingrenLogo.setOnClickListener(new PersonNameOnClick(mContext, contentItem.getPersonId()));
			//号友发布信息
			//设置号主名称
			mViewHolder.blogPubName.setText(contentItem.getMemberName());
			//设置号主名称点击跳转至号主
			mViewHolder.blogPubName.setOnClickListener(new MemberNameOnClick(mContext, contentItem.getMemberId()));
			//设置信息来源,不为空才设置
			if(!TextUtils.isEmpty(contentItem.getSource().getName())){
				// The source is wrapped in 《》. With an empty source name the text stays
				// cleared, while the click listener is still replaced.
				mViewHolder.blogSource.setText("《" + contentItem.getSource().getName() + "》");
			}
			//设置来源点击跳转，到主题tag页
			mViewHolder.blogSource.setOnClickListener(new BlogTagOnClick(mContext, contentItem.getSource().getId()));
		} catch (Exception e) {
		}

		// Tapping anywhere on the row reports CLICK_INDEX_ITEM with this position, the same as
		// tapping the content text or the picture.
		convertView.setOnClickListener(new MyMineInfoClick(mContext, contentItem, CLICK_INDEX_ITEM, position));
		
		//赞个数
		int zanCount = contentItem.getPraiseNumber();
		//赞名称个数
		int zanNameCount = contentItem.getRatings().size();
		//赞名称列表
		List<MemberBean> praiseMembers = contentItem.getRatings();
		// Hides every praise view when there is no praise, no named praiser, or several praises
		// with only one name. For example, praiseNumber 3 with one rating hides them all. This
		// branch also hides the corner and summary layouts, which the reply and relay blocks below
		// can turn back on.
		if(zanCount == 0 || zanNameCount == 0 || (zanCount > 1 && zanNameCount == 1)){
			//没赞，隐藏赞名称
			mViewHolder.blogZanName.setVisibility(View.GONE);
			//隐藏赞个数
			mViewHolder.blogZanCount.setVisibility(View.GONE);
			//隐藏第一个赞了
			mViewHolder.blogZanInfo1.setVisibility(View.GONE);
			//隐藏为
			mViewHolder.blogZanInfo2.setVisibility(View.GONE);
			//隐藏第二个个赞
			mViewHolder.blogZanInfo3.setVisibility(View.GONE);
			//隐藏回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.GONE);
			//隐藏赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.GONE);
		}
		// The zanNameCount check keeps get(0) off an empty list. Counts that match neither named
		// branch hide the praise views. Examples are one praise with no names, or
		// several praises with one name.
		if((zanCount == 1) && (zanNameCount != 0)){
			// With exactly one praise, a single name is shown: the saved nickname if the current
			// user is the praiser, otherwise the first rating's name. Only the name and the
			// trailing info3 label are visible, and the count and info1 and info2 stay hidden.
			String memName = "";
			if(contentItem.getIsPraised()){
				memName = SharePreferenceUtil.getNickName();
			}else{
				memName = praiseMembers.get(0).getName();
			}
			mViewHolder.blogZanName.setText(memName);//赞名称
			// The click target is the first rating's id in both cases, including when the shown
			// name is the nickname.
			final int memberId = praiseMembers.get(0).getId();
			mViewHolder.blogZanName.setOnClickListener(new MemberNameOnClick(mContext, memberId));
			//显示赞
			mViewHolder.blogZanName.setVisibility(View.VISIBLE);
			//隐藏赞个数
			mViewHolder.blogZanCount.setVisibility(View.GONE);
			//隐藏第一个赞了
			mViewHolder.blogZanInfo1.setVisibility(View.GONE);
			//隐藏为
			mViewHolder.blogZanInfo2.setVisibility(View.GONE);
			//显示第二个个赞
			mViewHolder.blogZanInfo3.setVisibility(View.VISIBLE);
			//显示回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			//显示赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
		}
		// With several praises and several names, the last rating is taken as the latest praiser.
		// When isPraised is true, the nickname and saved member id are shown and linked instead.
		// All praise labels are made visible so the count can be shown beside the name.
		if(( zanCount > 1) && (zanNameCount > 1)){
			//有两个以上的赞，取列表最后一个，即为后赞
			String zanName = praiseMembers.get(praiseMembers.size() - 1 ).getName();
			int memberId;
			if(contentItem.getIsPraised()){
				mViewHolder.blogZanName.setText(nickName);
				memberId = GlobalContext.getInstance().getSharePreferenceUtil().getMemberId();
			}else{
				mViewHolder.blogZanName.setText(zanName);
				memberId = praiseMembers.get(praiseMembers.size() - 1 ).getId();
			}
			mViewHolder.blogZanName.setOnClickListener(new MemberNameOnClick(mContext, memberId));
			//显示回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			//显示赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			//显示赞名称
			mViewHolder.blogZanName.setVisibility(View.VISIBLE);
			//显示赞个数
			mViewHolder.blogZanCount.setVisibility(View.VISIBLE);
			//显示第一个赞了
			mViewHolder.blogZanInfo1.setVisibility(View.VISIBLE);
			//显示为
			mViewHolder.blogZanInfo2.setVisibility(View.VISIBLE);
			//显示第二个个赞
			mViewHolder.blogZanInfo3.setVisibility(View.VISIBLE);
			// The count shown beside the name leaves out that named praiser: 5 praises display 4.
			mViewHolder.blogZanCount.setText(zanCount - 1 + "");
		}
		
		int replyCount = contentItem.getCommentNumber();
		// Zero replies hide the reply count and label only. The shared corner and summary layouts
		// are never hidden here, because praise or relay may still need them.
		if(replyCount == 0){
			mViewHolder.blogReplyCount.setVisibility(View.GONE);
			//隐藏回复
			mViewHolder.blogReplyInfo.setVisibility(View.GONE);
		}
		if(replyCount > 0){
			//显示回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			//显示赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			//显示回复数
			mViewHolder.blogReplyCount.setVisibility(View.VISIBLE);
			//显示回复
			mViewHolder.blogReplyInfo.setVisibility(View.VISIBLE);
			//是否加逗号
			if(zanCount != 0){
				// A full-width comma goes first when praiseNumber is nonzero. For example, 2
				// praises and 3 replies show "，3", while 0 praises and 3 replies show "3".
				mViewHolder.blogReplyCount.setText("，" + replyCount + "");
			}else{
				mViewHolder.blogReplyCount.setText( "" + replyCount + "");
			}
		}
		
		int relayCount = contentItem.getForwardNumber();
		// Relay mirrors the reply block: zero hides its count and label, and a positive count
		// shows them together with the shared layouts.
		if(relayCount == 0){
			mViewHolder.blogRelayCount.setVisibility(View.GONE);
			//隐藏转播
			mViewHolder.blogRelayInfo.setVisibility(View.GONE);
		}
		if(relayCount > 0){
			//显示回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.VISIBLE);
			//显示赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			//显示转播
			mViewHolder.blogRelayInfo.setVisibility(View.VISIBLE);
			//显示转播数
			mViewHolder.blogRelayCount.setVisibility(View.VISIBLE);
			//是否加逗号
			if(replyCount != 0 || zanCount != 0){
				// A leading comma separates the relay count from a shown reply or praise count.
				mViewHolder.blogRelayCount.setText("，" + relayCount + "");
			}else{
				mViewHolder.blogRelayCount.setText("" + relayCount + "");
			}
		}
		
		//隐藏回复赞转播
		if(zanCount == 0 && replyCount == 0 && relayCount == 0){
			//隐藏回角图标
			mViewHolder.mIconCornerLayout.setVisibility(View.GONE);
			//隐藏赞 回复 转播占位布局
			mViewHolder.mThreeInfoLayout.setVisibility(View.GONE);
		}

		//加载名人头像
		if(!StringUtils.isEmpty(contentItem.getMemberPhotoUrl())){
			// With an empty avatar URL nothing is loaded, and the logo stays cleared by
			// resetViewHolder.
			ImageUntil.loadImage(mContext, contentItem.getMemberPhotoUrl(), mViewHolder.mingrenLogo);
		}
		
		// The photo size comes from the bean. When either side is zero, the width becomes 300 and
		// the height stays as read: width 640 with height 0 becomes 300 by 0, and
		// GetImageviewHeight then returns 0.
		int w = contentItem.getPhotoWith();
		int h = contentItem.getPhotoHeight();
		if (w == 0  || h == 0){
			w=300;
		}
		// The GifImageView receives the photo's own size here, apart from the on-screen box
		// computed below.
		mViewHolder.blogPic.setImageWidth(w);
		mViewHolder.blogPic.setImageHeight(h);
		ViewGroup.LayoutParams param =mViewHolder.blogPic.getLayoutParams();
		// Width comes from the screen-width band and height keeps the photo's aspect ratio. On a
		// 1080-wide screen, a 600 by 400 photo gets 667 by (int)(667 * 0.6667) = 444.
		if(mScreenWidth >= 1080)
		{
			param.width = IMAGEVIEW_WIDTH[0] ;
			param.height = GetImageviewHeight(IMAGEVIEW_WIDTH[0], w , h);
		}
		else if(mScreenWidth >= 720 && mScreenWidth < 1080 )
		{
			param.width = IMAGEVIEW_WIDTH[1] ;
			param.height = GetImageviewHeight(IMAGEVIEW_WIDTH[1], w , h);
		}
		else if( mScreenWidth >= 480 && mScreenWidth < 720)
		{
			param.width = IMAGEVIEW_WIDTH[2] ;
			param.height = GetImageviewHeight(IMAGEVIEW_WIDTH[2], w , h);
		}
		else
		{
			param.width = IMAGEVIEW_WIDTH[3] ;
			param.height = GetImageviewHeight(IMAGEVIEW_WIDTH[3], w , h);
		}
		
		if (param != null)
		{
			// The same box is applied as layout params and also passed to the GifImageView's own
			// width and height setters.
			mViewHolder.blogPic.setLayoutParams(param);
			mViewHolder.blogPic.setGifImageViewWidth(param.width);
			mViewHolder.blogPic.setGifImageViewHeight(param.height);
		}
		
		
		
		//异步加载图片
		String url = contentItem.getBlogPhotoUrl();
		// Without a URL, the picture is hidden and its click listener cleared.
		if(!TextUtils.isEmpty(url)){
			// With a URL, the picture is shown, loaded through ImageUntil, and a tap on it reports
			// CLICK_INDEX_ITEM like the row itself.
			mViewHolder.blogPic.setVisibility(View.VISIBLE);
			ImageUntil.loadImage(mContext, url, mViewHolder.blogPic);
			mViewHolder.blogPic.setOnClickListener(new MyMineInfoClick(mContext, contentItem, CLICK_INDEX_ITEM, position));
		}else{
			mViewHolder.blogPic.setVisibility(View.GONE);
			mViewHolder.blogPic.setOnClickListener(null);
		}

		return convertView;
	}

	
	/**
	 * Scales ImageviewWidth by imageHeight / imageWidth in float and truncates the result. A zero
	 * imageWidth keeps the ratio at 1, so the height equals the view width. Example: 461 wide with
	 * a 300 by 450 photo gives (int)(461 * 1.5) = 691.
	 */
	public int GetImageviewHeight(int ImageviewWidth , int imageWidth , int imageHeight)
	{
		float ration = 1;
		if( imageWidth != 0)
		 ration = (float) imageHeight / imageWidth;
		return  (int)( ImageviewWidth * ration);
	}
	
	
	/**
	 * Not static, so each holder also holds a reference to its enclosing adapter. One holder lives
	 * in each inflated row's tag for as long as that row is recycled.
	 */
	public class ViewHolder {
		public CircleImageView mingrenLogo;
		public TextView mingrenName,mingrenChaodai;
		public TextView blogCreateDate;
		
		public TextView blogRelayCount;
		public TextView blogReplyCount;		
		public TextView blogZanCount;
		public TextView blogPubName,blogSource,blogTab1;
		public GifImageView blogPic;
		public TextView blogContent;
		
		public ImageView blogEraser;
		
		public TextView blogZanName,blogRelayInfo,blogReplyInfo,blogZanInfo1,blogZanInfo2,blogZanInfo3,blogOnclickName;
		
		public ImageView blogCommentPopImg;
		
		public LinearLayout mIconCornerLayout;
		
		public LinearLayout mThreeInfoLayout;
		
		public ImageView blogRelay,blogReply;
		
	      //底部加载更多按钮
	    public RelativeLayout rel_footer;
	    public LinearLayout mItemLayout;
	}

}
