/*
 * Detail-screen variant of the like request, using the same GET and LikeResult extraction as the
 * list version. On success it writes the returned count into the given TextView and records in
 * SharePreferenceUtil that the item at position was praised, along with that count. A failure or a
 * null result changes nothing and shows no toast.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.dalvonex.android.app.main.image.util.GifUtility;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseAsyncTaskInDetail extends AsyncTask<String, String, JSONObject> {
	  	String reassistUrl;
	    HttpResponse response;
	  	int zanNameCount = 0;
	  	String mstatus = null;
	    String message = null;
	    TextView zanCount;
	    /**
	     * Index of the praised item, stored in preferences only on success.
	     */
	    int position;
	    public PraiseAsyncTaskInDetail(TextView zanCount , int position){
	    	this.zanCount = zanCount;
	    	this.position = position;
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
		    			  // A missing LikeResult key throws here and is caught below, so the task
		    			  // returns null.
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
		        if (result != null) {
					try {
						mstatus = result.getString("IsSuccess");
						message = result.getString("Message");
						Log.i("cache", "message:"+message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		        // Only a case-insensitive "true" counts as success; otherwise the view and
		        // preferences are left untouched.
		        if(!StringUtils.isEmpty(mstatus) && mstatus.equalsIgnoreCase("true")){
		        	// The count text from the server is shown as-is in the TextView.
		        	zanCount.setText(message);
		        	// Flag, item position and count are written together, so the three preference
		        	// values describe the same praised item.
		        	SharePreferenceUtil.setIsPraised(true);
		            SharePreferenceUtil.setItemPosition(position);
		        	// The same text is stored as an integer; for example "8" is saved as 8.
		        	SharePreferenceUtil.setItemPraiseNum(Integer.valueOf(message));
		        }
		      }
		}
