/*
 * Sends a GET to the URL passed as the first execute argument and shows a success or failure toast
 * on the main thread. On success it also posts CollectActivity.FINISH_ACTIVITY to the handler
 * given to the constructor. The background step yields the AttachToMingJiResult object from the
 * JSON body. It yields null when the status is not 200, the request throws, or the key is absent,
 * and a null result always ends in the failure toast.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvonex.android.app.main.activity.CollectActivity;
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

public class CollectToMjAysncTask extends AsyncTask<String, String, JSONObject> {
	  	private Context mContext = null;
	  	private String collectUrl;
	    private HttpResponse response;
	    private Handler mHandler;
	    public CollectToMjAysncTask(Context mContext ,Handler mHandler){
	    	this.mContext =  mContext;
	    	this.mHandler = mHandler;
	    }
		      @Override
		      protected JSONObject doInBackground(String... params) {
		    	  // Only the first execute argument is read; any further ones are ignored.
		    	  collectUrl = params[0];
		    	  JSONObject mJSONObject = null;
		    	  String responseMsg = null;
		    	  HttpClient client = GifUtility.getHttpClient();
		    	  HttpGet request = new HttpGet(collectUrl);
		    	  try {
		    		  response = client.execute(request);
		    		  // A non-200 status leaves responseMsg null, so nothing is parsed and the
		    		  // method returns null.
		    		  if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
		    			  responseMsg = EntityUtils.toString(response.getEntity(),"UTF-8");
		    		  }
		    		  if (responseMsg != null) {
		    			  // getJSONObject throws JSONException when the key is missing, which is
		    			  // caught below and leaves the result null.
		    			  mJSONObject = new JSONObject(responseMsg).getJSONObject("AttachToMingJiResult");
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
						// IsSuccess is read before Message, so a response missing only Message
						// still keeps mstatus set.
						mstatus = result.getString("IsSuccess");
						message = result.getString("Message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		        Log.i("cache", "mstatus:"+ mstatus);
		        // Success requires IsSuccess to equal "true" ignoring case: "True" passes, while
		        // "false" or a missing field takes the failure toast.
		        if(!StringUtils.isEmpty(mstatus) && mstatus.equalsIgnoreCase("true")){
		        	ToastUtil.showCenter(mContext, "恭喜，收藏名博成功!");
		        	// Only what is set on the message; the handler passed in decides how
		        	// FINISH_ACTIVITY is acted on.
		        	Message msg = new Message();
					msg.what = CollectActivity.FINISH_ACTIVITY;
					mHandler.sendMessage(msg);
		        }else {
		        	ToastUtil.showCenter(mContext, "很遗憾，收藏名博失败!");
				}
		      }
		}
