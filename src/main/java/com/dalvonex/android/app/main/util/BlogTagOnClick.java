/*
 * Click listener that opens ProjectHomePageActivity for one tag, passing its id in the "tagId"
 * extra and applying a slide transition.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.ProjectHomePageActivity;

public class BlogTagOnClick implements View.OnClickListener{
	private Context mContext;
	private int tagId;
	public BlogTagOnClick(Context mContext,int tagId){
		this.mContext=mContext;
		this.tagId=tagId;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(mContext,ProjectHomePageActivity.class);
		// Concatenation sends the int as a String extra, not an int.
		intent.putExtra("tagId", tagId+"");
		// The cast that follows requires mContext to be an Activity; otherwise it throws after the
		// new screen was already requested.
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
