/*
 * Plays GIF bytes as a looping Movie. The view measures to the movie's size; each onDraw picks the
 * frame from the time since the first draw, scales it to the view's actual size, and asks for
 * another draw while the view is visible.
 */
package com.dalvonex.android.app.main.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF given as bytes (setMovieByteArray), stretched to the view's size
 * and repeated.
 */
public class GifMovieView extends View {
	private static final int DEFAULT_DURATION = 1000;
	private Movie mMovie;
	private long mMovieStart;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie does not draw on a hardware canvas
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieByteArray(byte[] bytes) {
		mMovie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
		// Resetting the start makes new bytes play from their first frame.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A movie with no size is skipped, as the scale below divides by its width and height.
		if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A duration of 0 counts as 1000 ms. With a 1200 ms duration and 2500 ms elapsed, the
		// frame at 100 ms is shown.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		canvas.save();
		canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		if (getVisibility() == VISIBLE) {
			invalidate();
		}
	}
}
