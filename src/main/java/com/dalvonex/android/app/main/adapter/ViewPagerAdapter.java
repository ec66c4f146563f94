/*
 * Supplies a fixed list of prebuilt page views to a ViewPager, attaching each page when the pager
 * asks for it and detaching it when the pager discards it. The key object returned for each
 * position is the view itself, which is why isViewFromObject compares by identity. When the last
 * page is attached, its register and login buttons get click listeners. These open the
 * registration screen, or a login screen chosen by whether a saved user name exists, and then
 * finish the hosting activity.
 */
package com.dalvonex.android.app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.LoginActivity;
import com.dalvonex.android.app.main.activity.LoginFastActivity;
import com.dalvonex.android.app.main.activity.RegActivity;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;

import java.util.List;

/**
 * 欢迎界面图片滑动适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context                     mContext;
	/** 滑动的页面 */
	private List<View>                  mList;

	/** 用户名 */
	private String               userName;
	private EditText txUserName;
	private EditText txPassword;
	/**
	 * 登录信息的SharedPreferences名称
	 */
	private static final String SHAREDPREFERENCES_NAME = "login_info";

	public ViewPagerAdapter(List<View> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	/**
	 * Removes the same view that instantiateItem added, found by its position in the page list.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mList.get(position));
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so the pager requests no pages and instantiateItem never
		// indexes into it.
		return (mList != null) ? mList.size() : 0;
	}

	/**
	 * Adds the page at child index 0 of the pager; on the last position it wires that page's
	 * buttons.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mList.get(position), 0);
		/**
		 * 最后一页设置注册和登录按钮的点击事件
		 */
		if (position == mList.size() - 1) {
			// The buttons are searched for across the whole pager container, not only the last
			// page. If either id is not found, setOnClickListener throws NullPointerException.
			Button selectRegisterBtn = (Button) container
					.findViewById(R.id.select_register_btn);
			Button selectLoginBtn = (Button) container
					.findViewById(R.id.select_login_btn);

			selectRegisterBtn.setOnClickListener(mbtnRegClickListener);
			selectLoginBtn.setOnClickListener(mEnterClickListener);
		}

		return mList.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity check holds because instantiateItem returns the page view itself as its key
		// object.
		return arg0 == arg1;
	}

	/** 转到注册界面 **/
	private View.OnClickListener mbtnRegClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// mContext is cast to Activity so the screen can be finished; a context that is not an
			// Activity makes the cast throw ClassCastException after the new screen has been
			// started.
			setGuided();
			Intent intent = new Intent(mContext, RegActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();

		}
	};

	/** 转到登录界面 **/
	private View.OnClickListener mEnterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setGuided();
			GlobalContext global=GlobalContext.getInstance();
			SharePreferenceUtil sp=global.getSharePreferenceUtil();
			userName=sp.getUserName();
			// The two checks exclude each other because userName does not change between them. A
			// name StringUtils.isEmpty accepts opens LoginActivity, and any other name opens
			// LoginFastActivity with the name passed as the "username" extra.
			if (StringUtils.isEmpty(userName)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
			}
			if (!StringUtils.isEmpty(userName)) {
				Intent intent = new Intent(mContext, LoginFastActivity.class);
				intent.putExtra("username", userName);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
			}

		}
	};

	private void setGuided() {
		GlobalContext global=GlobalContext.getInstance();
		global.getSharePreferenceUtil();
	}

	private void gotoSign() {
		Intent intent = new Intent(mContext, RegActivity.class);

	}

}
