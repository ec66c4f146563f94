/*
 * Shows a paged grid of recommended pictures fetched from an image web service, lets the user pick
 * one, and on confirm saves that picture's URL, size and flags through SharePreferenceUtil before
 * closing. onCreate checks the network, wires the pull-to-refresh listeners and the grid, then
 * starts GetImages for page 1. GetImages fetches in the background and, in onPostExecute, appends
 * the items to listjson and either builds a new adapter or refreshes the existing one. A footer
 * pull moves pageno forward to append the next page, and a header pull resets to page 1 and clears
 * the list. The current pick is tracked three ways: selectnum, the adapter's static isSelected map
 * and the "grid" preference key.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.RecommendPictureGridViewListAdapter;
import com.dalvonex.android.app.main.util.ACache;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPictureActivity extends Activity implements View.OnClickListener,PullToListViewRefreshView.OnHeaderRefreshListener
,PullToListViewRefreshView.OnFooterRefreshListener{
	GridView gridView;
	private Button btn_confirm;
	/**
	 * Stays true until the first tap; after that, each tap must also reset the icon on the
	 * previously highlighted view.
	 */
	private Boolean fg=true;
	private View view=null;
	private View view_q=null;
	private Button text_confirm;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Button btn_back;
	private String returnValue="";
	private List<JSONObject> listjson;
	private ACache mCache;
	RecommendPictureGridViewListAdapter ada;
	PullToListViewRefreshView mPullToRefreshView;
	/**
	 * One-based page index sent to the service; each GetImages task copies it when constructed.
	 */
	private int pageno=1;
	LinearLayout lin_kind;
	TextView tv_pic;
	/**
	 * -1 means nothing is picked; confirm only saves when this is a valid index into listjson.
	 */
	int selectnum=-1;
	public Map<Integer, Boolean> isSelected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendpicture);
	    // Without a network, no listeners are attached and no load starts, so the buttons do
	    // nothing.
	    if (!NetworkConnectivity.isConnect(GlobalContext.getContext())) {
	    	ToastUtil.ToastMsgLong(GlobalContext.getContext(),"没有网络,请检查网络设置");
	    	}else{
	    		GlobalContext.getInstance().addActivity(this);
				mPullToRefreshView = (PullToListViewRefreshView) findViewById(R.id.re_chance);
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
				sp=getSharedPreferences("user_info",Context.MODE_PRIVATE);
				editor = sp.edit();
				initView();
				// Must exist before the task runs, because onPostExecute appends to it.
				listjson=new ArrayList<JSONObject>();
				
				mCache = ACache.get(this);
				GetImages task = new GetImages();
				task.execute();
	    	}
	
	}
	public void initView(){
		tv_pic=(TextView) findViewById(R.id.tv_pic);
		lin_kind=(LinearLayout) findViewById(R.id.lin_kind);
		lin_kind.setOnClickListener(this);
		gridView=(GridView)findViewById(R.id.gridView2);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		//实现图片异步加载
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));  

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {	
				// The map is shared as a static on the adapter; the loop sets keys 0 through
				// size-1 to false before the tapped one is set true, so exactly one entry ends up
				// selected.
				isSelected=RecommendPictureGridViewListAdapter.isSelected;
				editor.putString("grid", position+"");
				for (int i = 0; i < isSelected.size(); i++) {
					isSelected.put(i, false);
				}	
				isSelected.put(position, true);
				// The first tap only highlights. Later taps first restore the old view's icon,
				// e.g. tap 3 then 5: cell 3 gets icon_select and cell 5 gets icon_selected.
				if(fg){
					fg=false;
				ImageView tv=(ImageView) v.findViewById(R.id.imageView_setect);
				tv.setBackgroundResource(R.drawable.icon_selected);
				view=v;
				}else{
					if(view!=v){
						ImageView tv=(ImageView) view.findViewById(R.id.imageView_setect);
						tv.setBackgroundResource(R.drawable.icon_select);
					}
					ImageView tv=(ImageView) v.findViewById(R.id.imageView_setect);
					tv.setBackgroundResource(R.drawable.icon_selected);
					view=v;
				}
				view_q=v;
				selectnum=position;
				editor.commit();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The size check stops a stale selectnum from indexing past a shorter list, such as
			// one cleared by a header refresh.
			if(selectnum!=-1 && selectnum<listjson.size()){
				try {
					// A missing key throws JSONException, which is swallowed: the values after the
					// failing one are not written, "falg" stays unset, and the activity still
					// finishes.
					SharePreferenceUtil.setParam("tpurl",listjson.get(selectnum).getString("PhotoFullUrl"));
					SharePreferenceUtil.setParam("height",listjson.get(selectnum).getString("PhotoHeight"));
					SharePreferenceUtil.setParam("width",listjson.get(selectnum).getString("PhotoWidth"));
					SharePreferenceUtil.setParam("ImgSerialization",listjson.get(selectnum).getString("ImgSerialization"));
					SharePreferenceUtil.setParam("isAnimated",listjson.get(selectnum).getBoolean("IsAnimated")+"");
					SharePreferenceUtil.setParam("falg","1");
				} catch (JSONException e) {
				}
			}
			finish();
			break;
		case R.id.btn_back:
			// Back records "0" under "falg", where a successful confirm records "1".
			SharePreferenceUtil.setParam("falg","0");
			finish();
			break;
		}
		
	}

	// 异步获取图片的信息，不会阻断用户界面
	private class GetImages extends AsyncTask<Void, Void, JSONObject>
	{	    
		/**
		 * The field initializer reads pageno when the task is created, so later changes to pageno
		 * do not affect a request already queued.
		 */
		private final int page = pageno;

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject ret = null;
			if (!NetworkConnectivity.isConnect(RecommendPictureActivity.this))
			{
			} else {
				//-1设置为不选中
				editor.putString("grid", "-1");
				editor.commit();
				//拼接http链接
				String url_head = "http://data.imageservice.example/OpenService.svc/GetImages?type=1&personId=0&pageIndex=";
				// Requests 18 pictures per page, authenticated by the stored token.
				String url_footer = "&pageSize=18&token="+GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String url = url_head+page+url_footer;
				returnValue = MyHttp.sendGet(url, null);
				//获取所有图片信息
				if (HttpExceptionUtil.isSucceeded(returnValue))
				{
					try {
						ret = new JSONObject(returnValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}  
				}
			}
			return ret;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					JSONArray arr = result.getJSONArray("GetImagesResult");
					for (int i = 0; i < arr.length(); i++)
					{
						listjson.add(arr.getJSONObject(i));
					}	
					// Later pages reuse the adapter, which already holds listjson, so a notify is
					// enough. Page 1, such as after a header refresh, gets a fresh adapter.
					if(page != 1 && ada != null){
						ada.notifyDataSetChanged();
					}
					else{
						ada = new RecommendPictureGridViewListAdapter(
								RecommendPictureActivity.this,listjson);   
						gridView.setAdapter(ada);   
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.ToastMsgLong(RecommendPictureActivity.this,"图片加载失败");
				}
			} else {
				try {
					// Fallback reads the cached "arr" array; if it is absent the grid is left as
					// it is.
					JSONArray arr = mCache.getAsJSONArray("arr");
					if(arr == null) return;
					for(int i=0;i<arr.length();i++){
						listjson.add(arr.getJSONObject(i));
					}
					ada = new RecommendPictureGridViewListAdapter(
							RecommendPictureActivity.this,listjson);   
					gridView.setAdapter(ada);   
				} catch (JSONException e) {
				}

			}
			super.onPostExecute(result);
		}
	}
	@Override  
	public void onFooterRefresh(PullToListViewRefreshView view) {
		// Runs after a one-second delay, and reports the footer refresh complete right after
		// starting the task rather than when data arrives.
		mPullToRefreshView.postDelayed(new Runnable() {  
			@Override  
			public void run() {  
				// Incremented before the task is built so the task captures the new page, e.g. 1
				// becomes 2.
				pageno++;
				GetImages task = new GetImages();
				task.execute();
				mPullToRefreshView.onFooterRefreshComplete();  
			}  
		}, 1000); 
	}  
	@Override  
	public void onHeaderRefresh(PullToListViewRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {  
			@Override  
			public void run() {  
				pageno=1;
				// Cleared so page 1 replaces the list instead of appending to it.
				listjson.clear();
				GetImages task = new GetImages();
				task.execute();
				// The formatted current time is handed to the header as its last-refresh text.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");       
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);	
			}  
		}, 1000); 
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

	
	@Override
	protected void onDestroy() {  
		// Frees the image loader's in-memory bitmaps when the screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();  
		System.gc();  
		super.onDestroy();  
	} 
}
