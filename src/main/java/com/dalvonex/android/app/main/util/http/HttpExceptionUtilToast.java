/*
 * Runs the same sentinel check as the logging variant, but reports to the user instead. Each
 * recognised error code shows a centered toast and returns false, and any other string returns
 * true.
 */
package com.dalvonex.android.app.main.util.http;

import android.content.Context;

public class HttpExceptionUtilToast {

	/**
	 * result must be non-null, because the first equals call throws NullPointerException on null.
	 * A null activity only suppresses the toast and leaves the return value unchanged.
	 */
	public static boolean isSucceeded(Context activity, String result) {
		if (result.equals("responseError")) {
			ToastUtil.showCenter(activity, "网络不稳定");
			return false;
		}
		if (result.equals("protocolError")) {
			ToastUtil.showCenter(activity, "协议错误");
			return false;
		}
		if (result.equals("httpsError")) {
			ToastUtil.showCenter(activity, "抱歉，暂不支持Https");
			return false;
		}
		if (result.equals("network_unreachable")) {
			ToastUtil.showCenter(activity, "哎呀，您的网络好像有点问题，请重试");
			return false;
		}
		if (result.equals("timeout")) {
			ToastUtil.showCenter(activity, "网络不稳定");
			return false;
		}
		if (result.equals("httpUnkownError")) {
			ToastUtil.showCenter(activity, "网络不稳定");
			return false;
		}
		if (result.equals("IOError")) {
			ToastUtil.showCenter(activity, "网络不稳定");
			return false;
		}
		if (result.equals("sendNullError")) {
			ToastUtil.showCenter(activity, "发送内容有误");
			return false;
		}
		return true;
	}
	
}
