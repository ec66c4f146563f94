/*
 * An adapter with no rows: getCount is always zero, so an attached list never asks getView for a
 * view, and getItem returns null.
 */
package com.dalvonex.android.app.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 粉丝列表适配器：各主页只声明此类型的字段，没有行数据
 */
public class MineFansListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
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
		return convertView;
	}
}
