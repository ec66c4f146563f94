/*
 * Binds BlogListBean posts into blog_listitem rows: text, time, author, up to two tags, praise,
 * comment and forward counters, and a photo whose size comes from the post's stored photo size and
 * the screen width band. Clicking a GIF photo opens DialogActivity with its URL and size, and
 * clicking the author name opens PersonHomePageActivity. The comment button saves the clicked post
 * and its row in shared fields, then shows a two-action TitlePopup. When an action is picked,
 * onItemClick packs that post and row into a Message for the Handler passed to the constructor.
 */
package com.dalvonex.android.app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.image.view.GifImageView;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.activity.DialogActivity;
import com.dalvonex.android.app.main.activity.PersonHomePageActivity;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.widget.ui.ActionItem;
import com.dalvonex.android.app.main.widget.ui.TitlePopup;
import com.dalvonex.android.app.main.widget.ui.Util;

import java.util.List;

public class MineshuoshuoListAdapter  extends BaseAdapter implements TitlePopup.OnPopItemOnClickListener {

	private static final String TAG = "ListViewBlogContentAdapter";
	private List<BlogListBean> listItems;
	private Context mContext;
	private int mScreenWidth;
	private ImageWorker mImageLoader;
	/**
	 * Bundle key under which the clicked post is passed to PersonHomePageActivity.
	 */
	protected static final String clickedItem_KEY = "clicked";
	private Handler mHandler;
	private TitlePopup titlePopup;
	/**
	 * Together with mListPosition, this holds the post and row of the latest comment-button click.
	 * onItemClick reads both, so they must be set before the popup shows, and each new click
	 * overwrites them.
	 */
	private BlogListBean tempBean;
	private int mListPosition;
	/**
	 * Photo view widths for the four screen-width bands tested in getView, widest band first.
	 */
	private static final int[] IMAGEVIEW_WIDTH = new int[] { 667, 461, 307, 205 };
	public MineshuoshuoListAdapter(Context context,List<BlogListBean> data, int screenWidth, Handler handler){
		mContext = context;
		listItems = data;
		this.mScreenWidth = screenWidth;
		this.mImageLoader = new ImageFetcher(mContext);
		this.mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		this.mHandler = handler;
		
		// Builds the popup before any row is bound; screenWidth picks the photo band and handler
		// receives the popup's messages.
		initPop();
	}
	
	private void initPop() {
		titlePopup = new TitlePopup(mContext,Util.dip2px(mContext, 165),Util.dip2px(mContext, 40));


		 // Praise is added first and comment second, and onItemClick's position test depends on
		 // that order; the adapter itself listens for picks.
		 titlePopup.addAction(new ActionItem(mContext, "赞", R.drawable.circle_praise));
		 titlePopup.addAction(new ActionItem(mContext, "评论", R.drawable.circle_comment));

		titlePopup.setPopItemOnClickListener(this);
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
		return position;
	}
	
	public final class ViewHolder{
		public CircleImageView mingrenLogo;
		public TextView mingrenName;
		public TextView mingrenChaodai;
		public TextView blogCreateDate;
		public TextView blogFromName;
		public GifImageView blogPic;
		public TextView blogContent;
		public TextView blogSource;
		public TextView blogTab1;
		public TextView blogTab2;
		public TextView blogRelayCount;
		public TextView blogReplyCount;
		public TextView blogReassistCount;
		
