/*
 * Sends a like request to the URL passed as the first argument. When LikeResult reports success,
 * it writes the server's Message into the BlogListBean as the new praise count and refreshes the
 * adapter. The background step returns the LikeResult object, or null on a non-200 status, a
 * network error or a missing key. Failure shows the server's message as a toast, or a default
 * network hint when no message was read.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.util.GifUtility;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseAsyncTask extends AsyncTask<String, String, JSONObject> {
  	private Context mContext = null;
  	private String reassistUrl;
    HttpResponse response;
    BlogListBean contentItem;
    BlogListAdapter adapter;
    public PraiseAsyncTask(Context mContext , BlogListAdapter adapter ,BlogListBean contentItem){
    	this.contentItem = contentItem;
    	this.adapter = adapter;
    	this.mContext =  mContext;
    }
	      @Override
	      protected JSONObject doInBackground(String... params) {
	    	  reassistUrl = params[0];
	    	  JSONObject mJSONObject = null;
	    	  String responseMsg = null;
	    	  HttpClient client = GifUtility.getHttpClient();
	    	  HttpGet request = new HttpGet(reassistUrl);
	    	  try {
	    		  response = client.execute(request);
	    		  if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	    			  responseMsg = EntityUtils.toString(response.getEntity(),"UTF-8");
	    		  }
	    		  if (responseMsg != null) {
	    			  // A missing LikeResult key throws JSONException, which is caught below and
	    			  // yields null.
	    			  mJSONObject = new JSONObject(responseMsg).getJSONObject("LikeResult");
	    		  }
	    	  } 
	    	  catch (ClientProtocolException e) {
	    		  e.printStackTrace();
	    	  } 
	    	  catch (IOException e) {
	    		  e.printStackTrace();
	    	  }
	    	  catch (JSONException e) {
	    		  e.printStackTrace();
	    	  }
	        return mJSONObject;
	      }
	
	      @Override
	      protected void onPostExecute(JSONObject result) {
	        super.onPostExecute(result);
	        String mstatus = null;
	        String message = null;
	        if (result != null) {
				try {
					mstatus = result.getString("IsSuccess");
					// On success Message carries the updated like count as text, which is used
					// below as the new count.
					message = result.getString("Message");
					Log.i("cache","zan-message: " + message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	        if(!StringUtils.isEmpty(mstatus) && mstatus.equalsIgnoreCase("true")){
	        	// The count text is parsed as an integer; for example "15" sets the item's praise
	        	// number to 15.
	        	contentItem.setPraiseNumber(Integer.valueOf(message));
	        	// With a null adapter only the bean changes, and the list is not redrawn by this
	        	// task.
	        	if(adapter != null){
	        		adapter.notifyDataSetChanged();
	        	}
	        }else {
	        	// A null result leaves message null and shows the default hint, while a server
	        	// failure with a Message shows that Message.
	        	ToastUtil.showCenter(mContext, message != null ? message : "点赞失败，请检查网络后重试");
			}
	      }
	}
