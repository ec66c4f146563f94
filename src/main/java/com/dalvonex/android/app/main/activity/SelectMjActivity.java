/*
 * Lists the entries stored for the member id kept in preferences and lets the user pick one or
 * create a new one by name. onCreate reads the token and member id from SharePreferenceUtil,
 * builds the views, then calls initNameListData. That method fetches the list in a JPAsyncTask and
 * hands the parsed result to mHandlerTask, which binds it to the list view. Tapping a row returns
 * its id and name to the caller as RESULT_OK, also saves them in preferences, and finishes. The
 * create button sends the typed name through CreateMingJiAysncTask and requests the list again,
 * and MyTextWatcher switches that button off and on as the field empties and fills.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.MingJiNameListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.asynctask.CreateMingJiAysncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.main.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.widget.PullToRefreshBase;
import com.dalvonex.android.app.main.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMjActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance; this class never changes it, so each request asks
	 * for page 1 of Connect.pageSize items.
	 */
	private static int pageIndex = 1;

	private ListView mListView;

	private MingJiNameListAdapter mMingJiNameListAdapter;
	
	private PullToRefreshListView mPullToRefreshListView;

	private List<MingJiBean> beans;

	private boolean mIsStart = true;

	/**
	 * Message codes for mHandlerTask; only FinishInitBean has a case there, so the others reach
	 * default and change nothing on screen.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;

	/**
	 * Extra keys under which the chosen entry's id and name go back to the caller in the result
	 * Intent.
	 */
	public static final String KEY_MINGJI_ID = "KEY_MINGJI_ID";
	public static final String KEY_MINGJI_NAME = "KEY_MINGJI_NAME";
	private EditText mMingJiNameEdit;
	private Button cancleBtn;
	private Button createBtn;
	private Context mContext;
	private String token;
	private String mingjiName;
	private int memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_mingji_list);
		GlobalContext.getInstance().addActivity(this);
		Intent mIntent = this.getIntent();
		GlobalContext.getInstance().getSharePreferenceUtil();
		token = SharePreferenceUtil.getToken();
		memberId = SharePreferenceUtil.getMemberId();
		// Replaced wholesale by each fetched list; the row click handler indexes whichever list is
		// current, which is the one mHandlerTask built the adapter from.
		beans = new ArrayList<MingJiBean>();
		initView();
		initNameListData();

	}
	
	private void initView() {
		mMingJiNameEdit = (EditText) findViewById(R.id.mj_name_edit);
		mMingJiNameEdit.addTextChangedListener(watcher);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		createBtn = (Button) findViewById(R.id.create_mj_btn);
		createBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uri.encode keeps spaces or ampersands in the name from breaking the query; for
				// example "a b&c" is sent as "a%20b%26c". The token is appended unencoded.
				mingjiName = mMingJiNameEdit.getText().toString();
				String createUrl = "http://data.blogsite.example/OpenService.svc/CreateMingJi?mingJiName="
						+ Uri.encode(mingjiName) + "&token=" + token;
				CreateMingJiAysncTask mTask = new CreateMingJiAysncTask(
						mContext);
				mTask.execute(createUrl);
				initNameListData();

			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mj_list);
		mPullToRefreshListView.setPullLoadEnabled(true);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
					}
				});
		mListView.setOnItemClickListener(mSelMingJiListener);
	}

	/**
	 * Without a network nothing is fetched and NoNetConnectionInit is posted, which mHandlerTask
	 * ignores, so the current list stays as it is.
	 */
	private void initNameListData() {
		boolean connectNetworks = NetworkConnectivity.isConnect(mContext);
		if (connectNetworks) {
			JPAsyncTask jpAsyncTask = new JPAsyncTask(mContext,
					new JPAsyncTaskDoSomething() {
						// doSomething fills returnValue and doSomethingPostExecute reads it, so
						// the task must call them in that order.
						Gson gson = new Gson();
						String returnValue;

						@Override
						public void doSomethingPostExecute() {
							// The response must pass HttpExceptionUtil.isSucceeded and be
							// non-empty; the value under "GetMemberMingJisResult" is read as a
							// string and parsed by Gson into a MingJiBean list. A JSON error
							// leaves result null and posts MessageError, while a failed or empty
							// response posts nothing.
							if (HttpExceptionUtil.isSucceeded(returnValue)) {
								if (!StringUtils.isEmpty(returnValue)) {
									List<MingJiBean> result = null;
									try {
										JSONObject jsonObject = new JSONObject(
												returnValue);
										result = gson
												.fromJson(
														jsonObject
																.getString("GetMemberMingJisResult"),
														new TypeToken<List<MingJiBean>>() {
														}.getType());

									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (result != null) {
										beans = result;
										mHandlerTask
												.sendEmptyMessage(FinishInitBean);
									} else {
										mHandlerTask
												.sendEmptyMessage(MessageError);
									}
								}
							}

						}

						@Override
						public void doSomething() {
							// memberId and token come from the preferences read in onCreate, and
							// pageIndex with Connect.pageSize selects which page of results is
							// returned.
							String url = "http://data.blogsite.example/OpenService.svc/"
									+ "GetMemberMingJis?memberId=" + memberId
									+ "&pageIndex=" + pageIndex + "&pageSize="
									+ Connect.pageSize + "&token=" + token;
							Log.i("cache", "memberId:" + memberId);
							returnValue = MyHttp.sendGet(url, null);
						}
					});
			jpAsyncTask.execute(false);
		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}

	}

	/**
	 * Created during activity construction on the main thread, so adapter work in handleMessage
	 * runs on the UI thread.
	 */
	public Handler mHandlerTask = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FinishInitBean:
				// Each successful fetch builds a new adapter over the current beans list rather
				// than updating the old one.
				mMingJiNameListAdapter = new MingJiNameListAdapter(mContext,
						beans);
				mListView.setAdapter(mMingJiNameListAdapter);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * position is used directly as the index into beans, the list behind the adapter. The id is
	 * also stored in preferences as a string, so id 7 is saved as "7".
	 */
	AdapterView.OnItemClickListener mSelMingJiListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent mIntent = new Intent();
			mIntent.putExtra(KEY_MINGJI_ID, beans.get(position).getId());
			mIntent.putExtra(KEY_MINGJI_NAME, beans.get(position).getName());
			setResult(Activity.RESULT_OK, mIntent);
			GlobalContext.getInstance().getSharePreferenceUtil();
			SharePreferenceUtil.setMjId(beans.get(position).getId() + "");
			SharePreferenceUtil.setMjName(beans.get(position).getName());
			finish();
		}
	};

	/**
	 * Forwards each resume, and below each pause, to JPushInterface so the library sees this
	 * activity's lifecycle.
	 */
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	private TextWatcher watcher = new MyTextWatcher();

	/**
	 * Empty text disables create and swaps its background in onTextChanged, and non-empty text
	 * re-enables it in afterTextChanged. Until the first edit, the button keeps whatever state the
	 * layout gives it.
	 */
	public class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence paramCharSequence, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence paramCharSequence, int start, int before,
				int count) {
			if (paramCharSequence.length() == 0) {
				createBtn.setEnabled(false);
				createBtn.setBackgroundResource(R.anim.collect_btn_bg);
			}
		}
		@Override
		public void afterTextChanged(Editable edit) {
			if (edit.length() > 0
					&& !TextUtils.isEmpty(mMingJiNameEdit.getText())) {
				createBtn.setEnabled(true);
				createBtn.setBackgroundResource(R.anim.make);
			}
		}
	}

}
