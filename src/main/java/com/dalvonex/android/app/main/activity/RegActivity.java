/*
 * Runs a registration screen that collects a nickname, an email or phone, and a password. The
 * register button is enabled only when all three fields hold text and the agreement box is
 * checked. A tap validates the fields, copies them into member fields, and runs RegisterAysncTask.
 * That task sends a GET with URL-encoded parameters and reads IsSuccess and Message from
 * Registration2Result. On success it starts LoginAysncTask with the same credentials and finishes;
 * on failure it shows the server's message. A second path, RegisterUser, runs registerServer on a
 * plain thread and reports back through handler with codes 0, 1 and 2.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.ProgressDialogUtils;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.asynctask.LoginAysncTask;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends Activity implements View.OnClickListener {

	private EditText mNickNameEditText;
	private EditText mPassWordEditText;
	private EditText mEmailPhoneEditText;
	private ImageButton mImageButtonBack;
	private Button mButtonRegister;
	private CheckBox mAgreeCheckBox;
	private Context mContext;
	private String passWord;
	private String emailPhone;
	private String nickName;
	/**
	 * Rebuilt before each request; because it is static, every instance of the activity shares it.
	 */
	private static String url;
	private String responseMsg = "";
	/**
	 * Holds the service's IsSuccess value as text; it is null until a response has been parsed.
	 */
	private String regStatus = null;

	/**
	 * Set true by RegisterAysncTask when the server answers HTTP 200.
	 */
	private boolean isConnect = false;

	/**
	 * Mirrors the checkbox; together with isEditTextFull it decides whether the register button is
	 * enabled.
	 */
	private boolean isCheckBoxed = false;
	// 判断nick,email,password三个editTetxt是否输入
	private boolean isEditTextFull = false;

	/**
	 * Applied only by getHttpClient, which serves registerServer; RegisterAysncTask builds a
	 * default client without these timeouts.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时10秒钟

	/**
	 * Unchecking the box disables the button at once. Checking it enables the button only if all
	 * three fields are already filled.
	 */
	private CompoundButton.OnCheckedChangeListener checkBoxLister = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked == false) {
				isCheckBoxed = false;
				mButtonRegister.setEnabled(false);
			} else {
				isCheckBoxed = true;
				if (isEditTextFull) {
					mButtonRegister.setEnabled(true);
				}
			}
		}
	};

	private TextWatcher watcher = new MyTextWatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_main);
		mContext = this;
		initLoginView();
		// Looks only at the three fields, not the checkbox, when deciding whether to enable the
		// button at start.
		changeRegisterBg();
	}

	public void changeRegisterBg() {
		String nameString = mNickNameEditText.getText().toString();
		String phoneString = mEmailPhoneEditText.getText().toString();
		String passWordString = mPassWordEditText.getText().toString();
		if (!nameString.equals("") && !phoneString.equals("")
				&& !passWordString.equals("")) {
			mButtonRegister.setEnabled(true);

		}
	}

	public void initLoginView() {
		mImageButtonBack = (ImageButton) findViewById(R.id.register_back);

		mButtonRegister = (Button) findViewById(R.id.register);

		mNickNameEditText = (EditText) findViewById(R.id.nickname_edit);
		mEmailPhoneEditText = (EditText) findViewById(R.id.emailphone_edit);
		mPassWordEditText = (EditText) findViewById(R.id.register_password_edit);

		mAgreeCheckBox = (CheckBox) findViewById(R.id.agree);
		mAgreeCheckBox.setOnCheckedChangeListener(checkBoxLister);
		// Read once here because the listener fires only on later changes.
		isCheckBoxed = mAgreeCheckBox.isChecked();
		mButtonRegister.setEnabled(false);

		mImageButtonBack.setOnClickListener(this);
		mButtonRegister.setOnClickListener(this);

		// Clicks on the text fields fall into the default branch of onClick and do nothing.
		mNickNameEditText.setOnClickListener(this);
		mEmailPhoneEditText.setOnClickListener(this);
		mPassWordEditText.setOnClickListener(this);

		mPassWordEditText.addTextChangedListener(watcher);
		mNickNameEditText.addTextChangedListener(watcher);
		mEmailPhoneEditText.addTextChangedListener(watcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			Intent intent = new Intent();
			// Returns to GuidActivity with the extra "back" set to "backtodirect", then closes
			// this screen.
			intent.putExtra("back", "backtodirect");
			intent.setClass(RegActivity.this, GuidActivity.class);
			startActivity(intent);
			this.finish();
			break;

		case R.id.register:
			passWord = mPassWordEditText.getText().toString();
			emailPhone = mEmailPhoneEditText.getText().toString();
			nickName = mNickNameEditText.getText().toString();
			// Checks the nickname, then the email, then the password; the first empty one shows a
			// toast and stops registration.
			if (StringUtils.isEmpty(nickName)) {
				ToastUtil.showCenter(mContext, "请输入昵称");
				break;
			} else if (StringUtils.isEmpty(emailPhone)) {
				ToastUtil.showCenter(mContext, "请输入邮箱");
				break;
			} else if (StringUtils.isEmpty(passWord)) {
				ToastUtil.showCenter(mContext, "请输入密码");
				break;
			} else {

				// The member fields were set just above, because the task reads them on its
				// background thread.
				new RegisterAysncTask().execute();
			}

			break;
		default:
			break;
		}

	}

	public void RegisterUser() {
		// Trimming here means a field holding only spaces blocks registration on this path.
		if (!mNickNameEditText.getText().toString().trim().equals("")
				&& !mEmailPhoneEditText.getText().toString().trim().equals("")
				&& !mPassWordEditText.getText().toString().trim().equals("")) {

			Thread loginThread = new Thread(new RegisterThread());
			loginThread.start();
		}
	}

	public class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			// Requires both the edited text and all three fields to be non-empty. It only ever
			// sets the flag true; clearing it is left to onTextChanged.
			if (s.length() > 0
					&& !TextUtils.isEmpty(mNickNameEditText.getText())
					&& !TextUtils.isEmpty(mEmailPhoneEditText.getText())
					&& !TextUtils.isEmpty(mPassWordEditText.getText())) {
				isEditTextFull = true;
				if (isCheckBoxed) {
					mButtonRegister.setEnabled(true);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Emptying any field disables the button. Typing again re-enables it through
			// afterTextChanged, but only if the box is checked.
			if (s.length() == 0) {
				isEditTextFull = false;
				mButtonRegister.setEnabled(false);
			}

		}

	};

	class RegisterThread implements Runnable {
		@Override
		public void run() {
			// Runs on a worker thread and only posts codes to handler, so all UI work happens on
			// the main thread.
			boolean registerValidate = registerServer(nickName, emailPhone,
					passWord);

			Message msg = handler.obtainMessage();

			// Codes sent: 0 when the server reports IsSuccess "true" (case-sensitive), 1 for any
			// other status, and 2 when no HTTP 200 was received.
			if (registerValidate) {
				if (regStatus.equals("true")) {

					msg.what = 0;
					handler.sendMessage(msg);

				} else {
					msg.what = 1;
					handler.sendMessage(msg);
				}

			} else {
				// 服务器连接失败
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Hands the nickname and password back to the caller as the result before closing.
				Bundle bundle = new Bundle();
				bundle.putString("username", nickName);
				bundle.putString("password", passWord);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				Toast.makeText(RegActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "服务器连接失败！",
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);

		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);

		return client;
	}

	// 对URL参数进行编码，null仍按"null"拼接
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private boolean registerServer(String nickName, String emailPhone,
			String passWord) {
		boolean loginValidate = false;
		url = "http://data.imageservice.example/OpenService.svc/Registration2?emailorphone="
				+ encodeParam(emailPhone) + "&password="
				+ encodeParam(passWord) + "&nickName=" + encodeParam(nickName);

		HttpGet request = new HttpGet(url);
		try {
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			// 请求和响应都成功了
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The return value depends only on the status code; any parse error below is
				// caught and logged.
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity(),
						"UTF-8");
			}
			if (responseMsg != null) {
				
				JSONObject jsonObject = new JSONObject(responseMsg)
						.getJSONObject("Registration2Result");

				regStatus = jsonObject.getString("IsSuccess");
				// The value is not kept, but if the Message key is missing the call throws
				// JSONException, which the catch below handles.
				jsonObject.getString("Message");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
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

	private class RegisterAysncTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... args) {
			JSONObject jsonObject = null;
			// The connection manager is shut down in the finally block, so each request releases
			// its connections whether it succeeds or fails.
			HttpClient httpclient = new DefaultHttpClient();
			try {
				url = "http://data.imageservice.example/OpenService.svc/Registration2?emailorphone="
						+ encodeParam(emailPhone)
						+ "&password="
						+ encodeParam(passWord)
						+ "&nickName="
						+ encodeParam(nickName);
				Log.i("cache", "regurl");
				HttpGet request = new HttpGet(url);
				// Asks the service to answer in JSON.
				request.addHeader("Accept", "text/json");
				// 用于接收服务器相应信息
				HttpResponse response = httpclient.execute(request);
				HttpEntity entity = response.getEntity();
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					isConnect = true;
					String json = EntityUtils.toString(entity, "UTF-8");
					jsonObject = new JSONObject(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the progress dialog through ProgressDialogUtils before the result is handled.
			ProgressDialogUtils.close();
			if (result != null) {
				try {
					JSONObject jsonObject = result
							.getJSONObject("Registration2Result");
					regStatus = jsonObject.getString("IsSuccess");
					String failureMsg = jsonObject.getString("Message");
					// Unlike RegisterThread, this compares case-insensitively; an empty or
					// non-true status shows the server's Message.
					if (StringUtils.isEmpty(regStatus) || !regStatus.equalsIgnoreCase("true")) {
						ToastUtil.showCenter(mContext, failureMsg);
						return ;
					}

					// This local url shadows the static field. It logs in with the same email or
					// phone and password just registered, and this screen finishes without waiting
					// for the login.
					String url = "http://data.imageservice.example/OpenService.svc/Login?username="+encodeParam(emailPhone)+"&password="+encodeParam(passWord);
					
					new LoginAysncTask(mContext, "2").execute(url);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null result, from a non-200 reply or an exception, shows
				// Connect.NO_NETWORKS_FOUND.
				ToastUtil.showCenter(mContext, Connect.NO_NETWORKS_FOUND);
			}
			super.onPostExecute(result);
		}
	}

}
