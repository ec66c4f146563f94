package com.dalvonex.android.app.main.util;

import java.util.TreeMap;

/**
 * Parameters of one channel REST call, kept sorted by key for the signature BaiduPush computes.
 */
public class RestApi extends TreeMap<String, String> {
	private static final long serialVersionUID = 1L;

	public static String mApiKey;

	public RestApi(String method) {
		put("method", method);
		if (mApiKey != null) {
			put("apikey", mApiKey);
		}
	}
}
