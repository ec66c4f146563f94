/*
 * Passes the base pull-to-refresh view's header and footer refresh events on to listener
 * interfaces typed with this class, so a handler gets a PullToListViewRefreshView without a cast.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvonex.android.app.main.util.PullToRefreshView;

/**
 * The PullToRefreshView around a ListView or GridView, with listeners that get this class.
 */
public class PullToListViewRefreshView extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToListViewRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToListViewRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToListViewRefreshView(Context context) {
		super(context);
	}

	public PullToListViewRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Runs when the base view asks for a header refresh. The listener set last gets this view;
	 * with no listener set, the event is dropped. Setting a listener again replaces the earlier
	 * one.
	 */
	@Override
	protected void notifyHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void notifyFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}
}
