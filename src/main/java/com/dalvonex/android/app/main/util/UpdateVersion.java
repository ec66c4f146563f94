/*
 * Reads the app's own versionName from PackageManager, falling back to "0.0.0" if the package
 * lookup fails. compareVersion orders dotted version strings part by part.
 */
package com.dalvonex.android.app.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

@SuppressLint("SimpleDateFormat") public class UpdateVersion {
	public static void loadVersion(final Context mcontext) {
	}

	/**
	 * 得到当前APK的版本
	 * @param mcontext
	 * @return 版本名
	 */
	public static String getVersion(Context mcontext) {
		// 默认版本为0.0.0
		String version = "0.0.0";
		// 获取包管理器
		PackageManager pm = mcontext.getPackageManager();
		// Looks up this app's own package; the fallback stays "0.0.0" only when
		// NameNotFoundException is thrown.
		try {
			// 获取包信息：参数一：包名；参数二：标志位
			PackageInfo pi = pm.getPackageInfo(mcontext.getPackageName(), 0);
			// 得到版本名
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		return version;
	}
	
	public static String getVersionName(Context mcontext){
		String version = "0.0.0";
		// 获取包管理器
		PackageManager pm = mcontext.getPackageManager();
		try {
			// 获取包信息：参数一：包名；参数二：标志位
			PackageInfo pi = pm.getPackageInfo(mcontext.getPackageName(), 0);
			// 得到版本名
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		return version;
	}

	/**
	 * Missing parts count as "0", so "1.0" equals "1". Parts are compared as numbers, so "1.2" is
	 * less than "1.10". The sign of the first differing part is returned.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				// Falls back to plain string order when either part is not a number, e.g. "1.a"
				// against "1.b".
				c = sa.compareTo(sb);
			}
			if (c != 0) return c;
		}
		return 0;
	}

	@SuppressWarnings("unused") private static void check(Context mcontext, String version) {
		Version mVersion = new Version();
		mVersion.setUrl("http://www.app-service.example/apps/app.apk");
		mVersion.setVersion(version);
		MainUpdateVersionManager versionManager = new MainUpdateVersionManager(mcontext, mVersion);
		versionManager.checkUpdateInfo();
	}

}
