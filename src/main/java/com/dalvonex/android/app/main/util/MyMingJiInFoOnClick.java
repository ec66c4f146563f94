/*
 * Opens the MingJi home page for a tapped item, passing the bean's id as mingjiId and applying the
 * push transition. Any exception during navigation, such as a Context that is not an Activity, is
 * swallowed, so the tap does nothing.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.MingJiHomePageActivity;
import com.dalvonex.android.app.main.bean.MingJiBean;

public class MyMingJiInFoOnClick implements View.OnClickListener {

	private Context mContext;

	int code;

	MingJiBean bean;

	public MyMingJiInFoOnClick(Context context, MingJiBean bean) {
		mContext = context;
		this.bean = bean;

	}

	@Override
	public void onClick(View v) {
		try {
			onProjectClicked(bean);
		} catch (Exception e) {
		}

	}

	public void onProjectClicked(MingJiBean mingJiBeans) {

		Intent mIntent = new Intent(mContext, MingJiHomePageActivity.class);
		// 检测页面是否已经存在的代码
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// If the foreground task's top activity already has the short name
		// .MingJiHomePageActivity, the current Activity is finished first so pages replace each
		// other rather than stack. An empty task list throws here and the click is dropped.
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String shortClassName = info.topActivity.getShortClassName();
		String className = info.topActivity.getClassName();
		String packageName = info.topActivity.getPackageName();
		String clsName = ".MingJiHomePageActivity";
		if (clsName.equals(shortClassName)) {
			((Activity) mContext).finish();
		}

		int mingjiId = mingJiBeans.getId();
		mIntent.putExtra("mingjiId", mingjiId);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}

}
