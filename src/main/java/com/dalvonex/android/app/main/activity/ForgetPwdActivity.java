/*
 * Password-reset screen with an email field and a captcha code drawn by BPUtil. The send button
 * validates input, compares the typed code with BPUtil's current code, and on a match requests the
 * reset email on a background thread. Tapping the captcha image draws a new code. Two buttons open
 * LoginActivity and close this screen.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.image.util.BPUtil;
import com.dalvonex.android.app.main.util.StringUtils;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.dalvonex.android.app.main.util.http.ToastUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity implements View.OnClickListener{
	private EditText mEditTextEmail;
	private EditText mEditTextIdentifyCode;
	private ImageView mIdentifyImg;
	private Button mSendEmailBtn;
	private Button mLoginFastBtn;
	private Button mLoginFastBottomBtn;
	private String emailAdress;
	private String identifyCode;
	/**
	 * Written on the UI thread in onClick and read by the worker thread started just after.
	 */
	private String frogetPwdUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// Calls this class's no-argument findViewById overload, not Activity.findViewById(int).
		findViewById();
	}
	
	public void findViewById() {
		mEditTextEmail =(EditText) findViewById(R.id.regester_email_edit);
		mEditTextIdentifyCode =(EditText) findViewById(R.id.identifying_edit);
		mIdentifyImg = (ImageView) findViewById(R.id.identifying_img);
		mSendEmailBtn = (Button) findViewById(R.id.send_email_btn);
		mLoginFastBtn =(Button)findViewById(R.id.forget_fastlogin_btn);
		mLoginFastBottomBtn = (Button) findViewById(R.id.login_fast_bottom_btn);
		
		//显示验证码
		mIdentifyImg.setImageBitmap(BPUtil.getInstance().createBitmap()); 
		
		mSendEmailBtn.setOnClickListener(this);
		mIdentifyImg.setOnClickListener(this);
		mLoginFastBtn.setOnClickListener(this);
		mLoginFastBottomBtn.setOnClickListener(this);
	}
	
	/**
	 * Runs on a worker thread. It expects a JSON object "SendForgetPasswordEmailResult" with
	 * "IsSuccess" and "Message". It toasts the message only when IsSuccess equals "true" in any
	 * case. Any exception, such as a network failure or a missing key, is printed and the user
	 * sees nothing.
	 */
	private void SendForgetPasswordEmail(String url){
		try {
			new DefaultHttpClient();
			String returnValue = MyHttp.sendGet(url, null);
			JSONObject arrayJsonObject = new JSONObject(returnValue);
			String isSuccess = arrayJsonObject.getJSONObject("SendForgetPasswordEmailResult").getString("IsSuccess");
			String message = arrayJsonObject.getJSONObject("SendForgetPasswordEmailResult").getString("Message");
			Log.i("cache", "sendemailurl:"+url);
			if(!StringUtils.isEmpty(isSuccess)){
				if(isSuccess.equalsIgnoreCase("true")){
					ToastUtil.showCenter(ForgetPwdActivity.this, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.identifying_img:
			//显示验证码
			mIdentifyImg.setImageBitmap(BPUtil.getInstance().createBitmap());
			break;
		case R.id.send_email_btn:
			emailAdress = mEditTextEmail.getText().toString();
			identifyCode = mEditTextIdentifyCode.getText().toString();
			// Checks run in order: empty email, empty code, then email format. Each failure toasts
			// and breaks out of the switch. For example, "a@b" with an empty code reports the
			// missing code first.
			if(StringUtils.isEmpty(emailAdress))
			{
				ToastUtil.showCenter(ForgetPwdActivity.this, getString(R.string.please_input_emailadress));
				break;
			}
			else if(StringUtils.isEmpty(identifyCode))
			{
				ToastUtil.showCenter(ForgetPwdActivity.this, getString(R.string.please_input_identifycode));
				break;
			}
			else if (!StringUtils.isEmail(emailAdress)) {
					ToastUtil.showCenter(ForgetPwdActivity.this, getString(R.string.input_correct_emailadress));
					break;
				} 
			frogetPwdUrl = "http://data.appvendor.example/OpenService.svc/SendForgetPasswordEmail?email="+emailAdress;
			// Comparison ignores case, so "aB3d" matches "AB3D". A wrong code does not redraw the
			// captcha.
			if (identifyCode.equalsIgnoreCase(BPUtil.getInstance().getCode())){
				new Thread(){  
					public void run() {  
						SendForgetPasswordEmail(frogetPwdUrl);   
						super.run();  
					}  
				}.start();
				
			}else{
				ToastUtil.showCenter(ForgetPwdActivity.this, getString(R.string.please_reinput_identifycode));
			}
			
			
			break;
		case R.id.forget_fastlogin_btn:
			// Both login buttons behave the same way: open LoginActivity and finish this screen.
			Intent mIntentFast = new Intent(ForgetPwdActivity.this, LoginActivity.class);
			startActivity(mIntentFast);
			finish();
			break;
		case R.id.login_fast_bottom_btn:
			Intent mIntentFastBottom = new Intent(ForgetPwdActivity.this, LoginActivity.class);
			startActivity(mIntentFastBottom);
			finish();
			break;
		}
	}
}
