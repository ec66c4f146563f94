/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view, then strokes an
 * optional ring over its edge. The ring's width and colour come from the layout attributes; they
 * default to 0, meaning no ring, and black.
 */
package com.dalvonex.android.app.main.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvonex.android.app.main.R;

/**
 * An ImageView that shows its picture cropped to a circle, with an optional
 * ring (attributes border_width and border_color).
 */
public class CircleImageView extends ImageView {
	private final Path mPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		canvas.save();
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// The stroke is centred on its circle, so the radius is cut by half the width to keep
			// the ring inside the view. In a 100 by 80 view with width 4, the radius is 40, the
			// ring is drawn at 38 and covers 36 to 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
