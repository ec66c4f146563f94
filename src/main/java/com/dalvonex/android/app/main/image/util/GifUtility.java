package com.dalvonex.android.app.main.image.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.client.HttpClient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.util.http.MyHttp;

public class GifUtility {

	private GifUtility() {
	}

	public static HttpClient getHttpClient() {
		return MyHttp.getHttpClient();
	}

	/**
	 * Saves the GIF at url as file (fileName in the folder savePath) and tells the media scanner,
	 * so it shows in the gallery. Call it off the UI thread.
	 */
	public static void loadGifFromUrl(Context context, String url, String fileName,
			String savePath, File file) throws IOException {
		ImageFetcher fetcher = new ImageFetcher(context);
		fetcher.setImageCache(ImageCache.getInstance(context));
		byte[] data = fetcher.loadGifFromUrl(url);
		if (data == null) {
			throw new IOException("cannot load " + url);
		}
		new File(savePath).mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
