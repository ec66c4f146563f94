/*
 * Binds a list of BlogListBean posts to rows of a list layout and recycles each row through a
 * ViewHolder kept as the view's tag. getView fills in the text and tags and the praise, comment
 * and forward counts, and it sets which of them are visible. It loads the avatar and the post
 * picture through an ImageFetcher and sizes the picture by a screen-width bucket. Clicks on parts
 * of a row go to OnItemChildClickListener, which picks an action by view id: some start
 * activities, and others post a Message with the post under BUNDLE_KEY_LIDATA to the caller's
 * handler. The comment button opens a shared TitlePopup, and onItemClick reads the post and
 * position that were saved when that popup was shown.
 */
package com.dalvonex.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.bean.Tag;
import com.dalvonex.android.app.image.CircleImageView;
import com.dalvonex.android.app.image.GifImageView;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.PersonHomePageActivity;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.TopicMainActivity;
import com.dalvonex.android.app.util.MyImageLargeOnClick;
import com.dalvonex.android.app.widget.ui.ActionItem;
import com.dalvonex.android.app.widget.ui.TitlePopup;
import com.dalvonex.android.app.widget.ui.Util;

import java.io.Serializable;
import java.util.List;

public class MineSSListAdapter extends BaseAdapter implements TitlePopup.OnPopItemOnClickListener{
	// 配套参数：
	private Context mContext;
	/**
	 * Kept by reference rather than copied, and getCount and getItem read it on every call, so
	 * changes the caller makes to this list show up on the next layout pass.
	 */
	private List<BlogListBean> listItems;
	/**
	 * Used only in getView, where it is compared with 1080, 720 and 480 to choose an
	 * IMAGEVIEW_WIDTH entry.
	 */
	private int mScreenWidth;

	private ImageWorker mImageLoader;

	private static final String TAG = "ListViewBlogContentAdapter";

	// 按屏幕宽度选用的图片控件宽度
	private static final int[] IMAGEVIEW_WIDTH = { 667, 461, 307,205};

	/**
	 * Each OnItemChildClickListener stores one of these indexes, but onClick chooses its action by
	 * the clicked view's id, not by this index.
	 */
	public static final int CLICK_INDEX_ITEM = 0;
	public static final int CLICK_INDEX_REASSIST = CLICK_INDEX_ITEM + 1;
	public static final int CLICK_INDEX_REPLY = CLICK_INDEX_ITEM + 2;
	public static final int CLICK_INDEX_RELAY = CLICK_INDEX_ITEM + 3;
	public static final int CLICK_INDEX_COMMENT_REASSIST_POP = CLICK_INDEX_ITEM + 5;
	public static final int CLICK_INDEX_PERSONNAME = CLICK_INDEX_ITEM + 6;
	public static final int CLICK_INDEX_TOPICPAGE = CLICK_INDEX_ITEM + 7;

	/**
	 * Bundle key under which each Message sent to mHandler carries the clicked BlogListBean.
	 */
	public static final String BUNDLE_KEY_LIDATA = "lidata";
	public static final String BUNDLE_KEY_VIEW = "onClickView";
	/**
	 * Extra key for the post handed to PersonHomePageActivity when an avatar or name is tapped.
	 */
	protected static final String clickedItem_KEY = "clicked";
	
	/**
	 * One popup is shared by all rows, so the row it belongs to is recorded separately in tempBean
	 * and mListPosition.
	 */
	private TitlePopup titlePopup;
	/**
	 * Post whose comment button last opened the popup; it is set in onClick and read in
	 * onItemClick.
	 */
	private BlogListBean tempBean;
	// listView某一项的位置
	private int mListPosition;
	// 发送消息的handler
	private Handler mHandler;
	
	/**
	 * The handler receives what 0 for a plain row tap, 1 for praise from the popup, and 2 to open
	 * the detail or comment view, with arg1 holding the row position.
	 */
	public MineSSListAdapter(Context context, List<BlogListBean> list,
			int width, Handler handler) {
		mContext = context;
		listItems = list;
		mScreenWidth = width;
		// Each adapter makes its own fetcher and attaches the cache that ImageCache.getInstance
		// returns for this context.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		mHandler = handler;
		initPop();
	}
	
