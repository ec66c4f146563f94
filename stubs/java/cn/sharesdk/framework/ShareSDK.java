/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no public registry serves.
 * Sharing and QQ/Weibo sign-in are outside services: this stand-in hands out local platforms
 * whose sign-in completes with a local account named after the platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

	private static boolean removeCookieOnAuthorize;

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		return null;
	}

	public static boolean isRemoveCookieOnAuthorize() {
		return removeCookieOnAuthorize;
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		removeCookieOnAuthorize = remove;
	}
}
