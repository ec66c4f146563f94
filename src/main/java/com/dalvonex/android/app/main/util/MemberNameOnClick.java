/*
 * Click handler used as a View listener or as a ClickableSpan in text, opening a member page for
 * the stored id with a slide transition: MainActivity when the id equals the signed-in member id
 * read from shared preferences, MemberHomeActivity otherwise. Both branches pass the id as an int
 * "memberId" extra, and the context must be an Activity for the transition cast.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.MemberHomeActivity;

/**
 * ClickableSpan's abstract onClick(View) has the same signature as View.OnClickListener's, so the
 * one method below serves both roles.
 */
public class MemberNameOnClick extends ClickableSpan implements View.OnClickListener{
	private Context mContext;
	private int memberId;
	public MemberNameOnClick(Context mContext,int memberId){
		this.mContext=mContext;
		this.memberId=memberId;
	}
	@Override
	public void onClick(View v) {
		// 点击的是自己则进入主页，否则进入该会员的主页
		if(memberId==GlobalContext.getInstance().getSharePreferenceUtil().getMemberId()){
			Intent intent=new Intent(mContext,MainActivity.class);
			intent.putExtra("memberId", memberId);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}else{
			Intent intent=new Intent(mContext,MemberHomeActivity.class);
			intent.putExtra("memberId", memberId);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
		
	}

}
