package com.dalvonex.android.app.main;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