		public TextView blogZanName;
		public TextView blogZanInfo1;
		public TextView blogZanInfo2;
		public TextView blogZanInfo3;
		public TextView blogReplyInfo;
		public TextView blogRelayInfo;
		public ImageView blogReply;
		public ImageView blogReassist;
		public ImageView blogCommentPop;
		public ImageView blogEraser;
		public ImageView blogRelay;
		public LinearLayout mThreeInfoLayout;
		public LinearLayout mIconCornerLayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final BlogListBean contentItem = listItems.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.blog_listitem, null);
			holder = new ViewHolder();
			holder.mingrenLogo = (CircleImageView)convertView.findViewById(R.id.mingren_logo);
			holder.mingrenName = (TextView)convertView.findViewById(R.id.mingren_name);
			holder.mingrenChaodai = (TextView)convertView.findViewById(R.id.mingren_chaodai);
			holder.blogCreateDate = (TextView)convertView.findViewById(R.id.blog_create_date);
			holder.blogFromName = (TextView)convertView.findViewById(R.id.blog_from_name);
			holder.blogPic = (GifImageView)convertView.findViewById(R.id.blog_pic);
			holder.blogContent = (TextView)convertView.findViewById(R.id.blog_content);
			holder.blogSource = (TextView)convertView.findViewById(R.id.blog_source);
			holder.blogTab1 = (TextView)convertView.findViewById(R.id.blog_tab1);
			holder.blogTab2 = (TextView)convertView.findViewById(R.id.blog_tab2);
			holder.blogRelayCount = (TextView)convertView.findViewById(R.id.blog_relay_count);
			holder.blogReplyCount = (TextView)convertView.findViewById(R.id.blog_reply_count);
			holder.blogReassistCount = (TextView)convertView.findViewById(R.id.blog_reassist_count);
			
