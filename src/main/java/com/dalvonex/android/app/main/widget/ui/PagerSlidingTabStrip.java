/*
 * Keeps a tab row in step with a ViewPager. setViewPager registers a page listener and builds one
 * TextView per adapter page. Scroll callbacks store the position and fraction, scroll the strip
 * and redraw, while a selection restyles the tabs. onDraw paints the underline, the interpolated
 * indicator and the dividers from those shared fields. Setters that only change painting
 * invalidate, and those that change tab attributes rerun updateTabStyles.
 */
package com.dalvonex.android.app.main.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (its page titles). Clicking a tab shows its
 * page; the strip follows the pager: the indicator line slides under the current tab and
 * the selected tab's text takes the selected color. An underline runs under all tabs and
 * dividers stand between them.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Holds the tab TextViews in page order; updateTabStyles casts every child to TextView.
	 */
	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint();
	/**
	 * Page and fraction from the last onPageScrolled; onDraw places the indicator from them.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;
	private int mSelectedPosition;

	private int mIndicatorColor = 0xFF666666;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private int mTextColor = 0xFF666666;
	private int mSelectedTextColor = 0xFF666666;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mTabPadding;
	private int mScrollOffset;
	private int mTextSize;
	private int mTabBackground;
	/**
	 * True gives every tab zero width and weight 1, so the tabs share the strip's width equally.
	 */
	private boolean mShouldExpand;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab container stretch to the strip's width when the tabs are narrower, which
		// the equal-width mode needs.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the underline, indicator and dividers
		// would not be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pixels, converted with truncation: at density 1.5, 3dp gives 4.5 and then 4px.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		mDividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
	}

	public void setViewPager(final ViewPager pager) {
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				View tab = mTabsContainer.getChildAt(position);
				if (tab != null) {
					// Keeps the current tab mScrollOffset pixels from the left edge while
					// following the swipe: left 200, width 100, offset 0.5 and a 52px offset
					// scroll to 198.
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - mScrollOffset, 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				mSelectedPosition = position;
				updateTabStyles();
			}
		});
		// Rebuilding from scratch lets a new call reflect the adapter's current pages.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// No scroll callback has arrived yet, so the indicator and the selected colour start from
		// the pager's current item.
		mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		// The new tabs have no layout params, padding or colours until this runs.
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setLayoutParams(mShouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setBackgroundResource(mTabBackground);
			// COMPLEX_UNIT_PX because mTextSize is already in pixels; passing it as sp would scale
			// it twice.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		mPaint.setColor(mUnderlineColor);
		// Spans the whole container, so the underline is also drawn under tabs that are scrolled
		// out of view.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

		// Math.min keeps the index inside the tabs if the pager's position outruns them.
		View tab = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
		float left = tab.getLeft();
		float right = tab.getRight();
		// Slides both edges toward the next tab by the swipe fraction: tab 0..100, next tab
		// 100..250 and offset 0.4 give 40..160.
		if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left += mCurrentOffset * (next.getLeft() - left);
			right += mCurrentOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);

		mPaint.setColor(mDividerColor);
		// One 1px divider at each tab's right edge except the last, inset mDividerPadding from the
		// top and bottom.
		for (int i = 0; i < count - 1; i++) {
			int x = mTabsContainer.getChildAt(i).getRight();
			canvas.drawRect(x, mDividerPadding, x + 1, height - mDividerPadding, mPaint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		mUnderlineHeight = px;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		mIndicatorHeight = px;
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(int px) {
		mTextSize = px;
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateTabStyles();
	}

	/** Background resource of every tab; 0 for none. */
	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabStyles();
	}
}
