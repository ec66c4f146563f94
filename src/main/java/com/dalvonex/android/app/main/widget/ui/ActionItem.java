package com.dalvonex.android.app.main.widget.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: an icon and a title.
 */
public class ActionItem {
	public final Drawable mDrawable;
	public final CharSequence mTitle;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
