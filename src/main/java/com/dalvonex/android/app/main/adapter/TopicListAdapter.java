/*
 * Binds a list of Tag objects to rows, each showing a background image, a name, a description and
 * three counts. getView reuses a recycled row when the list passes one in, taking its ViewHolder
 * from the row's tag. Otherwise it inflates topic_list_item and caches the row's child views in a
 * new holder. The image loader is built once per adapter with the app-wide ImageCache and fetches
 * each row's picture by URL.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.Tag;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;

import java.util.List;

public class TopicListAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private ImageWorker mImageLoader;
	
	private List<Tag> listItems;
	
	public TopicListAdapter(Context context,List<Tag> listItems){
		this.mContext = context;
		this.listItems = listItems;
		
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Tag topicItem = listItems.get(position);
		
		// A non-null convertView was inflated by this branch on an earlier call, so its tag holds
		// the ViewHolder stored there.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_list_item, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.mTopicImgBg = (ImageView)convertView.findViewById(R.id.topic_img_bg);
			viewHolder.mTopicTitle = (TextView)convertView.findViewById(R.id.topic_item_title);
			viewHolder.mTopicDescription = (TextView)convertView.findViewById(R.id.topic_description);
			viewHolder.mMingBoImage = (ImageView)convertView.findViewById(R.id.mingbo_img);
			viewHolder.mMingBoCount = (TextView)convertView.findViewById(R.id.mingbo_img_count);
			viewHolder.mGroupImage = (ImageView)convertView.findViewById(R.id.group_img);
			viewHolder.mGroupCount = (TextView)convertView.findViewById(R.id.group_img_count);
			viewHolder.mFansImage = (ImageView)convertView.findViewById(R.id.fans_img);
			viewHolder.mFansCount = (TextView)convertView.findViewById(R.id.fans_img_count);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Every field is rebound on each call because a recycled row still shows the previous
		// topic's data; the drawable resource is passed to the loader together with the target
		// view.
		mImageLoader.loadImage(topicItem.getPhotoUrl(), viewHolder.mTopicImgBg, R.drawable.where);
		
		viewHolder.mTopicTitle.setText(topicItem.getName());
		
		viewHolder.mTopicDescription.setText(topicItem.getDescription());
		
		// Counts go through String.valueOf because TextView.setText(int) would treat a bare int as
		// a string resource id and throw when no resource matches.
		viewHolder.mMingBoCount.setText(String.valueOf(topicItem.getBlogCount()));
		
		viewHolder.mGroupCount.setText(String.valueOf(topicItem.getPersonCount()));
		
		viewHolder.mFansCount.setText(String.valueOf(topicItem.getFollowCount()));
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views so they are looked up once per inflated row instead of on every
	 * bind; the three icon views are looked up here, but getView never changes them.
	 */
	public class ViewHolder{
		
		public ImageView mTopicImgBg;
		
		public TextView mTopicTitle;
		
		public TextView mTopicDescription;
		
		public ImageView mMingBoImage;
		
		public TextView mMingBoCount;
		
		public ImageView mGroupImage;
		
		public TextView mGroupCount;
		
		public ImageView mFansImage;
		
		public TextView mFansCount;
		
	}
}
