/*
 * Stand-in for ShareSDK's Platform (not served by any public registry). showUser() completes
 * the sign-in at once, on the main thread, with a local account named after the platform;
 * nothing leaves the device.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		db.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.token != null;
	}

	public void removeAccount() {
		db.token = null;
		db.userId = null;
		db.userName = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		db.userId = db.name.toLowerCase() + "-local";
		db.userName = db.name;
		db.token = db.name.toLowerCase() + "-token";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("nickname", db.userName);
					listener.onComplete(Platform.this, 8, res);
				}
			}
		});
	}
}
