package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PullToRefreshView around a ScrollView, with listeners that get this class. When the
 * ScrollView is a PullScrollView with a header, the pull down at the top is the
 * PullScrollView's (its OnTurnListener); this view then only takes the pull up at the foot.
 */
public class PullToRefreshScrollViewView extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshScrollViewView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshScrollViewView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshScrollViewView(Context context) {
		super(context);
	}

	public PullToRefreshScrollViewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	protected boolean canPullDown() {
		View content = getContentView();
		return !(content instanceof PullScrollView && ((PullScrollView) content).mHeader != null)
				&& super.canPullDown();
	}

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
