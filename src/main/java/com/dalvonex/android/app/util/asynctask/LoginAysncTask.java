/*
 * Logs in by sending a GET to the URL passed to execute and parsing the whole reply as JSON. The
 * type given at construction picks the result key. For "0" it reads LoginResult and for "1"
 * ThirdRegisterLoginResult; both save token, member id and a 30-day expiry, then open
 * MainActivity. For "2" it only checks LoginResult and opens FirstLoginthemeCheckActivity. After a
 * "0" or "1" success, setMemberMsg loads the member profile through JPAsyncTask.
 */
package com.dalvonex.android.app.util.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.main.FirstLoginthemeCheckActivity;
import com.dalvonex.android.app.main.MainActivity;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.ProgressDialogUtils;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;
import com.dalvonex.android.app.util.http.ToastUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：登陆
 */
public class LoginAysncTask extends AsyncTask<String, Void, JSONObject> {
	private Context mContext;
	/**
	 * These fields are static, so every instance shares them. setMemberMsg's background request
	 * reads token from here after onPostExecute sets it.
	 */
	private static String status;
	private static String token;
	private static int memberId;
	private static MemberBean mMemberBean;
	private static String type;
	
	public LoginAysncTask(Context context,String datatype) {
		this.mContext = context;
		 type=datatype;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jsonObject = null;
		try {
			new DefaultHttpClient();
			String url = params[0];
			String returnValue = MyHttp.sendGet(url, null);
			jsonObject = new JSONObject(returnValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Called first so that it runs on every path, including the null-result one.
		ProgressDialogUtils.close();
		if (result != null) {
			JSONObject jsonObject = null;
			try {
				if(type.equals("0")){
					jsonObject = result.getJSONObject("LoginResult");
					status = jsonObject.getString("IsSuccess");
				}
				
				if(type.equals("1")){
					jsonObject = result.getJSONObject("ThirdRegisterLoginResult");
					status = jsonObject.getString("IsSuccess");
				}
				
				// Type "2" returns early, so it skips saving the token and loading the profile.
				if(type.equals("2")){
					status = result.getJSONObject("LoginResult").getString("IsSuccess");
					if (status.equalsIgnoreCase("true")) {
						Intent intent = new Intent(mContext, FirstLoginthemeCheckActivity.class);
					    mContext.startActivity(intent);
					    ((Activity) mContext).finish();
					} else {
						ToastUtil.showCenter(mContext, "登录失败");
					}
					return;
				}
				
				if (status.equalsIgnoreCase("true")) {
					// Message is split on "|" into token and member id; for example, "abc|42"
					// gives token "abc" and memberId 42. A missing "|" or a non-numeric id throws
					// an exception that is not a JSONException.
					String[] results = jsonObject.getString("Message").split("\\|");
				    token = results[0];
				    memberId = Integer.parseInt(results[1]);
					// 1000 ms × 60 × 60 × 24 × 30 = 2,592,000,000 ms, so expiry is 30 days from
					// now. The L suffix keeps the product in long, since it exceeds the int
					// maximum.
					long expiresTime = System.currentTimeMillis()
							+ (1000L * 60 * 60 * 24 * 30);
					GlobalContext.getInstance().getSharePreferenceUtil();
					SharePreferenceUtil.setExpiresTime(expiresTime);
					SharePreferenceUtil.setToken(token);
					SharePreferenceUtil.setMemberId(memberId);
					setMemberMsg();
					Intent intent = new Intent(mContext, MainActivity.class);
				    mContext.startActivity(intent);
					((Activity) mContext).finish();
				}else {
					ToastUtil.showCenter(mContext, "登录失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showCenter(mContext, Connect.NO_NETWORKS_FOUND);
		}
		super.onPostExecute(result);
	}

	/**
	 * 设置用户信息
	 */
	private void setMemberMsg() {
		new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
			Gson gson = new Gson();
			String returnMemMsgValue;

			@Override
			public void doSomethingPostExecute() {
				// The reply is parsed only when HttpExceptionUtil.isSucceeded accepts the raw
				// text; otherwise nothing is stored.
				if (HttpExceptionUtil.isSucceeded(returnMemMsgValue)) {
					try {
						String json = new JSONObject(returnMemMsgValue).getString("GetMemberByTokenResult");
						mMemberBean = gson.fromJson(json, MemberBean.class);
						// 如果用户存在
						if (mMemberBean != null) {
							// Gender 0 maps to 保密, 1 to 女 and 2 to 男. Any other value leaves the
							// stored sex unchanged.
							if (mMemberBean.getGender() == 0) {
								SharePreferenceUtil.setUserSex("保密");
							}
							if (mMemberBean.getGender() == 1) {
								SharePreferenceUtil.setUserSex("女");
							}
							if (mMemberBean.getGender() == 2) {
								SharePreferenceUtil.setUserSex("男");
							}
							SharePreferenceUtil.setUserBox(mMemberBean.getEmail());
							SharePreferenceUtil.setUserAvatar(mMemberBean.getPhotoUrl());
							SharePreferenceUtil.setUserSignName(mMemberBean.getContent());
							SharePreferenceUtil.setNickName(mMemberBean.getName());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void doSomething() {
				returnMemMsgValue = MyHttp.sendGet("http://data.example/OpenService.svc/GetMemberByToken?token="
						+ token, null);
			}
		}).execute(false);
	}
}
