/*
 * Supplies PullToRefreshBase with a plain ListView built in createRefreshableView; the
 * one-argument constructor passes a null AttributeSet, so both constructors reach the same base
 * constructor.
 */
package com.dalvonex.android.app.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView made in code (getRefreshableView).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
}
