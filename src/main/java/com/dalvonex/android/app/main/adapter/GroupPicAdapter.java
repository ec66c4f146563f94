/*
 * Adds nothing to GroupAdapter; the same string list gives the same text rows.
 */
package com.dalvonex.android.app.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * 图片分类、复制等弹出菜单的文字列表适配器，行与GroupAdapter相同
 */
public class GroupPicAdapter extends GroupAdapter {

	public GroupPicAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
