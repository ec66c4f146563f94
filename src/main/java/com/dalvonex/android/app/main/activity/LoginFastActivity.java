/*
 * Re-login screen for an already known user: the name comes from the "username" intent extra and
 * is shown but cannot be edited, so only the password is typed. The login button encodes both
 * values into the same login query string as the full login screen and runs LoginAysncTask with
 * "0", then shows a progress dialog. The exchange button opens LoginActivity so a different
 * account can be used.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.ProgressDialogUtils;
import com.dalvonex.android.app.main.util.asynctask.LoginAysncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginFastActivity extends BaseActivity implements View.OnClickListener {
	private static final boolean DEVELOPER_MODE = false;
	private TextView mUserNameTextView;
	private EditText mLoginFastPassWord;
	private String userName;
	private String passWord;
	private Button mLoginFastButton;
	private Button mExchangeUserButton;
	private Button mForgetFastPassWord;
	private Context mContext;
	private String loginUrl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		setContentView(R.layout.login_fast);
		// getStringExtra returns null when the extra is missing, and then the name view shows
		// empty text.
		userName = getIntent().getStringExtra("username");
		initLoginFastView();
		mUserNameTextView.setText(userName);
	}

	/**
	 * 登录成功后跳转到主题皮肤检查页
	 */
	private void goHome() {
		// 不管有没有换皮肤都跳转
		Intent intent = new Intent(this, FirstLoginthemeCheckActivity.class);
		this.startActivity(intent);
		finish();
		// 自定义动画
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_fast, menu);
		return true;
	}

	public void initLoginFastView() {
		mUserNameTextView = (TextView) findViewById(R.id.login_fast_username);
		mLoginFastPassWord = (EditText) findViewById(R.id.login_fast_password);
		mLoginFastButton = (Button) findViewById(R.id.login_fast_btn);
		mExchangeUserButton = (Button) findViewById(R.id.exchange_user_btn);
		mForgetFastPassWord = (Button) findViewById(R.id.forget_fastlog_btn);
		mUserNameTextView.setOnClickListener(this);
		mLoginFastPassWord.setOnClickListener(this);
		mLoginFastButton.setOnClickListener(this);
		mExchangeUserButton.setOnClickListener(this);
		mForgetFastPassWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.login_fast_btn:
				passWord = mLoginFastPassWord.getText().toString();
				// 用户名和密码需编码后再拼入查询串
				try {
					loginUrl = "http://data.example/OpenService.svc/Login?username="
							+ URLEncoder.encode(String.valueOf(userName), "utf8")
							+ "&password=" + URLEncoder.encode(passWord, "utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// On an encoding failure the break skips both the login task and the progress
					// dialog.
					break;
				}

				// Here the task starts before the progress dialog is shown, the reverse of the
				// order in LoginActivity.
				new LoginAysncTask(mContext, "0")
						.execute(new String[] { loginUrl });

				ProgressDialogUtils.initProgressDialog(this);
			break;
		case R.id.exchange_user_btn:
			// This activity is not finished, so it stays on the back stack under the full login
			// screen.
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
