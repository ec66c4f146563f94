/*
 * Shows a list of members two per row. getCount halves the list size, rounding up, and getView
 * picks a left and a right member for each row position. It then fills each half's background
 * image, avatar and name on a newly inflated or reused row layout. Both image views of a half load
 * from the same member photo URL through ImageUntil.loadImage. A missing right member clears that
 * half.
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
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {

	private Context mContext;

	private List<MemberBean> listItems;
	private ImageWorker mImageLoader;
	private Boolean isFollowed;
	private Boolean isFollowed2;
	public FollowListAdapter()
	{
		
	}

	/**
	 * Keeps the list by reference and sets up an image loader backed by the shared ImageCache
	 * instance.
	 */
	public FollowListAdapter(Context context,List<MemberBean> followListData) {
		this.mContext = context;
		this.listItems = followListData;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

    @Override
	public int getCount() {
		// Each row holds two members, so the count rounds up: 5 members give (5 + 1) / 2 = 3 rows,
		// 4 give 2, and an empty list gives 0.
		return (listItems.size() + 1) / 2;
		
	}

    @Override
	public Object getItem(int position) {
		// A row stands for two members, so no single item is returned.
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
		MemberBean memberItem2 = null;
		// Row 0 takes members 0 and 1, or only member 0 when the list has one entry. For a later
		// row p, an even-sized list gives members 2p and 2p+1 while 2p+1 is below the size. An
		// odd-sized list does the same, and the row where the size equals 2p+1 gets member 2p alone. With
		// 4 members, row 1 shows members 2 and 3. With 5 members, row 1 shows members 2 and 3 and
		// row 2 shows member 4.
		int mSize = listItems.size();
		Log.i("FollowListAdapter", "position:"+position);
		// A single member fills only the left half of row 0, and memberItem2 stays null.
		if(mSize == 1)
		{
			if(position == 0)
				memberItem = listItems.get(0);
		}
		if(mSize > 1)
		{
			if (position==0)
			{
				memberItem = listItems.get(0);
				memberItem2 = listItems.get(1);
			}
				
			
			if (position>=1)
			{
				if( listItems.size()%2 == 0 )
				{
					if(listItems.size() > position*2+1)
					{
						memberItem = listItems.get(position*2);
						memberItem2 = listItems.get(position*2+1);
					}
					
				}
				
				if(listItems.size()%2 == 1)
				{
					if(listItems.size() > position*2+1)
					{
						memberItem = listItems.get(position*2);
						memberItem2 = listItems.get(position*2+1);
					}
					// The last row of an odd-sized list holds only its left member, so memberItem2
					// stays null and the right half is cleared below.
					if(listItems.size() == position*2+1)
					{
						memberItem = listItems.get(position*2);
					}
				}
			}
		}

		// A new row is inflated and both halves' views are looked up once. A reused row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_followlist_item, null);
			holder = new ViewHolder();

			holder.mFollowMemberBgImage = (ImageView)convertView.findViewById(R.id.member_item_blog_img);
			holder.mMemberAvatar = (ImageView)convertView.findViewById(R.id.member_item_avatar);
			holder.mFollowCountBtn = (Button)convertView.findViewById(R.id.member_follow_count);
			holder.mBlogCountBtn = (Button)convertView.findViewById(R.id.member_blog_count);
			holder.mMemberName = (TextView)convertView.findViewById(R.id.topic_member_name);
			holder.mIsFollowedBtn = (Button)convertView.findViewById(R.id.topic_member_follow_btn);
			
			holder.mFollowMemberBgImage2 = (ImageView)convertView.findViewById(R.id.member_item_blog_img2);
			holder.mMemberAvatar2 = (ImageView)convertView.findViewById(R.id.member_item_avatar2);
			holder.mFollowCountBtn2 = (Button)convertView.findViewById(R.id.member_follow_count2);
			holder.mBlogCountBtn2 = (Button)convertView.findViewById(R.id.member_blog_count2);
			holder.mMemberName2 = (TextView)convertView.findViewById(R.id.topic_member_name2);
			holder.mIsFollowedBtn2 = (Button)convertView.findViewById(R.id.topic_member_follow_btn2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An empty right slot is cleared, so it keeps nothing from the recycled row.
		if(memberItem != null)
		{
			// The background and the avatar load from the same photo URL.
			ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), holder.mFollowMemberBgImage);
			ImageUntil.loadImage(mContext, memberItem.getPhotoUrl(), holder.mMemberAvatar);
			holder.mMemberName.setText(memberItem.getName());
		}
		if(memberItem2 != null)
		{
			ImageUntil.loadImage(mContext, memberItem2.getPhotoUrl(), holder.mFollowMemberBgImage2);
			ImageUntil.loadImage(mContext, memberItem2.getPhotoUrl(), holder.mMemberAvatar2);
			holder.mMemberName2.setText(memberItem2.getName());
		}
		else
		{
			holder.mFollowMemberBgImage2.setImageDrawable(null);
			holder.mMemberAvatar2.setImageDrawable(null);
			holder.mMemberName2.setText("");
		}
		return convertView;
	}

	
	/**
	 * Fields come in pairs: names without a suffix belong to the left member and names ending in 2
	 * to the right, matching the layout ids without and with the 2 suffix.
	 */
	public class ViewHolder {
		public ImageView mFollowMemberBgImage;
		public ImageView mMemberAvatar;
		public Button mFollowCountBtn;
		public Button mBlogCountBtn;
		public Button mIsFollowedBtn;
		public TextView mMemberName;
		
		public ImageView mFollowMemberBgImage2;
		public ImageView mMemberAvatar2;
		public Button mFollowCountBtn2;
		public Button mBlogCountBtn2;
		public Button mIsFollowedBtn2;
		public TextView mMemberName2;
	}

}
