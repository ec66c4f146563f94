/*
 * Wraps a JPAsyncTaskDoSomething callback in an AsyncTask, with an optional spinner ProgressDialog
 * shown before the work and dismissed after it. execute stores the dialog flag and starts a fresh
 * inner task each time. doSomething runs on the worker thread and doSomethingPostExecute runs on
 * the main thread, each only when the context is non-null. One dialog is created lazily and reused
 * by every execution of the same wrapper.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class JPAsyncTask
{
	private Context context = null;
	private ProgressDialog dialog = null;
	/**
	 * Read by the inner task in both onPreExecute and onPostExecute, so it must not change between
	 * them; each execute call overwrites it.
	 */
	private boolean flagDialog = false;
	private JPAsyncTaskDoSomething asyncTaskDoSomething = null;
	
	public JPAsyncTask(Context context, JPAsyncTaskDoSomething asyncTaskDoSomething)
	{
		this.context = context;
		this.asyncTaskDoSomething = asyncTaskDoSomething;
	}

	public void execute(boolean flagDialog)
	{
		this.flagDialog = flagDialog;
		// An AsyncTask instance can run only once, hence a new inner task per call; the
		// empty-string argument is not read by doInBackground.
		new DoAsyncTask().execute(new String[] { "" });
	}
	
	private class DoAsyncTask extends AsyncTask<String, String, String>
	{
		/**
		 * Only the no-argument constructor is called in this class, so this stays null and the
		 * dialog falls back to the default waiting text.
		 */
		private String Message=null;	
		private DoAsyncTask(String message) {
			Message = message;
		}
		private DoAsyncTask() {
		}
		@Override
		protected void onPreExecute() {
			if (flagDialog)
				dialog(Message).show();
		}
		
		@Override
		public String doInBackground(String[] params)
		{
			if(asyncTaskDoSomething != null && context != null)
				asyncTaskDoSomething.doSomething();
			return "";
		}
		@Override
		protected void onProgressUpdate(String[] values) {
			super.onProgressUpdate(values);
		}
		@Override
		public void onPostExecute(String Re)
		{
			if(context != null)
			{
				asyncTaskDoSomething.doSomethingPostExecute();
				if (flagDialog)
					dialog(Message).dismiss();
			}
		}
	}
	private ProgressDialog dialog(String Message)
	{
		// Built only on the first call; later calls return the same instance, so show in
		// onPreExecute and dismiss in onPostExecute act on one dialog.
		if(dialog == null && context != null)
		{
			dialog = new ProgressDialog(context);
			if("".equals(Message)||Message==null){
				dialog.setMessage("请稍候...");
			}
			dialog.setIndeterminate(true); // 设置为false，则传统的进度条；设置为 true 则不指定具体进度
			dialog.setCancelable(true); // 设置是否可以通过点击Back键取消
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Window tempW = dialog.getWindow();
	        WindowManager.LayoutParams lp = tempW.getAttributes();
	        // Alpha 0.7 makes the dialog window partly see-through and dimAmount 0.6 darkens what
	        // lies behind it.
	        lp.alpha = 0.7f;
	        lp.dimAmount=0.6f;
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.horizontalWeight=5;
	        tempW.setAttributes(lp);
	        tempW.setGravity(Gravity.CENTER);
	        tempW.setBackgroundDrawableResource(android.R.color.transparent); // 设置窗口背景为透明
		}
		return dialog;
	}
}
