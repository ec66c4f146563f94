/*
 * Sends a "like" request for the blog id passed in the launching intent and returns the server's
 * answer to the caller, with no layout of its own. onCreate starts GetDataTask. The task builds a
 * GET URL from that id, a comment id of 0 and Connect.token, and reads the "LikeResult" object off
 * the main thread. onPostExecute copies its IsSuccess and Message strings into the result intent
 * and finishes the activity.
 */
package com.dalvonex.android.app.action;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class ReassistActivity extends Activity {
	public static String TAG = "ReassistActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "blogId" extra gives 0, which is still sent in the request.
		int blogId = this.getIntent().getIntExtra("blogId", 0);
		GetDataTask task = new GetDataTask();
		task.execute(blogId);
	}

	private class GetDataTask extends AsyncTask<Integer, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Integer... params) {
			JSONObject jsonObj = null;
			int commentId = 0; // 转发和回复的ID
			String linkString = "http://data.example/OpenService.svc/Like?blogId="
					+ params[0] + "&commentId=" + commentId + "&token="
					+ Connect.token;
			String result = MyHttp.sendGet(linkString, null);
			Log.i(TAG, "stringlength:" + result);
			Log.i(TAG, "stringlength:" + result.length());
			// The raw response is parsed only when HttpExceptionUtil.isSucceeded accepts it;
			// otherwise null is returned.
			if (HttpExceptionUtil.isSucceeded(result)) {
				try {
					// A parse failure or a missing "LikeResult" key leaves jsonObj null.
					jsonObj = new JSONObject(result).getJSONObject("LikeResult");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			String mstatus = null;
			String message = null;
			// With a null result, both extras stay null, yet RESULT_OK is still set, so callers
			// must check the IsSuccess extra.
			if (result != null) {
				try {
					mstatus = result.getString("IsSuccess");
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Intent returnIntent = new Intent();
			returnIntent.putExtra("IsSuccess", mstatus);
			returnIntent.putExtra("Message", message);
			setResult(RESULT_OK, returnIntent);
			finish();
			super.onPostExecute(result);
		}
	}
}