			holder.blogZanName = (TextView)convertView.findViewById(R.id.blog_zan_name);
			holder.blogZanInfo1 = (TextView)convertView.findViewById(R.id.blog_zan_info1);
			holder.blogZanInfo2 = (TextView)convertView.findViewById(R.id.blog_zan_info2);
			holder.blogZanInfo3 = (TextView)convertView.findViewById(R.id.blog_zan_info3);
			holder.blogReplyInfo = (TextView)convertView.findViewById(R.id.blog_reply_info);
			holder.blogRelayInfo = (TextView)convertView.findViewById(R.id.blog_relay_info);
			holder.blogCommentPop = (ImageView)convertView.findViewById(R.id.comment_pop_btn);
			holder.mThreeInfoLayout = (LinearLayout)convertView.findViewById(R.id.zan_reply_relay_layout);
			holder.mIconCornerLayout = (LinearLayout)convertView.findViewById(R.id.icon_corner_layout);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		// Listeners are recreated on every bind so that a reused view reports its current
		// position, not the one it was first built for.
		holder.blogCommentPop.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_COMMENT_REASSIST_POP, position));
		holder.mingrenName.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_PERSONNAME, position));
		convertView.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_ITEM, position));
		holder.mingrenName.setVisibility(View.GONE);
		holder.blogContent.setText(contentItem.getContent());
		holder.blogCreateDate.setText(contentItem.getCreateTimeSummary());
		holder.blogFromName.setText(contentItem.getMemberName());
		holder.blogReassistCount.setText(String.valueOf(contentItem.getPraiseNumber()));
		holder.blogRelayCount.setText(String.valueOf(contentItem.getForwardNumber()));
		holder.blogReplyCount.setText(String.valueOf(contentItem.getCommentNumber()));
		holder.blogSource.setVisibility(View.GONE);
		//当关联到tag的话，显示tag为1显示后面一个，为两个就显示后面两个。
		if(contentItem.getTags() != null && !contentItem.getTags().isEmpty()){
			holder.blogTab2.setVisibility(View.VISIBLE);
			
			// One tag goes to blogTab2 with blogTab1 hidden. With two or more tags, tag 0 goes to
			// blogTab2 and tag 1 to blogTab1, and later tags are not shown. INVISIBLE keeps the
			// tabs' space in the layout.
			if(contentItem.getTags().size() < 2){
				holder.blogTab1.setVisibility(View.INVISIBLE);
				holder.blogTab2.setText(contentItem.getTags().get(0).Name);
			}else{
				holder.blogTab2.setText(contentItem.getTags().get(0).Name);
				holder.blogTab1.setText(contentItem.getTags().get(1).Name);
				holder.blogTab1.setVisibility(View.VISIBLE);
			}
			
		}else{
			holder.blogTab1.setVisibility(View.INVISIBLE);
			holder.blogTab2.setVisibility(View.INVISIBLE);
		}
			
		// zanCount is the size of the ratings list, or 0 when it is null. It drives the praise
		// area separately from the getPraiseNumber text set above.
		int zanCount = 0;
		
		if (contentItem.getRatings() != null) {
			zanCount = contentItem.getRatings().size();
		}
			
		if(zanCount == 0){
			holder.blogZanName.setVisibility(View.GONE);
			holder.blogReassistCount.setVisibility(View.GONE);
			holder.blogZanInfo1.setVisibility(View.GONE);
			holder.blogZanInfo2.setVisibility(View.GONE);
			holder.blogZanInfo3.setVisibility(View.GONE);
		}
		
		if(zanCount == 1){
			holder.blogZanName.setVisibility(View.VISIBLE);
			holder.blogZanInfo3.setVisibility(View.VISIBLE);
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
		}
		// With more than one rating, the counter shows all but one, so 3 ratings give "2" and
		// replace the praise number set earlier. Exactly one rating leaves blogReassistCount
		// untouched.
		if(zanCount > 1){
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogZanName.setVisibility(View.VISIBLE);
			holder.blogReassistCount.setVisibility(View.VISIBLE);
			holder.blogZanInfo1.setVisibility(View.VISIBLE);
			holder.blogZanInfo2.setVisibility(View.VISIBLE);
			holder.blogZanInfo3.setVisibility(View.VISIBLE);
			holder.blogReassistCount.setText(String.valueOf(zanCount-1));
		}
		
			
		// Comment and forward counts each hide their counter and label at zero and show them when
		// positive. Any positive count also shows both shared layouts. A negative count changes
		// neither.
		int replyCount = contentItem.getCommentNumber();
		
		if(replyCount == 0){
			holder.blogReplyCount.setVisibility(View.GONE);
			holder.blogReplyInfo.setVisibility(View.GONE);
		}
			
		if(replyCount > 0){
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogReplyCount.setVisibility(View.VISIBLE);
			holder.blogReplyInfo.setVisibility(View.VISIBLE);
			holder.blogReplyCount.setText(String.valueOf(replyCount));
		}
		
			
		int relayCount = contentItem.getForwardNumber();
		
		if(relayCount == 0){
			holder.blogRelayCount.setVisibility(View.GONE);
			holder.blogRelayInfo.setVisibility(View.GONE);
		}
			
		if(relayCount > 0){
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogRelayInfo.setVisibility(View.VISIBLE);
			holder.blogRelayCount.setVisibility(View.VISIBLE);
			holder.blogRelayCount.setText(String.valueOf(relayCount));
		}	
		// Both layouts are hidden only when all three counts are zero; every branch sets
		// visibility explicitly because a reused row carries the previous post's state.
		if(zanCount == 0 && replyCount == 0 && relayCount == 0){
			holder.mIconCornerLayout.setVisibility(View.GONE);
			holder.mThreeInfoLayout.setVisibility(View.GONE);
		}
		holder.mingrenLogo.setVisibility(View.GONE);
		//动态计算图片高度
		final int photoWidth = contentItem.getPhotoWith();
		final int photoHeight = contentItem.getPhotoHeight();

		holder.blogPic.setImageWidth(photoWidth);
		holder.blogPic.setImageHeight(photoHeight);
		ViewGroup.LayoutParams params = holder.blogPic.getLayoutParams();
		// On a 720-pixel screen the second width, 461, applies, and an 800x600 photo then gets
		// height (int)(461 * 0.75) = 345.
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
			holder.blogPic.setLayoutParams(params);
			holder.blogPic.setGifImageViewWidth(params.width);
			holder.blogPic.setGifImageViewHeight(params.height);
		}
		final String url = contentItem.getBlogPhotoUrl();
		// The photo view is shown, and the loader called, only for a non-null, non-empty URL.
		holder.blogPic.setVisibility(url != null && !url.equals("") ? View.VISIBLE : View.GONE);
		if(url != null && !url.equals("")){
			// The extension is the text after the last dot, compared ignoring case, so "x/pic.GIF"
			// counts as a GIF. A URL with no dot yields the whole URL.
			String name = url.substring((url.lastIndexOf(".")+1));

			if(name.equalsIgnoreCase("gif")){
				holder.blogPic.setGif(true);
				// Only GIF photos get a click handler, which passes the URL and the stored photo
				// width and height to DialogActivity; other photos are made non-clickable.
				holder.blogPic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i("Image", "onClick:" + url);
						Intent mIntent = new Intent();  
						mIntent.putExtra("BlogPhotoUrl", url);
						mIntent.putExtra("mPhotoWidth", photoWidth);
						mIntent.putExtra("mPhotoHeight", photoHeight);
						mIntent.setClass(mContext, DialogActivity.class);
						mContext.startActivity(mIntent);
					}
				});
			}
			else{
				holder.blogPic.setGif(false);
				holder.blogPic.setClickable(false);
			}
			mImageLoader.loadImage(url, holder.blogPic,
					R.drawable.dalvonex_loading);
		}
			
		return convertView;
	}

	/**
	 * Truncates width times the height-to-width ratio, so width 307 and a 400x300 photo give 230.
	 * A zero photo width keeps scale 1, which makes the view square.
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		float scale = 1;
		if (imageWidth != 0)
			scale = (float) imageHeight / imageWidth;
		return (int) (imageviewWidth * scale);
	}

	 /**
	  * Routes by the clicked view's id, not by clickIndex. The position looks up the post in
	  * listItems when the click happens. Ids other than the two cases do nothing.
	  */
	 private class OnItemChildClickListener implements View.OnClickListener {
	        private int clickIndex ;
	        private int position;
	        public OnItemChildClickListener(int clickIndex,int position){
	            this.clickIndex = clickIndex;
	            this.position = position;
	        }
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	            case R.id.mingren_name:
	            	// The whole post goes in as a Serializable extra. mContext must be an Activity
	            	// here, or the cast for the transition throws ClassCastException. This case
	            	// falls through into default, which only breaks.
	            	final Intent mIntent = new  Intent(mContext, PersonHomePageActivity.class);  
	            	Bundle mBundle = new Bundle();
	            	mBundle.putSerializable(clickedItem_KEY, listItems.get(position));
					mIntent.putExtras(mBundle);
					mContext.startActivity(mIntent); 
					((Activity) mContext).overridePendingTransition(      
	                        R.anim.push_right_in,R.anim.push_left_out);	
	            default:
	                    break;
	            case R.id.comment_pop_btn:
	            	// Saved before show, so the popup's later onItemClick sends this post and row.
	            	tempBean = listItems.get(position);
	            	mListPosition = position;
	                titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
	            	titlePopup.show(v);
	            	
	                break;
	            }
	            
	        }
	    }
	
	 /**
	  * These values are used as Message.what codes; onItemClick sends CLICK_INDEX_REASSIST (1) or
	  * CLICK_INDEX_REPLY (2).
	  */
	 public static final int CLICK_INDEX_ITEM = 0;

	    public static final int CLICK_INDEX_REASSIST = 1;

	    public static final int CLICK_INDEX_REPLY = 2;
	    
	    public static final int CLICK_INDEX_RELAY = 3;

	    public static final int CLICK_INDEX_COMMENT_REASSIST_POP = 5;
	    
	    public static final int CLICK_INDEX_PERSONNAME = 6;
	    
	    
	    public static final int PRAISE_MEMBER_MAXLENGTH = 4;

		public static final String BUNDLE_KEY_LIDATA = "lidata";
		
		public static final String BUNDLE_KEY_VIEW = "onClickView";
	    
	    
		/**
		 * arg1 carries the saved row and the data bundle carries the saved post under
		 * BUNDLE_KEY_LIDATA. Popup position 1, the comment action, maps to CLICK_INDEX_REPLY, and
		 * 0, the praise action, maps to CLICK_INDEX_REASSIST. Any other position leaves what at
		 * its default of 0, the same value as CLICK_INDEX_ITEM.
		 */
		@Override
		public void onItemClick(ActionItem item, int position) {
			Message popMsg = new Message();
			popMsg.arg1 = mListPosition;
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(BUNDLE_KEY_LIDATA, tempBean);
			popMsg.setData(mBundle);
			
			if(position == 1){
				popMsg.what = MineshuoshuoListAdapter.CLICK_INDEX_REPLY;
				
			}
			else if(position == 0){
				popMsg.what = MineshuoshuoListAdapter.CLICK_INDEX_REASSIST;
			}
			mHandler.sendMessage(popMsg);
		}

}
