package com.dalvonex.android.app.main.xgif.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frames of a GIF face, read from a stream. AnimatedImageSpan shows the frame due at the
 * time it draws, and the UpdateListener is called when the next frame is due so that the
 * text is drawn again. A picture that is not an animated GIF gives one still frame.
 */
public class AnimatedGifDrawable extends AnimationDrawable {
	private static final int FRAME_DURATION = 100;

	public interface UpdateListener {
		void update();
	}

	private final UpdateListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			mUpdatePending = false;
			if (mListener != null) {
				mListener.update();
			}
		}
	};
	private boolean mUpdatePending;
	private int mTotalDuration;

	@SuppressWarnings("deprecation")
	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		mListener = listener;
		setOneShot(false);
		byte[] bytes = readAll(source);
		if (bytes == null) {
			return;
		}
		Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			int duration = Math.max(movie.duration(), 1);
			for (int t = 0; t < duration; t += FRAME_DURATION) {
				Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
				movie.setTime(t);
				movie.draw(new Canvas(frame), 0, 0);
				addFrame(new BitmapDrawable(frame), Math.min(FRAME_DURATION, duration - t));
			}
		} else {
			Bitmap still = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (still != null) {
				addFrame(new BitmapDrawable(still), 0);
			}
		}
		for (int i = 0; i < getNumberOfFrames(); i++) {
			Drawable frame = getFrame(i);
			frame.setBounds(0, 0, frame.getIntrinsicWidth(), frame.getIntrinsicHeight());
			mTotalDuration += getDuration(i);
		}
		if (getNumberOfFrames() > 0) {
			setBounds(getFrame(0).getBounds());
		}
	}

	private static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The frame due now, or null when there is none. When there are several frames, the
	 * listener is called once the next one is due.
	 */
	Drawable getCurrentFrame() {
		int count = getNumberOfFrames();
		if (count == 0) {
			return null;
		}
		if (count == 1 || mTotalDuration <= 0) {
			return getFrame(0);
		}
		long time = SystemClock.uptimeMillis() % mTotalDuration;
		int index = 0;
		while (index < count - 1 && time >= getDuration(index)) {
			time -= getDuration(index);
			index++;
		}
		if (!mUpdatePending) {
			mUpdatePending = true;
			mHandler.postDelayed(mUpdate, Math.max(getDuration(index) - time, 1));
		}
		return getFrame(index);
	}
}
