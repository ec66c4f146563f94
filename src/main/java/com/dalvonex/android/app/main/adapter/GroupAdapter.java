/*
 * Shows a list of strings as single text rows of a popup menu; getItem returns the string, and the
 * item id is the position.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;

import java.util.List;

/**
 * 弹出菜单的文字列表适配器
 */
public class GroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a row not handed back for reuse is inflated. Every call then sets the text, so a
		// reused row never shows its old string.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_custom_popwindow_group_item_view, null);
		}
		TextView groupItem = (TextView) convertView.findViewById(R.id.groupItem);
		groupItem.setText(list.get(position));
		return convertView;
	}
}
