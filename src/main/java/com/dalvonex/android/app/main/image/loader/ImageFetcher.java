/*
 * Supplies ImageWorker's network step: downloadUrl fetches a url with GET through the client from
 * GifUtility and returns the whole body only on status 200.
 */
package com.dalvonex.android.app.main.image.loader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import android.content.Context;

import com.dalvonex.android.app.main.image.util.GifUtility;

/**
 * Fetches images over HTTP.
 */
public class ImageFetcher extends ImageWorker {

	public ImageFetcher(Context context) {
	}

	@Override
	protected byte[] downloadUrl(String url) {
		try {
			HttpResponse response = GifUtility.getHttpClient().execute(new HttpGet(url));
			// Any other status, and any exception, give null, which loadGifFromUrl reads as
			// nothing to cache.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toByteArray(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
