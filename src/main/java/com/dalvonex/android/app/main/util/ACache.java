/*
 * Stores strings under keys, one file per key in the files cache folder; JSON values are kept as
 * their text and parsed back on reading. One instance serves the app, and its file operations are
 * synchronized on it, so a put and a read of the same key do not interleave within the process.
 * Every read failure comes back as null rather than an exception.
 */
package com.dalvonex.android.app.main.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.dalvonex.android.app.main.image.util.CacheUtils;

/**
 * Key/value disk cache of server answers (one file per key) in the app's "/files" cache folder,
 * the data cache that the settings screen measures and clears.
 */
public class ACache {
	private static ACache mInstance;

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	public static synchronized ACache get(Context ctx) {
		if (mInstance == null) {
			mInstance = new ACache(CacheUtils.getEnabledCacheDir(ctx.getApplicationContext(), "/files"));
		}
		return mInstance;
	}

	private File newFile(String key) {
		try {
			// URL-encoding turns any key into one legal file name, for example "a/b" into "a%2Fb".
			// If UTF-8 were refused, the key's hash would be used instead.
			return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			return new File(mCacheDir, String.valueOf(key.hashCode()));
		}
	}

	public synchronized void put(String key, String value) {
		mCacheDir.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			// A failed write is only logged, so a caller cannot tell that the value was not
			// stored.
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public synchronized String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public JSONObject getAsJSONObject(String key) {
		String json = getAsString(key);
		try {
			// A missing key and text that is not a JSON object both give null.
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String json = getAsString(key);
		try {
			return json == null ? null : new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return newFile(key).delete();
	}

	public synchronized void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			// Only entries directly in the folder are deleted; a non-empty subfolder stays.
			for (File f : files) {
				f.delete();
			}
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
