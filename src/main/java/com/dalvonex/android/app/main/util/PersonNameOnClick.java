/*
 * Opens a person's home page when a view is clicked, passing the person id as a string extra.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.FamousPersonHomeActivity;

public class PersonNameOnClick implements View.OnClickListener {

	private Context mContext;
	private int personId;

	public PersonNameOnClick(Context mContext, int personId) {
		super();
		this.mContext = mContext;
		this.personId = personId;
	}

	@Override
	public void onClick(View v) {

		Intent mIntent = new Intent(mContext, FamousPersonHomeActivity.class);
		mIntent.putExtra("personId", personId + "");
		// mContext must be an Activity, since the slide transition is applied through a cast.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);

	}
}
