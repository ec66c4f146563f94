/*
 * Shows a GIF in a title-less window. onCreate reads the URL and the photo's original size from
 * the intent, records the screen width, and starts DownGifThread, which downloads the bytes
 * through ImageFetcher into the static imageArray. After a successful download the thread posts
 * LOADGIF_SUCCESS to mHandler. On the main thread the handler then decodes a Movie, sizes the
 * GifMovieView to a width picked by screen-width bracket and a height that keeps the photo's
 * aspect ratio, passes it the bytes, and makes a tap close the activity.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.image.view.GifMovieView;
import com.dalvonex.android.app.main.util.GlobalContext;

public class DialogActivity extends Activity {
	/**
	 * Display widths used in order for screens at least 1080 px wide, 720–1079, 480–719 and
	 * anything narrower.
	 */
	private static final int[] IMAGEVIEW_WIDTH = {1058,705,470,313};
	private String url;
	private ImageWorker mImageLoader;
	/**
	 * Static and shared: the download thread writes it and mHandler reads it on the main thread.
	 */
	static byte[] imageArray = null;
	private Movie mMovie;
	/**
	 * Message code posted by DownGifThread only when bytes have arrived.
	 */
	private final static int LOADGIF_SUCCESS =6;
	private int mPhotoWidth,mPhotoHeight;
	private boolean IsAnimated;
	private int mScreenWidth;	
	private ViewGroup.LayoutParams params = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gif_play);
		GlobalContext.getInstance().addActivity(this);
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		Intent intent = getIntent();
		url = intent.getStringExtra("BlogPhotoUrl");
		mPhotoWidth = intent.getIntExtra("mPhotoWidth", 0);
		mPhotoHeight = intent.getIntExtra("mPhotoHeight", 0);
		IsAnimated = intent.getBooleanExtra("IsAnimated", false);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; 
		// The download runs off the main thread; results come back only through mHandler.
		Thread downThread = new Thread(new DownGifThread());
        downThread.start();
	}
	
	public class DownGifThread implements Runnable{
		  @Override
		  public void run(){

          // Cleared first so a failed download leaves null and no success message is sent.
          imageArray = null;
          try {
              Log.i("cache", "url-dialog-down:"+url);
              imageArray = 
              		mImageLoader.loadGifFromUrl(url);
              Log.i("cache", "url---downGifThread:"+url);
          } catch (Exception e) {
              e.printStackTrace();
          }
          // On failure nothing is posted, and the window stays open without a GIF.
          if (imageArray != null) {
              Message msg = mHandler.obtainMessage(LOADGIF_SUCCESS);
              msg.sendToTarget();
          }
		  }
	}
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADGIF_SUCCESS:
				Log.i("fangfeng", "LOADGIF_SUCCESS---------------------------------");
				mMovie = Movie.decodeByteArray(imageArray, 0, imageArray.length);
				GifMovieView gifImageView = (GifMovieView) findViewById(R.id.blog_gif);
				params = gifImageView.getLayoutParams();
				// Example: a 720 px screen picks 705; a 400×300 photo then gets height 705 × 0.75
				// = 528.75, truncated to 528.
				if(mScreenWidth >= 1080){
					params.width = IMAGEVIEW_WIDTH[0];
					params.height = getImageviewHeight(IMAGEVIEW_WIDTH[0],mPhotoWidth,mPhotoHeight);
				}else if(mScreenWidth >= 720 && mScreenWidth <1080){
					params.width = IMAGEVIEW_WIDTH[1];
					params.height = getImageviewHeight(IMAGEVIEW_WIDTH[1],mPhotoWidth,mPhotoHeight);
				}else if(mScreenWidth >= 480 && mScreenWidth < 720){
					params.width = IMAGEVIEW_WIDTH[2];
					params.height = getImageviewHeight(IMAGEVIEW_WIDTH[2],mPhotoWidth,mPhotoHeight);
				}else{
					params.width = IMAGEVIEW_WIDTH[3];
					params.height = getImageviewHeight(IMAGEVIEW_WIDTH[3],mPhotoWidth,mPhotoHeight);
				}
				// A tap anywhere on the GIF closes the dialog.
				gifImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				gifImageView.setMovieByteArray(imageArray);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns imageviewWidth × imageHeight / imageWidth, computed in float and truncated. For
	 * example, 313 with a 600×900 photo gives 469. A zero imageWidth keeps scale at 1, which gives
	 * a square.
	 */
	public int  getImageviewHeight(int imageviewWidth,int imageWidth,int imageHeight){
		float scale = 1;
		if(imageWidth != 0){
			scale = ((float) imageHeight/imageWidth);
		}
		return (int)(imageviewWidth * scale);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below so the push SDK sees this screen's resume/pause
		// cycle.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
