/*
 * Downloads the comments for an item and parses them into CommentListBean objects. doInBackground
 * fetches the URL with MyHttp.sendGet. When HttpExceptionUtil accepts the response, it parses the
 * "GetCommentsResult" string with Gson and logs each comment's author name and content.
 * onPostExecute only calls the AsyncTask default, so the list is not passed to the adapter or
 * handler that the constructor stores.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.adapter.CommentListAdapter;
import com.dalvonex.android.app.main.bean.CommentListBean;
import com.dalvonex.android.app.main.image.util.GifUtility;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListAsyncTask extends
		AsyncTask<String, String, List<CommentListBean>> {

	private static String TAG = "ReplyListAsyncTask";
	private String replyListUrl;
	private CommentListAdapter mAdapter;
	private Handler mHandler;
	private CommentListBean contentItem;
	private HttpResponse response;

	public ReplyListAsyncTask(CommentListAdapter adapter, Handler mHandler,
			CommentListBean contentItem) {
		mAdapter = adapter;
		this.mHandler = mHandler;
		this.contentItem = contentItem;

	}

	/**
	 * THIS IS GET REPLYLIST REQUEST.
	 */
	@Override
	protected List<CommentListBean> doInBackground(String... params) {
		// params[0] must be the comment list URL.
		replyListUrl = params[0];
		List<CommentListBean> repleyListBeans = null;

		Gson gson = new Gson();

		GifUtility.getHttpClient();
		Log.i("cache", "strReplyListUrl:" + replyListUrl);
		String returnValue = MyHttp.sendGet(replyListUrl, null);
		// A rejected response or a JSONException leaves repleyListBeans null, and both branches
		// return that value as it stands.
		if (HttpExceptionUtil.isSucceeded(returnValue)){
			try {
				JSONObject json = new JSONObject(returnValue);
				repleyListBeans = gson
						.fromJson(json.getString("GetCommentsResult"),
								new TypeToken<List<CommentListBean>>() {
								}.getType());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (repleyListBeans != null) {
				// The logging calls getMember().getName() on every entry, so each parsed comment
				// is expected to carry a member.
				for (int i = 0; i < repleyListBeans.size(); i++) {
					Log.i(TAG,
							"repleyListBeans:" + i
									+ repleyListBeans.get(i).getMember().getName());
					Log.i(TAG,
							"repleyListBeans:" + i
									+ repleyListBeans.get(i).getContent());
				}
			}
			return repleyListBeans;
		}
		else 
			return repleyListBeans;
		
	}

	@Override
	protected void onPostExecute(List<CommentListBean> result) {
		// Only the base AsyncTask behaviour runs here; nothing is done with result.
		super.onPostExecute(result);
	}

}
