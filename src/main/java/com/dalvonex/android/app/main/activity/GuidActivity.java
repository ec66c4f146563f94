/*
 * Four-page intro pager whose last page holds third-party login buttons, with a row of dots
 * marking the current page. The extras "back" = "backtodirect" or "loginPage" = "four" open it
 * straight on the login page. Tapping a login button checks the network and records the platform
 * in falg. It then authorizes through ShareSDK. On success, the platform is posted to hanlder,
 * which builds the ThirdRegisterLogin URL and passes it to LoginAysncTask.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.ViewPagerAdapter;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.asynctask.LoginAysncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener{  

	
    private ViewPager vp;  
    private ViewPagerAdapter vpAdapter;  
    private List<View> views; 
    
    private View view1;  
    private View view2;  
    private View view3;  
    private View view4; 
    private Button selectRegisterButton;
    private Button selectLoginButton;
    private ImageView[] dots ;  
    private int currentIndex;  
   
    LinearLayout sina_login;
	LinearLayout qq_login;
	String userName = null;
	/**
	 * True for QQ and false for SinaWeibo. hanlder maps it to channelType "1" or "2".
	 */
	public boolean falg = true;
    String channelType = "1";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.guide);

    	Intent intent = getIntent();
    	String flag = intent.getStringExtra("back");
    	String whichPage = intent.getStringExtra("loginPage");
    	initViews( flag,  whichPage);
    	initDots();
    }
    
    private void initViews(String  flag,String  whichPage)  {   
    	LayoutInflater inflater = LayoutInflater.from(this);
    	views = new ArrayList<View>();
    	view1 = inflater.inflate(R.layout.what_new_one, null);
    	views.add(view1);
    	view2 = inflater.inflate(R.layout.what_new_two, null);
    	views.add(view2);
    	view3 = inflater.inflate(R.layout.what_new_three, null);
    	views.add(view3);
    	// The login page is index 3, the target of both setCurrentItem(3) calls below.
    	view4 = inflater.inflate(R.layout.login_reg, null);
    	views.add(view4);
    	
        vpAdapter = new ViewPagerAdapter(views,this);    
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
       
       // Either extra, compared ignoring case, opens the pager on the login page.
       if(!TextUtils.isEmpty(flag)){
    	   if(flag.equalsIgnoreCase("backtodirect")){
        	   vp.setCurrentItem(3);
           }
       }
       if(!TextUtils.isEmpty(whichPage)){
    	   if(whichPage.equalsIgnoreCase("four")){
    		   vp.setCurrentItem(3);
    	   }
       }

        // The listener is set after the initial jump, so that jump does not reach onPageSelected.
        // initDots instead reads getCurrentItem to mark the starting dot.
        vp.setOnPageChangeListener(this);  
       
      //注册微博登录  
        sina_login = (LinearLayout) view4.findViewById(R.id.sina_login);
    	qq_login = (LinearLayout) view4.findViewById(R.id.qq_login);
    	
        sina_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!NetworkConnectivity.isConnect(GuidActivity.this)){
					ToastUtil.ToastMsgLong(GuidActivity.this, "没有网络，请检查网络是否正常");
    			}else{
    				// SinaWeibo clears falg only when online, while QQ sets it before checking.
    				// Either way falg matches the platform actually authorized.
    				falg = false;
    				goWeiboLogin(SinaWeibo.NAME);
    			}
				
			}
		});
        qq_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				falg = true;
				if(!NetworkConnectivity.isConnect(GuidActivity.this)){
					ToastUtil.ToastMsgLong(GuidActivity.this, "没有网络，请检查网络是否正常");
    			}else{
    				goWeiboLogin(QQ.NAME);
    			}
				
			}
		});
        
        
        
        
    }
    
    private void initDots()  
    {  
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll);  
      
            // Expects the "ll" container to hold at least one child per page, four here. All dots
            // start enabled (grey) and the selected one is disabled (white).
            dots = new ImageView[views.size()];  

            for (int i = 0; i < views.size(); i++)  
            {  
                    dots[i] = (ImageView) ll.getChildAt(i);  
                    dots[i].setEnabled(true);//都设为灰色  
            }  
              
            currentIndex = vp.getCurrentItem();  
            dots[currentIndex].setEnabled(false);//设置为白色，即选中状态  
    }  

    /** 
     * 设置当前的引导页 
     */  
    private void setCurrentDot(int position)  
    {  
            // Ignores out-of-range or unchanged positions. For example, moving from page 0 to page
            // 2 disables dot 2, re-enables dot 0 and sets currentIndex to 2.
            if (position < 0 || position > views.size() - 1 || currentIndex == position)  
            {  
                    return;  
            }  
              
            dots[position].setEnabled(false);  
            dots[currentIndex].setEnabled(true);  
              
            currentIndex = position;  
    }



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}



	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}



	@Override
	public void onPageSelected(int arg0) {
	        //设置底部小点选中状态  
	        setCurrentDot(arg0);  
	}
	
	

    public class RegisterMiroListenser implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// Opens RegActivity and finishes the guide.
			Intent intent = new Intent(GuidActivity.this, RegActivity.class);
			startActivity(intent);
			finish();
		}
    	
    }
    
    public class LoginMiroListenser implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			
			
		}
    	
    }
    
  /**
   * 微博登录
   */
	private void goWeiboLogin(String name) {
		// initSDK must run before getPlatform. Any exception here or in authorize shows a "service
		// unavailable" toast.
		try {
			ShareSDK.initSDK(this);
			Platform platform = ShareSDK.getPlatform(name);
			authorize(platform);
		} catch (Exception e) {
			ToastUtil.ToastMsgLong(this, "服务不能用");
		}
	}
	
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		} else {
			try {
				// A platform already authorized has its stored account removed, so the user signs
				// in again and a fresh token is used.
				if (plat.isValid()) {
					plat.getDb().getUserId();
					plat.removeAccount();
				}
				plat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onCancel(Platform plat, int arg1) {
					}

					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						// Hands the platform to hanlder, which was created on the main thread, so
						// the URL is built and the task started there.
						Message msg = Message.obtain();
						msg.obj = plat;
						 hanlder.sendMessage(msg);
					}

					@Override
					public void onError(Platform plat, int action, Throwable t) {

					}
				});
				plat.SSOSetting(true);
				// Starts authorization and the user-info fetch. The result arrives through the
				// listener set above, and cancel and error are ignored.
				plat.showUser(null);
			} catch (Exception e) {
				ToastUtil.ToastMsgLong(this, "服务不能用");
			}
		}
	}
	
	
	    Handler hanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					Platform pf = (Platform) msg.obj;
					String token = pf.getDb().getToken().toString();
					String id = pf.getDb().getUserId().toString();
					String nickName = pf.getDb().getUserName().toString();
						if (falg) {
							channelType = "1";

						} else {
							channelType = "2";
						}
					     Calendar.getInstance();
						// The nickname gets "_" plus the current time in milliseconds, e.g. "bob"
						// becomes "bob_<millis>", so repeated logins send distinct names. The
						// nickname and token are UTF-8 URL-encoded, while id and channelType are
						// appended as they are.
						String loginUrl = "http://data.appvendor.example/OpenService.svc/" + "ThirdRegisterLogin" +
								"?nickName="+URLEncoder.encode(nickName+"_"+Calendar.getInstance().getTimeInMillis(),"utf8")+
								"&channelId="+id+
								"&channelType="+channelType+
								"&accessToken="+URLEncoder.encode(token,"utf8");
						new LoginAysncTask(GuidActivity.this, "1").execute(loginUrl);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
			}
	    };
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the SDK started by initSDK in goWeiboLogin.
			ShareSDK.stopSDK(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Paired with onPause so JPush sees this activity's foreground time.
			JPushInterface.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
		}
}
