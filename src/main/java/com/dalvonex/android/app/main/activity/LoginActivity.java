/*
 * Handles sign-in by password or through a third-party account. The password path encodes the
 * typed name and password into a login query string, shows a progress dialog and runs
 * LoginAysncTask with "0". The third-party path has goWeiboLogin initialise ShareSDK and look up
 * the platform, then authorize clears any earlier authorisation and asks for the user profile. On
 * success the Platform is passed through hanlder, which builds a third-party login query from the
 * token, user id and nickname and runs the task with "1". The static falg, set before
 * authorisation, decides whether channelType is "1" for QQ or "2" for Weibo.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ProgressDialogUtils;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.asynctask.LoginAysncTask;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final boolean DEVELOPER_MODE = false;
	private Button mRegisterButton;
	private Button mLoginButton;
	private Button mForgetPassWord;
	private ImageButton mImageButton;
	public Context mContext;
	private EditText mLoginNameEdit;
	private EditText mLoginPassWordEdit;
	private String userName, passWord;
	private static String loginUrl;
	/**
	 * Static and read only later in hanlder, so it must be set before goWeiboLogin starts; it
	 * holds its last value across instances.
	 */
	private static boolean falg = true;
	/**
	 * 点击第三方登录
	 */
	private LinearLayout lin_qq;
	/**
	 * 点击第三方登录
	 */
	private LinearLayout lin_weixbo;
	String channelType = "1";
	/**
	 * Created during construction on the main thread, so the third-party callback's work below
	 * runs there.
	 */
	Handler hanlder = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				Platform pf = (Platform) msg.obj;
				String token = pf.getDb().getToken().toString(); // 获取授权token
				String id = pf.getDb().getUserId().toString(); // 获取用户id
				String nickName = pf.getDb().getUserName().toString();
				// Picks the channel from the button that started authorisation: QQ gives "1",
				// Weibo gives "2".
				if (falg == true) {
					channelType = "1";
				} else {
					channelType = "2";
				}
				Calendar.getInstance();
				// The nickname gets "_" and the current millisecond time appended before encoding,
				// e.g. "Tom" becomes "Tom_" followed by the time, so each third-party login sends
				// a different nickname; this local variable hides the static loginUrl.
				String loginUrl = "http://data.example/OpenService.svc/ThirdRegisterLogin?nickName="
						+ URLEncoder.encode(nickName + "_" + Calendar.getInstance().getTimeInMillis(), "utf8")
						+ "&channelId=" + id + "&channelType=" + channelType
						+ "&accessToken=" + URLEncoder.encode(token, "utf8");
				new LoginAysncTask(LoginActivity.this, "1")
						.execute(new String[] { loginUrl });
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_first);
		initLoginFirstView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	public void initLoginFirstView() {
		lin_qq = (LinearLayout) findViewById(R.id.lin_qq);
		lin_weixbo = (LinearLayout) findViewById(R.id.lin_weixbo);
		mLoginNameEdit = (EditText) findViewById(R.id.login_username_edit);
		mLoginPassWordEdit = (EditText) findViewById(R.id.login_first_password);
		mLoginButton = (Button) findViewById(R.id.login_first_btn);
		mForgetPassWord = (Button) findViewById(R.id.forget_password_btn);
		mRegisterButton = (Button) findViewById(R.id.login_first_register_btn);
		mImageButton = (ImageButton) findViewById(R.id.login_first_back);
		mLoginPassWordEdit.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mForgetPassWord.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
		lin_weixbo.setOnClickListener(this);
		lin_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.login_first_back:
			Intent mIntent = new Intent();
			mIntent.putExtra("back", "backtodirect");
			mIntent.setClass(this, GuidActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.register_back:
			Intent mIntent1 = new Intent();
			mIntent1.putExtra("back", "backtodirect");
			mIntent1.setClass(this, GuidActivity.class);
			startActivity(mIntent1);
			finish();
			break;
		case R.id.login_first_btn:
			userName = mLoginNameEdit.getText().toString();
			passWord = mLoginPassWordEdit.getText().toString();

			SharePreferenceUtil spu = GlobalContext.getInstance()
					.getSharePreferenceUtil();
			// The name is saved to preferences before the empty checks, so even an empty or
			// rejected name is stored.
			spu.setUserName(userName);
			if (StringUtils.isEmpty(userName)) {
				ToastUtil.showCenter(this,
						getString(R.string.please_input_nameoremail));
				return;
			} else if (StringUtils.isEmpty(passWord)) {
				ToastUtil.showCenter(this,
						getString(R.string.password_hint));
				return;
			}
			// 用户名和密码需编码后再拼入查询串
			try {
				// Each value is form-encoded, e.g. "a b&c" becomes "a+b%26c", so a space or "&"
				// cannot break the query string.
				loginUrl = "http://data.example/OpenService.svc/Login?username="
						+ URLEncoder.encode(userName, "utf8")
						+ "&password=" + URLEncoder.encode(passWord, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}

			// The progress dialog is shown before the task starts, on the main thread.
			ProgressDialogUtils.initProgressDialog(this);

			new LoginAysncTask(mContext, "0")
					.execute(new String[] { loginUrl });
			break;
		case R.id.forget_password_btn:
			Intent mIntentForget = new Intent(this, ForgetPwdActivity.class);
			startActivity(mIntentForget);
			finish();
			break;
		case R.id.login_first_register_btn:
			Intent intent = new Intent(this, RegActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_qq:
			// falg is set before the network check for QQ, but for Weibo only after that check
			// passes.
			falg = true;
			if (!NetworkConnectivity.isConnect(LoginActivity.this)) {
				ToastUtil.showCenter(this,
						getString(R.string.please_check_is_network_ok));
			} else {
				goWeiboLogin(QQ.NAME);
			}
			break;
		case R.id.lin_weixbo:
			if (!NetworkConnectivity.isConnect(LoginActivity.this)) {
				ToastUtil.showCenter(this,
						getString(R.string.please_check_is_network_ok));
			} else {
				falg = false;
				goWeiboLogin(SinaWeibo.NAME);
			}
			break;
		default:
			break;
		}
	}

	private void goWeiboLogin(String str) {
		try {
			ShareSDK.initSDK(this);
			Platform pf = ShareSDK.getPlatform(str);
			authorize(pf);
		} catch (Exception e) {
			com.dalvonex.android.app.main.util.ToastUtil.ToastMsgShort(mContext, "服务不能用");
		}
	}

	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		try {
			// An already valid authorisation is removed first, so each tap asks the user to
			// authorise again.
			if (plat.isValid()) {
				plat.getDb().getUserId();
				plat.removeAccount();
			}

			plat.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform arg0, int arg1, Throwable arg2) {
				}

				// onError and onCancel do nothing, so hanlder receives a message only when
				// authorisation succeeds.
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					// The callback hands the Platform to hanlder instead of doing the work here,
					// so the query is built and the task started on the handler's thread.
					Message msg = Message.obtain();
					msg.obj = arg0;
					hanlder.sendMessage(msg);
				}

				public void onCancel(Platform arg0, int arg1) {
				}
			});
			plat.SSOSetting(true);
			// Requests the current user's own profile, which starts authorisation; the result
			// reaches onComplete above.
			plat.showUser(null);
		} catch (Exception e) {
			com.dalvonex.android.app.main.util.ToastUtil.ToastMsgShort(mContext, "服务不能用");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK that goWeiboLogin initialised with this activity.
		ShareSDK.stopSDK(this);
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
