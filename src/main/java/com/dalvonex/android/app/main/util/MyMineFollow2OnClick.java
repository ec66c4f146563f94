/*
 * Handles a click that follows an entity. An AsyncTask sends a GET to the MemberFollow endpoint
 * with the entity id, type and stored token, and returns parsed JSON or null. Back on the UI
 * thread it shows a toast and increments up to three counter TextViews. A null result changes
 * nothing, and each click starts a fresh task with the same id and type.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMineFollow2OnClick implements View.OnClickListener {

	private Context mContext;
	
	/**
	 * Read once when the listener is built, so a token that changes later is not seen by this
	 * instance.
	 */
	public String token = SharePreferenceUtil.getToken();

	int id ; 
	
	String type;
	
	TextView view;
	TextView view2;
	TextView view3;
	
	public MyMineFollow2OnClick(Context context,int id, String type,TextView view,TextView view2,TextView view3) {
		mContext = context;
		this.id = id;
		this.type = type;
		this.view = view;
		this.view2 = view2;
		this.view3 = view3;
		
	}

	@Override
	public void onClick(View v) {
		try {
			new GetDataTask().execute();
		} catch (Exception e) {
		}

	}

	/**
	 * Written by the background thread on every run, so all tasks started from this listener share
	 * it.
	 */
	String url = null;
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject newbeans = null;
			@SuppressWarnings("unused")
			Gson gson = new Gson();
			// Being offline, failing the HTTP success check or returning a body that is not JSON
			// all leave newbeans null.
			if (NetworkConnectivity
					.isConnect(mContext)) {
					 url = "http://api.example"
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
			if (result != null) {
			try {
				if (result.getJSONObject("MemberFollowResult").getBoolean("IsSuccess")) {
					ToastUtil.ToastMsgShort(mContext, "关注成功");
						int n = 0;
						// The view text must be a plain integer; the parsed value plus one is
						// written back and kept in n for view3.
						if(view != null){
						 n = Integer.parseInt(view.getText()
								.toString())+1;
						view.setText(String.valueOf(n));
						}
					// view2 holds a label followed by a number, e.g. "关注 5": substring(2).trim()
					// gives "5", so n becomes 6, and the first three characters "关注 " are kept,
					// giving "关注 6".
					if (view2 != null) {
						int end = view2.getText().toString().length();
						n = Integer.parseInt(view2.getText()
								.toString().substring(2, end).trim()) + 1;
						view2.setText(view2.getText().toString().substring(0, 3) + String.valueOf(n));
					}
					// view3 keeps its own first three characters and takes n from view2 if set,
					// otherwise from view, otherwise 0.
					if (view3 != null) {
						view3.setText( view3.getText().toString().substring(0, 3)+ String.valueOf(n));
					}
				}else{

					ToastUtil.ToastMsgShort(mContext, result.getJSONObject("MemberFollowResult").getString("Message"));
				}
			} catch (JSONException e) {
		}
			}
			super.onPostExecute(result);
		}
	}
}
