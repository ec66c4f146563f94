/*
 * Shows a short toast at the top, center or bottom of the screen from any thread by posting the
 * work to a Handler on the main Looper.
 */
package com.dalvonex.android.app.main.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Each call posts the toast to the main Looper, so this can be called from any
	 * thread. No extra thread or Looper is left running after the toast.
	 */
	public static void showTop(final Context context, final String text) {
		if (context == null)
			return;
		// The Thread is never started; it serves only as the Runnable whose run() the main-thread
		// Handler invokes.
		Thread showToast = new Thread() {
			public void run() {
				super.run();
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 0);
				toast.show();
				return;
			}
		};
		new Handler(Looper.getMainLooper()).post(showToast);
	}

	/**
	 * Like showTop, this checks only context, so null text goes straight to Toast.makeText.
	 */
	public static void showCenter(final Context context, final String text) {
		if (context == null)
			return;
		Thread showToast = new Thread() {
			public void run() {
				super.run();
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		};
		new Handler(Looper.getMainLooper()).post(showToast);
	}

	public static void showButtom(final Context context, final String text) {
		// Null or empty text skips the toast, as a null context does.
		if (context == null || text == null || text.equals(""))
			return;
		Thread showToast = new Thread() {
			public void run() {
				super.run();
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
				return;
			}
		};
		new Handler(Looper.getMainLooper()).post(showToast);
	}

}
