/*
 * Lets the user attach a blog post, with an optional comment, to a mingji they pick. onCreate
 * reads the photo URL, text and blog id from the launching intent and the token from preferences,
 * then initView shows the image and text. Tapping the select button or image opens
 * SelectMjActivity for a result, and onActivityResult keeps the chosen mingji id and name. Confirm
 * builds the AttachToMingJi request and runs CollectToMjAysncTask with mHandler, which closes this
 * screen when it receives FINISH_ACTIVITY.
 */
package com.dalvonex.android.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.BaseActivity;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.asynctask.CollectToMjAysncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 收藏到名辑的界面
 * 
 */
public class CollectActivity extends  BaseActivity implements View.OnClickListener{
	private Button mCacleBtn;//取消按钮
	private Button mConfirmBtn;//提交收藏到名辑
	private TextView mBlogTxt;//内容描述
	private ImageView mBlogImg;//图片内容
	private Context mContext;//上下文
	private String commentContent;//内容评论
	private String photoUrl;//图片内容
	private ImageWorker mImageLoader;
	private int blogId;//微博id
	private String blogContent;//微博描述
	/**
	 * Stays 0 until onActivityResult sets it, so confirming before picking sends mingjiId=0.
	 */
	private int mingjiId;//名辑id
	private String token;//身份验证
	private Button mCollectBtn;
	private ImageView mCollectImg;
	private EditText mComMjEditText;
	
	/**
	 * Request code for the mingji picker; onActivityResult ignores results carrying any other
	 * code.
	 */
	public static final int REQUSET = 1;
	public static final int FINISH_ACTIVITY = 10001;
	/**
	 * Only FINISH_ACTIVITY has an effect; any other message code is ignored.
	 */
	private Handler mHandler = new Handler(){
		 @Override
		 public void handleMessage(Message msg){
		        switch (msg.what) {		                		                
		        case FINISH_ACTIVITY:
		            finish();
		            break;    
		        default:
		            break;
		        }
		 }
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_to_mingji);
		mContext = this;
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		Intent mIntent = getIntent();
		photoUrl = mIntent.getStringExtra("photoUrl");
		blogContent = mIntent.getStringExtra("blogContent");
		// Falls back to 0 when the launching intent has no "blogId" extra.
		blogId = mIntent.getIntExtra("blogId", 0);
		GlobalContext.getInstance();
		token = SharePreferenceUtil.getToken();
		GlobalContext.getInstance().addActivity(this);
		initView();
	}
	private void initView(){
		mCacleBtn = (Button) findViewById(R.id.cancle_btn);
		mConfirmBtn = (Button) findViewById(R.id.collect_btn);
		mBlogImg = (ImageView) findViewById(R.id.blog_img);
		mBlogTxt = (TextView) findViewById(R.id.blog_description);
		mCollectBtn = (Button) findViewById(R.id.select_mingji_btn);
		mCollectImg = (ImageView) findViewById(R.id.select_img);
		mComMjEditText = (EditText) findViewById(R.id.comment_mj_edit);
		mCacleBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mCollectBtn.setOnClickListener(this);
		mCollectImg.setOnClickListener(this);
		mComMjEditText.setOnClickListener(this);
		// A failed image load or text set is only logged, so the screen still opens with whatever
		// was shown.
		try{
			ImageUntil.loadImage(mContext, photoUrl, mBlogImg);
			mBlogTxt.setText(blogContent);
		}catch(Exception e){
			Log.e("CollectActivity", "failed to show blog content", e);
			
		}

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.collect_btn:
			// Only the comment is URL-encoded because it is free text; for example "a&b c" becomes
			// "a%26b+c", so it cannot split the query. The two ids are ints and need no encoding.
			commentContent = mComMjEditText.getText().toString();
			String collectUrl = "http://data.openservice.example/OpenService.svc/AttachToMingJi?blogId="+blogId+"&mingjiId="+mingjiId+"&comment="+encodeQueryParam(commentContent)+"&token="
		            +token;
			// the token is left out of the log
			Log.i("cache", "collectUrl:" + collectUrl.substring(0, collectUrl.lastIndexOf("&token=")));
			// mHandler goes to the task; a FINISH_ACTIVITY message posted to it closes this
			// activity.
			new CollectToMjAysncTask(mContext,mHandler).execute(collectUrl);
			break;
		// The button and the image next to it open the same picker.
		case R.id.select_mingji_btn:
		case R.id.select_img:
			Intent mIntent = new Intent(mContext,SelectMjActivity.class);
			startActivityForResult(mIntent, REQUSET);
			break;
		default:
			break;
		}
	}
	/**
	 * Every Java platform must support UTF-8, so the checked exception is wrapped only to satisfy
	 * the compiler.
	 */
	private static String encodeQueryParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUSET){
			// A cancelled picker leaves the earlier choice, and the button label, unchanged.
			if(resultCode == RESULT_OK){
				mCollectBtn.setText("名辑"+data.getStringExtra("KEY_MINGJI_NAME"));
				// The id falls back to 0 if the result has no "KEY_MINGJI_ID" extra.
				mingjiId = data.getIntExtra("KEY_MINGJI_ID", 0);
				GlobalContext.getInstance().getSharePreferenceUtil();
				// Once the choice is held in this activity, the mingji id and name stored in
				// preferences are cleared to empty strings.
				SharePreferenceUtil.setMjId("");
				SharePreferenceUtil.setMjName("");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
