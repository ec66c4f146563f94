/*
 * Checks a result string from the HTTP helpers against a fixed set of error sentinels and logs the
 * matched one under the "network" tag. Null yields false and logs "nullError". Any other string
 * counts as success.
 */
package com.dalvonex.android.app.main.util.http;

import android.util.Log;

public class HttpExceptionUtil {

	/**
	 * The comparisons use exact, case-sensitive equals, so a body that only contains a sentinel
	 * word still passes.
	 */
	public static boolean isSucceeded(String result) {
		if(result == null){
			Log.e("network", "nullError");
			return false;
		}
		if (result.equals("responseError")) {
			Log.e("network", "responseError");
			return false;
		}
		if (result.equals("protocolError")) {
			Log.e("network", "protocolError");
			return false;
		}
		if (result.equals("httpsError")) {
			Log.e("network", "httpsError");
			return false;
		}
		if (result.equals("network_unreachable")) {
			Log.e("network", "network_unreachable");
			return false;
		}
		if (result.equals("timeout")) {
			Log.e("network", "timeout");
			return false;
		}
		if (result.equals("httpUnkownError")) {
			Log.e("network", "httpUnkownError");
			return false;
		}
		if (result.equals("IOError")) {
			Log.e("network", "IOError");
			return false;
		}
		if (result.equals("sendNullError")) {
			Log.e("network", "sendNullError");
			return false;
		}
		return true;
	}
	
}
