/*
 * Shows a paged list of the members who follow a given member, fetched from a web service and
 * extended as the user pulls the list. onCreate reads the member id from the launching intent and
 * wires the views. If the device is connected, it starts the first GetFans task. A header pull
 * resets pageNo to 1 and clears fansBeans before fetching, and a footer pull increments pageNo and
 * fetches the next page. Each GetFans task records pageNo when it is created, parses the reply
 * into MemberBean objects off the UI thread, and appends them to fansBeans, which the adapter
 * reads directly.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.MemberListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MemberBean;
import com.dalvonex.android.app.main.image.view.RotateImageRefreshView;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PullToRefreshView;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFansActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private Button btn_confirm, btn_back, btn_check,text_confirm;
	private ListView list_usedcarinfo;
	private RotateImageRefreshView mUpdateProgressBar ;
	public Map<Integer, Boolean> isSelected;
	private Boolean fg = true;
    PullToRefreshView mPullToRefreshView;
    RelativeLayout   newUserRegisterLayout;
	private String returnValue = "";
	/**
	 * Starts as "0", but onCreate overwrites it with the intent extra, so it becomes null if the
	 * extra is absent.
	 */
	private String memberId = "0";
    private List<JSONObject> listjson;
    MemberListAdapter memberListAdapter;
    List<MemberBean> fansBeans;
    /**
     * This 1-based page index is sent as pageIndex. Both refresh callbacks change it, and each new
     * GetFans reads it when constructed.
     */
    private int pageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_fans);
		GlobalContext.getInstance().addActivity(this);
		memberId = this.getIntent().getStringExtra("memberId");
		initView();

		listjson = new ArrayList<JSONObject>();
		fansBeans= new ArrayList<MemberBean>();
		// With no connection no task starts, so the spinner that initView started has to be
		// stopped here instead of in onPostExecute.
		if (NetworkConnectivity.isConnect(this)) {
			new GetFans().execute();
		} else {
			mUpdateProgressBar.stopAnim();
			mUpdateProgressBar.setVisibility(View.GONE);
			ToastUtil.ToastMsgLong(this, "没有数据,请检查网络设置");
		}
	}
	

	public void initView() {

		newUserRegisterLayout = (RelativeLayout) findViewById(R.id.newUserRegisterLayout);
		newUserRegisterLayout.setOnClickListener(this);
		list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mUpdateProgressBar = (RotateImageRefreshView) findViewById(R.id.fans_head_update);
		mUpdateProgressBar.setVisibility(View.VISIBLE);
		mUpdateProgressBar.startAnim();
		list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent zIntent = new Intent(MineFansActivity.this,
							MemberHomeActivity.class);
					// position indexes fansBeans directly, which works because the adapter was
					// built over this same list instance.
					zIntent.putExtra("memberId", fansBeans.get(position).getId());
					startActivity(zIntent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} catch (Exception e) {
				}

			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newUserRegisterLayout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay keeps the pull animation visible. The footer is marked complete
		// right after the task starts, not when its rows arrive.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				pageNo++;
				new GetFans().execute();
				mPullToRefreshView.onFooterRefreshComplete();

			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新操作
				if (fansBeans == null) {
					// fansBeans is null after onDestroy, so a refresh that fires late does
					// nothing.
					return;
				}
				pageNo = 1;
				// Clearing before the fetch means page 1 is appended to an empty list and replaces
				// the old rows.
				fansBeans.clear();
				new GetFans().execute();
				
				// The formatted current time is handed to the header as the last-refresh label.
				@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				java.util.Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
			

				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 1000);	
	}
	
	private class GetFans extends AsyncTask<Void, Void, List<MemberBean>> {
		/**
		 * This is captured on the UI thread at construction, so the request and onPostExecute both
		 * use the page this task was started for, even if pageNo changes meanwhile.
		 */
		private final int page = pageNo;


		@Override
		protected List<MemberBean> doInBackground(Void... params) {		
			Gson gson = new Gson();
			List<MemberBean> firstFansBeans = null;
			String s = memberId;
			GlobalContext.getInstance().getSharePreferenceUtil();
			// Page size comes from Connect.pageSize and the token from SharePreferenceUtil;
			// memberId is concatenated as is.
			String url = "http://api.example/OpenService.svc/GetMemberFans?memberId="+s+"&pageIndex="+page+"&pageSize="+Connect.pageSize+"&token="+SharePreferenceUtil.getToken();
			String returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
				JSONObject jsobject = new JSONObject(returnValue);
				// GetMemberFansResult holds the array, which Gson turns into a list. A JSON error
				// leaves the result null, and onPostExecute then reports no data.
				firstFansBeans = gson.fromJson(jsobject.getString("GetMemberFansResult"), new TypeToken<List<MemberBean>>(){}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return firstFansBeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
            
            if (result!=null) {
            	 mUpdateProgressBar.stopAnim();
            	 mUpdateProgressBar.setVisibility(View.GONE);
            	 try {
            	 // For example, a footer pull starts a task for page 3, then a header pull resets
            	 // pageNo to 1; when page 3 arrives, 3 > 1, so it is dropped rather than appended
            	 // after the fresh first page.
            	 if (page > pageNo) {
            		 return;
            	 }
            	 fansBeans.addAll(result);
              // Page 1 gets a new adapter over fansBeans. Later pages only notify, since the
              // existing adapter already holds the same list.
              if (page == 1 || memberListAdapter == null) {
					memberListAdapter = new MemberListAdapter(MineFansActivity.this, fansBeans);
					list_usedcarinfo.setAdapter(memberListAdapter);
				} else {
					memberListAdapter.notifyDataSetChanged();
				}
            	 } catch (Exception e) {
				}
			} else {
				
				// A null result covers both a failed request and a reply that could not be parsed.
				mUpdateProgressBar.stopAnim();
				mUpdateProgressBar.setVisibility(View.GONE);
				ToastUtil.ToastMsgLong(MineFansActivity.this, "没有数据");
			}
		
			super.onPostExecute(result);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling fansBeans is what makes pending header-refresh runnables return early.
		listjson = null;
		fansBeans = null;
		memberId = null;
	}


	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
