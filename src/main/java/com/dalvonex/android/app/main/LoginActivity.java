/*
 * Signs a user in either with a typed name and password or through a third-party account, and also
 * routes to registration or back to the guide screen. Password login encodes both fields into a
 * Login request URL and passes it to LoginAysncTask. Third-party login runs goWeiboLogin, then
 * authorize, whose listener posts the authorized Platform to the handler. The handler builds a
 * ThirdRegisterLogin URL and starts the same task. The static falg is set by the click just before
 * authorization and read later by the handler to pick the channel type, so the click must set it
 * first.
 */
package com.dalvonex.android.app.main;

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

import com.dalvonex.android.app.util.BaseActivity;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.ProgressDialogUtils;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.StringUtils;
import com.dalvonex.android.app.util.asynctask.LoginAysncTask;
import com.dalvonex.android.app.util.http.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 登录第一个本地登录页面
 * 功能：登录、注册、第三方登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    //调试模式
    private static final boolean DEVELOPER_MODE = false;
    //登录第一界面,登录,密码遗忘,注册
    private Button mLoginButton, mForgetPassWord, mRegisterButton;
    //登录跳转URL
    private static String loginUrl;
    //输入的用户名
    private EditText mLoginNameEdit;
    //输入的密码
    private EditText mLoginPassWordEdit;
    //返回按钮
    private ImageButton mImageButton;
    /**
     * Clickable rows that start third-party sign-in; lin_qq uses QQ.NAME and lin_weixbo uses
     * SinaWeibo.NAME.
     */
    private LinearLayout lin_weixbo, lin_qq;
    /**
     * Static, so it is shared by every instance of this screen; it is true after a QQ click and
     * false after a Weibo click, and the handler reads it later to set channelType.
     */
    private static boolean falg = true;
    public Context mContext;
    String channelType = "1";
    /**
     * Handler实现线程间通信
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The handler is bound to the looper that was current when this field was built,
                // the UI thread for an activity, so work posted from whatever thread calls
                // onComplete runs here. msg.obj is the Platform passed to onComplete, whose local
                // store now holds the token, user id and user name.
                Platform pf = (Platform) msg.obj;
                String token = pf.getDb().getToken().toString();
                String id = pf.getDb().getUserId().toString();
                String nickName = pf.getDb().getUserName().toString();
                // Channel type 1 is used for the QQ path and 2 for the Weibo path, chosen by the
                // flag the last click set.
                if (falg) {
                    channelType = "1";
                } else {
                    channelType = "2";
                }
                // This local loginUrl hides the static field of the same name. A timestamp is
                // appended to the nick name, so user name Tom at millis 12345 is sent as
                // Tom_12345, URL-encoded; the token is encoded too, while the id is sent as is.
                String loginUrl = "http://api.example/OpenService.svc/ThirdRegisterLogin?nickName="
                        + URLEncoder.encode(nickName + "_" + System.currentTimeMillis(), "utf8") + "&channelId="
                        + id + "&channelType=" + channelType + "&accessToken=" + URLEncoder.encode(token, "utf8");
                LoginAysncTask task = new LoginAysncTask(LoginActivity.this, "1");
                task.execute(loginUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!DEVELOPER_MODE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.login_first);
        initLoginFirstView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    /**
     * 加载页面控件
     * 设置控件的点击监听
     */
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

    private String userName, passWord;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_first_register_btn:// 注册用户
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
                break;
            case R.id.login_first_back:// 返回用户登录
            case R.id.register_back:
                Intent mIntent = new Intent();
                // 返回引导页面
                mIntent.putExtra("back", "backtodirect");
                mIntent.setClass(LoginActivity.this, GuidActivity.class);
                startActivity(mIntent);
                finish();
                break;
            case R.id.login_first_btn:// 登入
                userName = mLoginNameEdit.getText().toString();
                passWord = mLoginPassWordEdit.getText().toString();
                /***********************用户名存储到本地**********************/
                GlobalContext.getInstance().getSharePreferenceUtil();
                // Saved before the empty checks below, so the typed name is stored even when login
                // stops at a missing field.
                SharePreferenceUtil.setUserName(userName);
                /************************************************************/
                if (StringUtils.isEmpty(userName)) {
                    ToastUtil.showCenter(LoginActivity.this, "请输入用户名/邮箱");
                    return;
                }
                if (StringUtils.isEmpty(passWord)) {
                    ToastUtil.showCenter(LoginActivity.this, "请输入密码");
                    return;
                }
                try {
                    // Both fields are URL-encoded as UTF-8; if encoding fails, the break leaves
                    // the switch without showing the dialog or starting the task.
                    loginUrl = "http://api.example/OpenService.svc/Login?username="
                            + URLEncoder.encode(userName, "utf8")
                            + "&password=" + URLEncoder.encode(passWord, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    break;
                }
                // The progress dialog opens before the task starts; the task gets mContext and the
                // string 0, while the third-party path passes 1.
                ProgressDialogUtils.initProgressDialog(LoginActivity.this);
                new LoginAysncTask(mContext, "0").execute(loginUrl);
                break;
            case R.id.lin_qq:// QQ登入
                //标记
                falg = true;
                // Without a connection no authorization starts and only a toast is shown.
                if (NetworkConnectivity.isConnect(LoginActivity.this)) {
                    goWeiboLogin(QQ.NAME);
                } else {
                    ToastUtil.showCenter(LoginActivity.this, "没有网络，请检查网络是否正常");
                }
                break;
            case R.id.lin_weixbo:
                if (NetworkConnectivity.isConnect(LoginActivity.this)) {
                    falg = false;
                    goWeiboLogin(SinaWeibo.NAME);
                } else {
                    ToastUtil.showCenter(LoginActivity.this, "没有网络，请检查网络是否正常");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 第三方登入，授权验证
     *
     * @param name
     */
    private void goWeiboLogin(String name) {
        // Initializes the SDK on every call, and onDestroy pairs with it by stopping the SDK; a
        // null platform from getPlatform is handled in authorize.
        ShareSDK.initSDK(this);
        Platform plat = ShareSDK.getPlatform(name);
        authorize(plat);
    }


    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        try {
            // 已授权则先移除账号，再重新授权
            if (plat.isValid()) {
                plat.getDb().getUserId();
                plat.removeAccount();
            }
            // Only onComplete acts, by forwarding the Platform through the handler; errors and
            // cancels end with no toast or other feedback.
            plat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {

                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    Message msg = Message.obtain();
                    msg.obj = arg0;
                    hanlder.sendMessage(msg);

                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                }

            });
            //true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(true);
            // Starts authorization and the user-info request, whose outcome arrives through the
            // listener above rather than as a return value. Only exceptions thrown synchronously
            // here reach the catch and its toast.
            plat.showUser(null);

        } catch (Exception e) {
            ToastUtil.showCenter(LoginActivity.this, "登录失败");
            e.printStackTrace();
        }
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initSDK in goWeiboLogin set up.
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush resume and pause calls are made in pairs so it can track when this screen is in
        // the foreground.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
