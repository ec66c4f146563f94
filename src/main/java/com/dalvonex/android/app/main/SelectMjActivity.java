/*
 * Lists the signed-in member's MingJi entries fetched from a remote service. The user can pick one
 * to return to the calling screen or create a new entry by name. onCreate reads the token and
 * member id from SharePreferenceUtil, wires the views in initView, then calls initNameListData.
 * Its task fetches the list and, on success, replaces beans and posts FinishInitBean so
 * mHandlerTask builds the adapter. beans is the state shared by the loader, the handler and the
 * item-click listener, which indexes it by list position.
 */
package com.dalvonex.android.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalvonex.android.app.adapter.MingJiNameListAdapter;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.MingJiBean;
import com.dalvonex.android.app.util.BaseActivity;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.StringUtils;
import com.dalvonex.android.app.util.asynctask.CreateMingJiAysncTask;
import com.dalvonex.android.app.util.asynctask.JPAsyncTask;
import com.dalvonex.android.app.util.asynctask.JPAsyncTaskDoSomething;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;
import com.dalvonex.android.app.widget.PullToRefreshBase;
import com.dalvonex.android.app.widget.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名机列表
 */
public class SelectMjActivity extends BaseActivity {

	private ListView mListView;
	private List<MingJiBean> beans;
	private MingJiNameListAdapter mMingJiNameListAdapter;
	/**
	 * Static, so one value is shared by every instance of this activity; it is sent as the
	 * pageIndex query parameter of each list request.
	 */
	private static int pageIndex = 1;
	private int memberId;
	private String token;
	private PullToRefreshListView mPullToRefreshListView;
	private boolean mIsStart = true;
	/**
	 * Extra keys under which the chosen entry's id and name are put into the result Intent.
	 */
	public static final String KEY_MINGJI_ID = "KEY_MINGJI_ID";
	public static final String KEY_MINGJI_NAME = "KEY_MINGJI_NAME";
	/**
	 * Message codes for mHandlerTask: FinishInitBean is posted after a list parses, MessageError
	 * when parsing yields no list, and NoNetConnectionInit when there is no connection at load
	 * time; only FinishInitBean has a case in the handler's switch.
	 */
	private static final int FinishInitBean = 200;
	private static final int MessageError = 201;
	private static final int MessageNoData = 202;
	private static final int NoNetConnectionInit = 203;
	private static final int NoNetConnectionTask = 204;

