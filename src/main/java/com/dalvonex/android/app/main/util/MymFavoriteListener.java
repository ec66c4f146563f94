/*
 * Sends a bookmark request for a blog when its button is tapped, then updates the button and a
 * counter on success. The click builds a GET URL from the blog id and the stored token and hands
 * it to an AsyncTask. The task fetches the response in the background and passes the parsed result
 * object to onPostExecute, which runs on the UI thread and changes the button, the counter view
 * and a toast. Errors at any step leave the views as they were.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.MingJiBean;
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

public class MymFavoriteListener implements View.OnClickListener{
	private Context  mContext;
	private static MingJiBean mMingJiBean;
	private Button btn;
	private String id;
    private TextView tv;
	public MymFavoriteListener(Context mContext,String id,Button btn,TextView tv) {
		this.mContext = mContext;
		this.id=id;
		this.btn=btn;
		this.tv=tv;
	}
	@Override
	public void onClick(View v) {
		
		try{
			GlobalContext.getInstance().getSharePreferenceUtil();
	    	// The token is read from SharePreferenceUtil's static getter at click time, so each
	    	// request carries the current token.
	    	String bookMarkUrl="http://data.bookmarks.example/OpenService.svc/Bookmark?blogId="+ id +"&token="+SharePreferenceUtil.getToken();
	    	new BookmarkAsyncTask().execute(bookMarkUrl);
			
        }catch(Exception e){
      
        }
		
	}
	public  class  BookmarkAsyncTask  extends  AsyncTask < String , Integer , JSONObject > {  
		 HttpResponse response;
		@Override
	    protected JSONObject doInBackground(String... params) {
				// Only the first URL passed to execute is used.
				String bookMarkUrl=params[0];
				JSONObject mJSONObject=null;
			   	String responseMsg = null;
			   	HttpClient client = GifUtility.getHttpClient();
			 	HttpGet request = new HttpGet(bookMarkUrl);
	
			  	try {
			  		response = client.execute(request);
			        // The body is read only on HTTP 200; any other status leaves responseMsg null,
			        // so the method returns null.
			        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			          	responseMsg = EntityUtils.toString(response.getEntity(),"UTF-8");
					}
			        if(responseMsg!=null){
			        	mJSONObject=new JSONObject(responseMsg);
			        	// The result is the nested "BookmarkResult" object; if that key is
			        	// missing, the JSONException is caught and the outer object that was
			        	// already assigned is returned instead.
			        	mJSONObject=mJSONObject.getJSONObject("BookmarkResult");
			        }
			  	} catch (ClientProtocolException e) {
			  		e.printStackTrace();
			  	} catch (IOException e) {
			  		e.printStackTrace();
			  	}	catch (JSONException e) {
			  		e.printStackTrace();
				}
			 
			  	return  mJSONObject;
	    }  
		@Override 
	     protected void onPostExecute(JSONObject result){ 

			// A null result, or a missing "IsSuccess" key, leaves mstatus null, and the success
			// branch is skipped.
			String mstatus = null;
			JSONObject temp =result;
			try {
	            if(temp!=null){
		 			mstatus=temp.getString("IsSuccess");
		            temp.getString("Message");
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
		 	}
			
			if(!StringUtils.isEmpty(mstatus)&&mstatus.equalsIgnoreCase("true")){
				Drawable img_left =mContext.getResources().getDrawable(R.drawable.icon_collect_blue); 
				// setCompoundDrawables draws a drawable only within bounds that are already set,
				// so the bounds are fixed to its natural size first.
				img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
				btn.setCompoundDrawables(img_left, null, null, null);
				// Disabling the button stops a second bookmark request for the same blog.
				btn.setEnabled(false);
				
				// The counter is bumped by one, so "12" becomes "13" and "0" becomes "1"; the text
				// must parse as an integer.
				if(!tv.getText().toString().equals("0")&&tv.getText().toString()!=null){
					int n=Integer.parseInt(tv.getText().toString());
					n=n+1;
					tv.setText(n+"");
				}else{
					tv.setText("1");
				}
				
				ToastUtil.ToastMsgLong(mContext, "收藏成功");
			}
		}  
		 }  
	
}
