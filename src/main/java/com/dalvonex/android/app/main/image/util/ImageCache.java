/*
 * Keeps decoded Bitmaps by url in an LRU memory cache, and raw downloaded bytes by url in files of
 * the images folder. ImageWorker reads memory, then disk, before it downloads.
 */
package com.dalvonex.android.app.main.image.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by url in memory (an eighth of the VM's heap) and the downloaded bytes by url on disk.
 */
public class ImageCache {

	private static ImageCache sInstance;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskDir;

	private ImageCache(Context context) {
		// sizeOf counts bytes, row bytes times height, so a 100 by 100 ARGB_8888 bitmap uses 40000
		// of the budget.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mDiskDir = CacheUtils.getEnabledCacheDir(context, "/images");
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept so the cache does not hold on to an Activity.
			sInstance = new ImageCache(context.getApplicationContext());
		}
		return sInstance;
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}

	/**
	 * Same path as BlogItemDBTask.createFilePath, so its clean-up of old rows removes these files.
	 */
	private File getDiskFile(String url) {
		return new File(mDiskDir, "cache_" + url.hashCode());
	}

	public byte[] getBytesFromDiskCache(String url) {
		File file = getDiskFile(url);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			byte[] data = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int n = 0;
			// A read may return fewer bytes than asked, so it loops until the buffer is full. A
			// file that ends early gives null.
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					return null;
				}
				n += r;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public void addBytesToDiskCache(String url, byte[] data) {
		mDiskDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getDiskFile(url));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed write, the partial file is closed and deleted, so a later read never
			// sees half an image. out is cleared so that finally does not close it again.
			close(out);
			out = null;
			getDiskFile(url).delete();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
