package com.dalvonex.android.app.main.xgif.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Shows a face in text. Given an AnimatedGifDrawable it draws the frame due at each drawing,
 * so the face moves while its UpdateListener has the text drawn again.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {
	private final Drawable mDrawable;

	public AnimatedImageSpan(Drawable drawable) {
		mDrawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		if (mDrawable instanceof AnimatedGifDrawable) {
			Drawable frame = ((AnimatedGifDrawable) mDrawable).getCurrentFrame();
			if (frame != null) {
				return frame;
			}
		}
		return mDrawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		canvas.translate(x, bottom - drawable.getBounds().bottom);
		drawable.draw(canvas);
		canvas.restore();
	}
}
