/*
 * Prepares a WebView for a mobile page and starts loading it. Each preload method enables
 * JavaScript, DOM storage, database storage and the application cache, and points the database and
 * app-cache storage at one directory under the app's files dir. It then loads a fixed search or
 * board URL, and that URL is the only difference between the two methods. ClearWEbView deletes and
 * recreates that same directory, which empties the storage both preload methods set up. The path
 * has to be built the same way in all three methods for this to keep working.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvonex.android.app.main.api.Connect;

public class WebViewPreLoadingUtil
{
	public static void WebViewPreLoadingSearch(Context context,WebView wv_about)
	{
        
    	WebSettings settings = wv_about.getSettings();
        settings.setJavaScriptEnabled(true);
         // 设置优先级 
         wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
         // 设置缓存模式 
         wv_about.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
         // 开启 DOM storage API 功能 
         wv_about.getSettings().setDomStorageEnabled(true); 
         //开启 database storage API 功能 
         wv_about.getSettings().setDatabaseEnabled(true); 
         // Files dir and Connect.webview are joined with no separator added, so Connect.webview
         // has to supply its own leading separator for the result to name a subdirectory.
         String cacheDirPath = context.getFilesDir().getAbsolutePath()+Connect.webview;
         Log.i("yy", "cacheDirPath="+cacheDirPath);
         settings.setDatabasePath(cacheDirPath); 
         //开启 Application Caches 功能 
         wv_about.getSettings().setAppCachePath(cacheDirPath); 
         wv_about.getSettings().setAppCacheEnabled(true);
         // loadUrl returns at once and the WebView fetches the page on its own, so the caller gets
         // no signal here when loading ends.
         wv_about.loadUrl("http://m.blogapp.example/search/android");
	}
	public static void WebViewPreLoadingBoard(Context context,WebView wv_about)
	{
        
    	WebSettings settings = wv_about.getSettings();
        settings.setJavaScriptEnabled(true);
         // 设置优先级 
         wv_about.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
         // 设置缓存模式 
         wv_about.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
         // 开启 DOM storage API 功能 
         wv_about.getSettings().setDomStorageEnabled(true); 
         //开启 database storage API 功能 
         wv_about.getSettings().setDatabaseEnabled(true); 
         String cacheDirPath = context.getFilesDir().getAbsolutePath()+Connect.webview;
         Log.i("yy", "cacheDirPath="+cacheDirPath);
         settings.setDatabasePath(cacheDirPath); 
         //开启 Application Caches 功能 
         wv_about.getSettings().setAppCachePath(cacheDirPath); 
         wv_about.getSettings().setAppCacheEnabled(true);
         // Same settings as the search preload; only this URL differs.
         wv_about.loadUrl("http://m.blogapp.example/board/android");
	}
	public static void ClearWEbView(Context context)
	{
		// Built exactly as in the preload methods, so this targets the directory they configured.
		String aim = context.getFilesDir().getAbsolutePath()+Connect.webview;
		// Deleting and then recreating leaves an existing, empty directory ready for the next
		// preload call.
		FileUtils.deleteDirectory(aim);
		FileUtils.createDirFile(aim);
	}
}
