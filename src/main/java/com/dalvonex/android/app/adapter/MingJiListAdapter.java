/*
 * Shows a list of MingJiBean entries two to a row. getCount halves the list size, rounding up.
 * getView works out which pair of items belongs to the requested row and binds them into the left
 * and right halves of a topic_mingjilist_item row. Row views are reused through a ViewHolder kept
 * in each view's tag. Photos are loaded by an ImageFetcher backed by the ImageCache instance for
 * the context.
 */
package com.dalvonex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.bean.MingJiBean;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.R;

import java.util.List;

public class MingJiListAdapter extends BaseAdapter {
	private Context mContext;
	private ImageWorker mImageLoader;
	private List<MingJiBean> listItems;
	private Boolean isFollowed;
	private Boolean isFollowed2;
	/**
	 * Stores the caller's list reference rather than a copy. The fetcher gets the context's
	 * ImageCache here, before any getView call can load through it.
	 */
	public MingJiListAdapter(Context context ,List<MingJiBean> mingJiListData){
		mContext = context;
		listItems = mingJiListData;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}
	
	public MingJiListAdapter() {
	}

	public class ViewHolder{
		public ImageView mMingJiTopicImage;
		public TextView mMingJiName;
		public Button mFollowCountBtn;
		public Button mBlogCountBtn;
		public TextView mBlogContent;
		public ImageView mMingJiTopicImage2;
		public TextView mMingJiName2;
		public Button mFollowCountBtn2;
		public Button mBlogCountBtn2;
		public TextView mBlogContent2;
	}
	@Override
	public int getCount() {
		// Counts rows, not items, at two items per row rounded up, so 5 items give 3 rows, 4 give
		// 2, and an empty list gives 0.
		return (listItems.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		MingJiBean mingJiItem1;
		MingJiBean mingJiItem2;
		
		mingJiItem1 = null;
		mingJiItem2 = null;
		// Each row shows two items: row p takes items 2p and 2p+1, so row 2 shows items 4 and 5.
		// Row 0 shows item 0 alone when the list has one entry. With an odd size above one, the
		// row where size == 2p+1 is filled only on the left.
		int mSize = listItems.size();
		if(mSize == 1 && position == 0){
			mingJiItem1 = listItems.get(0);
		}
		if( mSize > 1){
			 if(position == 0){
				 mingJiItem1 = listItems.get(0);
				 mingJiItem2 = listItems.get(1);
			 }
			 if(position >= 1){
				 // Any size needs size > 2p+1 so that both indexes exist, e.g. size 6 fills
				 // rows 1 and 2 but not row 3.
				 if(listItems.size() > ((position*2)+1)){
					 mingJiItem1 = listItems.get(position*2);
					 mingJiItem2 = listItems.get((position*2)+1);
				 }
				 if(listItems.size() % 2 == 1){
					 if(listItems.size() == ((position*2)+1)){
						 mingJiItem1 = listItems.get(position*2);
					 }
				 }
			 }
		}
		
		// A new row is inflated and its ten child views are looked up once; the holder stored in
		// the tag lets a reused view skip those lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_mingjilist_item, null);
			holder = new ViewHolder();
			holder.mMingJiTopicImage = (ImageView)convertView.findViewById(R.id.mingji_item_img1);
			holder.mMingJiName = (TextView)convertView.findViewById(R.id.mingji_topicname1);
			holder.mFollowCountBtn = (Button)convertView.findViewById(R.id.mingji_follow_count1);
			holder.mBlogCountBtn = (Button)convertView.findViewById(R.id.mingji_blog_count1);
			holder.mBlogContent = (TextView)convertView.findViewById(R.id.topic_mingji_content1);
			holder.mMingJiTopicImage2 = (ImageView)convertView.findViewById(R.id.mingji_item_img2);
			holder.mMingJiName2 = (TextView)convertView.findViewById(R.id.mingji_topicname2);
			holder.mFollowCountBtn2 = (Button)convertView.findViewById(R.id.mingji_follow_count2);
			holder.mBlogCountBtn2 = (Button)convertView.findViewById(R.id.mingji_blog_count2);
			holder.mBlogContent2 = (TextView)convertView.findViewById(R.id.topic_mingji_content2);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		if(mingJiItem1 != null){
			// Any exception from the image load is swallowed, so a failed photo does not stop the
			// name, counts and description below from being bound; R.drawable.where is the
			// placeholder passed to the loader.
			try{
			
			mImageLoader.loadImage(mingJiItem1.getPhotoUrl(),holder.mMingJiTopicImage, R.drawable.where);
			}catch (Exception e) {
			}
			holder.mMingJiName.setText(mingJiItem1.getName());
			
			holder.mFollowCountBtn.setText(String.valueOf(mingJiItem1.getFollowCount()));
			
			holder.mBlogCountBtn.setText(String.valueOf(mingJiItem1.getBlogCount()));
			
			holder.mBlogContent.setText(mingJiItem1.getDescription());
		}
		
		// When there is no right-hand item, the else branch blanks the right image and every
		// right-hand text, because a reused row would otherwise still show the item it held
		// before.
		if(mingJiItem2 != null){
			try{
			mImageLoader.loadImage(mingJiItem2.getPhotoUrl(),holder.mMingJiTopicImage2, R.drawable.where);
			}catch (Exception e) {
			}
			holder.mMingJiName2.setText(mingJiItem2.getName());
			
			holder.mFollowCountBtn2.setText(String.valueOf(mingJiItem2.getFollowCount()));
			
			holder.mBlogCountBtn2.setText(String.valueOf(mingJiItem2.getBlogCount()));
			
			holder.mBlogContent2.setText(mingJiItem2.getDescription());
		}else{
			holder.mMingJiTopicImage2.setImageDrawable(null);
			holder.mMingJiName2.setText("");
			holder.mFollowCountBtn2.setText("");
			holder.mBlogCountBtn2.setText("");
			holder.mBlogContent2.setText("");
		}
		
		return convertView;
	}


}
