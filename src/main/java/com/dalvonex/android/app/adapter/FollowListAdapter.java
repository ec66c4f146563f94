/*
 * Shows members two per row in R.layout.topic_followlist_item. getCount returns half the list size
 * rounded up. getView maps row position p to list indices 2p and 2p+1, fills the left and right
 * halves with photo and name, and blanks the right half when there is no second member. Both the
 * background image and the avatar of a half load the same photo URL. getItem gives null for every
 * row, so callers cannot fetch members through the adapter.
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

import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.main.ImageUntil;
import com.dalvonex.android.app.main.R;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
	private Context mContext;// 上下文
	private ImageWorker mImageLoader;
	private List<MemberBean> listItems;
	private Boolean isFollowed; // true代表已经关注
	private Boolean isFollowed2; // true代表已经关注

	// 创建ViewHolder
	public class ViewHolder {

		public ImageView mFollowMemberBgImage;// 显示是图字
		public ImageView mMemberAvatar;// 显示是图字
		public Button mFollowCountBtn;// 显示对他关注
		public Button mBlogCountBtn;// 显示对这条博文的回复

		public Button mIsFollowedBtn;
		public TextView mMemberName;// 成员姓名

		// 第二部分
		public ImageView mFollowMemberBgImage2;// 显示是图字
		public ImageView mMemberAvatar2;// 显示是图字
		public Button mFollowCountBtn2;// 显示对他关注
		public Button mBlogCountBtn2;// 显示对这条博文的回复

		public Button mIsFollowedBtn2;
		public TextView mMemberName2;// 成员名字

	};

	public FollowListAdapter(Context mContext, List<MemberBean> followListData) {
		this.mContext = mContext;
		this.listItems = followListData;
		mImageLoader = new ImageFetcher(this.mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(this.mContext));
	}

	public FollowListAdapter() {
	}

	@Override
	public int getCount() {
		// Rounds up so an odd last member gets its own row; for example, 5 members give 3 rows and
		// 4 give 2.
		return (listItems.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Always null; the two members of a row are found from the position inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberBean memberItem = null;
		MemberBean memberItem2 = null;
		int mSize = listItems.size();
		Log.i("fangfeng", "position:" + position);

		// A one-member list fills only the left half of row 0.
		if (mSize == 1 && position == 0) {
			memberItem = listItems.get(0);
		}

		// 每行显示两个成员
		if (mSize > 1) {
			// Row 0 is set apart, though the general rule below would also give indices 0 and 1.
			if (position == 0) {
				memberItem = listItems.get(0);
				memberItem2 = listItems.get(1);
			}
			if (position >= 1) {
				// A full pair exists when index 2p+1 is in range; for example, size 5 and row 1
				// give members 2 and 3.
				if (listItems.size() > position * 2 + 1) {
					memberItem = listItems.get(position * 2);
					memberItem2 = listItems.get(position * 2 + 1);
				}
				// On an odd-sized list, the last row holds only index 2p; for example, size 5 and
				// row 2 give member 4 alone.
				if (listItems.size() % 2 == 1 && listItems.size() == position * 2 + 1) {
					memberItem = listItems.get(position * 2);
				}
			}

		}

		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, then the looked-up child views are cached in the tag for
			// reuse.
			final View v = LayoutInflater.from(mContext).inflate(R.layout.topic_followlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mFollowMemberBgImage = (ImageView) v.findViewById(R.id.member_item_blog_img);
			viewHolder.mMemberAvatar = (ImageView) v.findViewById(R.id.member_item_avatar);
			viewHolder.mFollowCountBtn = (Button) v.findViewById(R.id.member_follow_count);
			viewHolder.mBlogCountBtn = (Button) v.findViewById(R.id.member_blog_count);
			viewHolder.mMemberName = (TextView) v.findViewById(R.id.topic_member_name);
			viewHolder.mIsFollowedBtn = (Button) v.findViewById(R.id.topic_member_follow_btn);

			// 第二部分
			viewHolder.mFollowMemberBgImage2 = (ImageView) v.findViewById(R.id.member_item_blog_img2);
			viewHolder.mMemberAvatar2 = (ImageView) v.findViewById(R.id.member_item_avatar2);
			viewHolder.mFollowCountBtn2 = (Button) v.findViewById(R.id.member_follow_count2);
			viewHolder.mBlogCountBtn2 = (Button) v.findViewById(R.id.member_blog_count2);
			viewHolder.mMemberName2 = (TextView) v.findViewById(R.id.topic_member_name2);
			viewHolder.mIsFollowedBtn2 = (Button) v.findViewById(R.id.topic_member_follow_btn2);
			v.setTag(viewHolder);
			convertView = v;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For any row below getCount, the left member is set, so the left half is always filled.
		if (memberItem != null) {

			ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), viewHolder.mFollowMemberBgImage);
			ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), viewHolder.mMemberAvatar);
			viewHolder.mMemberName.setText(memberItem.getName());
		}

		if (memberItem2 != null) {
			ImageUntil.loadImage(mContext, memberItem2.getPhotoUrl(), viewHolder.mFollowMemberBgImage2);
			ImageUntil.loadImage(mContext, memberItem2.getPhotoUrl(), viewHolder.mMemberAvatar2);
			viewHolder.mMemberName2.setText(memberItem2.getName());
		} else {
			viewHolder.mFollowMemberBgImage2.setImageDrawable(null);
			viewHolder.mMemberAvatar2.setImageDrawable(null);
			viewHolder.mMemberName2.setText("");
		}
		return convertView;
	}
}
