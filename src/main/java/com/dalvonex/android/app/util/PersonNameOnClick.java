/*
 * Click listener that opens FamousPersonHomeActivity for one person, passing the int id as a
 * String extra named personId, then plays a slide transition.
 */
package com.dalvonex.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvonex.android.app.main.FamousPersonHomeActivity;
import com.dalvonex.android.app.main.R;

public class PersonNameOnClick implements View.OnClickListener {
	private Context mContext;
	private int personId;

	public PersonNameOnClick(Context mContext, int cid) {
		this.mContext = mContext;
		this.personId = cid;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(mContext,
				FamousPersonHomeActivity.class);
		mIntent.putExtra("personId", personId + "");
		// mContext must be an Activity because it is cast for overridePendingTransition, which has
		// to follow startActivity to change this transition.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
