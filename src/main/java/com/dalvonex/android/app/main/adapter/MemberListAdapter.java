/*
 * Backs a list view with one row per MemberBean. getCount reports the list size, and getView
 * inflates member_list_item when no row is recycled and caches its child views in a ViewHolder
 * stored as the row's tag. It then rebinds the avatar, name, follow and blog counts, a time
 * summary and a follow control from the bean at that position. The adapter keeps the caller's list
 * object itself rather than a copy.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.util.MyMineFollowOnClick;

import java.util.List;

/**
 * 粉丝列表
 *
 */
public class MemberListAdapter extends BaseAdapter {

	private Context mContext;					// 运行上下文
	private List<MemberBean> listItems;	// 数据集合
	private Boolean isFollowed;

	public MemberListAdapter() {}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param memberListData 数据
	 */
	public MemberListAdapter(Context context, List<MemberBean> memberListData) {
		mContext = context;
		// Stored by reference, so getCount and getView always read the list's current contents.
		listItems = memberListData;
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

		ViewHolder holder = null;
		MemberBean memberItem = null;

		memberItem = listItems.get(position);

		// A null convertView means no row is being recycled, so the layout is inflated and its
		// views are looked up once. A recycled row reuses the holder saved in its tag, which
		// avoids findViewById on every bind.
		if (convertView == null) {

			// 获取组件布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.member_list_item, null);

			holder = new ViewHolder();

			holder.mMemberAvatar = (ImageView) convertView.findViewById(R.id.member_avatar_fans);
			holder.mMemberName = (TextView) convertView.findViewById(R.id.membername_fans);
			holder.mFansCountBtn = (Button) convertView.findViewById(R.id.person_fans_btn);
			holder.mBlogCountBtn = (Button) convertView.findViewById(R.id.person_fans_blog);
			holder.updateTime = (TextView) convertView.findViewById(R.id.person_fans_info);
			holder.mIsFollowedLayout = (LinearLayout) convertView.findViewById(R.id.is_attentionmem_ll);
			holder.careText = (TextView) convertView.findViewById(R.id.care_fans_txt);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Any exception from the image load is swallowed, so a bad photo URL still leaves the
			// name, counts and follow control bound.
			ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), holder.mMemberAvatar);
		} catch (Exception e) {

		}
		holder.mMemberName.setText(memberItem.getName());
		holder.mFansCountBtn.setText(String.valueOf(memberItem.getFollowCount()));
		holder.mBlogCountBtn.setText(String.valueOf(memberItem.getBlogCount()));
		// When getBlog() yields null or the summary call throws, the catch blanks the text, so a
		// recycled row never keeps another member's time.
		try {
			holder.updateTime.setText(memberItem.getBlog().getCreateTimeSummary());
		} catch (Exception e) {
			holder.updateTime.setText("");
		}
		// Both branches attach the same MyMineFollowOnClick with the member id, the string "2" and
		// careText. Only the starting label differs: "已关注" when followed and "关 注" otherwise.
		if (memberItem.getIsFollowed()) {
			holder.careText.setText("已关注");
			holder.mIsFollowedLayout.setOnClickListener(new MyMineFollowOnClick(mContext, memberItem.getId(), "2", holder.careText));
		} else {
			holder.careText.setText("关 注");
			holder.mIsFollowedLayout.setOnClickListener(new MyMineFollowOnClick(mContext, memberItem.getId(), "2", holder.careText));
		}

		return convertView;
	}

	// Holder view
	public class ViewHolder {

		public ImageView mMemberAvatar = null;		// 名博头像
		public TextView mMemberName = null;			// 作者名称
		public Button mFansCountBtn = null;			// 粉丝数量
		public Button mBlogCountBtn = null;			// 博文数本
		public TextView updateTime = null;							// 博文
		public LinearLayout mIsFollowedLayout;							// 是否关注
		public TextView careText;
	}

}
