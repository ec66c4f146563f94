package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn from three images: the background when on, the background when
 * off, and the button, which sits at the right when on and at the left when off. A tap
 * turns it over and tells the OnSwitchListener.
 */
public class MySlipSwitch extends View {
	private Drawable mSwitchOnBkg;
	private Drawable mSwitchOffBkg;
	private Drawable mSlipBtn;
	private boolean mSwitchOn = true;
	private OnSwitchListener mOnSwitchListener;

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	public MySlipSwitch(Context context) {
		super(context);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlipSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtn) {
		mSwitchOnBkg = getResources().getDrawable(switchOnBkg);
		mSwitchOffBkg = getResources().getDrawable(switchOffBkg);
		mSlipBtn = getResources().getDrawable(slipBtn);
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		mSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		mOnSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mSwitchOnBkg != null && mSwitchOnBkg.getIntrinsicWidth() > 0) {
			setMeasuredDimension(resolveSize(mSwitchOnBkg.getIntrinsicWidth(), widthMeasureSpec),
					resolveSize(mSwitchOnBkg.getIntrinsicHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Drawable bkg = mSwitchOn ? mSwitchOnBkg : mSwitchOffBkg;
		if (bkg != null) {
			bkg.setBounds(0, 0, w, h);
			bkg.draw(canvas);
		}
		if (mSlipBtn != null) {
			int btnW = mSlipBtn.getIntrinsicWidth() > 0 ? Math.min(mSlipBtn.getIntrinsicWidth(), w) : w / 2;
			int left = mSwitchOn ? w - btnW : 0;
			mSlipBtn.setBounds(left, 0, left + btnW, h);
			mSlipBtn.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (mOnSwitchListener != null) {
			mOnSwitchListener.onSwitched(mSwitchOn);
		}
		return super.performClick();
	}
}