	/**
	 * Builds a popup of 165 by 40 dp. The order of addAction sets the indexes: 0 is praise and 1
	 * is comment, which is what onItemClick checks.
	 */
	private void initPop() {
		titlePopup = new TitlePopup(mContext, Util.dip2px(mContext, 165),
				Util.dip2px(mContext, 40));
		titlePopup.addAction(new ActionItem(mContext, "赞",
				R.drawable.circle_praise));
		titlePopup.addAction(new ActionItem(mContext, "评论",
				R.drawable.circle_comment));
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
		// The id is the row position itself, so it changes when items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder holder;
		final BlogListBean contentItem = listItems.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.blog_listitem, null);

			holder = new ViewHolder();
          holder.mingrenLogo = (CircleImageView) convertView.findViewById(R.id.mingren_logo);
			holder.mingrenName = (TextView) convertView.findViewById(R.id.mingren_name);
			holder.mingrenChaodai = (TextView) convertView.findViewById(R.id.mingren_chaodai);
			holder.blogCreateDate = (TextView) convertView.findViewById(R.id.blog_create_date);
			holder.blogFromName =  (TextView) convertView.findViewById(R.id.blog_from_name);
			holder.blogPic = (GifImageView) convertView
					.findViewById(R.id.blog_pic);
			holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);
			holder.blogSource = (TextView) convertView.findViewById(R.id.blog_source);
			holder.blogTab1 = (TextView) convertView.findViewById(R.id.blog_tab1);
			holder.blogTab2 = (TextView) convertView.findViewById(R.id.blog_tab2);
			holder.blogRelayCount = (TextView) convertView.findViewById(R.id.blog_relay_count);
			holder.blogReplyCount = (TextView) convertView.findViewById(R.id.blog_reply_count);
			holder.blogReassistCount = (TextView) convertView.findViewById(R.id.blog_reassist_count);
			holder.blogZanName = (TextView) convertView.findViewById(R.id.blog_zan_name);
			holder.blogZanInfo1 = (TextView) convertView.findViewById(R.id.blog_zan_info1);
			holder.blogZanInfo2 = (TextView) convertView.findViewById(R.id.blog_zan_info2);
			holder.blogZanInfo3 = (TextView) convertView.findViewById(R.id.blog_zan_info3);
			holder.blogReplyInfo = (TextView) convertView.findViewById(R.id.blog_reply_info);
			holder.blogRelayInfo = (TextView) convertView.findViewById(R.id.blog_relay_info);
			holder.blogCommentPop = (ImageView) convertView.findViewById(R.id.comment_pop_btn);
			holder.mThreeInfoLayout = (LinearLayout) convertView.findViewById(R.id.zan_reply_relay_layout);
			holder.mIconCornerLayout = (LinearLayout) convertView.findViewById(R.id.icon_corner_layout);
			holder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.blog_listitem_layout);
			// Storing the holder lets recycled rows skip the findViewById lookups in the else
			// branch.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// New listeners are attached on every bind so that the captured position belongs to the
		// item now shown, not to the item the recycled view held before.
		holder.blogCommentPop.setOnClickListener(new OnItemChildClickListener(
				CLICK_INDEX_COMMENT_REASSIST_POP, position));
		
		holder.mingrenName.setOnClickListener(new OnItemChildClickListener(
				CLICK_INDEX_PERSONNAME, position));
		
		holder.blogContent.setOnClickListener(new OnItemChildClickListener(
				CLICK_INDEX_REPLY, position));
		
		holder.mingrenLogo.setOnClickListener(new OnItemChildClickListener(
				CLICK_INDEX_PERSONNAME, position));
		
		holder.blogSource.setOnClickListener(new OnItemChildClickListener(
				CLICK_INDEX_TOPICPAGE,position));

		convertView.setOnClickListener(new OnItemChildClickListener(
                CLICK_INDEX_ITEM,position));
		// The name and dynasty views are hidden on every bind; the poster's name is shown in
		// blogFromName instead.
		holder.mingrenName.setVisibility(View.INVISIBLE);
		holder.blogContent.setText(contentItem.getContent());
		holder.mingrenChaodai.setVisibility(View.GONE);
		holder.blogCreateDate.setText(contentItem.getCreateTimeSummary());
		holder.blogFromName.setText(contentItem.getMemberName());
		holder.blogReassistCount.setText(String.valueOf(contentItem.getPraiseNumber()));
		holder.blogRelayCount.setText(String.valueOf(contentItem.getForwardNumber()));
		holder.blogReplyCount.setText(String.valueOf(contentItem.getCommentNumber()));
		// getSource() must not be null here. A name such as X is shown as 《X》, and an empty name
		// clears the text so a recycled row does not keep the old source.
		if(!TextUtils.isEmpty(contentItem.getSource().Name)){
			holder.blogSource.setText("《"+contentItem.getSource().Name+"》");	
		}else{
			holder.blogSource.setText("");
		}
		// With one tag it goes into blogTab2 and blogTab1 is hidden. With two or more, the first
		// goes into blogTab2 and the second into blogTab1, and the rest are ignored. Each element
		// is cast to Tag.
		if(contentItem.getTags()!=null && !contentItem.getTags().isEmpty()){
			if(contentItem.getTags().size()<2){
				holder.blogTab1.setVisibility(View.INVISIBLE);
				holder.blogTab2.setText(((Tag)contentItem.getTags().get(0)).Name);	
	
			}else{
				holder.blogTab2.setText(((Tag)contentItem.getTags().get(0)).Name);
				holder.blogTab1.setVisibility(View.VISIBLE);
				holder.blogTab1.setText(((Tag)contentItem.getTags().get(1)).Name);		
			}
		}else{
			holder.blogTab1.setVisibility(View.INVISIBLE);
			holder.blogTab2.setText("");
		}
		
		// The praise count comes from the size of the ratings list, not from getPraiseNumber; a
		// null list counts as zero.
		int nPraiseLen = 0;
		List<MemberBean> lMemberZan = null;
		if (contentItem.getRatings() != null ) {
			nPraiseLen = contentItem.getRatings().size();
			lMemberZan = contentItem.getRatings();
		}
		// 没有点赞
		if ( nPraiseLen == 0 ) {
			holder.blogZanName.setVisibility(View.GONE);
			holder.blogReassistCount.setVisibility(View.GONE);
			holder.blogZanInfo1.setVisibility(View.GONE);
			holder.blogZanInfo2.setVisibility(View.GONE);
			holder.blogZanInfo3.setVisibility(View.GONE);
		}
		// 点赞人数为1
		if(nPraiseLen ==1){
			holder.blogZanName.setVisibility(View.VISIBLE);
			holder.blogZanInfo3.setVisibility(View.VISIBLE);
			// Any exception from reading the first rater's name is swallowed, and the label keeps
			// its earlier text.
			try {
				holder.blogZanName.setText(lMemberZan.get(0).getName());
			} catch(Exception e) {
				
			}
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
		}
		// 点赞大于1人数
		if ( nPraiseLen > 1 ) {
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogZanName.setVisibility(View.VISIBLE);
			holder.blogReassistCount.setVisibility(View.VISIBLE);
			holder.blogZanInfo1.setVisibility(View.VISIBLE);
			holder.blogZanInfo2.setVisibility(View.VISIBLE);
			holder.blogZanInfo3.setVisibility(View.VISIBLE);
			try {
				holder.blogZanName.setText(lMemberZan.get(0).getName());
			} catch(Exception e) {
				
			}
			holder.blogReassistCount.setText(String.valueOf(nPraiseLen-1));
		}
		
		// The comment count is taken from getCommentNumber, not from a list, unlike the praise
		// count.
		int nCommentLen = contentItem.getCommentNumber();
		// 没有评论
		if ( nCommentLen == 0 ) {
			holder.blogReplyCount.setVisibility(View.GONE);
			holder.blogReplyInfo.setVisibility(View.GONE);
		}
		// 有评论
		if ( nCommentLen > 0 ) {
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogReplyCount.setVisibility(View.VISIBLE);
			holder.blogReplyInfo.setVisibility(View.VISIBLE);
			holder.blogReplyCount.setText(String.valueOf(nCommentLen));
		}
		
		int nForwardLen = contentItem.getForwardNumber();
		// 没有转发
		if ( nForwardLen == 0 ) {
			holder.blogRelayCount.setVisibility(View.GONE);
			holder.blogRelayInfo.setVisibility(View.GONE);
		}
		// 有转发
		if ( nForwardLen > 0 ) {
			holder.mIconCornerLayout.setVisibility(View.VISIBLE);
			holder.mThreeInfoLayout.setVisibility(View.VISIBLE);
			holder.blogRelayInfo.setVisibility(View.VISIBLE);
			holder.blogRelayCount.setVisibility(View.VISIBLE);
			holder.blogRelayCount.setText(String.valueOf(nForwardLen));
		}
		
		// Runs after the three groups. When all counts are zero, no branch above has set these
		// containers visible in this bind, but a recycled row may still show them, so they are
		// hidden here.
		if ( nPraiseLen == 0 && nCommentLen ==0 && nForwardLen == 0 ) {
			// 如果都没有则移除显示部分
			holder.mIconCornerLayout.setVisibility(View.GONE);
			holder.mThreeInfoLayout.setVisibility(View.GONE);
		}
			
		// 得到图片
		if ( contentItem.getMemberPhotoUrl() != null && !contentItem.getMemberPhotoUrl().equals("")) {
			mImageLoader.loadImage(contentItem.getMemberPhotoUrl(),
					holder.mingrenLogo, R.drawable.dalvonex_loading);
		}else{
			holder.mingrenLogo.setImageBitmap(null);
		}
		int photoWidth = contentItem.getPhotoWith();
		int photoHeight = contentItem.getPhotoHeight();
		holder.blogPic.setImageWidth(photoWidth);
		holder.blogPic.setImageHeight(photoHeight);
        
		// Example: a screen width of 800 falls in the 720–1079 bucket, so the width is 461; a
		// 400×300 photo then gets a height of (int)(461 × 0.75) = 345.
		ViewGroup.LayoutParams params = holder.blogPic.getLayoutParams();
		if (mScreenWidth >=1080) {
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
		if ( params != null ) {
			// The computed size is also given to the GifImageView along with its layout params.
			holder.blogPic.setLayoutParams(params);
			holder.blogPic.setGifImageViewWidth(params.width);
			holder.blogPic.setGifImageViewHeight(params.height);
		}
		
		String imgUrl = contentItem.getBlogPhotoUrl();
		// The picture view is hidden when the post has no picture URL.
		holder.blogPic.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
		if ( !TextUtils.isEmpty(imgUrl) ) {
			// For animated posts only the URL passed to the loader has "/t3/" changed to "/t2/";
			// the large-image listener below still gets the unchanged getBlogPhotoUrl.
			if(contentItem.getIsAnimated()){
				imgUrl = imgUrl.replace("/t3/", "/t2/");
			}
			Log.i("cache", "url-replace:"+imgUrl);
			mImageLoader.loadImage(imgUrl,
					holder.blogPic, R.drawable.dalvonex_loading);
		}
		// 如果是gif要实现点击查看大图的效果
		String substrName = TextUtils.isEmpty(imgUrl) ? "" : imgUrl.substring(imgUrl.lastIndexOf(".")+1);
		// Gif pictures open the large viewer directly, and other pictures are handled like a tap
		// on the content and go to the detail view.
		if(substrName.equalsIgnoreCase("gif")){
			holder.blogPic.setOnClickListener(new MyImageLargeOnClick(mContext,contentItem.getBlogPhotoUrl(),photoWidth,photoHeight,contentItem.getIsAnimated()));
		}else{
			holder.blogPic.setOnClickListener(new OnItemChildClickListener(
					CLICK_INDEX_REPLY, position));
		}
		return convertView;
	}

	/**
	 * 按图片宽高比计算ImageView高度
	 * @param imageviewWidth ImageView的宽度
	 * @param imageWidth
	 * @param imageHeight
	 * @return
	 */
	public int GetImageviewHeight(int imageviewWidth, int imageWidth,
			int imageHeight) {
		// The height keeps the photo's aspect ratio and is truncated to an int. For example, 667
		// with a 1000×1500 photo gives (int)1000.5 = 1000. A width of 0 makes the ratio 1, which
		// gives a square view.
		float ratio = 1;
		if (imageWidth != 0)
			ratio = (float) imageHeight / imageWidth;
		return (int) (imageviewWidth * ratio);
	}

	public final class ViewHolder {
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
		public ImageView blogRelay;
		public ImageView blogReply;
		public ImageView blogReassist;
		public ImageView blogEraser;
		public TextView blogZanName;
		public TextView blogZanInfo1;
		public TextView blogZanInfo2;
		public TextView blogZanInfo3;
		public TextView blogReplyInfo;
		public TextView blogRelayInfo;
		public ImageView blogCommentPop;
		public LinearLayout mIconCornerLayout;
		public LinearLayout mThreeInfoLayout;
		public LinearLayout mItemLayout;

	}
	
	/**
	 * Captures the row position at bind time; the clicked view's id decides what happens.
	 */
	private class OnItemChildClickListener implements View.OnClickListener {

		private int clickIndex;
		private int position;

		public OnItemChildClickListener(int index, int pos) {
			clickIndex = index;
			position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_pop_btn:
			  // The post and position are saved before the popup is shown because onItemClick only
			  // gets the popup's action index.
			  tempBean = (BlogListBean) listItems.get(position);
			  mListPosition = position;
			  titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
              titlePopup.show(v);
			  break;
			//跳转明人详情界面
			case R.id.mingren_logo:
			case R.id.mingren_name:
				Intent mIntent = new Intent(mContext,PersonHomePageActivity.class);
				Bundle mBundle = new Bundle();
				// The whole post goes to the profile screen, so BlogListBean must implement
				// Serializable or this cast throws.
				mBundle.putSerializable(clickedItem_KEY, (Serializable)listItems.get(position));
				mIntent.putExtras(mBundle);
				// mContext must be an Activity, because the transition call below casts it.
				mContext.startActivity(mIntent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				break;
			//跳转话题主图
			case R.id.blog_source:
				Intent topicIntent = new Intent(mContext,TopicMainActivity.class);
				// Opens the topic screen without passing the post or its source.
				mContext.startActivity(topicIntent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				break;
			// 跳转详情界面
			case R.id.blog_content:
				// what 2 asks the handler to open the detail view for this position.
				Message detailMsg = new Message();
				detailMsg.arg1 = position;
				detailMsg.what = 2;
				Bundle data = new Bundle();
				data.putSerializable(BUNDLE_KEY_LIDATA, (Serializable) listItems
						.get(position));
				detailMsg.setData(data);
				mHandler.sendMessage(detailMsg);
				break;
			//如果点击的不是gif图片，跳转到详情页面
			case R.id.blog_pic:
				String tempUrl = ((BlogListBean) listItems.get(position)).getBlogPhotoUrl();
				// Checks the extension of the unreplaced URL; only non-gif pictures send a detail
				// message, and a gif tap here does nothing.
				String substrName = tempUrl.substring(tempUrl.lastIndexOf(".")+1);
				if(!substrName.equalsIgnoreCase("gif")){
					Message deMsg = new Message();
					deMsg.arg1 = position;
					deMsg.what = 2;
					Bundle mData = new Bundle();
					mData.putSerializable(BUNDLE_KEY_LIDATA, (Serializable) listItems
							.get(position));
					deMsg.setData(mData);
					mHandler.sendMessage(deMsg);
				}
				break;
			// 其余部分作为条目点击处理
			default:
				// Any other id, such as the row's own view, is reported as a plain row tap with
				// what 0.
				Message itemMsg = new Message();
				itemMsg.arg1 = position;
				itemMsg.what = 0;
				Bundle itemBundle = new Bundle();
				itemBundle.putSerializable(BUNDLE_KEY_LIDATA, (Serializable) listItems
						.get(position));
				itemMsg.setData(itemBundle);
				mHandler.sendMessage(itemMsg);
				break;
			}
		}

	}
	
	

	@Override
	public void onItemClick(ActionItem item, int position) {
		Message popMsg =new Message();
		popMsg.arg1 = mListPosition;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(BUNDLE_KEY_LIDATA, (Serializable) tempBean);
		popMsg.setData(mBundle);
		// 弹出菜单：0为赞，1为评论
		if( position==1){
			popMsg.what = 2;
		}else if(position==0){
			popMsg.what = 1;
		}
        mHandler.sendMessage(popMsg);

	}

}
