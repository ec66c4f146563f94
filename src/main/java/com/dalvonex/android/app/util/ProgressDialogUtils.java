/*
 * Keeps one shared, non-cancelable loading dialog: it is rebuilt when missing or owned by another
 * Activity and otherwise shown again, and close dismisses it only while it is showing.
 */
package com.dalvonex.android.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;

public class ProgressDialogUtils {

	public static Dialog loadbar = null;

	public static void initProgressDialog(Activity content) {
		// Comparing owners keeps a dialog built for an earlier Activity from being shown on a new
		// one.
		if (loadbar == null || loadbar.getOwnerActivity() != content) {
			loadbar = new Dialog(content, R.style.load_dialog);
			loadbar.setOwnerActivity(content);
			View v = content.getLayoutInflater().inflate(R.layout.anim_load,
					null);
			TextView view = (TextView) v.findViewById(R.id.tv_info);
			loadbar.setContentView(v);
			loadbar.setCancelable(false);
			loadbar.show();
		} else {
			loadbar.show();
		}
	}

	public static void close() {
		if (loadbar != null && loadbar.isShowing()) {
			loadbar.dismiss();
		}
	}
}
