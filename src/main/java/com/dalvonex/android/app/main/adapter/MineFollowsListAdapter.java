/*
 * Adapts a list of JSONObject records to rows of mine_follows_item_view, reading PhotoUrl, Name,
 * Birthday, FollowCount, BlogCount and Id from each record by key. getView inflates a row only
 * when none is recycled and keeps its views in a ViewHolder tag. It then fills them from
 * getItem(position) and wires a MyMineFollowOnClick of type "3" to the follow area.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.view.CircleImageView;
import com.dalvonex.android.app.main.util.MyMineFollowOnClick;

import java.util.List;

import org.json.JSONObject;

public class MineFollowsListAdapter extends BaseAdapter {

	private List<JSONObject> dataList;// 数据集合
	private Context mContext;// 运行上下文
	private ImageWorker mImageLoader;
	private int[] colors = new int[] { 0xff3cb371, 0xffa0a0a0 };

	public MineFollowsListAdapter(Context context, List<JSONObject> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public JSONObject getItem(int position) {
		// Returns the record itself, which getView reads through once per field.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_follows_item_view, null);
			holder.mingren_name = (TextView) convertView.findViewById(R.id.mingren_name);
			holder.mingren_chaodai = (TextView) convertView.findViewById(R.id.mingren_chaodai);
			holder.blog_zan_name = (TextView) convertView.findViewById(R.id.blog_zan_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.wuming = (TextView) convertView.findViewById(R.id.wuming);
			holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
			holder.mingren_logo = (CircleImageView) convertView.findViewById(R.id.mingren_logo);
			holder.follow = (LinearLayout) convertView.findViewById(R.id.follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All bindings share one try block. JSONObject.get throws JSONException for a missing key,
		// which skips every later setter, so those views keep what a recycled row last showed.
		try {
			ImageUntil.loadImage(mContext, getItem(position).get("PhotoUrl").toString(), holder.mingren_logo);
			holder.mingren_name.setText(getItem(position).get("Name").toString());
			holder.mingren_chaodai.setText(getItem(position).get("Birthday").toString());
			// toString renders a count whether the record stores it as a number or as a string.
			holder.blog_zan_name.setText(getItem(position).get("FollowCount").toString());
			holder.wuming.setText(getItem(position).get("BlogCount").toString());
			// Every bound row starts with the label "已关注", and tv_follow is handed to the listener
			// along with the record's Id.
			holder.tv_follow.setText("已关注");
			// getInt throws JSONException when Id is absent or cannot be read as a number, which
			// lands in the same catch, leaving the previous listener in place.
			holder.follow.setOnClickListener(new MyMineFollowOnClick(mContext, getItem(position).getInt("Id"), "3",
					holder.tv_follow));
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Holds one inflated row's views; one instance is stored as each row's tag.
	 */
	final class ViewHolder {
		CircleImageView mingren_logo;
		TextView mingren_name, mingren_chaodai, blog_zan_name, date, wuming, tv_follow;
		LinearLayout follow;
	}
}
