/*
 * Lists topics one per row, showing a background image, title, description and three counts:
 * blogs, persons and followers. Each row is inflated once, its views cached in a ViewHolder on the
 * view's tag. Every getView call rebinds all shown fields, so no text from a recycled row
 * survives. The background image is requested through an ImageFetcher that uses the cache from
 * ImageCache.getInstance.
 */
package com.dalvonex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.bean.Tag;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.R;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Tag> listItems;
	private ImageWorker mImageLoader;
	
	public TopicListAdapter(Context context, List<Tag> data) {
		super();
		this.mContext = context;
		this.listItems = data;
		mImageLoader = new ImageFetcher(context);
		mImageLoader.setImageCache(ImageCache.getInstance(context));
	}

	@Override
	public int getCount() {
		// There is one row per tag, so an empty list shows no rows.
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
		ViewHolder mHolder = null;
		// Positions come from getCount, so they index the list directly.
		Tag item = listItems.get(position);
		// The nine views of a fresh row are looked up once and kept in the holder; reused rows
		// fetch the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.topic_list_item, null);
			mHolder = new ViewHolder();
			mHolder.mTopicImgBg = (ImageView) convertView
					.findViewById(R.id.topic_img_bg);
			mHolder.mTopicTitle = (TextView) convertView
					.findViewById(R.id.topic_item_title);
			mHolder.mTopicDescription = (TextView) convertView
					.findViewById(R.id.topic_description);		
			mHolder.mMingBoImage = (ImageView) convertView
					.findViewById(R.id.mingbo_img);
			mHolder.mMingBoCount = (TextView) convertView
					.findViewById(R.id.mingbo_img_count);		
			mHolder.mGroupImage = (ImageView) convertView
					.findViewById(R.id.group_img);
			mHolder.mGroupCount = (TextView)convertView.findViewById(R.id.group_img_count);
			mHolder.mFansImage = (ImageView)convertView.findViewById(R.id.fans_img);
			mHolder.mFansCount = (TextView)convertView.findViewById(R.id.fans_img_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.loadImage(item.getPhotoUrl(), mHolder.mTopicImgBg,R.drawable.where);
		mHolder.mTopicTitle.setText(item.getName());
		mHolder.mTopicDescription.setText(item.getDescription());
		// Counts go through String.valueOf because TextView.setText with an int would read it as a
		// string resource id.
		mHolder.mMingBoCount.setText(String.valueOf(item.getBlogCount()));
		mHolder.mGroupCount.setText(String.valueOf(item.getPersonCount()));
		mHolder.mFansCount.setText(String.valueOf(item.getFollowCount()));
		return convertView;
	}

	/**
	 * Of the nine cached views, the three icon images are looked up but not bound in getView, so
	 * they keep what the layout gives them.
	 */
	public class ViewHolder {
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
