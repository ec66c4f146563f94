/*
 * Creates an item on the server by sending a GET to the URL passed to execute, then parses
 * "CreateMingJiResult" from the JSON body. onPostExecute reads its "IsSuccess" field and shows a
 * centered toast saying whether creation worked. Nothing else is reported to the caller.
 */
package com.dalvonex.android.app.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvonex.android.app.image.GifUtility;
import com.dalvonex.android.app.util.StringUtils;
import com.dalvonex.android.app.util.http.ToastUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：创建名鉴
 */
public class CreateMingJiAysncTask extends AsyncTask<String, String, JSONObject> {

	private Context mContext;
	private String createMjUrl;
	HttpResponse response;
	
	public CreateMingJiAysncTask(Context context) {
		this.mContext = context;
	}


	@Override
	protected JSONObject doInBackground(String... params) {
		createMjUrl = params[0];
		JSONObject mJSONObject = null;
		String responseMsg = null;
		HttpClient client = GifUtility.getHttpClient();
		HttpGet request = new HttpGet(createMjUrl);
		try {
			response = client.execute(request);
			// Only a 200 status reads the body as UTF-8. Other statuses return null without an
			// exception.
			if (response.getStatusLine().getStatusCode() == 200) {
				responseMsg = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			if (responseMsg != null) {
				mJSONObject = new JSONObject(responseMsg).getJSONObject("CreateMingJiResult");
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
    	super.onPostExecute(result);
		JSONObject temp = null;
		String mstatus = null;
		temp = result;
		if (temp!=null) {
			try {
				mstatus = temp.getString("IsSuccess");
				// The value of "Message" is not kept. If the key is missing, the JSONException is
				// only printed, and IsSuccess has already been read by then.
				temp.getString("Message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!StringUtils.isEmpty(mstatus)&&mstatus.equalsIgnoreCase("true")) {
			ToastUtil.showCenter(mContext,"创建名辑成功!");
			
		} else {
			ToastUtil.showCenter(mContext,"创建名辑失败!");
		}
    }
}
