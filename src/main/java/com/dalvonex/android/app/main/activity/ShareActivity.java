/*
 * Shows a post described by Intent extras (content, a name, a second label, photo URL, blogId) and
 * lets the user add a comment, with an emoji keyboard, before sharing it through the Share
 * service. Tapping lin_addqq shows or hides the emoji panel using the falg flag. The emoji
 * keyboard inserts into and deletes from the same EditText. The transmit button builds the share
 * URL from blogId, the encoded comment and the preference token. RelayAsyncTask requests that URL
 * in the background and finishes the activity on success, toasting a failure text otherwise.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.selrelio.ui.emoji.EmojiKeyboard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener {
	private EditText mEditEmojicon;
	private Button btn_back;
	ImageView weixin_icon2;

	private ImageWorker mImageLoader;
	private Button transmitButton;
	private InputMethodManager imm;
	private BlogListAdapter mAdapter;
	private String blogContent;
	private String PhotoUrl,mingrenName,mingrenChaodai;
	private int blogId;
	private String token;
	private Activity mContext;
	private BlogListBean mContentItem;
	private TextView tv_blogcontent,tv_name,tv_time; 
	private String tempCommentKey = "temp_comment";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		mContext = this;
		GlobalContext.getInstance().addActivity(this);
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		Intent mIntent = getIntent();
		// blogId is 0 when the extra is missing, and 0 is then sent as the blogId parameter.
		blogId = mIntent.getIntExtra("blogId", 0);
		// The token extra is stored, but the share URL takes its token from preferences instead.
		token = mIntent.getStringExtra("mToken");
		blogContent = mIntent.getStringExtra("blogContent");  //名人博客
		mingrenName = mIntent.getStringExtra("mingrenName");  //名人人名
		mingrenChaodai = mIntent.getStringExtra("mingrenChaodai");
		PhotoUrl = mIntent.getStringExtra("PhotoUrl");
		initView();
	}

	private TextView tv_nickname;

	public void initView() {
		weixin_icon2 = (ImageView) findViewById(R.id.weixin_icon2);
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		// The sharer's nickname comes from preferences, not from the Intent.
		tv_nickname.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_blogcontent = (TextView)findViewById(R.id.tv_blogcontent);
		tv_blogcontent.setText(blogContent);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(mingrenName);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(mingrenChaodai);
		
		mEditEmojicon = (EditText) findViewById(R.id.editEmojicon);
		transmitButton = (Button) findViewById(R.id.transmit_blog);

		ImageUntil.loadImage(mContext, PhotoUrl, weixin_icon2);

		transmitButton.setOnClickListener(this);

		EmojiKeyboard mEmojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);
		lin_addqq = (LinearLayout) findViewById(R.id.lin_addqq);
		lin_addqq.setOnClickListener(this);
		// Selected emoji are inserted into mEditEmojicon, and the keyboard's backspace deletes
		// from that same field, so the TextWatcher below also reacts to emoji edits.
		mEmojiKeyboard.setEventListener(new EmojiKeyboard.EventListener() {
			@Override
			public void onEmojiSelected(String res) {
				EmojiKeyboard.input(mEditEmojicon, res);
			}

			@Override
			public void onBackspace() {

				EmojiKeyboard.backspace(mEditEmojicon);
			}
		});
		mEditEmojicon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change: the make background when the trimmed comment is
				// non-empty, updataverson when blank.
				if(mEditEmojicon.getText().toString().trim().length() != 0){
					transmitButton.setBackgroundResource(R.anim.make);
				}else{
					transmitButton.setBackgroundResource(R.anim.updataverson);
				}
			}
		});

	}

	/**
	 * true means the next lin_addqq tap shows lin_frag; each tap flips it.
	 */
	boolean falg = true;
	LinearLayout lin_addqq;

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isEmail(String email) {
		String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(emailRegex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_addqq:
			// toggles the emoji panel
			if (falg) {
				falg = false;
				LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag);
				lin_frag.setVisibility(View.VISIBLE);
			} else {
				falg = true;
				LinearLayout lin_frag = (LinearLayout) findViewById(R.id.lin_frag);
				lin_frag.setVisibility(View.GONE);
			}

			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.transmit_blog:
			// The comment is not checked for blank here, so an empty field is sent as an empty
			// content value.
			String mContent = mEditEmojicon.getText().toString();
			String transmitUrl = null;
			transmitUrl = "http://data.example/OpenService.svc/Share?blogId=" + blogId + "&content="
					+ encodeParam(mContent) + "&token="
					+ GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			// Logs the URL without its token. The comment is percent-encoded and cannot contain a
			// raw '&', so the first "&token=" is the real token parameter.
			System.out.println("transmitUrl="+transmitUrl.substring(0, transmitUrl.indexOf("&token=")));
			new RelayAsyncTask().execute(transmitUrl);
			break;
		}

	}

	/**
	 * Takes the complete share URL as its single argument and returns the parsed reply, or null
	 * when offline, when the request fails or when the body is not JSON.
	 */
	public class RelayAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		HttpResponse response;

		@Override
		protected JSONObject doInBackground(String... params) {
			 String returnValue = null;
			JSONObject mJSONObject = null;
			if (!NetworkConnectivity.isConnect(ShareActivity.this)) {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}else{
				returnValue = MyHttp.sendGet(params[0], null);
			    if(HttpExceptionUtil.isSucceeded(returnValue)){
			    	try {
			    		mJSONObject = new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }
			    
			}
			
			return mJSONObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			// Any null result, including the offline case, shows the failure toast; offline
			// therefore shows both the no-network toast and this one.
			if(result!=null){
				try {
					// Expects {"ShareResult":{"IsSuccess":..}}; a false flag or a missing key both
					// end in the failure toast, and only success closes the screen.
					if(result.getJSONObject("ShareResult").getBoolean("IsSuccess")){
						ToastUtil.ToastMsgLong(ShareActivity.this,"转发成功");
						finish();
					}else{
						ToastUtil.ToastMsgLong(ShareActivity.this,"转发失败");
					}
				} catch (Exception e) {
					ToastUtil.ToastMsgLong(ShareActivity.this,"转发失败");
				}
			}else{
				ToastUtil.ToastMsgLong(ShareActivity.this,"转发失败");
			}
			super.onPostExecute(result);
		}
	}


	/**
	 * Runs on the main thread so RelayAsyncTask can report a missing network from doInBackground;
	 * every message shows the same toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(ShareActivity.this,Connect.NO_NETWORKS_FOUND);
		}
	};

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
