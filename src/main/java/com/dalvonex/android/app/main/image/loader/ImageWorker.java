package com.dalvonex.android.app.main.image.loader;

import java.util.Map;
import java.util.WeakHashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalvonex.android.app.main.image.util.ImageCache;

/**
 * Loads images off the UI thread: memory cache, then disk cache, then the network (downloadUrl).
 */
public abstract class ImageWorker {

	private ImageCache mImageCache;

	/** The url last asked for each view, so a recycled list row gets only its latest image. */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	/**
	 * Shows the placeholder, then the image at url once it is loaded.
	 */
	public void loadImage(final String url, final ImageView imageView, int placeholderResId) {
		mPending.remove(imageView);
		Bitmap bitmap = (url == null || mImageCache == null) ? null : mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(placeholderResId);
		if (url == null || url.length() == 0) {
			return;
		}
		mPending.put(imageView, url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				byte[] data = loadGifFromUrl(url);
				return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					return;
				}
				if (mImageCache != null) {
					mImageCache.addBitmapToMemCache(url, result);
				}
				if (url.equals(mPending.get(imageView))) {
					mPending.remove(imageView);
					imageView.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The raw bytes at url (a GIF stays whole), from the disk cache or downloaded and stored
	 * there; null when it cannot be had. Call it off the UI thread.
	 */
	public byte[] loadGifFromUrl(String url) {
		byte[] data = mImageCache == null ? null : mImageCache.getBytesFromDiskCache(url);
		if (data == null) {
			data = downloadUrl(url);
			if (data != null && mImageCache != null) {
				mImageCache.addBytesToDiskCache(url, data);
			}
		}
		return data;
	}

	/**
	 * The body of url, or null on any failure.
	 */
	protected abstract byte[] downloadUrl(String url);
}
