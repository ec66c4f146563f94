/*
 * Shows the name of each MingJiBean in the given list as one text row, reusing rows the list hands
 * back; getItem returns the bean at that position.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.MingJiBean;

import java.util.List;

/**
 * 选择名辑时的名辑名称列表
 */
public class MingJiNameListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MingJiBean> listItems;

	public MingJiNameListAdapter(Context context, List<MingJiBean> mingJiListData) {
		mContext = context;
		listItems = mingJiListData;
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
		// A new row is inflated only when none is given for reuse. The name is set on every call,
		// so a reused row drops its old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_mingjilist_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.text_name);
		name.setText(listItems.get(position).getName());
		return convertView;
	}
}
