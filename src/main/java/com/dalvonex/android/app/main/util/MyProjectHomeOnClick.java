/*
 * Opens the project home page for a blog item when a view is clicked, picking which id to pass
 * from a mode code given at construction. The click handler forwards the stored bean and code to
 * onProjectClicked, which closes the current screen if it already is the project home page, then
 * starts a new one with a slide animation.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.ProjectHomePageActivity;
import com.dalvonex.android.app.main.bean.BlogListBean;

public class MyProjectHomeOnClick implements View.OnClickListener {
	private Context mContext;
	BlogListBean bean;
    int code;//0:事件点击,1:人物2:影响点击

	public MyProjectHomeOnClick(Context mContext,BlogListBean bean,int code) {
		this.mContext = mContext;
		this.bean = bean;
		this.code=code;
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while building the intent, such as a blog item with too few tags,
		// is swallowed here, so the click simply does nothing.
		try {
			this.onProjectClicked(bean,code);
		} catch (Exception e) {
		}

	}

	public void onProjectClicked(BlogListBean blogItem,int code) {
		Intent mIntent = new Intent(this.mContext, ProjectHomePageActivity.class);
		// The top activity of the running task is compared with the project home page so that a
		// new page replaces the current one instead of stacking on top of it.
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取任务栈
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		// 获取Activity名称
		String shortClassName = info.topActivity.getShortClassName();
		info.topActivity.getClassName();
		info.topActivity.getPackageName();
		// 当前已在项目主页时先关闭它
		if(".ProjectHomePageActivity".equals(shortClassName)){
			((Activity) this.mContext).finish();
		}
		// With no blog item the code itself is used as the id, so a null bean with code 57 sends
		// "57"; otherwise 0 takes the source id, 1 the first tag and 2 the second tag, and any
		// other code leaves 0.
		int tagId=0;
		if(blogItem==null){
			tagId=code;
		}else{
			if(code==0){
				tagId=blogItem.getSource().getId();
			}
			if(code==1){
				tagId=blogItem.getTags().get(0).Id;
			}
			if(code==2){
				tagId=blogItem.getTags().get(1).Id;
			}
		}
		// The id travels as a string extra, and mContext must be an Activity for the finish and
		// transition calls to work.
		mIntent.putExtra("tagId", tagId+"");
		this.mContext.startActivity(mIntent);
		((Activity) this.mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}



}
