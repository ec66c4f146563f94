/*
 * Shows at most the first four MingJiBean entries, one per row of recommend_mingji_item. getCount
 * caps the list size at four. getView inflates or reuses the row, keeps its views in a ViewHolder
 * tag, and binds the photo, name, counts and an optional description from the bean at that
 * position.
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
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.util.StringUtils;

import java.util.List;

/**
 * 推荐名记
 *
 */
public class RecommendMingJiListAdapter extends BaseAdapter {

	private Context mContext;					// 运行上下文
	private List<MingJiBean> listItems;	// 数据集合
	private Boolean isFollowed;
	private Boolean isFollowed2;
	private ImageWorker mImageLoader;

	public RecommendMingJiListAdapter() {}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param mingJiListData 数据
	 */
	public RecommendMingJiListAdapter(Context context, List<MingJiBean> mingJiListData) {
		mContext = context;
		listItems = mingJiListData;

		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public int getCount() {
		// Caps the rows at four: 7 items give 4 rows, 2 items give 2, and an empty list gives 0.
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

		View view = null;
		ViewHolder holder = null;

		// The bean is read before the position check. Because getCount never exceeds the list size
		// or four, positions passed in by the list view stay within the list.
		MingJiBean mingJiItem = listItems.get(position);

		// 只显示前四条，其余位置返回 null
		if (position < 4) {

			if (convertView == null) {

				// 获取组件布局
				convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_mingji_item, null);
				holder = new ViewHolder();
				holder.mMingJiTopicImage = (ImageView) convertView.findViewById(R.id.mingji_item_img1);
				holder.mMingJiName = (TextView) convertView.findViewById(R.id.mingji_topicname1);
				holder.mFollowCountBtn = (Button) convertView.findViewById(R.id.mingji_follow_count1);
				holder.mBlogCountBtn = (Button) convertView.findViewById(R.id.mingji_blog_count1);
				holder.mBlogContent = (TextView) convertView.findViewById(R.id.recommend_mingji_content);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// A null element leaves the row's views as they were when inflated or last bound.
			if (mingJiItem != null) {

				// Photos here go through ImageUntil.loadImage with the context. Nothing catches
				// its exceptions, so a failure leaves getView before the text is set.
				ImageUntil.loadImage(mContext, mingJiItem.getPhotoUrl(), holder.mMingJiTopicImage);
				holder.mMingJiName.setText(mingJiItem.getName());
				holder.mFollowCountBtn.setText(String.valueOf(mingJiItem.getFollowCount()));
				holder.mBlogCountBtn.setText(String.valueOf(mingJiItem.getBlogCount()));

				// The description view is hidden when StringUtils.isEmpty reports the description
				// empty and is made visible again otherwise. A recycled row may arrive with it
				// hidden by an earlier item.
				if (StringUtils.isEmpty(mingJiItem.getDescription())) {
					holder.mBlogContent.setVisibility(View.GONE);
				} else {
					holder.mBlogContent.setVisibility(View.VISIBLE);
					holder.mBlogContent.setText(mingJiItem.getDescription());
				}
			}
			// view stays null unless position is below 4, which getCount guarantees for every
			// requested row.
			view = convertView;
		}
		return view;
	}

	// Holder view
	public class ViewHolder {

		public ImageView mMingJiTopicImage = null;		// 名博头像
		public TextView mMingJiName = null;			// 作者名称
		public Button mFollowCountBtn = null;			// 关注数量
		public Button mBlogCountBtn = null;			// 博文数本
		public TextView mBlogContent = null;							// 博文
	}

}