	private EditText mMingJiNameEdit;
	private Button cancleBtn;
	private Button createBtn;
	private Context mContext;
	private String mingjiName;
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there and the adapter is attached on the UI thread.
	 */
	public Handler mHandlerTask = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case FinishInitBean:
				// A new adapter wraps whatever list beans holds at that moment, so the list shown
				// and the list the click listener indexes are the same object.
				mMingJiNameListAdapter = new MingJiNameListAdapter(mContext,beans);
				mListView.setAdapter(mMingJiNameListAdapter);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_mingji_list);
		GlobalContext.getInstance().addActivity(this);
		getIntent();
		GlobalContext.getInstance().getSharePreferenceUtil();
		token = SharePreferenceUtil.getToken();
		memberId = SharePreferenceUtil.getMemberId();

		// Starts empty so beans is not null before the first load completes.
		beans = new ArrayList<MingJiBean>();

		// initView must run first, because the load's handler writes into mListView, which
		// initView assigns.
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
				// The raw text is encoded before it goes into the query string; for example "a
				// b&c" becomes "a+b%26c", so an ampersand in the name cannot split the parameters.
				mingjiName = mMingJiNameEdit.getText().toString();
				String createUrl = "http://data.appservice.example/OpenService.svc/CreateMingJi" + "?mingJiName=" + encodeQueryParam(mingjiName) + "&token="+ token;
				new CreateMingJiAysncTask(mContext).execute(createUrl);
				initNameListData();

			}
		});
		

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mj_list);
		// Enables pull-up loading; its callback only sets mIsStart to false, and pull-down does
		// nothing.
		mPullToRefreshListView.setPullLoadEnabled(true);
		mListView = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
			}
		});
		mListView.setOnItemClickListener(mSelMingJiListener);

	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is not
	 * expected; it is rethrown unchecked rather than returning a partly built URL.
	 */
	private static String encodeQueryParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Requests only when NetworkConnectivity reports a connection; the task's doSomething fetches
	 * the response text and doSomethingPostExecute parses it into beans.
	 */
	private void initNameListData() {
		if (NetworkConnectivity.isConnect(mContext)) {
			JPAsyncTask recommendTask = new JPAsyncTask(mContext, new JPAsyncTaskDoSomething() {
				String returnValue;
				Gson gson = new Gson();

				@Override
				public void doSomething() {
					String url = "http://data.appservice.example/OpenService.svc/GetMemberMingJis" + "?memberId=" + memberId + "&pageIndex=" + pageIndex
							+ "&pageSize=" + Connect.pageSize + "&token=" + token;
					Log.i("cache", "memberId:" + memberId);
					returnValue = MyHttp.sendGet(url, null);
				}

				@Override
				public void doSomethingPostExecute() {
					// Both checks must pass; otherwise nothing is posted, and beans and the list
					// on screen keep their previous contents.
					if (HttpExceptionUtil.isSucceeded(returnValue) && !StringUtils.isEmpty(returnValue)) {
						List<MingJiBean> result = null;
						try {
							JSONObject jsonObject = new JSONObject(returnValue);
														
							// The response body is a JSON object; the text under
							// GetMemberMingJisResult is handed to Gson, and the TypeToken supplies
							// the generic List<MingJiBean> type. A missing key throws
							// JSONException, which leaves result null so MessageError is posted.
							result = gson.fromJson(jsonObject.getString("GetMemberMingJisResult"), new TypeToken<List<MingJiBean>>(){}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result != null) {
							// beans is replaced only when parsing produced a list, before the
							// handler builds the adapter from it.
							beans = result;
							mHandlerTask.sendEmptyMessage(FinishInitBean);
						} else {
							mHandlerTask.sendEmptyMessage(MessageError);
						}
					}
				}
			});

			recommendTask.execute(false);
		} else {
			mHandlerTask.sendEmptyMessage(NoNetConnectionInit);
		}
	}


	/**
	 * position indexes beans, the same list the current adapter was built from. The chosen id and
	 * name go back as the result with RESULT_OK and are also saved to preferences before the
	 * activity closes.
	 */
	AdapterView.OnItemClickListener mSelMingJiListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent mIntent = new Intent();
			
			mIntent.putExtra(KEY_MINGJI_ID, beans.get(position).getId());
			mIntent.putExtra(KEY_MINGJI_NAME, beans.get(position).getName());
			// 设置结果，并进行传送
			setResult(RESULT_OK, mIntent);
			
			GlobalContext.getInstance().getSharePreferenceUtil();
			
			// Prefixing with an empty string turns the id into text for setMjId.
			SharePreferenceUtil.setMjId(""+beans.get(position).getId());
			SharePreferenceUtil.setMjName(beans.get(position).getName());
			
			
			finish();
		}
	};
	
	private TextWatcher watcher = new MyTextWatcher();

	/**
	 * Keeps createBtn enabled only while the name field holds text. onTextChanged disables it and
	 * swaps its background once the text becomes empty, and afterTextChanged enables it with the
	 * other background once text is present.
	 */
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			if (arg0.length() > 0 && !TextUtils.isEmpty(mMingJiNameEdit.getText())) {
				createBtn.setEnabled(true);
				createBtn.setBackgroundResource(R.anim.make);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 0) {
				createBtn.setEnabled(false);
				createBtn.setBackgroundResource(R.anim.collect_btn_bg);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The JPush lifecycle calls are paired: onResume here and onPause in onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
