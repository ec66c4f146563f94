/*
 * Toggles a follow relationship from a single TextView button. The button's current text chooses
 * between a task calling the MemberFollow endpoint and one calling CancelFollow, each passing the
 * entity id, type and stored token. Each task fetches and parses JSON off the UI thread. It then
 * rewrites the button text on the UI thread and shows a toast with a fixed success message or the
 * server's Message. Because the text is both the state and the label, each task must leave text
 * that the next click reads the right way.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注按钮设置点击监听 
 **/
public class MyMineFollowOnClick implements View.OnClickListener {

	private Context mContext;
	
	/**
	 * Read once when the listener is created, so every request from this instance sends that
	 * token.
	 */
	public String token = SharePreferenceUtil.getToken();

	int id ; 
	
	String type;
	
	String textGet;
	
	LinearLayout view;
	
	TextView careText;
	
	public MyMineFollowOnClick(Context context,int id, String type, TextView careText) {
		mContext = context;
		this.id = id;
		this.type = type;
		this.careText = careText;
	}

	@Override
	public void onClick(View v) {
		try {
			// Spaces are stripped before comparing, so the "关 注" written after a cancel matches
			// "关注" and the next click follows again. Any other text, such as "已关注", cancels. A
			// null careText throws here and the catch drops the click.
			String textGet = careText.getText().toString().trim().replace(" ", "");
			if ( textGet.equals("关注") ) {
				new GetDataTask().execute();
			}else {
				new GetDataTask2().execute();
			}
		} catch (Exception e) {
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;
			@SuppressWarnings("unused")
			Gson gson = new Gson();
			// Returns null when offline, when the HTTP success check fails or when the body is not
			// JSON; onPostExecute then changes nothing.
			if (NetworkConnectivity
					.isConnect(mContext)) {
					String url = "http://api.example"
							 + "/OpenService.svc/MemberFollow"
							 +"?entityId=" + id
							 +"&type="+type
							+"&token="+ token;
					String returnValue = MyHttp
							.sendGet(url, null);
					if (!HttpExceptionUtil
							.isSucceeded(returnValue)) {
					} else {
						try {
							newbeans = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			System.out.println("result="+result);
			if (result != null) {
				// The label switches as soon as any response parses, before IsSuccess is checked,
				// so a refused request still shows "已关注" while the toast shows the server's
				// Message.
				if (careText != null) {
					careText.setText("已关注");
				}
				try {
					// A missing MemberFollowResult or IsSuccess key throws JSONException, which
					// skips only the toast because the label is already set.
					if(result.getJSONObject("MemberFollowResult").getBoolean("IsSuccess")){
							ToastUtil.ToastMsgShort(mContext, "关注成功");
					}else {
						ToastUtil.ToastMsgShort(mContext, result.getJSONObject("MemberFollowResult").getString("Message"));
					}
				}catch (JSONException e) {
				}	
			}
			super.onPostExecute(result);
		}
	}
	
	private class GetDataTask2 extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;
			@SuppressWarnings("unused")
			Gson gson = new Gson();
			if (NetworkConnectivity
					.isConnect(mContext)) {
					String url = "http://api.example"
							 + "/OpenService.svc/CancelFollow"
							 +"?entityId=" + id
							 +"&type="+type
							+"&token="+ token;
					String returnValue = MyHttp
							.sendGet(url, null);
					if (!HttpExceptionUtil
							.isSucceeded(returnValue)) {
					} else {
						try {
							newbeans = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			System.out.println("result="+result);
			if (result != null) {
				// Written with a space between the characters, yet it still matches "关注" once
				// onClick strips spaces, so the button flips back to the follow branch.
				if (careText != null) {
					careText.setText("关 注");
				}
				try {
					// The cancel response is wrapped in CancelFollowResult rather than
					// MemberFollowResult; reading the wrong key would throw and silently skip the
					// toast.
					if(result.getJSONObject("CancelFollowResult").getBoolean("IsSuccess")){
							ToastUtil.ToastMsgShort(mContext, "取消关注成功");
					}else {
						ToastUtil.ToastMsgShort(mContext, result.getJSONObject("CancelFollowResult").getString("Message"));
					}
				}catch (JSONException e) {
				}	
			}
			super.onPostExecute(result);
		}
	}
}
