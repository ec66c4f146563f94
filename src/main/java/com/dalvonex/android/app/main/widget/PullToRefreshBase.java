package com.dalvonex.android.app.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.dalvonex.android.app.main.util.PullToRefreshView;

/**
 * A pull-to-refresh container that makes its own scrollable view (getRefreshableView).
 * Pulling it down at the top calls onPullDownToRefresh (if pull refresh is enabled, the
 * default), pulling it up at the foot calls onPullUpToRefresh (if pull load is enabled);
 * with scroll load enabled, a list scrolled to its last item does the same as the pull up.
 * onPullDownRefreshComplete and onPullUpRefreshComplete close the header and footer.
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshView {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
		if (enabled && mRefreshableView instanceof AbsListView) {
			((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (mScrollLoadEnabled && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						startRefresh(false);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	public void onPullDownRefreshComplete() {
		onHeaderRefreshComplete(null);
	}

	public void onPullUpRefreshComplete() {
		onFooterRefreshComplete();
	}

	@Override
	protected boolean canPullDown() {
		return mPullRefreshEnabled && super.canPullDown();
	}

	@Override
	protected boolean canPullUp() {
		return mPullLoadEnabled && super.canPullUp();
	}

	@Override
	protected void notifyHeaderRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	protected void notifyFooterRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}
}
