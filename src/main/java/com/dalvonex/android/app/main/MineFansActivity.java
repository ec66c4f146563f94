/*
 * Shows a paged list of the fans of the member whose id arrives in the "memberId" extra. A GetFans
 * task requests one page from the GetMemberFans service, parses it with Gson and appends it to
 * fansBeans. The first page builds the adapter; later pages only notify it. Pulling the header
 * resets to page 1 and clears the list, pulling the footer loads the next page, and tapping a row
 * opens MemberHomeActivity for that fan.
 */
package com.dalvonex.android.app.main;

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
import com.dalvonex.android.app.adapter.MemberListAdapter;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.MemberBean;
import com.dalvonex.android.app.image.RotateImageRefreshView;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.PullToRefreshView;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.ToastUtil;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFansActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/*** 点击返回按钮 **/
	private Button btn_back;
	private Button btn_check;
	private Button btn_confirm;
	private ListView list_usedcarinfo;
	private List<JSONObject> listjson;
	private Button text_confirm;
	private Boolean fg = true;
	private String returnValue = "";
	private String memberId="0";
	private RotateImageRefreshView mUpdateProgressBar;
	RelativeLayout newUserRegisterLayout;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Page to request next; it starts at 1 and is read by each GetFans when it is created.
	 */
	private int pageNo = 1;
	MemberListAdapter ada;
	public Map<Integer, Boolean> isSelected;
	/**
	 * Collects every loaded page; the adapter wraps this same list, so notifyDataSetChanged sees
	 * appended items.
	 */
	List<MemberBean> fansBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_fans);
		GlobalContext.getInstance().addActivity(MineFansActivity.this);
		memberId=getIntent().getStringExtra("memberId");
		initView();
		listjson = new ArrayList<JSONObject>();
		fansBeans= new ArrayList<MemberBean>();
		// Nothing is requested offline; only a toast is shown.
		if(NetworkConnectivity.isConnect(MineFansActivity.this)){
			new GetFans().execute();
		}else{
			ToastUtil.ToastMsgLong(MineFansActivity.this, "没有数据,请检查网络设置");

		}
	}


	public void initView() {
		newUserRegisterLayout = (RelativeLayout) findViewById(R.id.newUserRegisterLayout);
		newUserRegisterLayout.setOnClickListener(this);
		list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mUpdateProgressBar=(RotateImageRefreshView)findViewById(R.id.fans_head_update);
		// The spinner runs until the first non-null page arrives.
		mUpdateProgressBar.setVisibility(View.VISIBLE);
		mUpdateProgressBar.startAnim();

		list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					Intent zIntent = new Intent(MineFansActivity.this,
							MemberHomeActivity.class);
					// The row position indexes fansBeans directly; any failure, such as a stale
					// index, is swallowed so the tap does nothing.
					zIntent.putExtra("memberId", fansBeans.get(arg2).getId());
					startActivity(zIntent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newUserRegisterLayout:

			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// After a one-second delay the next page is requested; the footer is marked complete at
		// once, not when the data arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				pageNo = pageNo + 1;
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
				// Guards against a refresh that fires after onDestroy has nulled the list.
				if (fansBeans == null) {
					return;
				}
				pageNo = 1;// 刷新页码,重新显示第一页
				fansBeans.clear();
				new GetFans().execute();

				// The refresh time is shown in the header as year, month, day and time.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String time = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(time);
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are dropped on destroy; the header refresh checks fansBeans for this.
		listjson = null;
			fansBeans=null;
			memberId=null;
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
	private class GetFans extends AsyncTask<Void, Void, List<MemberBean>> {
		/**
		 * The page is fixed when the task is built, so its result can be compared with pageNo
		 * after a refresh changes it.
		 */
		private final int page = pageNo;

		@Override
		protected List<MemberBean> doInBackground(Void... params) {
			Gson gson = new Gson();
			List<MemberBean> pictureBeans=null;

			String req = null;
			GlobalContext.getInstance().getSharePreferenceUtil();
			// The request carries the member id, page index, Connect.pageSize and the saved token.
			String url = "http://api.example/OpenService.svc/GetMemberFans?"
					+ "memberId="+memberId+"&pageIndex="+page+"&pageSize="+Connect.pageSize
					+"&token="+SharePreferenceUtil.getToken();
			String returnValue = MyHttp.sendGet(url, req);
			// Only the part of the URL before "&token=" is logged, so the token stays out of the
			// output.
			System.out.println("url="+url.substring(0, url.indexOf("&token=")));
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					JSONObject jb = new JSONObject(returnValue);
					// The "GetMemberFansResult" value is a JSON string that Gson turns into a list
					// of MemberBean.
					req = jb.getString("GetMemberFansResult");
					pictureBeans = gson.fromJson(req,
							new TypeToken<List<MemberBean>>() {
							}.getType());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Stays null if the request failed or the JSON lacked the expected key.
			return pictureBeans;
		}

		@Override
		protected void onPostExecute(List<MemberBean> result) {
			if (result != null) {
				mUpdateProgressBar.stopAnim();
				mUpdateProgressBar.setVisibility(View.GONE);
				try {
					// Drops a page newer than the current one: if page 3 is still loading when a
					// header refresh sets pageNo to 1, then 3 > 1 and it is discarded.
					if (page > pageNo) {
						return;
					}
					fansBeans.addAll(result);
					// Page 1 or a missing adapter builds a new adapter; otherwise the existing one
					// is refreshed.
					if (page == 1 || ada == null) {
						ada = new MemberListAdapter(
								MineFansActivity.this, fansBeans);
						list_usedcarinfo.setAdapter(ada);
					} else {
						ada.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			} else {
				// On a null result the spinner keeps running and only this toast is shown.
				ToastUtil.ToastMsgLong(MineFansActivity.this, "没有数据");
			}
			super.onPostExecute(result);
		}

	}


}
