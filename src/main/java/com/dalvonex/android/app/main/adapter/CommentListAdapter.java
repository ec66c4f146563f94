/*
 * Binds each CommentListBean of the given list to a comment row: the commenter's avatar, the name
 * and text joined by a full-width colon, and the time text. Rows are recycled through a ViewHolder
 * kept in the view's tag. The list is held, not copied, so the caller's later changes show once
 * the adapter is notified.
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
import com.dalvonex.android.app.main.bean.CommentListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.util.ImageUntil;

import java.util.List;

/**
 * 评论列表适配器：头像、"昵称：内容"、时间
 */
public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentListBean> listItems;

	public CommentListAdapter(Context context, List<CommentListBean> commentListData) {
		mContext = context;
		listItems = commentListData;
	}

	@Override
	public int getCount() {
		return listItems.size();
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
		CommentListBean commentItem = listItems.get(position);

		// Only a new row looks up its child views; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
			holder = new ViewHolder();
			holder.mAvatar = (ImageView) convertView.findViewById(R.id.comment_img);
			holder.mContent = (TextView) convertView.findViewById(R.id.comment_username_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.info_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MemberBean member = commentItem.getMember();
		// Without a member the row shows the content alone, and the avatar is not set.
		if (member != null) {
			// A failure while loading the avatar is ignored, so the text and time are still set.
			try {
				ImageUntil.loadImage(mContext, member.getPhotoUrl(), holder.mAvatar);
			} catch (Exception e) {
			}
			holder.mContent.setText(member.getName() + "：" + commentItem.getContent());
		} else {
			holder.mContent.setText(commentItem.getContent());
		}
		holder.mTime.setText(commentItem.getCreateTimeText());
		return convertView;
	}

	public class ViewHolder {
		public ImageView mAvatar = null;		// 评论人头像
		public TextView mContent = null;		// 昵称：评论内容
		public TextView mTime = null;			// 评论时间
	}
}
