/*
 * Runs a callback after a fixed delay. execute starts an AsyncTask whose background thread waits
 * sleepTime milliseconds and then calls doSomething; doSomethingPostExecute then runs in
 * onPostExecute.
 */
package com.dalvonex.android.app.util.asynctask;

import android.os.AsyncTask;

/**
 * 类描述：后台线程 并睡眠
 */
public class AysncTaskAndSleep {
	
	private JPAsyncTaskDoSomething asyncTaskDoSomething = null;
	/**
	 * Delay in milliseconds. The one-argument constructor keeps this default, and the two-argument
	 * constructor replaces it.
	 */
	private long sleepTime = 1000;
	
	public AysncTaskAndSleep(long sleepTime, JPAsyncTaskDoSomething asyncTaskDoSomething) {
		this.asyncTaskDoSomething = asyncTaskDoSomething;
		this.sleepTime = sleepTime;
	}
	public AysncTaskAndSleep(JPAsyncTaskDoSomething asyncTaskDoSomething) {
		this.asyncTaskDoSomething = asyncTaskDoSomething;
	}
	public void execute(){
		new DoAsyncTask().execute("");
	}

	/**
	 * 网络交互基类、异步基类
	 */
	private class DoAsyncTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
		}

		public String doInBackground(String... params) {
			// 另起线程睡眠 sleepTime 毫秒
			Thread sleeper = new Thread(){
				public void run() {
					super.run();
					try {
						this.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			};
			// join blocks the background thread until the sleeper ends, so doSomething runs only
			// after the delay. If the wait is interrupted, the trace is printed and the callback
			// runs early.
			sleeper.start();
			try {
				sleeper.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (asyncTaskDoSomething != null) {
				asyncTaskDoSomething.doSomething();
			}
			return "";
		}

		public void onPostExecute(String result) {
			asyncTaskDoSomething.doSomethingPostExecute();
		}
	}
}
