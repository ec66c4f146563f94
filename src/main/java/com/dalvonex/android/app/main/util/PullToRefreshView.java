package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout around one scrollable child (ListView, GridView or ScrollView).
 * Pulling the child down while it is at its top brings in a header; let go after pulling
 * it fully in and the OnHeaderRefreshListener is told, the header staying (refreshing)
 * until onHeaderRefreshComplete. Pulling up at the child's foot does the same with a
 * footer, the OnFooterRefreshListener and onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final int mBarHeight;
	private final int mTouchSlop;
	private final LinearLayout mHeader;
	private final LinearLayout mFooter;
	private CharSequence mLastUpdated;
	private float mDownY;
	private int mPull = PULL_NONE;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = newBar(context);
		mFooter = newBar(context);
		// the header sits above the top edge, the footer below the child
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		lp.topMargin = -mBarHeight;
		addView(mHeader, 0, lp);
		reset();
	}

	private LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		bar.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(mBarHeight / 5, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	private void setBar(LinearLayout bar, boolean busy, String text) {
		bar.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
		if (bar == mHeader && mLastUpdated != null) {
			text += "\n最近更新: " + mLastUpdated;
		}
		((TextView) bar.getChildAt(1)).setText(text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooter();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addFooter();
	}

	private void addFooter() {
		if (mFooter.getParent() == null) {
			View content = getContentView();
			if (content != null) {
				// the child fills this view, so the footer starts below the bottom edge
				LayoutParams lp = (LayoutParams) content.getLayoutParams();
				lp.height = LayoutParams.MATCH_PARENT;
				lp.weight = 0;
			}
			addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		}
	}

	/** The scrollable child: the one after the header. */
	protected View getContentView() {
		View child = getChildCount() > 1 ? getChildAt(1) : null;
		return child == mFooter ? null : child;
	}

	protected boolean canPullDown() {
		View content = getContentView();
		return content != null && !content.canScrollVertically(-1);
	}

	protected boolean canPullUp() {
		View content = getContentView();
		return content != null && !content.canScrollVertically(1);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	protected void notifyHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	protected void notifyFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** Closes the header; lastUpdated (may be null) is shown in it as the last update. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			mLastUpdated = lastUpdated;
		}
		reset();
	}

	public void onFooterRefreshComplete() {
		reset();
	}

	private void reset() {
		mRefreshing = false;
		setTopMargin(-mBarHeight);
		setBar(mHeader, false, "下拉刷新");
		setBar(mFooter, false, "上拉加载更多");
	}

	/** Shows the header (or footer) as refreshing and tells the listener. */
	protected void startRefresh(boolean header) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		setTopMargin(header ? 0 : -2 * mBarHeight);
		if (header) {
			setBar(mHeader, true, "正在刷新...");
			notifyHeaderRefresh();
		} else {
			setBar(mFooter, true, "正在加载...");
			notifyFooterRefresh();
		}
	}

	private void setTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = margin;
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Follows a gesture; returns whether it is a pull this view handles. */
	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return false;
		}
		if (mPull == PULL_NONE && !mRefreshing && action != MotionEvent.ACTION_CANCEL) {
			if (dy > mTouchSlop && canPullDown()) {
				mPull = PULL_DOWN;
			} else if (dy < -mTouchSlop && canPullUp()) {
				mPull = PULL_UP;
			}
		}
		if (mPull == PULL_NONE) {
			return false;
		}
		// the bars follow the finger at half speed
		int offset = (int) (mPull == PULL_DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
		boolean far = Math.abs(offset) >= mBarHeight;
		if (action == MotionEvent.ACTION_MOVE) {
			setTopMargin(-mBarHeight + offset);
			if (mPull == PULL_DOWN) {
				setBar(mHeader, false, far ? "松开刷新" : "下拉刷新");
			} else {
				setBar(mFooter, false, far ? "松开加载" : "上拉加载更多");
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (far && action == MotionEvent.ACTION_UP) {
				startRefresh(mPull == PULL_DOWN);
			} else {
				reset();
			}
			mPull = PULL_NONE;
		}
		return true;
	}
}
