/*
 * Shows topics in a two-column pull-to-refresh grid and opens ProjectHomePageActivity for a tapped
 * topic. initData makes the first request. On success it parses GetTopicsResult into beans, stores
 * them through BlogItemDBTask.addTopicJoson, and posts FinishInitBean so mHandlerTask builds the
 * adapter. When offline, it posts NoNetConnectionInit, and mHandlerTask fills the grid from
 * BlogItemDBTask.get(). After that, GetTopicDataTask handles the pulls: pull-down reloads page 1
 * and replaces beans, and pull-up fetches the next page and appends it. The paging counters are
 * static, so they are shared by every instance and are reset in onCreate.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.TopicListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.Tag;
import com.dalvonex.android.app.main.support.database.BlogItemDBTask;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.widget.PullToRefreshBase;
import com.dalvonex.android.app.main.widget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TopicMainActivity extends Activity implements AdapterView.OnItemClickListener {
	private GridView mGridView;
	private PullToRefreshGridView mPullGridView;
	/**
	 * Static, so the value outlives an activity instance; onCreate puts it back to 1.
	 */
	private static int pageIndex = 1;
	private static int total_News = 200; // 微博总数

	private Context mContext;
	private static final String TAG = "TopicMainActivity";
	private TopicListAdapter mTopicListAdapter;

	/**
	 * The static initializer runs once per class load, so onCreate recomputes the value for each
	 * new instance.
	 */
	private static int locationNum = pageIndex * Connect.pageSize;
	/**
	 * Set by the refresh listener just before each task starts. doInBackground and onPostExecute
	 * read it to choose between reload-and-replace and load-and-append.
	 */
	private boolean mIsStart = true;
	private boolean requestFlag = false;
	private List<Tag> beans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list);
		mContext = this;
		pageIndex = 1;
		locationNum = pageIndex * Connect.pageSize;
		beans = new ArrayList<Tag>();
		initView();
	}

	public void initView() {
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.topiclist_gridview);
		mGridView = mPullGridView.getRefreshableView();
		/**
		 * 重要要不不是双列的
		 */
		mGridView.setNumColumns(2);
		// position indexes beans directly, so beans must match what the adapter shows.
		mGridView.setOnItemClickListener(this);
		mPullGridView.setPullRefreshEnabled(true);
		mPullGridView.setPullLoadEnabled(true);
		mPullGridView.setScrollLoadEnabled(true);
		// Each pull starts a new GetTopicDataTask.
		mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mIsStart = true;
				new GetTopicDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				mIsStart = false;
				new GetTopicDataTask().execute();
			}
		});

		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {

		// The topic id is passed as a String extra under "tagId".
		Intent mIntent = new Intent(mContext, ProjectHomePageActivity.class);
		int tagId = beans.get(position).getId();
		mIntent.putExtra("tagId", String.valueOf(tagId));
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void initData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			JPAsyncTask mJPAsyncTask = new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {

				// Carries the raw response from doSomething to doSomethingPostExecute.
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (returnValue != null && !returnValue.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(returnValue);
								// Replaces beans with a new list. An adapter built earlier would
								// still hold the old list, which is why FinishInitBean creates a
								// new adapter.
								beans = gson.fromJson(jsonObject.getString("GetTopicsResult"), new TypeToken<List<Tag>>() {
								}.getType());
								//检测是否请求到数据
								for (int i=0;i<beans.size();i++) {
									Log.i(TAG, "Description:"+beans.get(i).getDescription());
									Log.i(TAG, "BlogCount:"+beans.get(i).getBlogCount());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// The return skips the cache write and the FinishInitBean message.
								mHandlerTask.sendEmptyMessage(MessageError);
								return;
							}
							if (beans != null) {
								Log.i(TAG, "first data beans != null.");
								// Caches the topics so the offline path in mHandlerTask can show
								// them later.
								BlogItemDBTask.addTopicJoson(beans);
								mHandlerTask.sendEmptyMessage(FinishInitBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}
						}
					}
				}

				@Override
				public void doSomething() {
					String url = "http://data.example/OpenService.svc/GetTopics?type=1&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize_topic + "&token=" + Connect.token;
					

					returnValue = MyHttp.sendGet(url, null);
					Log.i(TAG, "first url:"+url);
					Log.i(TAG, "returnValue.length:"+returnValue.length());
				}
			});
			mJPAsyncTask.execute(false);
		} else {
			// No request is made here; the handler loads the cached topics instead.
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}

	/**
	 * These are the message codes for mHandlerTask. Only FinishInitBean and NoNetConnectionInit
	 * change the screen; the other codes reach the default branch.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;

	/**
	 * 加载第一页话题
	 */
	private void GetTopicDataTask2() {
		// Same request as initData, but a JSON error falls through to the beans check instead of
		// returning early. When offline, it posts nothing.
		if (NetworkConnectivity.isConnect(mContext)) {

			JPAsyncTask mJPAsyncTask = new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomethingPostExecute() {
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						if (returnValue != null && !returnValue.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(returnValue);
								beans = gson.fromJson(jsonObject.getString("GetTopicsResult"), new TypeToken<List<Tag>>() {
								}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (beans != null) {
								BlogItemDBTask.addTopicJoson(beans);
								mHandlerTask.sendEmptyMessage(FinishInitBean);
							} else {
								mHandlerTask.sendEmptyMessage(MessageError);
							}

						}
					}

				}

				@Override
				public void doSomething() {
					String url = "http://data.example/OpenService.svc/GetTopics?type=1&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize_topic + "&token=" + Connect.token;
					returnValue = MyHttp.sendGet(url, null);
				}
			});
			mJPAsyncTask.execute(false);

		}
	}

	/**
	 * Built during activity construction on the main thread, so messages posted from background
	 * work are handled there.
	 */
	public Handler mHandlerTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case FinishInitBean:
				mTopicListAdapter = new TopicListAdapter(mContext, beans);
				mGridView.setAdapter(mTopicListAdapter);
				break;
			case NoNetConnectionInit:
				// Shows the cached topics, or leaves the grid empty when get() returns null.
				if (BlogItemDBTask.get() != null) {
					beans = BlogItemDBTask.get();
					mTopicListAdapter = new TopicListAdapter(mContext, beans);
					mGridView.setAdapter(mTopicListAdapter);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Returns the topics fetched for the current pull, or null if nothing was fetched.
	 */
	private class GetTopicDataTask extends AsyncTask<Void, Void, List<Tag>> {
		@Override
		protected List<Tag> doInBackground(Void... params) {

			String returnValue;
			List<Tag> newbeans = null;
			Gson gson = new Gson();

			if (!mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// With a page size of 20, locationNum goes 20, 40, …, 200. Once it reaches
					// 200, 200 > 200 is false, so later pull-ups make no request and return null.
					if (total_News > locationNum && requestFlag == false) // 当前的总数大于分页显示的数量的时候
					{
						pageIndex++;
						Log.i(TAG, "pageIndex: " + pageIndex);
						locationNum = pageIndex * Connect.pageSize;
						Log.i(TAG, "locationNum: " + locationNum);
						
						String url = "http://data.example/OpenService.svc/GetTopics?type=1&pageIndex=" + pageIndex + "&pageSize="
								+ Connect.pageSize_topic + "&token=" + Connect.token;
						Log.i(TAG, "load more url:"+url);
						returnValue = MyHttp.sendGet(url, null);

						if (HttpExceptionUtil.isSucceeded(returnValue)) {
							try {
								String jsonList = new JSONObject(returnValue).getString("GetTopicsResult");
								newbeans = gson.fromJson(jsonList, new TypeToken<List<Tag>>() {
								}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						requestFlag = false;
					}
					if (requestFlag == true) {
						mHandlerTask.sendEmptyMessage(MessageNoData);
					}
				} else {
					// When offline, NoNetConnectionTask is posted, which mHandlerTask ignores, and
					// the result stays null.
					mHandlerTask.sendEmptyMessage(NoNetConnectionTask);
				}
			}
			if (mIsStart) {
				if (NetworkConnectivity.isConnect(mContext)) {
					// A pull-down always restarts from the first page. locationNum is left as it
					// was.
					pageIndex = 1;
					String url = "http://data.example/OpenService.svc/GetTopics?type=1&pageIndex=" + pageIndex + "&pageSize="
							+ Connect.pageSize_topic + "&token=" + Connect.token;
					Log.i(TAG, "first topic url:"+url);
					returnValue = MyHttp.sendGet(url, null);

					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							String	jsonList = new JSONObject(returnValue).getString("GetTopicsResult");
							List<Tag> firstBeans = gson.fromJson(jsonList, new TypeToken<List<Tag>>() {
							}.getType());

							newbeans = firstBeans;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}

			return newbeans;
		}

		@Override
		protected void onPostExecute(List<Tag> result) {

			// A null result leaves beans untouched but still refreshes the adapter. Adding to
			// beans in place keeps the adapter's list in step, so notifyDataSetChanged is enough.
			if (result != null) {
				if (mIsStart) {
					beans.clear();
					beans.addAll(result);
				} else {
					beans.addAll(result);
				}
			}
			if (mTopicListAdapter == null) {
				mTopicListAdapter = new TopicListAdapter(mContext, beans);
				mGridView.setAdapter(mTopicListAdapter);
			} else {
				mTopicListAdapter.notifyDataSetChanged();
			}
			// Both indicators are ended whichever way the grid was pulled, so neither spinner
			// stays visible, even after a failed load.
			mPullGridView.onPullDownRefreshComplete();
			mPullGridView.onPullUpRefreshComplete();

			super.onPostExecute(result);
		}

	}


}
