/*
 * Runs a callback pair after a delay. The worker thread first waits sleepTime milliseconds, 1000
 * unless the constructor sets another value, then calls doSomething off the main thread.
 * doSomethingPostExecute then runs on the main thread.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.os.AsyncTask;

public class AysncTaskAndSleep
{  
	private JPAsyncTaskDoSomething asyncTaskDoSomething = null;
	private long sleepTime = 1000;
	
	public AysncTaskAndSleep(long sleepTime, JPAsyncTaskDoSomething asyncTaskDoSomething)
	{
		this.asyncTaskDoSomething = asyncTaskDoSomething;
		this.sleepTime = sleepTime;
	}
	public AysncTaskAndSleep(JPAsyncTaskDoSomething asyncTaskDoSomething)
	{
		this.asyncTaskDoSomething = asyncTaskDoSomething;
	}

	public void execute()
	{
		new DoAsyncTask().execute(new String[] { "" });
	}
	
	private class DoAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		public String doInBackground(String[] params)
		{
			// The anonymous Thread is called with run(), not start(), so its sleep executes on the
			// AsyncTask worker itself and holds it for sleepTime before doSomething is reached.
			new Thread()
			{
				public void run()
				{
					super.run();
					try
					{
						sleep(sleepTime);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				};
			}.run();
			if(asyncTaskDoSomething != null)
				asyncTaskDoSomething.doSomething();
			return "";
		}
		@Override
		public void onPostExecute(String Re)
		{
			// Runs on the main thread only after doInBackground, delay included, has returned.
			asyncTaskDoSomething.doSomethingPostExecute();
		}
	}
}
