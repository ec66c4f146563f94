/*
 * Static helpers that show a one-button AlertDialog. The button has no listener, so tapping it
 * only closes the dialog.
 */
package com.dalvonex.android.app.main.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class ShowDialog {

	// 首次登录时的提示
	public static void getHintDialogFalg(Activity context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("点击底部中间的按钮,就可以发布名博了")
				.setPositiveButton("知道了", null).show();
	}

	// 网络不可用等提示
	public static void showNetMessageDialog(Context context, String message, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
