/*
 * Re-login screen for a known user: the name arrives in the username extra and is shown, so only a
 * password has to be typed. Tapping login encodes the name and password into a Login request URL
 * and hands it to LoginAysncTask, the same task LoginActivity uses. Switching user opens
 * LoginActivity instead.
 */
package com.dalvonex.android.app.main;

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

import com.dalvonex.android.app.util.BaseActivity;
import com.dalvonex.android.app.util.ProgressDialogUtils;
import com.dalvonex.android.app.util.asynctask.LoginAysncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用于用户在客户端已经登录了
 * 此时打开客户端只需要输入原来的密码，之后就可以登入客户端
 * <p/>
 * 页面的控件：包括显示用户名
 * 密码输入框，切换用户Button
 */
public class LoginFastActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept false, so onCreate always makes the window fullscreen.
     */
    private static final boolean DEVELOPER_MODE = false;
    //切换用户
    private Button mExchangeUserButton;
    //登录按钮,忘记密码
    private Button mLoginFastButton, mForgetFastPassWord;
    //显示用戶名，输入密码
    private EditText mLoginFastPassWord;
    private TextView mUserNameTextView;
    //上下文对象
    private Context mContext;
    //登录使用的URL
    private String loginUrl;
    //登录用户名和密码
    private String userName, passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android needs for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!DEVELOPER_MODE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.mContext = LoginFastActivity.this;
        setContentView(R.layout.login_fast);
        //从上一个Activity中获得数据
        Intent intent = getIntent();
        // May be null if the launching intent has no username extra; the name is kept for building
        // the login URL later.
        userName = intent.getStringExtra("username");
        initLoginFastView();
        // Must follow initLoginFastView, which looks up mUserNameTextView.
        mUserNameTextView.setText(userName);
    }

    /**
     * Opens FirstLoginthemeCheckActivity and closes this screen, then sets the zoom transition,
     * which applies to the switch just started.
     */
    private void goHome() {
        Intent intent = new Intent(LoginFastActivity.this, FirstLoginthemeCheckActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_fast, menu);
        return true;
    }

    /**
     * 加载页面控件
     * 设置自带的界面监听
     */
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

    /**
     * 只需验证用户名和密码可以登录，之后就是登录的实现
     * 1.登录，2.切换用户
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_fast_btn:// 快速重新登录
                passWord = mLoginFastPassWord.getText().toString();
                try {
                    loginUrl = "http://api.example/OpenService.svc/Login?username="
                            + URLEncoder.encode(String.valueOf(userName), "utf8")
                            + "&password=" + URLEncoder.encode(passWord, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    break;
                }
                // Here the task starts before the progress dialog is created, the reverse of the
                // order in LoginActivity.
                LoginAysncTask task = new LoginAysncTask(mContext, "0");
                task.execute(loginUrl);
                ProgressDialogUtils.initProgressDialog(LoginFastActivity.this);
                break;
            case R.id.exchange_user_btn:// 切换用户
                // This screen is not finished, so it stays on the back stack under LoginActivity.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }

    }
}
