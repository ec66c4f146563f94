/*
 * Sends a comment request as an HTTP GET. When the server reports success, it stores the returned
 * count on the BlogListBean given to the constructor. doInBackground escapes spaces through
 * GetURL, runs the request with the client from GifUtility, and extracts the "CommentResult"
 * object. onPostExecute reads IsSuccess and Message from that object on the UI thread.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.util.GifUtility;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyAsyncTask extends AsyncTask<String, String, JSONObject> {

	private String replyUrl;
	private BlogListBean contentItem;
	private HttpResponse response;

	public ReplyAsyncTask(BlogListBean contentItem) {
		this.contentItem = contentItem;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		Log.i("cache","in ReplyAsyncTask doInBackground.");
		replyUrl = params[0];
		JSONObject mJSONObject = null;

		String strResult = null;
		HttpClient client = GifUtility.getHttpClient();
		Log.i("cache", "strUrl:" + GetURL(replyUrl));
		HttpGet request = new HttpGet(GetURL(replyUrl));

		try {
			// 执行请求并取得返回值response
			response = client.execute(request);

			// Any status other than 200 leaves strResult null, so nothing is parsed and null is
			// returned.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得返回内容字符串
				strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			if (strResult != null) {
				JSONObject jsonObject = new JSONObject(strResult);
				// mJSONObject is assigned before the two getString calls. If either key is
				// missing, the exception is caught but the object is still returned; onPostExecute
				// then fails the same lookup and mstatus stays null.
				mJSONObject = jsonObject.getJSONObject("CommentResult");

				String mstatus = mJSONObject.getString("IsSuccess");
				String message = mJSONObject.getString("Message");
				Log.i("cache", "IsSuccess:" + mstatus);
				Log.i("cache", "Message:" + message);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject;

	}

	@Override
	protected void onPostExecute(JSONObject result) {
		String mstatus = null;
		String message = null;
		if (result != null) {
			try {
				mstatus = result.getString("IsSuccess");
				message = result.getString("Message");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("cache", "message:" + message);
		}
		// The comparison ignores case, so "True" also counts as success.
		if (mstatus != null && mstatus.equalsIgnoreCase("true")) {
			// On success, Message is taken as the new comment count, so "12" becomes 12. A
			// non-integer Message makes Integer.valueOf throw NumberFormatException.
			contentItem.setCommentNumber(Integer.valueOf(message));
		}
	}

	/**
	 * Only spaces are escaped, so "a b" becomes "a%20b"; every other character passes through
	 * unchanged.
	 */
	public String GetURL(String url) {
		return url.replaceAll(" ", "%20");
	}

}
