/*
 * startAnim spins the image round its centre without end, and stopAnim removes the animation so
 * the icon is drawn unrotated again.
 */
package com.dalvonex.android.app.main.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The refresh icon of a title bar: startAnim() turns it round until stopAnim().
 */
public class RotateImageRefreshView extends ImageView {
	private static final long ROUND_DURATION = 800;

	public RotateImageRefreshView(Context context) {
		super(context);
	}

	public RotateImageRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startAnim() {
		// The pivot is at half the view's width and height, with linear timing, so each 800 ms
		// turn runs at even speed into the next; a second call replaces the running animation.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(ROUND_DURATION);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		startAnimation(anim);
	}

	public void stopAnim() {
		clearAnimation();
	}
}
