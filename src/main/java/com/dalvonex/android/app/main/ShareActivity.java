/*
 * Lets the user repost a blog entry with an added comment. The entry's id, text, author fields and
 * photo URL come in as Intent extras and are shown read-only. The user types into an emoji-aware
 * EditText, and the send button starts RelayAsyncTask, which sends a GET request and reads the
 * server's ShareResult/IsSuccess flag. Success closes the screen with a toast; any other result
 * leaves it open with a failure toast. When there is no network, a message to mHandler shows the
 * no-network toast instead.
 */
package com.dalvonex.android.app.main;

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

import com.dalvonex.android.app.adapter.BlogListAdapter;
import com.dalvonex.android.app.api.Connect;
import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.image.ImageCache;
import com.dalvonex.android.app.image.loader.ImageFetcher;
import com.dalvonex.android.app.image.loader.ImageWorker;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.ToastUtil;
import com.dalvonex.android.app.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.util.http.MyHttp;
import com.selrelio.ui.emoji.EmojiKeyboard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener{
	private EditText mEditEmojicon;
	private Activity mContext;
	private int blogId;
	private TextView tv_blogcontent,tv_name,tv_time,tv_nickname;
	private Button btn_back;
	private BlogListAdapter mAdapter;
	private ImageWorker mImageLoader;
	private String token;
	private String blogContent,PhotoUrl,mingrenName,mingrenChaodai;
	private InputMethodManager imm;
	private String tempCommentKey = "temp_comment";
	private BlogListBean mContentItem;
	ImageView weixin_icon2;
	private Button transmitButton; 
	LinearLayout lin_addqq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		mContext = this;
		GlobalContext.getInstance().addActivity(this);
        mImageLoader = new ImageFetcher(mContext);
        mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		Intent mIntent = getIntent();
		// A missing blogId extra gives 0, and a missing string extra gives null, so the request
		// and the labels run with those values.
		blogId = mIntent.getIntExtra("blogId", 0);
		token = mIntent.getStringExtra("mToken");
		blogContent = mIntent.getStringExtra("blogContent");
		mingrenName = mIntent.getStringExtra("mingrenName");
		mingrenChaodai = mIntent.getStringExtra("mingrenChaodai");
		PhotoUrl = mIntent.getStringExtra("PhotoUrl");
		// Must come after the extras are read, because initView copies these fields into the
		// views.
		initView();
	}
	public void initView(){
		weixin_icon2 = (ImageView) findViewById(R.id.weixin_icon2);
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		GlobalContext.getInstance().getSharePreferenceUtil();
		tv_nickname.setText(SharePreferenceUtil.getNickName());
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		/**
		 * 被转发的内容
		 */
		tv_blogcontent = (TextView)findViewById(R.id.tv_blogcontent);
		tv_blogcontent.setText(blogContent);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(mingrenName);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(mingrenChaodai);
		mEditEmojicon = (EditText) findViewById(R.id.editEmojicon);
		/**
		 * 发送按钮
		 */
		transmitButton = (Button)findViewById(R.id.transmit_blog);
		/**
		 * 用户头像
		 */		
		ImageUntil.loadImage(mContext, PhotoUrl,weixin_icon2);

		// The same onClick handles the send, back and lin_addqq clicks, and dispatches on the view
		// id.
		transmitButton.setOnClickListener(this);
		EmojiKeyboard mEmojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);
		lin_addqq = (LinearLayout)findViewById(R.id.lin_addqq);
		lin_addqq.setOnClickListener(this);    
		// Emoji taps and the keyboard's backspace key edit mEditEmojicon directly, so the text
		// watcher below also sees these changes.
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty. Only the button background changes here;
				// the button stays clickable, so an empty comment can still be sent.
				if (mEditEmojicon.getText().toString().trim().length()!=0) {
					transmitButton.setBackgroundResource(R.anim.make);

				}else {
					
					transmitButton.setBackgroundResource(R.anim.updataverson);

				}
				
			}
		});
	}
	public boolean isEmail(String email) {  
	    String regex="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
	    Pattern pattern = Pattern.compile(regex);  
	    Matcher matcher = pattern.matcher(email);  
	    return matcher.matches();
	}
	/**
	 * true means lin_frag is hidden, so the first tap on lin_addqq shows it and the second tap
	 * hides it again.
	 */
	boolean falg=true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_addqq:
			if (falg) {
				falg = false;
				LinearLayout lin_frag = (LinearLayout)findViewById(R.id.lin_frag);
				lin_frag.setVisibility(View.VISIBLE);
				
			}else{
				falg = true;
				LinearLayout lin_frag = (LinearLayout)findViewById(R.id.lin_frag);
				// GONE, unlike INVISIBLE, also frees the layout space lin_frag took up.
				lin_frag.setVisibility(View.GONE);
				}
				break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.transmit_blog: {
			String mContent = mEditEmojicon.getText().toString();
			GlobalContext.getInstance().getSharePreferenceUtil();
			// The comment is URL-encoded so that characters like '&' or spaces can't break the
			// query. The token comes from SharePreferenceUtil, not from the mToken extra.
			String transmitUrl = "http://data.example/OpenService.svc/Share?blogId=" + blogId
			+ "&content=" + encodeQueryValue(mContent) + "&token="
			+ SharePreferenceUtil.getToken();
			new RelayAsyncTask().execute(transmitUrl);
		}
			break;

		default:
			break;
		}

	}
	/**
	 * URLEncoder turns "a b&c" into "a+b%26c". Every Java platform must support UTF-8, so the
	 * checked exception is only rethrown unchecked.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below, so the push library sees each resume and pause
		// of this screen.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * 转发
	 *
	 */
	public class RelayAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		HttpResponse response;
		/**
		 * Returns the parsed response, or null when offline, when the request fails, or when the
		 * body isn't valid JSON. onPostExecute treats all of these null cases the same way.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject mJSONObject = null;
			// The no-network toast is posted through mHandler because this runs off the main
			// thread. The null result that follows also makes onPostExecute show the failure
			// toast.
			if (!NetworkConnectivity.isConnect(ShareActivity.this)) {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				String transmitUrl = params[0];
				String returnValue = MyHttp.sendGet(transmitUrl, null);
			
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							mJSONObject = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						mJSONObject=null;
					}
			}
			return mJSONObject;

			
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			// Expects {"ShareResult":{"IsSuccess":...}}. A missing key or a wrong type throws, and
			// the catch turns that into the failure toast. Only a true flag closes the activity.
			if (result!=null) {
				try {
					JSONObject	mShareResult = result.getJSONObject("ShareResult");
				
					if (mShareResult.getBoolean("IsSuccess")) {
						ToastUtil.ToastMsgLong(ShareActivity.this, "转发成功");
						finish();
					}
					else {
						ToastUtil.ToastMsgLong(ShareActivity.this, "转发失败");

					}
					
				} catch (Exception e) {
					ToastUtil.ToastMsgLong(ShareActivity.this, "转发失败");
						
				}
			}
			else {
				ToastUtil.ToastMsgLong(ShareActivity.this, "转发失败");
			}
			
			super.onPostExecute(result);
		}

	}
	/**
	 * Created on the main thread, so handleMessage runs there. It ignores msg.what and shows the
	 * no-network toast for any message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(ShareActivity.this, Connect.NO_NETWORKS_FOUND);
		}
	};
	
}
