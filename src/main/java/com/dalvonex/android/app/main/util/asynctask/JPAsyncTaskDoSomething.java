/*
 * Callback pair: background work, then a main-thread follow-up.
 */
package com.dalvonex.android.app.main.util.asynctask;

public interface JPAsyncTaskDoSomething
{
	public void doSomething();
	public void doSomethingPostExecute();
}
