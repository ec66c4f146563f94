/*
 * Wraps an AsyncTask around a JPAsyncTaskDoSomething callback. execute records whether a spinner
 * dialog should show, then starts a task that runs doSomething off the UI thread and
 * doSomethingPostExecute back on it. dialog() builds the dialog lazily and keeps it in a field, so
 * each run of this wrapper shows and dismisses the same instance. Both callbacks are skipped while
 * context is null.
 */
package com.dalvonex.android.app.util.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 类描述：后台线程
 */
public class JPAsyncTask {
	
	private Context context;
	// 一个dialog
	private ProgressDialog dialog;
	// 是否显示 等待滚轮
	private boolean flagDialog = false;
	
	// 回调接口
	private JPAsyncTaskDoSomething asyncTaskDoSomething = null;
	
	public JPAsyncTask(Context context, JPAsyncTaskDoSomething asyncTaskDoSomething) {
		this.context = context;
		this.asyncTaskDoSomething = asyncTaskDoSomething;
	}
	/**
	 * flagDialog lives on the outer object because onPreExecute and onPostExecute read it there.
	 * Calling execute again changes it for any task still running.
	 */
	public void execute(boolean flagDialog){
		this.flagDialog = flagDialog;
		new DoAsyncTask().execute("");
	}

	/**
	 * 网络交互基类、异步基类
	 */
	private class DoAsyncTask extends AsyncTask<String, String, String> {
		private String Message;
		private DoAsyncTask(String Message) {
			this.Message = Message;
		}
		/**
		 * execute uses this constructor, so Message stays null and the dialog falls back to the
		 * default waiting text.
		 */
		private DoAsyncTask() {
		}
		
		protected void onPreExecute() {
			if (flagDialog) {
				dialog(Message).show();
			}
		}
		
		public String doInBackground(String... params) {
		    if (asyncTaskDoSomething != null && context != null) {
		    	asyncTaskDoSomething.doSomething();
			}
			return "";
		}
		
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		public void onPostExecute(String result) {
			if (context!=null) {
				asyncTaskDoSomething.doSomethingPostExecute();
				if (flagDialog) {
					dialog(Message).dismiss();
				}
			}
		}
	}
	
	// ---------------------------------------------------
	private ProgressDialog dialog(String Message){
		// The dialog is built only once per JPAsyncTask. Later calls return the cached dialog even
		// if Message differs, so the text set at creation is kept.
		if (dialog == null && context != null) {
			dialog = new ProgressDialog(context);
			if ("".equals(Message) || Message == null) {
				dialog.setMessage("请稍候...");
			}
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Window window = dialog.getWindow();  
	        WindowManager.LayoutParams lp = window.getAttributes();  
	        lp.alpha = 0.7f; //设置透明度  
	        lp.dimAmount=0.6f; //设置黑暗度  
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.horizontalWeight = 5;
	        window.setAttributes(lp);  
	        window.setGravity(Gravity.CENTER); //设置居中显示
	        window.setBackgroundDrawableResource(android.R.color.transparent);
			return dialog;
		} else {
			return dialog;
		}
	}
}
