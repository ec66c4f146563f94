/*
 * Shows the home page as a swipeable set of LatestBlogFragment pages, one per entry of the
 * homepage_head_titles array, with a PagerSlidingTabStrip above the pager. onCreateView must read
 * the titles and the "type" argument before initHeadView and initViewPager run, and setTabsValue
 * needs both the tab strip and the display metrics set by then. Tapping the update header starts a
 * rotating animation and calls Refresh on the page in view. Every child gets mStopRefreshHandler,
 * and a STOP_REFRESH message sent to it stops the animation and hides the progress layout.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.widget.ui.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 
 * @类功能描述:主页 fragment
 * 
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener {
	private static final int STOP_REFRESH = 1009;
	private LinearLayout mUpdateLayout;
	private LinearLayout mProgressLayout;// 刷新布局
	private Context mContext;
	public RotateImageRefreshView mUpdateProgressBar;// 旋转刷新图
	private String type;
	private int mActiveFragmentIndex = 0;// 当前活动碎片
	public ViewPager mPager;// 页卡内容
	private PagerSlidingTabStrip tabs;
	private ArrayList<Fragment> fragments;
	DisplayMetrics dm;
	/**
	 * Static, so all instances share it; each onCreateView overwrites it, and the adapter's page
	 * titles index into it.
	 */
	private static String[] categoryTitle;

	/**
	 * 最新信息刷新
	 */
	public interface OnClickRefreshListener {
		void onClickRefresh();
	}

	// 创建一个Handler的子类
	private Handler mStopRefreshHandler = new Handler() {
		// 处理子线程给我们发送的消息。
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOP_REFRESH:
				mUpdateProgressBar.stopAnim();
				mProgressLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public HomeFragment() {
		super();
	}

	/**
	 * The context given here is passed on to every child page; the no-argument constructor leaves
	 * it null.
	 */
	public HomeFragment(Context context) {
		super();
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_homepage, null);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 获得 首页 头标题 title
		categoryTitle = getResources().getStringArray(
				R.array.homepage_head_titles);

		// getArguments() must be non-null or this throws; a missing "type" key leaves type null,
		// which initViewPager tolerates.
		type = getArguments().getString("type");

		// 初始化头
		initHeadView(view);

		// 初始化 viewPager
		initViewPager(view);

		setTabsValue();
		return view;
	}

	/**
	 * 初始化头
	 * 
	 * @param-view 父布局
	 */
	private void initHeadView(View v) {
		mUpdateLayout = (LinearLayout) v.findViewById(R.id.lin_head_update);
		mProgressLayout = (LinearLayout) v.findViewById(R.id.lin_refresh_home);
		mUpdateProgressBar = (RotateImageRefreshView) v
				.findViewById(R.id.main_head_update);

		// 刷新最新信息
		mUpdateLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mUpdateProgressBar.setVisibility(View.VISIBLE);
				mUpdateProgressBar.startAnim();
				mProgressLayout.setVisibility(View.VISIBLE);

				mActiveFragmentIndex = mPager.getCurrentItem();
				// The cast holds because every entry added in initViewPager is a
				// LatestBlogFragment.
				LatestBlogFragment f = (LatestBlogFragment) fragments
						.toArray()[mActiveFragmentIndex];
				f.Refresh();
			}
		});
	}

	/**
	 * 初始化 ViewPagerIndicator
	 * 
	 * @param view
	 */
	private void initViewPager(View view) {
		mPager = (ViewPager) view.findViewById(R.id.pager);
		fragments = new ArrayList<Fragment>();
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		// Maps page index to typeId: index 0 gets "2", index 1 gets "0", index 2 gets "1", and any
		// later index keeps the default "0".
		for (int j = 0; j < categoryTitle.length; j++) {
			LatestBlogFragment fragment;
			Bundle data = new Bundle();
			int flag = 0;
			if (j == 0)
				flag = 2;
			if (j == 1)
				flag = 0;
			if (j == 2)
				flag = 1;
			data.putString("typeId", Integer.toString(flag));
			fragment = new LatestBlogFragment(mContext, mStopRefreshHandler);
			fragment.setArguments(data);
			fragments.add(fragment);
		}

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		// The constructor already stored the list, so setFragments takes its non-null branch: it
		// commits and immediately executes a removal of those same fragments from the child
		// manager, then stores the list again and notifies.
		fragmentPagerAdapter.setFragments(fragments);
		// Keeps two pages on each side of the current one; with three titles, all pages stay alive
		// while swiping.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(fragmentPagerAdapter);

		tabs.setViewPager(mPager);

		// A null type makes equals throw, which is swallowed, leaving the pager on page 0; only
		// "1" opens page 1.
		try {
			if (type.equals("1"))
				mPager.setCurrentItem(1);
		} catch (Exception ex) {

		}
	}

	/**
	 * The dip and sp values are converted to pixels with dm and truncated by the int cast, e.g. at
	 * density 1.5 the 1dp underline becomes 1.5 and then 1 px, and the 4dp indicator becomes 6 px.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(
				R.color.homepage_indicator_color));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(getResources().getColor(
				R.color.homepage_titletext_color));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryTitle[position];
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged treat every current page as
			// gone, so the pager rebuilds all of them.
			return POSITION_NONE;
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commitAllowingStateLoss();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Expects an Integer tag; a null or non-Integer tag throws and the catch ignores it,
			// leaving the page unchanged.
			mActiveFragmentIndex = (Integer) v.getTag();
			mPager.setCurrentItem((Integer) v.getTag());

		} catch (Exception ex) {

		}

	}
}
