package com.dalvonex.android.app.main.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The still picture of a blog. The screens give it the picture's own size
 * (setImageWidth/Height) and the size to show it at (setGifImageViewWidth/Height);
 * the view keeps the latter even before the picture has loaded.
 */
public class GifImageView extends ImageView {
	private int mImageWidth;
	private int mImageHeight;
	private int mViewWidth;
	private int mViewHeight;
	private boolean mGif;

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Marks whether the picture shown is an animated one. */
	public void setGif(boolean gif) {
		mGif = gif;
	}

	public void setImageWidth(int width) {
		mImageWidth = width;
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
	}

	public void setGifImageViewWidth(int width) {
		mViewWidth = width;
		requestLayout();
	}

	public void setGifImageViewHeight(int height) {
		mViewHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mViewWidth > 0 && mViewHeight > 0) {
			setMeasuredDimension(resolveSize(mViewWidth, widthMeasureSpec),
					resolveSize(mViewHeight, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
