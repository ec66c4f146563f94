/*
 * Shows a paged list of the persons a member follows, kept as raw JSON objects from a web service.
 * It uses the same pull-to-refresh flow as the fans list: a header pull resets pageNo and clears
 * listjson, and a footer pull advances pageNo, each starting a GetImages task. GetImages checks
 * connectivity in the background; when offline it posts to mHandler, which shows a toast on the
 * main thread, and returns null. onPostExecute appends the objects from the result array to
 * listjson and either builds or notifies the adapter. An item click maps the row position back
 * into listjson to open that person's home screen.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.MineFollowsListAdapter;
import com.dalvonex.android.app.main.api.Connect;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFollowsActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private Button btn_confirm, btn_back, btn_check,text_confirm;
	private ListView list_usedcarinfo;
	private RotateImageRefreshView mUpdateProgressBar;
	public Map<Integer, Boolean> isSelected;
	private Boolean fg = true;
    PullToRefreshView mPullToRefreshView;
    RelativeLayout  icon_arrow_lefticon_arrow_left;
	private String returnValue = "";
	private String memberId = "0";
    private List<JSONObject> listjson;
    MineFollowsListAdapter followsListAdapter;
    private int pageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_follows);
		GlobalContext.getInstance().addActivity(this);
		memberId = this.getIntent().getStringExtra("memberId");
		initView();

		listjson = new ArrayList<JSONObject>();
		
		// Connectivity is checked inside the task, so the task always starts and its onPostExecute
		// always stops the spinner.
		new GetImages().execute();
		
	}

	public void initView() {

		icon_arrow_lefticon_arrow_left = (RelativeLayout) findViewById(R.id.icon_arrow_lefticon_arrow_left);
		icon_arrow_lefticon_arrow_left.setOnClickListener(this);
		list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mUpdateProgressBar = (RotateImageRefreshView) findViewById(R.id.follow_head_update);
		mUpdateProgressBar.setVisibility(View.VISIBLE);
		mUpdateProgressBar.startAnim();
		list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent zIntent = new Intent(MineFollowsActivity.this,
							FamousPersonHomeActivity.class);
					// The clicked row's Id field is passed on as a string. A missing Id throws,
					// and the catch below turns the click into a no-op.
					zIntent.putExtra("personId", listjson.get(position)
							.get("Id").toString());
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
		case R.id.icon_arrow_lefticon_arrow_left:
			finish();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay keeps the pull animation visible, and the footer is marked complete
		// before the page has loaded.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				pageNo++;
				new GetImages().execute();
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
				if (listjson == null) {
					// listjson is null after onDestroy, so a late refresh does nothing.
					return;
				}
				pageNo = 1;
				// Clearing first makes page 1 replace the old rows instead of following them.
				listjson.clear();
				new GetImages().execute();
				
				@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				java.util.Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
			

				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 1000);	
	}
	
	/**
	 * Because this Handler is created on the UI thread, a message sent from doInBackground shows
	 * its toast there. The message's what value is not examined.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(MineFollowsActivity.this,
					Connect.NO_NETWORKS_FOUND);
		}
	};

	private class GetImages extends AsyncTask<Void, Void, JSONObject> {


		@Override
		protected JSONObject doInBackground(Void... params) {
			
			JSONObject newbeans = null;
			if (!NetworkConnectivity.isConnect(MineFollowsActivity.this)) {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
				return newbeans;
			} else {
				String s = memberId;
				// pageNo is read when the background work runs, not when the task is created, so a
				// refresh between execute and this line changes which page is requested.
				int i=pageNo;
				GlobalContext.getInstance().getSharePreferenceUtil();
				String url = "http://api.example/OpenService.svc/GetFollowedPersons?memberId="+s+"&pageIndex="+i+"&pageSize="+Connect.pageSize+"&token="+SharePreferenceUtil.getToken();
				// The reply is kept in the shared returnValue field, which every GetImages task
				// writes.
				returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
				
					try {
						newbeans = new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}			
				}
				return newbeans;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			 mUpdateProgressBar.stopAnim();
			 mUpdateProgressBar.setVisibility(View.GONE);
			 try {
				 // If GetFollowedPersonsResult is missing or is not an array, getJSONArray throws,
				 // and the catch below reports it with the same toast as a null result.
				 if (result!=null && result.getJSONArray("GetFollowedPersonsResult")!=null) {
					 JSONArray arr = result.getJSONArray("GetFollowedPersonsResult");
						for (int i = 0; i < arr.length(); i++) {
							listjson.add(arr.getJSONObject(i));
						}
						// The check uses the current pageNo, not the page this result came from.
						// On page 1, or before any adapter exists, a new adapter wraps listjson.
						if (pageNo != 1 && followsListAdapter != null) {
							followsListAdapter.notifyDataSetChanged();
						} else {

							followsListAdapter = new MineFollowsListAdapter(MineFollowsActivity.this, listjson);
							list_usedcarinfo.setAdapter(followsListAdapter);
						}
				} else {
					ToastUtil.ToastMsgLong(MineFollowsActivity.this, "没有数据");
				}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.ToastMsgLong(MineFollowsActivity.this, "没有数据");
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling listjson is what makes pending header-refresh runnables return early.
		listjson = null;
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
