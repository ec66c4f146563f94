/*
 * Handles a tap on a bookmark button by sending a bookmark request for the stored id and running
 * it on BookmarkAsyncTask. The request URL carries the id and the token read from shared
 * preferences. The task's background step fetches the response and, only for HTTP 200, parses the
 * body and takes its BookmarkResult object; any network or JSON failure yields null. Back on the
 * UI thread, onPostExecute reads IsSuccess and, only when it equals true ignoring case, changes
 * the button icon, disables the button, raises the count shown in the TextView and shows a toast.
 */
package com.dalvonex.android.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvonex.android.app.bean.MingJiBean;
import com.dalvonex.android.app.image.GifUtility;
import com.dalvonex.android.app.main.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MymFavoriteListener implements View.OnClickListener {
	private Context mContext;
	private String id;
	private Button btn;
	private TextView tv;
	private static MingJiBean bean;

	public MymFavoriteListener(Context mContext, String cid, Button btn_this,TextView tv_this) {
		this.mContext = mContext;
		this.id = cid;
		this.btn = btn_this;
		this.tv=tv_this;
	}

	@Override
	public void onClick(View v) {
		try {
			String id2 = this.id;
			String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			// The id and token are appended as they stand, with no URL encoding.
			String bookMarkUrl = (new StringBuilder()).append("http://service.example/OpenService.svc/Bookmark").append("?blogId=").append(id2).append("&token=").append(token).toString();
			new BookmarkAsyncTask().execute(new String[] {
				bookMarkUrl
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Inner class, so it reaches the outer listener's context, button and text view when the
	 * request finishes.
	 */
	public class  BookmarkAsyncTask extends AsyncTask<String, Integer, JSONObject>
	{

		@Override
		protected JSONObject doInBackground(String... params) {
			String bookMarkUrl = params[0];
			JSONObject mJSONObject = null;
			 String responseMsg = null;
			 HttpResponse response;
			 HttpClient client = GifUtility.getHttpClient();

			 HttpGet request = new HttpGet(bookMarkUrl);
			 
			 try {
				response=client.execute(request);
				// Any other status leaves responseMsg null, so nothing is parsed and null goes to
				// onPostExecute.
				if (response.getStatusLine().getStatusCode() == 200) {
					responseMsg = EntityUtils.toString(response.getEntity(),
							"UTF-8");
				}
				if (responseMsg != null) {
					JSONObject jsObj = new JSONObject(responseMsg);
					mJSONObject = jsObj.getJSONObject("BookmarkResult");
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
			JSONObject temp = result;
			String mstatus=null;
			if (temp != null) {
				try {
					mstatus=temp.getString("IsSuccess");
					temp.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A null result or an IsSuccess lookup that threw leaves mstatus null, so the UI is
			// left unchanged.
			if(!StringUtils.isEmpty(mstatus) && mstatus.equalsIgnoreCase("true")){
				Drawable img_left =mContext. getResources().getDrawable(R.drawable.icon_collect_blue);
				// setCompoundDrawables draws the drawable within its bounds, so they are set
				// first, here to its minimum size.
				img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
				btn.setCompoundDrawables(img_left,null, null,null);
				// Disabling the button stops a second tap from sending the same bookmark again.
				btn.setEnabled(false);
				// Text of "0" becomes "1"; any other text is parsed as an int and incremented,
				// e.g. "41" becomes "42", and text that is not a number makes parseInt throw
				// NumberFormatException.
				if(!tv.getText().toString().equals("0")&&tv.getText().toString()!=null){
					int n=Integer.parseInt(tv.getText().toString());
					tv.setText((n+1)+"");
				}else{
					tv.setText("1");
				}
				ToastUtil.ToastMsgLong(mContext, "收藏成功");
				
			}
		}
	}
}
