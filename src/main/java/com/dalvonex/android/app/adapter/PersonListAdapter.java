/*
 * Shows a list of people two per row, where row k pairs the list entries at indices 2k and 2k+1,
 * so the row count is half the list size rounded up. getView picks the pair for a row, then
 * inflates or reuses the two-card row layout through a ViewHolder kept in the view's tag. It then
 * fills the left card and either fills or hides the right card. Images are requested through an
 * ImageFetcher built in the constructor and given the cache returned by ImageCache.getInstance.
 */
package com.dalvonex.android.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.bean.PersonListBean;
import com.dalvonex.android.app.image.CircleImageView;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.R;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PersonListBean> listItems;
	private Boolean isFollowed;
	private Boolean isFollowed2;
	private ImageWorker mImageLoader;

	/**
	 * Leaves the context, list and image loader unset, so getCount and getView need an adapter
	 * built with the two-argument constructor.
	 */
	public PersonListAdapter() {
		super();
	}

	public PersonListAdapter(Context context, List<PersonListBean> persons) {
		super();
		this.mContext = context;
		this.listItems = persons;
		// The loader is built once per adapter and reused for every row's image requests.
		mImageLoader = new ImageFetcher(context);
		mImageLoader.setImageCache(ImageCache.getInstance(context));
	}

	@Override
	public int getCount() {
		// Integer division rounds up: 5 persons give (5+1)/2 = 3 rows, 4 give 2, and an empty list
		// gives 0.
		return (listItems.size() + 1) / 2;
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
		int mSize = listItems.size();
		// Each row holds two persons: p on the left, p2 on the right
		PersonListBean p = null;
		PersonListBean p2 = null;

		Log.i("fangfeng","position:"+position);
		
		// For every position below getCount, one of the branches below assigns p, so the left card
		// is always filled. p2 stays null only for a lone last entry or a one-person list.
		if (mSize == 1) {
			if (position == 0) {
				p = listItems.get(0);
				p2 = null;
			}
			
		}
		
		if (mSize > 1) {
			if (position == 0) {
				p = listItems.get(0);
				p2 = listItems.get(1);
			}
			if (position >= 1) {
				// Row k takes entries 2k and 2k+1, but only while 2k+1 is still inside
				// the list.
				if (listItems.size() > (position * 2 + 1)) {

					p = listItems.get((position * 2));
					p2 = listItems.get((position * 2 + 1));
				} 
				// Odd count: the row whose left index 2k is the last entry gets that person
				// alone.
				if ((listItems.size() % 2) == 1 && listItems.size() == ((position * 2) + 1)) {
					 // With 5 persons, row 2 fails the test above because 5 > 5 is false. Since 5
					 // is odd and equals 2*2+1, index 4 fills this row alone.
					 p = listItems.get(position * 2);
					 p2 = null;
				}
			}
		}
		
		// Only a fresh row is inflated and has its sixteen child views looked up once. A reused
		// row gets them back from its tag, so the row layout must carry every id looked up here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.topic_personlist_item, null);

			mHolder = new ViewHolder();
			mHolder.mMingBoImage = (ImageView) convertView
					.findViewById(R.id.person_item_blog_img);
			mHolder.mPersonAvatar = (CircleImageView) convertView
					.findViewById(R.id.person_item_avatar);
			mHolder.mGradeImage = (ImageView) convertView
					.findViewById(R.id.avatar_vip);
			mHolder.mFollowCountBtn = (Button) convertView
					.findViewById(R.id.person_follow_count);
			mHolder.mBlogCountBtn = (Button) convertView
					.findViewById(R.id.person_blog_count);
			mHolder.mPersonName = (TextView) convertView
					.findViewById(R.id.topic_person_name);
			mHolder.mBlogContent = (TextView) convertView
					.findViewById(R.id.topic_person_blog_content);
			mHolder.mIsFollowedBtn = (Button) convertView
					.findViewById(R.id.topic_person_follow_btn);

			mHolder.mMingBoImage2 = (ImageView) convertView
					.findViewById(R.id.person_item_blog_img2);
			mHolder.mPersonAvatar2 = (CircleImageView) convertView
					.findViewById(R.id.person_item_avatar2);
			mHolder.mGradeImage2 = (ImageView) convertView
					.findViewById(R.id.avatar_vip2);
			mHolder.mFollowCountBtn2 = (Button) convertView
					.findViewById(R.id.person_follow_count2);
			mHolder.mBlogCountBtn2 = (Button) convertView
					.findViewById(R.id.person_blog_count2);
			mHolder.mPersonName2 = (TextView) convertView
					.findViewById(R.id.topic_person_name2);
			mHolder.mBlogContent2 = (TextView) convertView
					.findViewById(R.id.topic_person_blog_content2);
			mHolder.mIsFollowedBtn2 = (Button) convertView
					.findViewById(R.id.topic_person_follow_btn2);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (p != null) {
			mImageLoader.loadImage(p.getPhotoUrl(), mHolder.mMingBoImage,
					R.drawable.where);
			mImageLoader.loadImage(p.getBlog().getMemberPhotoUrl(),
					mHolder.mPersonAvatar, R.drawable.liuyi);

			mHolder.mFollowCountBtn.setText(String.valueOf(p.getFollowCount()));
			mHolder.mBlogCountBtn.setText(String.valueOf(p.getBlogCount()));
			mHolder.mPersonName.setText(p.getName());
			mHolder.mBlogContent.setText(p.getBlog().getContent());
			isFollowed = p.getIsFollowed();
		}

		if (p2 != null) {
			// The right half is made visible again on every filled row, because a recycled row may
			// have had it hidden for a lone last entry.
			setRightHalfVisibility(mHolder, View.VISIBLE);
			mImageLoader.loadImage(p2.getPhotoUrl(), mHolder.mMingBoImage2,
					R.drawable.where);
			mImageLoader.loadImage(p2.getBlog().getMemberPhotoUrl(),
					mHolder.mPersonAvatar2, R.drawable.liuyi);
			mHolder.mFollowCountBtn2.setText(String.valueOf(p2
					.getFollowCount()));
			mHolder.mBlogCountBtn2.setText(String.valueOf(p2.getBlogCount()));
			mHolder.mPersonName2.setText(p2.getName());
			mHolder.mBlogContent2.setText(p2.getBlog().getContent());
			isFollowed2 = p2.getIsFollowed();
		} else {
			// INVISIBLE rather than GONE keeps the hidden card's space in the layout.
			setRightHalfVisibility(mHolder, View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Applies one visibility to seven of the right card's eight views, leaving mGradeImage2 as it
	 * is.
	 */
	private void setRightHalfVisibility(ViewHolder holder, int visibility) {
		holder.mMingBoImage2.setVisibility(visibility);
		holder.mPersonAvatar2.setVisibility(visibility);
		holder.mFollowCountBtn2.setVisibility(visibility);
		holder.mBlogCountBtn2.setVisibility(visibility);
		holder.mPersonName2.setVisibility(visibility);
		holder.mBlogContent2.setVisibility(visibility);
		holder.mIsFollowedBtn2.setVisibility(visibility);
	}

	/**
	 * Caches a row's child views in the row's tag so getView skips findViewById on reuse. Fields
	 * without a suffix belong to the left card, and those ending in 2 belong to the right card.
	 */
	public class ViewHolder {
		public ImageView mMingBoImage;
		public CircleImageView mPersonAvatar;
		public ImageView mGradeImage;
		public Button mFollowCountBtn;
		public Button mBlogCountBtn;
		public TextView mPersonName;
		public TextView mBlogContent;
		public Button mIsFollowedBtn;

		public ImageView mMingBoImage2;
		public CircleImageView mPersonAvatar2;
		public ImageView mGradeImage2;
		public Button mFollowCountBtn2;
		public Button mBlogCountBtn2;
		public TextView mPersonName2;
		public TextView mBlogContent2;
		public Button mIsFollowedBtn2;

	}
}
