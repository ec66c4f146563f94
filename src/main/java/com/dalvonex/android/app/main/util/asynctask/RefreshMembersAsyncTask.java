/*
 * Fetches the members who rated a blog item and shows their names as one clickable line in
 * zanName1. doInBackground downloads the URL with MyHttp.sendGet and uses Gson to parse the
 * "GetRatingsResult" field into MemberBean objects. onPostExecute runs on the UI thread and builds
 * two things: the name text, and a JSONObject that maps each shown position to a member id. Both
 * go to TextViewOnclickUtil.getClickableSpan. The constructor that was called sets flag, and flag
 * picks one of two display modes.
 */
package com.dalvonex.android.app.main.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.TextViewOnclickUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshMembersAsyncTask extends
		AsyncTask<String, Integer, List<MemberBean>> {

	private Context mContext;
	private LinearLayout mIconLayout;
	private LinearLayout mPraiseInfoLayout;
	private TextView zanName1;
	private TextView zanName2;
	private TextView zanName3;
	private TextView zanName4;
	private TextView zanInfo;
	private TextView zanInfo1;
	private TextView zanInfo2;
	private TextView zanInfo3;
	private TextView blogZanName;
	List<MemberBean> praiseMembers;
	private String memberListUrl;
	boolean IsPraised = false;
	private BlogListAdapter adapter;
	private BlogListBean contentItem;
	private HttpResponse response;
	/**
	 * Display mode read by onPostExecute: 1 from the eight-argument constructor, 0 from the
	 * constructor that takes type.
	 */
	int flag = 0;

	public RefreshMembersAsyncTask(Context mContext,
			LinearLayout mIconLayout, LinearLayout mPraiseInfoLayout,
			TextView zanName1,
			TextView zanName2,
			TextView zanName3,
			TextView zanName4, TextView zanInfo) {
		this.mContext = mContext;
		this.mIconLayout = mIconLayout;
		this.mPraiseInfoLayout = mPraiseInfoLayout;
		this.zanName1 = zanName1;
		this.zanName2 = zanName2;
		this.zanName3 = zanName3;
		this.zanName4 = zanName4;
		this.zanInfo = zanInfo;
		GlobalContext.getInstance()
		.getSharePreferenceUtil();
		flag = 1;
	}

	/**
	 * Selects display mode 0 whatever type is passed; apart from that it matches the other
	 * constructor.
	 */
	public RefreshMembersAsyncTask(Context mContext,
			LinearLayout mIconLayout, LinearLayout mPraiseInfoLayout,
			TextView zanName1,
			TextView zanName2,
			TextView zanName3,
			TextView zanName4, TextView zanInfo, int type) {
		this.mContext = mContext;
		this.mIconLayout = mIconLayout;
		this.mPraiseInfoLayout = mPraiseInfoLayout;
		this.zanName1 = zanName1;
		this.zanName2 = zanName2;
		this.zanName3 = zanName3;
		this.zanName4 = zanName4;
		this.zanInfo = zanInfo;
		GlobalContext.getInstance()
		.getSharePreferenceUtil();
		flag = 0;
	}

	@Override
	protected List<MemberBean> doInBackground(String... params) {
		// params[0] must be the ratings URL; execute() called with no arguments throws here.
		memberListUrl = params[0];
		List<MemberBean> newbeans = null;
		Gson gson = new Gson();
		String returnValue = MyHttp.sendGet(memberListUrl, null);
		System.out.println("memberListUrl="+memberListUrl);
		// If the response fails isSucceeded or its JSON cannot be read, null is returned and
		// onPostExecute leaves every view as it is.
		if (HttpExceptionUtil.isSucceeded(returnValue)){
			try {
				JSONObject json = new JSONObject(returnValue);
				// GetRatingsResult holds a JSON array as a string, which Gson maps to the list
				// type captured by the TypeToken.
				newbeans = gson.fromJson(json.getString("GetRatingsResult"),
						new TypeToken<List<MemberBean>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newbeans;
	}

	@Override
	protected void onPostExecute(List<MemberBean> result) {
		if (result != null) {
			int zanNameCount = result.size();
			praiseMembers = result;
			Log.i("cache", "namecount:" + zanNameCount);
			if (zanNameCount == 1){
				Log.i("cache", "zanname:" + praiseMembers.get(0).getName());
			}

			String[] zanNames = new String[zanNameCount]; 
				
			String nickName = SharePreferenceUtil.getNickName();
			for (int i = 0; i < zanNameCount; i++) {
				zanNames[i] = praiseMembers.get(i).getName();				
				// IsPraised becomes true when any returned name equals the stored nick name.
				if(praiseMembers.get(i).getName().equals(nickName))
					IsPraised = true;
			}
			
			Log.i("cache:", "IsPraised:" + IsPraised);
			Log.i("cache:", "flag:" + flag);
			if(flag==0){
				mIconLayout.setVisibility(View.VISIBLE);
				mPraiseInfoLayout.setVisibility(View.VISIBLE);
				String zanName = "";
				JSONObject jsonObject = new JSONObject();
				// In mode 0 an empty list still shows a line: it names the current user and maps
				// key "0" to the user's stored member id.
				if(zanNameCount == 0){
					zanName += GlobalContext.getInstance().getSharePreferenceUtil().getNickName() + "、"; 
					try {
						jsonObject.put("0", GlobalContext.getInstance().getSharePreferenceUtil().getMemberId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if(zanNameCount <= 4)
				{
					for(int i=0; i<zanNameCount; i++){
						zanName += praiseMembers.get(i).getName() + "、";
						
						try {
							// When a listed name matches the stored nick name, the locally stored
							// member id is used instead of the id from the response.
							if(praiseMembers.get(i).getName().equals(GlobalContext.getInstance().getSharePreferenceUtil().getNickName())){
								jsonObject.put(i + "", GlobalContext.getInstance().getSharePreferenceUtil().getMemberId());
							} else {
								jsonObject.put(i + "", praiseMembers.get(i).getId());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Five or more members reach this branch, and only the first five are shown,
					// with ids taken from the response. For example, 7 members give keys "0" to
					// "4".
					for(int i=0; i<5; i++){
						zanName += praiseMembers.get(i).getName() + "、";
						try {
							jsonObject.put(i + "", praiseMembers.get(i).getId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Every name is followed by the separator, so the closing phrase comes straight
				// after the last name.
				zanName += "觉得很赞。";
				zanName1.setText(TextViewOnclickUtil.getClickableSpan(mContext, zanName,jsonObject));
				zanName1.setMovementMethod(LinkMovementMethod.getInstance());
			}

			if (flag == 1) {
				String zanName = "";
				JSONObject jsonObject = new JSONObject();
				// In mode 1 an empty list hides both layouts and returns before zanName1 is
				// changed.
				if(zanNameCount == 0){
					mIconLayout.setVisibility(View.GONE);
					mPraiseInfoLayout.setVisibility(View.GONE);
					return;
				} 
				if(zanNameCount <= 4)
				{
					for(int i=0; i<zanNameCount; i++){
						zanName += praiseMembers.get(i).getName() + "、";
						try {
							if(praiseMembers.get(i).getName().equals(GlobalContext.getInstance().getSharePreferenceUtil().getNickName())){
								jsonObject.put(i + "", GlobalContext.getInstance().getSharePreferenceUtil().getMemberId());
							} else {
								jsonObject.put(i + "", praiseMembers.get(i).getId());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					for(int i=0; i<5; i++){
						zanName += praiseMembers.get(i).getName() + "、";
						try {
							jsonObject.put(i + "", praiseMembers.get(i).getId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// This applies from six members up.
				if (zanNameCount > 5) {
					// Exactly five members fill the else branch, so no marker is added. Six
					// members show five names plus this marker.
					zanName += "等";
				}

				zanName += "觉得很赞。";
				// LinkMovementMethod is what lets the click spans in the text receive taps.
				zanName1.setText(TextViewOnclickUtil.getClickableSpan(mContext, zanName,jsonObject));
				zanName1.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

}
