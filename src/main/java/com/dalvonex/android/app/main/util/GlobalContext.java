package com.dalvonex.android.app.main.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: holds the preferences helper, the open activities (closed together by
 * exit()) and initialises the image loader.
 */
public class GlobalContext extends Application {
	private static GlobalContext instance;

	private SharePreferenceUtil mSpUtil;

	private List<Activity> activityList = new ArrayList<Activity>();

	private Properties properties = new Properties();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mSpUtil = new SharePreferenceUtil(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}

	public static GlobalContext getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public SharePreferenceUtil getSharePreferenceUtil() {
		return mSpUtil;
	}

	// 记录打开的Activity,退出时一并关闭
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
}
