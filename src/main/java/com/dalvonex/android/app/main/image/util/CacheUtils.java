package com.dalvonex.android.app.main.image.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;

public class CacheUtils {

	private CacheUtils() {
	}

	/**
	 * The app's external cache dir when external storage is mounted, else its internal cache dir,
	 * plus subDir (e.g. "/images"); the folder is created if needed.
	 */
	public static File getEnabledCacheDir(Context context, String subDir) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
