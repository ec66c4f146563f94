/*
 * Drives a ViewPager over a fixed list of page views, whose last page offers register and login.
 * Pages are added to the pager when instantiated and removed when destroyed, and the page view
 * itself serves as the key object, compared by identity. On the last page, the two buttons start
 * the register screen or one of two login screens and then finish the hosting activity, so the
 * context must be an Activity.
 */
package com.dalvonex.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvonex.android.app.main.LoginActivity;
import com.dalvonex.android.app.main.LoginFastActivity;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.RegActivity;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.StringUtils;

import java.util.List;

/**
 * The View-based pager callbacks used below are deprecated, which this annotation silences.
 */
@SuppressWarnings("deprecation")
public class ViewPagerAdapter extends PagerAdapter {
	private static final String SHAREDPREFERENCES_NAME = "login_info";
	private List<View> mList;
	private Context mContext;
	private EditText txUserName;
	private EditText txPassword; 
	private String userName;
	public ViewPagerAdapter(List<View> views, Context context) {
		this.mList = views;
		this.mContext = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mList.get(position));
	}

	@Override
	public int getCount() {
		// A null page list counts as zero pages.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mList.get(position), 0);
		// The last page carries the register and login buttons
		if (position == (mList.size()-1)) {
			// The buttons are looked up in the whole pager rather than in the page, and their
			// listeners are set again each time the last page is instantiated.
			Button btnregister = (Button)container.findViewById(R.id.select_register_btn);
			Button btnlogin =(Button) container.findViewById(R.id.select_login_btn);
			btnregister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setGuided();
					// The hosting activity is finished after starting registration, so back does
					// not return to it.
					Intent intent = new Intent(mContext, RegActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
				}
			});
			btnlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setGuided();
					GlobalContext.getInstance().getSharePreferenceUtil();
					userName = SharePreferenceUtil.getUserName();
					// A stored user name selects LoginFastActivity, passing the name under the
					// "username" extra; with none, the plain LoginActivity opens. The two tests
					// are complements, so exactly one of them runs.
					if(StringUtils.isEmpty(userName)){
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
						((Activity)mContext).finish();
					}
					if(!StringUtils.isEmpty(userName)){
						Intent intent = new Intent(mContext,LoginFastActivity.class);
						intent.putExtra("username",userName);
						mContext.startActivity(intent);
						((Activity)mContext).finish();
					}
				}
			});
		}
		// Returning the view itself matches isViewFromObject's identity test.
		return mList.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	private void gotoSign() {
		new Intent(mContext, RegActivity.class);
		
	}
	private void setGuided() {
		GlobalContext.getInstance().getSharePreferenceUtil();
	}
}
