/*
 * Shows a Toast straight away with the given text, either for LENGTH_LONG or for LENGTH_SHORT.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	//长时显示Toast提示
	public static void ToastMsgLong(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	//短时显示Toast
	public static void ToastMsgShort(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
