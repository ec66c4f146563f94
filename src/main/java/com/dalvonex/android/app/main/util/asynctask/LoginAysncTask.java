/*
 * Performs a login GET and, on success, stores the token, member id and a 30-day expiry in
 * SharePreferenceUtil. It then opens the next screen, finishes the calling Activity, and fetches
 * the member profile by token in a second background task. The type string picks the result key:
 * "0" reads LoginResult and "1" reads ThirdRegisterLoginResult, both leading to MainActivity,
 * while "2" reads LoginResult and leads to FirstLoginthemeCheckActivity. status, token, type,
 * memberId and mMemberBean are static, so every instance shares them and the profile fetch reads
 * the token that setLoginInfo wrote.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.activity.FirstLoginthemeCheckActivity;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.ProgressDialogUtils;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAysncTask extends AsyncTask<String, Void, JSONObject> {
      private Context mContext = null;
      /**
       * Static, so each constructor call replaces type for every instance of this class.
       */
      private static String status,token,type;
      private static int memberId;
      private static MemberBean mMemberBean;
      private long expiresTime;
      public LoginAysncTask(Context mContext , String type){
    	  this.mContext = mContext;
    	  LoginAysncTask.type = type;
      }
      @Override
        protected JSONObject doInBackground(String... strUrl){
    	  JSONObject jsonObject = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Any exception while fetching or parsing is caught below and leaves jsonObject null,
			// which onPostExecute reports with the no-network toast.
			String returnValue = MyHttp.sendGet(strUrl[0],null);
			jsonObject = new JSONObject(returnValue);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
		}

      @Override
      protected void onPostExecute(JSONObject result) {//结果都返回了
    	    // Closed first so the progress dialog goes away on every outcome, including a null
    	    // result.
    	    ProgressDialogUtils.close();
        	JSONObject temp = null;
        	if(result != null ){
        		try {
					// A type other than "0", "1" or "2" matches none of these branches and leaves
					// temp null.
					if(type.equals("0")){
						temp = result.getJSONObject("LoginResult");
						status = temp.getString("IsSuccess");
					}
					if(type.equals("1")){
						temp = result.getJSONObject("ThirdRegisterLoginResult");
						status = temp.getString("IsSuccess");
					}
					// Type "2" handles both its success and failure and returns early, skipping
					// the shared check used by types "0" and "1".
					if(type.equals("2")){
						temp = result.getJSONObject("LoginResult");
						status = temp.getString("IsSuccess");
						if(!StringUtils.isEmpty(status) && status.equalsIgnoreCase("true")){
							setLoginInfo(temp);
							// mContext must be an Activity, because it is cast to one so the login
							// screen can be finished.
							mContext.startActivity(new Intent(mContext, FirstLoginthemeCheckActivity.class));
							((Activity) mContext).finish();
						}else{
							ToastUtil.showCenter(mContext, "登录失败");
						}
						return;
					}
					// Shared outcome for types "0" and "1": only a case-insensitive "true" logs
					// in.
					if(!StringUtils.isEmpty(status) && status.equalsIgnoreCase("true")){
						setLoginInfo(temp);
						mContext.startActivity(new Intent(mContext, MainActivity.class));
			        	((Activity) mContext).finish();
			        }else{
			        	ToastUtil.showCenter(mContext, "登录失败");
			        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}else {
        		ToastUtil.showCenter(mContext, Connect.NO_NETWORKS_FOUND);
			}
          super.onPostExecute(result);
      }
      /**
       * Message is expected as token and member id joined by a pipe; for "abc|42" the token is
       * "abc" and memberId is 42.
       */
      private void setLoginInfo(JSONObject temp) {
    	  String mstrMessage = null;
    	  String[] results = null;
    	  try {
    		  mstrMessage = temp.getString("Message");    
    		  // split takes a regular expression, so the pipe is escaped to be matched literally.
    		  results = mstrMessage.split("\\|");
    	  }catch (JSONException e) {
    		  e.printStackTrace();
    	  }
    	  //获取用户token信息
    	  token = results[0];
    	  memberId = Integer.parseInt(results[1]);
          // 30 days × 86,400,000 ms = 2,592,000,000 ms, which exceeds the int range, so the
          // literal carries the long suffix.
          expiresTime = System.currentTimeMillis() + 2592000000l;//一个月后有效
          // The returned value is not used; the setters that follow are static calls.
          GlobalContext.getInstance().getSharePreferenceUtil();
          SharePreferenceUtil.setExpiresTime(expiresTime);
          SharePreferenceUtil.setToken(token);
          SharePreferenceUtil.setMemberId(memberId);
          
          // Started only after the token is stored in the static field that the profile request
          // reads.
          setMemInfoByTokenTask();//调用网络请求的方法
    }
      /**
       * Runs through JPAsyncTask with execute(false), so no progress dialog is shown for the
       * profile fetch.
       */
      private void setMemInfoByTokenTask(){
    	  new JPAsyncTask(mContext, new JPAsyncTaskDoSomething()
  		{
  			String mMemMsg;
			Gson gson=new Gson();
  			@Override
  			public void doSomethingPostExecute() {
  				// The raw response is parsed only when HttpExceptionUtil.isSucceeded accepts it;
  				// otherwise no profile field is written.
  				if(HttpExceptionUtil.isSucceeded(mMemMsg)){    					
    					try {		
							JSONObject object = new JSONObject(mMemMsg);
							// The value is taken as text and mapped onto MemberBean with Gson.
							String json = object.getString("GetMemberByTokenResult");
							mMemberBean = gson.fromJson(json, MemberBean.class);
							if (mMemberBean != null) {
								// Gender codes map 0 to undisclosed, 1 to female and 2 to male;
								// any other code leaves the stored sex unchanged.
								if(mMemberBean.getGender() == 0){
		    						SharePreferenceUtil.setUserSex("保密");	
		    					}
		    					if(mMemberBean.getGender() == 1){
		    						SharePreferenceUtil.setUserSex("女");	
		    					}
		    					if(mMemberBean.getGender() == 2){
		    						SharePreferenceUtil.setUserSex("男");	
		    					}
		    					SharePreferenceUtil.setUserBox(mMemberBean.getEmail());
		    					SharePreferenceUtil.setUserAvatar(mMemberBean.getPhotoUrl());
		    					SharePreferenceUtil.setUserSignName(mMemberBean.getContent());	    					
		    					SharePreferenceUtil.setNickName(mMemberBean.getName());//nickname
		    					SharePreferenceUtil.setUserName(mMemberBean.getUserName());
		    					SharePreferenceUtil.setUserShengXiao(mMemberBean.getShengXiao());
		    					SharePreferenceUtil.setUserStart(mMemberBean.getXingZuo());
		    					SharePreferenceUtil.setUserXingshi(mMemberBean.getFirstName());
		    					SharePreferenceUtil.setUserDate(mMemberBean.getBirthday());
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				}
  			}
  			@Override
  			public void doSomething() {
  				String memberMsgBaseUrl = "http://data.blogapp.example/OpenService.svc/GetMemberByToken?";
  				String memberMsgUrl = memberMsgBaseUrl + "token="+token;
  				// Runs on the worker thread; mMemMsg is read later in doSomethingPostExecute on
  				// the main thread, after this method has returned.
  				mMemMsg = MyHttp.sendGet(memberMsgUrl,null);
  				// the token stays out of the log
  				System.out.println("memberMsgUrl="+memberMsgBaseUrl);
  			}     				
  		}).execute(false);
    }
}
