/*
 * First-login screen where the user picks content groups to follow from a grid. When online,
 * onCreate sets up preferences, the ACache and the token, and GetImages loads the groups from
 * GetContentGroups, cache-writing the array and falling back to the cached copy when the request
 * or parse fails. Tapping a cell flips the adapter's isSelected flag for that position, shows or
 * hides its check mark, and fires GetDataTask (follow) or GetDataTask2 (cancel) with the row's
 * "Id". A failed follow is undone by revertSelection. Each change rewrites the selected positions
 * into the "Selected" preference. Confirm needs at least one selection, saves the selected Ids and
 * opens MainActivity.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.FirstLoginGridViewListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.ACache;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PullToRefreshView;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLoginthemeCheckActivity extends Activity implements  View.OnClickListener{
	  FirstLoginGridViewListAdapter ada;
	  GridView gridView;
	  private Button btn_back;
	  private Button btn_confirm;
	  public String code;
	  /**
	   * Points at the adapter's map; keys are grid positions 0..size-1, which the index loops
	   * below rely on.
	   */
	  public Map<Integer, Boolean> isSelected;
	  PullToRefreshView mPullToRefreshView;
	  private Button btn_check;
	  private Boolean fg=true;
	  private Button text_confirm;
	  private View view=null;
	  private View view_q=null;
	  private ACache mCache;
	  private Context mContext;
	  private SharedPreferences sp;
	  private SharedPreferences.Editor editor;
	  private List<JSONObject> listjson;
	   /**
	    * Raw body of the last GetContentGroups response.
	    */
	   private String returnValue="";
	   String  token;
	   private int pageno=1;
	   /**
	    * Type code sent with every follow and cancel request.
	    */
	   String type="7";


		/**
		 * Ignores msg.what: every message posted here, sent by the tasks when offline or when a
		 * request fails, shows the no-network toast.
		 */
		Handler  mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ToastUtil.ToastMsgShort(mContext, Connect.NO_NETWORKS_FOUND);
			}

		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_login_theme);
		mContext=this;
		
		// Offline, only a toast appears: no preferences, cache, adapter or listeners are set up,
		// so the grid stays empty.
		if (!NetworkConnectivity.isConnect(GlobalContext.getContext())) {
			ToastUtil.ToastMsgLong(GlobalContext.getContext(), "没有网络,请检查网络设置");
		}else {

			sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
			editor = sp.edit();
			mCache=ACache.get(this);
            GlobalContext.getInstance().getSharePreferenceUtil();

            token = SharePreferenceUtil.getToken();
			initView();
			// Created before GetImages runs because its onPostExecute appends to this list.
			listjson=new ArrayList<JSONObject>();
			new GetImages().execute();
		}
	}

	public  void initView() {
		gridView = (GridView) findViewById(R.id.gridView2);

		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(FirstLoginthemeCheckActivity.this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {

                isSelected = ada.isSelected;
                int n = 0;

                for (int i = 0; i < isSelected.size(); i++) {
                    if (isSelected.get(i)) {
                        n++;
                    }
                }


                // The current flag decides the direction. A selected cell is cleared, its mark is
                // hidden and a cancel is sent; otherwise it is set, marked and a follow is sent.
                // The UI changes before the server answers.
                if (ada.isSelected.get(arg2)) {
                	ImageView imageViewg = (ImageView) arg1
                            .findViewById(R.id.imageView_setect);
                    imageViewg.setVisibility(View.GONE);
                    ada.isSelected.put(arg2, false);
                    try {
                        // The grid position doubles as the listjson index because the adapter is
                        // built from listjson.
                        new GetDataTask2().execute(listjson.get(arg2).get("Id").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ImageView imageViewg = (ImageView) arg1
                            .findViewById(R.id.imageView_setect);
                    imageViewg.setVisibility(View.VISIBLE);
                    ada.isSelected.put(arg2, true);
                    try {
                        new GetDataTask().execute(listjson.get(arg2).get("Id").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Stores positions, not Ids, as strings; selecting cells 0 and 3 saves {"0","3"}.
                // The set is rebuilt in full on every tap.
                Set<String> s = new HashSet<String>();
                for (int i = 0; i < isSelected.size(); i++) {
                    if (isSelected.get(i)) {
                        System.out.println("isSelected=" + i);
                        s.add(i + "");
                    }
                }
                editor.putStringSet("Selected", s);
                editor.commit();
            }
        });
		
		
		
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			                    int n = 0;

			                    isSelected = ada.isSelected;
			                    Set<String> IdSet=new HashSet<String>();
			                  for (int i = 0; i < isSelected.size(); i++) {
			                    if (isSelected.get(i)) {
			                        try {
										// A row whose "Id" cannot be read is left out of IdSet but
										// still counts toward n.
										IdSet.add(listjson.get(i).get("Id").toString());
									} catch (JSONException e) {
									}
			                        n++;
			                    }
			                  }

			                    // With nothing selected, a toast is shown and the screen stays
			                    // open.
			                    if (n == 0) {
			                    	ToastUtil.ToastMsgLong(this, "至少选一项");
			                    } else{
			                    	SharePreferenceUtil spu=new SharePreferenceUtil(this);
			                        spu.setProjectIdSet(IdSet);
									Intent intent = new Intent(this,
											MainActivity.class);
			    					startActivity(intent);
			    					// Zoom transition, then finish so Back does not return to this
			    					// screen.
			    					overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
			    					finish();
			                    }
			break;
		}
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
	protected void onDestroy(){
		// Drops decoded images held by the image loader's memory cache before the activity goes
		// away.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Rebuilds the grid from the last cached group array. With no cache entry the grid is left
	 * untouched. listjson is cleared first, so rows appended by a half-parsed response are not
	 * kept.
	 */
	private void loadCachedGroups() {
		JSONArray arr = mCache.getAsJSONArray("FirstLoginthemeCheckActivityGetContentGroupsResult");
		if (arr == null) {
			return;
		}
		listjson.clear();
		try {
			for (int i = 0; i < arr.length(); i++) {
				listjson.add(arr.getJSONObject(i));
			}
			ada = new FirstLoginGridViewListAdapter(FirstLoginthemeCheckActivity.this, listjson);
			gridView.setAdapter(ada);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	private void revertSelection(String entityId, boolean selected) {
		for (int i = 0; i < listjson.size(); i++) {
			if (entityId != null && entityId.equals(listjson.get(i).optString("Id"))) {
				ada.isSelected.put(i, selected);
			}
		}
		Set<String> s = new HashSet<String>();
		for (int i = 0; i < ada.isSelected.size(); i++) {
			if (ada.isSelected.get(i)) {
				s.add(i + "");
			}
		}
		editor.putStringSet("Selected", s);
		editor.commit();
		gridView.invalidateViews();
	}

	private class GetImages extends AsyncTask<Void, Void, JSONObject> {

			@Override
			protected JSONObject doInBackground(Void... arg0) {
					JSONObject jsonObject = null;
	                GlobalContext.getInstance().getSharePreferenceUtil();
	                String url = "http://data.openservice.example/OpenService.svc/GetContentGroups?token=" + SharePreferenceUtil.getToken() ;
					returnValue = MyHttp.sendGet(url, null);
					// A failed request posts the no-network message and returns null, which sends
					// onPostExecute to the cache.
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							jsonObject = new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Message message = Message.obtain();
						message.what = 1;
						mHandler.sendMessage(message);
					}
					return jsonObject;
				}

			@Override
			protected void onPostExecute(JSONObject result) {
				if(result!=null){
				try {
					// If parsing fails partway, the catch falls back to loadCachedGroups, which
					// clears the rows already appended.
					JSONArray arr = result.getJSONArray("GetContentGroupsResult");
					for(int i=0;i<arr.length();i++){

							listjson.add(arr.getJSONObject(i));

					}
					// The fresh array replaces the cached one, so the next failed load shows this
					// list.
					mCache.remove("FirstLoginthemeCheckActivityGetContentGroupsResult");
					mCache.put("FirstLoginthemeCheckActivityGetContentGroupsResult", arr);

	                ada = new FirstLoginGridViewListAdapter(FirstLoginthemeCheckActivity.this, listjson);
	                gridView.setAdapter(ada);

				} catch (Exception e) {
					e.printStackTrace();
					loadCachedGroups();
				}
				}else {
					loadCachedGroups();
				}
				super.onPostExecute(result);
			}
		}
	
	 private class GetDataTask extends AsyncTask<String, Void, JSONObject> {
	        private String entityId;

	        // 后台运行线程
	        @Override
	        protected JSONObject doInBackground(String... params) {
	            JSONObject Newbeans =null;
	            // Kept on the task so onPostExecute can undo the selection for this id.
	            entityId = params[0];

	            Gson gson = new Gson();
	            // Offline, the toast message is posted and null is returned, so onPostExecute
	            // reverts the selection.
	            if (NetworkConnectivity.isConnect(mContext)) {
	                String url = "http://data.openservice.example/OpenService.svc/MemberFollow?entityId=" + params[0] + "&type=" + type + "&token="+ token;
	                String returnJsonString = MyHttp.sendGet(url, null);
	                if (HttpExceptionUtil.isSucceeded(returnJsonString)) {
						try {
							Newbeans = new JSONObject(returnJsonString);
	                    


		            }catch (JSONException e) {
							e.printStackTrace();
						}
	                }
	            } else {
	                Message message = Message.obtain();
	                message.what = 1;
	                mHandler.sendMessage(message);
	            }
	           return Newbeans;
	        }

	        // 运行在UI线程中，在doInBackground()执行完毕后执行
	        @Override
	        protected void onPostExecute(JSONObject result) {
	        	// Stays false unless MemberFollowResult.IsSuccess is true; a null result, missing
	        	// keys or false all unselect the cell again.
	        	boolean ok = false;
	            try {
	            	if (result != null) {
						ok = result.getJSONObject("MemberFollowResult").getBoolean("IsSuccess");
	            	}
				} catch (JSONException e) {
				}
	            if (!ok) {
	            	revertSelection(entityId, false);
	            }
	            super.onPostExecute(result);
	        }

	    }

	/**
	 * Sends CancelFollow for the tapped group's id. The cell keeps its unselected state whatever
	 * the server answers.
	 */
	private class GetDataTask2 extends AsyncTask<String, Void, JSONObject> {

		// 后台运行线程
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject Newbeans =null;

			Gson gson = new Gson();
			// Offline, the no-network message is posted and null is returned.
			if (NetworkConnectivity.isConnect(mContext)) {
				String url = "http://data.openservice.example/OpenService.svc/CancelFollow?entityId=" + params[0] + "&type=" + type + "&token="+ token;
				String returnJsonString = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnJsonString)) {
					try {
						Newbeans = new JSONObject(returnJsonString);



					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}
			return Newbeans;
		}

		// 运行在UI线程中，在doInBackground()执行完毕后执行
		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				if (result != null) {
					result.getJSONObject("CancelFollowResult").getBoolean("IsSuccess");
				}
			} catch (JSONException e) {
			}
			super.onPostExecute(result);
		}

	}
}
