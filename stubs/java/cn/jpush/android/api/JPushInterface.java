/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no public
 * registry serves. Push messaging is an outside service: the app only reports its activities'
 * resume and pause to it, and this stand-in takes those calls and sends nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
