/*
 * Shows PersonListBean entries two per row in topic_personlist_item, with a left and a right slot.
 * getCount halves the list size, rounding up, and getView turns the row position into one or two
 * list indexes, then inflates or reuses the row and its ViewHolder. It binds each slot's two
 * images through an ImageWorker set up in the constructor, plus counts, name and blog text. Each
 * bind also logs its position and stores the bound beans' follow flags in adapter fields.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.PersonListBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.view.CircleImageView;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {

	private Context mContext;					// 运行上下文
	private List<PersonListBean> listItems;	// 数据集合
	private Boolean isFollowed;
	private Boolean isFollowed2;
	private ImageWorker mImageLoader;

	public PersonListAdapter() {}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param personListData 数据
	 */
	public PersonListAdapter(Context context, List<PersonListBean> personListData) {
		mContext = context;
		listItems = personListData;

		mImageLoader = new ImageFetcher(mContext);
		// The cache from ImageCache.getInstance is attached here, before getView runs, so all four
		// loadImage calls per row use it.
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public int getCount() {
		// Two items per row, so (size+1)/2 rounds up: 3 items give 2 rows, 6 give 3, and 0 give
		// none.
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

		ViewHolder holder = null;
		PersonListBean personItem = null;
		PersonListBean personItem2 = null;

		// Same position-to-index mapping as MingJiListAdapter. Position 0 takes items 0 and 1. For
		// an even size, position p takes 2p and 2p+1 when size > 2p+1; for size 4, position 1
		// shows items 2 and 3. For an odd size, the same pairs are bound and the last item alone
		// fills the left slot at position size/2; for size 3, position 1 shows item 2.
		int mSize = listItems.size();

		// Logs once per row bind, so scrolling produces one line for each row that is shown or
		// rebound.
		Log.i("PersonListAdapter", "position:" + position);
		// With a single item, row 0 fills only the left slot, and the right slot is cleared below.
		if (mSize == 1 && position == 0) {
			personItem = listItems.get(0);
		}

		if (mSize > 1) {
			if (position == 0) {
				personItem = listItems.get(0);
				personItem2 = listItems.get(1);
			}
			if (position >= 1) {

				// For an even size, e.g. 6 with rows 0 to 2, row 2 checks 6 > 5 and takes items 4
				// and 5. The condition holds for every row below getCount.
				if (listItems.size() % 2 == 0) {
					if (listItems.size() > (position * 2) + 1) {
						personItem = listItems.get(position * 2);
						personItem2 = listItems.get((position * 2) + 1);
					}
				}

				// For an odd size, e.g. 5, row 1 checks 5 > 3 and takes items 2 and 3. Row 2 fails
				// that check but meets 5 == 5 and takes item 4 alone. The two conditions never
				// both hold.
				if (listItems.size() % 2 == 1) {
					if (listItems.size() > (position * 2) + 1) {
						personItem = listItems.get(position * 2);
						personItem2 = listItems.get((position * 2) + 1);
					}
					if (listItems.size() == (position * 2) + 1) {
						personItem = listItems.get(position * 2);
					}
				}

			}
		}

		// Both slots' sixteen views are looked up only when a row is inflated. After that, they
		// are read back from the holder tag.
		if (convertView == null) {

			// 获取组件布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_personlist_item, null);
			holder = new ViewHolder();
			holder.mMingBoImage = (ImageView) convertView.findViewById(R.id.person_item_blog_img);
			holder.mPersonAvatar = (CircleImageView) convertView.findViewById(R.id.person_item_avatar);
			holder.mGradeImage = (ImageView) convertView.findViewById(R.id.avatar_vip);
			holder.mFollowCountBtn = (Button) convertView.findViewById(R.id.person_follow_count);
			holder.mBlogCountBtn = (Button) convertView.findViewById(R.id.person_blog_count);
			holder.mPersonName = (TextView) convertView.findViewById(R.id.topic_person_name);
			holder.mBlogContent = (TextView) convertView.findViewById(R.id.topic_person_blog_content);
			holder.mIsFollowedBtn = (Button) convertView.findViewById(R.id.topic_person_follow_btn);

			holder.mMingBoImage2 = (ImageView) convertView.findViewById(R.id.person_item_blog_img2);
			holder.mPersonAvatar2 = (CircleImageView) convertView.findViewById(R.id.person_item_avatar2);
			holder.mGradeImage2 = (ImageView) convertView.findViewById(R.id.avatar_vip2);
			holder.mFollowCountBtn2 = (Button) convertView.findViewById(R.id.person_follow_count2);
			holder.mBlogCountBtn2 = (Button) convertView.findViewById(R.id.person_blog_count2);
			holder.mPersonName2 = (TextView) convertView.findViewById(R.id.topic_person_name2);
			holder.mBlogContent2 = (TextView) convertView.findViewById(R.id.topic_person_blog_content2);
			holder.mIsFollowedBtn2 = (Button) convertView.findViewById(R.id.topic_person_follow_btn2);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// An empty right slot has its text and images cleared on this bind.
		if (personItem != null) {

			// The large image and the round avatar come from different fields: the bean's photo
			// URL and its blog's member photo URL. Each is passed its own drawable resource id.
			// getBlog() is called with no null check, so this slot needs a bean whose blog is set.
			mImageLoader.loadImage(personItem.getPhotoUrl(), holder.mMingBoImage, R.drawable.where);
			mImageLoader.loadImage(personItem.getBlog().getMemberPhotoUrl(), holder.mPersonAvatar, R.drawable.liuyi);
			holder.mFollowCountBtn.setText(String.valueOf(personItem.getFollowCount()));
			holder.mBlogCountBtn.setText(String.valueOf(personItem.getBlogCount()));
			holder.mPersonName.setText(personItem.getName());
			holder.mBlogContent.setText(personItem.getBlog().getContent());
			// isFollowed is one adapter-wide field, so it holds only the value from the most
			// recent left-slot bind, not one value per row.
			isFollowed = personItem.getIsFollowed();
		}

		if (personItem2 != null) {

			mImageLoader.loadImage(personItem2.getPhotoUrl(), holder.mMingBoImage2, R.drawable.where);
			mImageLoader.loadImage(personItem2.getBlog().getMemberPhotoUrl(), holder.mPersonAvatar2, R.drawable.liuyi);
			holder.mFollowCountBtn2.setText(String.valueOf(personItem2.getFollowCount()));
			holder.mBlogCountBtn2.setText(String.valueOf(personItem2.getBlogCount()));
			holder.mPersonName2.setText(personItem2.getName());
			holder.mBlogContent2.setText(personItem2.getBlog().getContent());
			// Each right-slot bind overwrites isFollowed2. A row with an empty right slot leaves
			// the value from an earlier bind in place.
			isFollowed2 = personItem2.getIsFollowed();
		} else {
			holder.mMingBoImage2.setImageDrawable(null);
			holder.mPersonAvatar2.setImageDrawable(null);
			holder.mFollowCountBtn2.setText("");
			holder.mBlogCountBtn2.setText("");
			holder.mPersonName2.setText("");
			holder.mBlogContent2.setText("");
		}

		return convertView;
	}

	// Holder view
	public class ViewHolder {

		public ImageView mMingBoImage = null;		// 名博头像
		public CircleImageView mPersonAvatar = null;				// 作者头像
		public ImageView mGradeImage = null;		// VIP标志
		public Button mFollowCountBtn = null;			// 关注数量
		public Button mBlogCountBtn = null;			// 博文数本
		public TextView mPersonName = null;			// 作者名称
		public TextView mBlogContent = null;							// 博文
		public Button mIsFollowedBtn = null;						// 是否关注

		public ImageView mMingBoImage2 = null;		// 名博头像
		public CircleImageView mPersonAvatar2 = null;				// 作者头像
		public ImageView mGradeImage2 = null;		// VIP标志
		public Button mFollowCountBtn2 = null;			// 关注数量
		public Button mBlogCountBtn2 = null;			// 博文数本
		public TextView mPersonName2 = null;			// 作者名称
		public TextView mBlogContent2 = null;							// 博文
		public Button mIsFollowedBtn2 = null;						// 是否关注
	}

}
