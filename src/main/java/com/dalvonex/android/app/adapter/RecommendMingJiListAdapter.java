/*
 * Shows at most four recommended entries, one per row, each with a topic image, name, follower and
 * blog counts and an optional description. Rows are inflated once and reused through a ViewHolder
 * kept in the view's tag. The image is loaded through ImageUntil.loadImage using the adapter's
 * context.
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
import com.dalvonex.android.app.main.ImageUntil;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.util.StringUtils;

import java.util.List;

public class RecommendMingJiListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MingJiBean> listItems;
	private Boolean isFollowed;
	private Boolean isFollowed2;
	private ImageWorker mImageLoader;

	public RecommendMingJiListAdapter() {
		super();
	}

	public RecommendMingJiListAdapter(Context context,
			List<MingJiBean> mingjis) {
		super();
		this.mContext = context;
		this.listItems = mingjis;
		mImageLoader = new ImageFetcher(context);
		mImageLoader.setImageCache(ImageCache.getInstance(context));
	}

	@Override
	public int getCount() {
		// Caps the row count at four: 10 entries give 4 rows and 2 entries give 2, so the list
		// itself may be longer than what is shown.
		return Math.min(listItems.size(), 4);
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
		ViewHolder mHolder ;
		View view = null;
		// The entry is read before the range check. Positions come from getCount, so they stay
		// below both the list size and four.
		MingJiBean p = listItems.get(position);

		// Only the first four entries get a view
		if (position < 4) {
			// A fresh row is inflated and its five views looked up once, while a recycled row
			// takes them back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.recommend_mingji_item, null);
				mHolder = new ViewHolder();
				mHolder.mMingJiTopicImage = (ImageView) convertView
						.findViewById(R.id.mingji_item_img1);
				mHolder.mMingJiName = (TextView) convertView
						.findViewById(R.id.mingji_topicname1);
				mHolder.mFollowCountBtn = (Button) convertView
						.findViewById(R.id.mingji_follow_count1);
				mHolder.mBlogCountBtn = (Button) convertView
						.findViewById(R.id.mingji_blog_count1);
				mHolder.mBlogContent = (TextView) convertView
						.findViewById(R.id.recommend_mingji_content);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Guards against null elements in the list.
			if (p != null) {
				ImageUntil.loadImage(mContext,p.getPhotoUrl(), mHolder.mMingJiTopicImage);
				
				mHolder.mMingJiName.setText(p.getName());
				mHolder.mFollowCountBtn.setText(String.valueOf(p
						.getFollowCount()));
				mHolder.mBlogCountBtn.setText(String.valueOf(p
						.getBlogCount()));
				// An empty description collapses the text view with GONE so it takes no space. The
				// else branch makes it visible again because a reused row may have been collapsed
				// for an earlier entry.
				if(StringUtils.isEmpty(p.getDescription())){
					mHolder.mBlogContent.setVisibility(View.GONE);
				}else{
					mHolder.mBlogContent.setVisibility(View.VISIBLE);
					mHolder.mBlogContent.setText(p.getDescription());
				}
				
			}
			view = convertView;
		}
		return view;
	}

	/**
	 * Holds the five child views of one row and is stored as the row's tag.
	 */
	public class ViewHolder {

		public ImageView mMingJiTopicImage;
		public TextView mMingJiName;
		public Button mFollowCountBtn;
		public Button mBlogCountBtn;
		public TextView mBlogContent;

	}
}
