/*
 * Shows the interest categories as grid cells, each a JSONObject with Name and PhotoUrl, and marks
 * the cells whose position maps to true in isSelected. The selecting screen flips entries in that
 * public map, and the next getView shows or hides the check icon. The JSON list is held, not
 * copied.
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
import com.dalvonex.android.app.main.util.ImageUntil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首次登录选择兴趣分类的适配器（GetContentGroups：Id、Name、PhotoUrl）
 */
public class FirstLoginGridViewListAdapter extends BaseAdapter {

	// 每个位置是否选中，由FirstLoginthemeCheckActivity读写
	public Map<Integer, Boolean> isSelected;
	private Context mContext;
	private List<JSONObject> dataList;

	public FirstLoginGridViewListAdapter(Context context, List<JSONObject> dataList) {
		mContext = context;
		this.dataList = dataList;
		// The map is filled only here, with false for each position present now. getView unboxes
		// the entry of every position it shows, so each shown position needs an entry.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < dataList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.first_login_gridview_item, null);
			holder = new ViewHolder();
			holder.imageView_type = (ImageView) convertView.findViewById(R.id.imageView_type);
			holder.imageView_setect = (ImageView) convertView.findViewById(R.id.imageView_setect);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			// The check icon is the same for every cell, so it is set once when the cell is
			// inflated; only its visibility changes per position.
			holder.imageView_setect.setImageResource(R.drawable.icon_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItem(position);
		holder.text_name.setText(item.optString("Name"));
		try {
			ImageUntil.loadImage(mContext, item.optString("PhotoUrl"), holder.imageView_type);
		} catch (Exception e) {
		}
		// 已选中的位置显示选中标记
		holder.imageView_setect.setVisibility(isSelected.get(position) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	final class ViewHolder {
		ImageView imageView_type;
		ImageView imageView_setect;
		TextView text_name;
	}
}
