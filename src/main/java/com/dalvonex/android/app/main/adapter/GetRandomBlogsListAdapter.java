/*
 * Shows a list of JSONObjects as one line of text each, the value of Content.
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

import org.json.JSONObject;

/**
 * 文字列表适配器：每行显示JSONObject的"Content"
 */
public class GetRandomBlogsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<JSONObject> dataList;

	public GetRandomBlogsListAdapter(Context context, List<JSONObject> dataList) {
		mContext = context;
		this.dataList = dataList;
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
		// A recycled row is reused as it is. The text view is looked up on every call, because no
		// holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.getrandomblogs_item_view, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_name);
		// optString gives an empty string when the object has no Content key, so such a row is
		// blank rather than failing.
		text.setText(getItem(position).optString("Content"));
		return convertView;
	}
}
