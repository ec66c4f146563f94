/*
 * Callback for scroll position changes, receiving the new and old x and y offsets.
 */
package com.dalvonex.android.app.main.util;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
			int oldy);

}
