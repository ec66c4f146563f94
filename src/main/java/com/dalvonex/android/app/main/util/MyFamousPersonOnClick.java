/*
 * Opens FamousPersonHomeActivity for a person id passed in the "personId" extra. Before starting
 * it, the handler reads the top activity of the foreground task and finishes the calling activity
 * when that top activity is already the famous-person page. onClick wraps the work in a catch that
 * swallows every exception.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.FamousPersonHomeActivity;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.widget.ui.TitlePopup;

public class MyFamousPersonOnClick implements View.OnClickListener {
	private Context mContext;
	int select = 0;
	TitlePopup titlePopup;
	ImageView blogCommentPop;
	TextView blogZanName;
	int code;
	String id;
	BlogListBean bean;

	public MyFamousPersonOnClick(Context mContext, String id) {
		this.mContext = mContext;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		try {
			// With the empty catch, a non-Activity context or an empty running-task list makes the
			// click do nothing and report nothing.
			onNameClicked(id);
		} catch (Exception e) {
		}

	}

	public void onNameClicked(String id) {
		Intent mIntent = new Intent(mContext, FamousPersonHomeActivity.class);
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 若当前栈顶已是名人主页，则先finish当前activity
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String str = info.topActivity.getShortClassName(); // 类名
		// getRunningTasks(1) returns at most one task, the foreground one, and get(0) reads its
		// top activity.
		String baseActivityClassName = info.topActivity.getClassName(); // 类名（含包名）
		String thirdPackage = info.topActivity.getPackageName(); // 包名
		// Matches the full class name. mContext is finished before the start, so this page
		// is not left stacked under the new one.
		if (FamousPersonHomeActivity.class.getName().equals(baseActivityClassName)) {
			((Activity) mContext).finish();
		}
		// 名人id
		Bundle mBundle = new Bundle();
		mBundle.putString("personId", id);
		mIntent.putExtras(mBundle);
		// The slide transition is applied after the start and needs mContext to be an Activity.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
