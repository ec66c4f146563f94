/*
 * Lays out MingJiBean entries two per row in topic_mingjilist_item, with a left slot and a right
 * slot. getCount halves the list size, rounding up, and getView converts its row position into one
 * or two list indexes. It then reuses or inflates the row with its ViewHolder and binds each slot,
 * loading photos through an ImageWorker built once in the constructor and shared by every row.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;

import java.util.List;

public class MingJiListAdapter extends BaseAdapter {

	private Context mContext;					// 运行上下文
	private List<MingJiBean> listItems;	// 数据集合
	private Boolean isFollowed;
	private Boolean isFollowed2;
	private ImageWorker mImageLoader;

	public MingJiListAdapter() {}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param mingJiListData 数据
	 */
	public MingJiListAdapter(Context context, List<MingJiBean> mingJiListData) {
		mContext = context;
		listItems = mingJiListData;

		// The fetcher is given the cache from ImageCache.getInstance here, before any row is
		// bound, so every loadImage call in getView goes through that cache.
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public int getCount() {
		// Rows hold two items, so the count rounds up. Size 5 gives (5+1)/2 = 3 rows, size 4 gives
		// 2, and an empty list gives 0 rows.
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

		ViewHolder holder = null;
		MingJiBean mingJiItem = null;
		MingJiBean mingJiItem2 = null;

		// Maps a row position to list indexes. Position 0 takes items 0 and 1. With an even size,
		// position p takes items 2p and 2p+1 while size > 2p+1; for size 6, position 2 shows items
		// 4 and 5. With an odd size, positions take pairs the same way, and the last single item
		// is bound alone at position size/2; for size 5, position 2 shows item 4.
		int mSize = listItems.size();

		// A one-item list has only row 0. It fills the left slot, and the right slot stays null
		// and is cleared further down.
		if (mSize == 1 && position == 0) {
			mingJiItem = listItems.get(0);
		}

		if (mSize > 1) {
			if (position == 0) {
				mingJiItem = listItems.get(0);
				mingJiItem2 = listItems.get(1);
			}
			if (position >= 1) {

				// For an even size n, every row p below n/2 has 2p+1 at most n-1, so this check
				// always passes in range and both slots are filled.
				if (listItems.size() % 2 == 0) {
					if (listItems.size() > (position * 2) + 1) {
						mingJiItem = listItems.get(position * 2);
						mingJiItem2 = listItems.get((position * 2) + 1);
					}
				}

				// For an odd size the two checks are exclusive, since size cannot both exceed and
				// equal 2p+1. Rows before the last pass the first check, and only the last row
				// passes the second, so the left slot is set for every row below getCount.
				if (listItems.size() % 2 == 1) {
					if (listItems.size() > (position * 2) + 1) {
						mingJiItem = listItems.get(position * 2);
						mingJiItem2 = listItems.get((position * 2) + 1);
					}
					if (listItems.size() == (position * 2) + 1) {
						mingJiItem = listItems.get(position * 2);
					}
				}

			}
		}

		// Both slots' views are looked up only on inflation and then come from the holder tag, so
		// a recycled row pays no findViewById cost.
		if (convertView == null) {

			// 获取组件布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_mingjilist_item, null);
			holder = new ViewHolder();
			holder.mMingJiTopicImage = (ImageView) convertView.findViewById(R.id.mingji_item_img1);
			holder.mMingJiName = (TextView) convertView.findViewById(R.id.mingji_topicname1);
			holder.mFollowCountBtn = (Button) convertView.findViewById(R.id.mingji_follow_count1);
			holder.mBlogCountBtn = (Button) convertView.findViewById(R.id.mingji_blog_count1);
			holder.mBlogContent = (TextView) convertView.findViewById(R.id.topic_mingji_content1);

			holder.mMingJiTopicImage2 = (ImageView) convertView.findViewById(R.id.mingji_item_img2);
			holder.mMingJiName2 = (TextView) convertView.findViewById(R.id.mingji_topicname2);
			holder.mFollowCountBtn2 = (Button) convertView.findViewById(R.id.mingji_follow_count2);
			holder.mBlogCountBtn2 = (Button) convertView.findViewById(R.id.mingji_blog_count2);
			holder.mBlogContent2 = (TextView) convertView.findViewById(R.id.topic_mingji_content2);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// An empty right slot is cleared, so it keeps nothing from the recycled row.
		if (mingJiItem != null) {

			try {
				// An exception from the image load is swallowed, so the slot's name, counts and
				// description are still set even when the photo fails.
				mImageLoader.loadImage(mingJiItem.getPhotoUrl(), holder.mMingJiTopicImage, R.drawable.where);
			} catch (Exception e) {}
			holder.mMingJiName.setText(mingJiItem.getName());
			holder.mFollowCountBtn.setText(String.valueOf(mingJiItem.getFollowCount()));
			holder.mBlogCountBtn.setText(String.valueOf(mingJiItem.getBlogCount()));
			holder.mBlogContent.setText(mingJiItem.getDescription());
		}

		if (mingJiItem2 != null) {

			try {
				// The right slot uses the same swallowed-failure load as the left, with its own
				// image view.
				mImageLoader.loadImage(mingJiItem2.getPhotoUrl(), holder.mMingJiTopicImage2, R.drawable.where);
			} catch (Exception e) {}
			holder.mMingJiName2.setText(mingJiItem2.getName());
			holder.mFollowCountBtn2.setText(String.valueOf(mingJiItem2.getFollowCount()));
			holder.mBlogCountBtn2.setText(String.valueOf(mingJiItem2.getBlogCount()));
			holder.mBlogContent2.setText(mingJiItem2.getDescription());
		} else {
			holder.mMingJiTopicImage2.setImageDrawable(null);
			holder.mMingJiName2.setText("");
			holder.mFollowCountBtn2.setText("");
			holder.mBlogCountBtn2.setText("");
			holder.mBlogContent2.setText("");
		}

		return convertView;
	}

	// Holder view
	public class ViewHolder {

		public ImageView mMingJiTopicImage = null;		// 名博头像
		public TextView mMingJiName = null;			// 作者名称
		public Button mFollowCountBtn = null;			// 关注数量
		public Button mBlogCountBtn = null;			// 博文数本
		public TextView mBlogContent = null;							// 博文

		public ImageView mMingJiTopicImage2 = null;		// 名博头像
		public TextView mMingJiName2 = null;			// 作者名称
		public Button mFollowCountBtn2 = null;			// 关注数量
		public Button mBlogCountBtn2 = null;			// 博文数本
		public TextView mBlogContent2 = null;							// 博文
	}

}
