/*
 * Callback pair that the task wrappers call: doSomething in the background, then
 * doSomethingPostExecute on the UI thread.
 */
package com.dalvonex.android.app.util.asynctask;

/**
 * 类描述：实现这个接口代替 new DoAsyncTask()
 */
public interface JPAsyncTaskDoSomething {
	public void doSomething();

	public void doSomethingPostExecute();
}
