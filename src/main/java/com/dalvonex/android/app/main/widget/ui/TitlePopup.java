package com.dalvonex.android.app.main.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small dark popup that lists its ActionItems side by side (icon and title) and opens to
 * the left of the view it is shown for. Clicking an item closes it and tells the
 * OnPopItemOnClickListener the item and its position. pImageView is the icon of the item
 * added last: setClickable(false) on it turns that item off.
 */
public class TitlePopup extends PopupWindow {

	public interface OnPopItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	public ImageView pImageView;
	private final Context mContext;
	private final LinearLayout mItems;
	private OnPopItemOnClickListener mListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xEE3C3C3C));
		mItems = new LinearLayout(context);
		mItems.setGravity(Gravity.CENTER_VERTICAL);
		setContentView(mItems);
	}

	public void addAction(final ActionItem action) {
		final int position = mItems.getChildCount();
		LinearLayout item = new LinearLayout(mContext);
		item.setGravity(Gravity.CENTER);
		final ImageView icon = new ImageView(mContext);
		icon.setImageDrawable(action.mDrawable);
		item.addView(icon);
		TextView title = new TextView(mContext);
		title.setText(action.mTitle);
		title.setTextColor(Color.WHITE);
		title.setPadding(Util.dip2px(mContext, 5), 0, 0, 0);
		item.addView(title);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (icon.isClickable()) {
					dismiss();
					if (mListener != null) {
						mListener.onItemClick(action, position);
					}
				}
			}
		};
		icon.setOnClickListener(click);
		item.setOnClickListener(click);
		mItems.addView(item, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		pImageView = icon;
	}

	public void setPopItemOnClickListener(OnPopItemOnClickListener listener) {
		mListener = listener;
	}

	/** Shows the popup to the left of anchor, centred on it. */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY,
				location[0] - getWidth() - Util.dip2px(mContext, 5),
				location[1] - (getHeight() - anchor.getHeight()) / 2);
	}
}
