/*
 * Routes a tap on a blog list item to another screen, using the code passed at construction. Code
 * 0 opens the comment list and 1 opens a famous person's home page. Code 2 opens a member's home
 * page, or the main screen when the member is the current user, and 3 makes that same choice for
 * the first person in the ratings. Each route builds an Intent from BlogListBean ids, starts it
 * from the stored Context and applies a push transition, so that Context must be an Activity. An
 * exception while routing is caught and logged, and the user stays on the current screen.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.CommentListActivity;
import com.dalvonex.android.app.main.activity.FamousPersonHomeActivity;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.MemberHomeActivity;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.widget.ui.TitlePopup;

public class MyMineInfoClick implements View.OnClickListener {

	private Context mContext;

	int select = 0;
	int code;
	int position;

	ImageView blogCommentPop;

	TextView blogZanName;
	TitlePopup titlePopup;

	BlogListBean bean;
	
	/**
	 * code selects the route in onClick, and a code outside 0 to 3 makes a click do nothing;
	 * position is forwarded only to the comment list.
	 */
	public MyMineInfoClick(Context context, BlogListBean blogBean,  int code,int position) {
		mContext = context;
		this.bean = blogBean;
		this.code = code;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		try {
			if (code == 0) {
				// Stores 0 in the reply flag before this route; MyMineTitlePopupClick stores 1
				// before its own reply route.
				SharePreferenceUtil.setIsReply(0);
				onReplyClicked(bean, position);
			}
			if (code == 1) {
				onNameClicked(bean);
			}
			if (code == 2) {
				onNameClicked2(bean);
			}
			if (code == 3) {
				onNameClicked3(bean);
			}
		} catch (Exception e) {
			Log.e("MyMineInfoClick", "navigation failed", e);
		}

	}

	/**
	 * Gives the comment list the whole bean as a Serializable extra, a GetComments URL built from
	 * the blog id and current token, the token itself and the list position.
	 */
	public void onReplyClicked(BlogListBean blogItem, int position) {

		Intent mIntent = new Intent(mContext, CommentListActivity.class);
		int blogId = blogItem.getId();

		GlobalContext.getInstance().getSharePreferenceUtil();
		String commentListUrl = "http://api.example" + "/OpenService.svc/GetComments?" + "blogId="
				+ blogId
				+ "&token=" + SharePreferenceUtil.getToken();

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);

		mIntent.putExtras(mBundle);
		mIntent.putExtra("listUrl", commentListUrl);
		mIntent.putExtra("position", position);
		mIntent.putExtra("mToken", SharePreferenceUtil.getToken());
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onNameClicked(BlogListBean blogItem) {

		Intent mIntent = new Intent(mContext, FamousPersonHomeActivity.class);
		// 检测页面是否已经存在的代码
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Checks the foreground task's top activity. If it is already a FamousPersonHomeActivity,
		// the current Activity is finished first so the new page replaces it instead of stacking a
		// copy. An empty task list makes get(0) throw, which onClick logs.
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String className = info.topActivity.getClassName();
		String clsName = FamousPersonHomeActivity.class.getName();
		if (clsName.equals(className)) {
			((Activity) mContext).finish();
		}
		Bundle mBundle = new Bundle();
		mBundle.putString("personId", blogItem.getPersonId() + "");
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onNameClicked2(BlogListBean blogItem) {

		GlobalContext.getInstance().getSharePreferenceUtil();
		// Tapping the current user's own name goes to MainActivity instead of that user's member
		// home page.
		if (blogItem.getMemberId() == SharePreferenceUtil.getMemberId()) {
			Intent zIntent = new Intent(mContext, MainActivity.class);
			zIntent.putExtra("memberId", blogItem.getMemberId());
			mContext.startActivity(zIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_left_out);
		} else {
			Intent mIntent = new Intent(mContext, MemberHomeActivity.class);

			// 检测页面是否已经存在的代码
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(android.content.Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			String shortClassName = info.topActivity.getShortClassName();
			// Same stacking check as onNameClicked, but matched against the short class name
			// rather than the full one.
			String clsName = ".MemberHomeActivity";
			if (clsName.equals(shortClassName)) {
				((Activity) mContext).finish();
			}

			mIntent.putExtra("memberId", blogItem.getMemberId());
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	public void onNameClicked3(BlogListBean blogItem) {

		GlobalContext.getInstance().getSharePreferenceUtil();
		// The first rating's id decides the target, so a bean with no ratings throws here and the
		// tap is only logged.
		if (blogItem.getRatings().get(0).getId() == SharePreferenceUtil.getMemberId()) {
			Intent zIntent = new Intent(mContext, MainActivity.class);
			zIntent.putExtra("memberId", blogItem.getMemberId());
			mContext.startActivity(zIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_left_out);
		} else {
			Intent mIntent = new Intent(mContext, MemberHomeActivity.class);

			// 检测页面是否已经存在的代码
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(android.content.Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			String shortClassName = info.topActivity.getShortClassName();
			String clsName = ".MemberHomeActivity";
			if (clsName.equals(shortClassName)) {
				((Activity) mContext).finish();
			}

			// The member page receives the first rater's id, not the blog author's.
			mIntent.putExtra("memberId", blogItem.getRatings().get(0).getId());
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_left_out);
		}
	}

}
