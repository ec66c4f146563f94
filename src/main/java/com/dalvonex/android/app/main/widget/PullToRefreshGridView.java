/*
 * Supplies PullToRefreshBase with a plain GridView built in createRefreshableView; the
 * one-argument constructor passes a null AttributeSet, so both constructors reach the same base
 * constructor.
 */
package com.dalvonex.android.app.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * PullToRefreshBase around a GridView made in code (getRefreshableView).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
