/*
 * Converts dp to pixels as dp times density plus 0.5, truncated: 5dp at density 1.5 gives 8.
 */
package com.dalvonex.android.app.main.widget.ui;

import android.content.Context;

public class Util {

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
