/*
 * Fills a grid with one image per JSON object in a list, loading each picture from its
 * PhotoFullUrl field. It marks the one cell whose index matches the position string saved under
 * "grid" in the user_info preferences. Each construction replaces a static map of per-position
 * selection flags, so that map is shared by all instances and reflects only the most recently
 * built adapter. Cell views are inflated fresh on every getView call rather than recycled.
 */
package com.dalvonex.android.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* 类说明：推荐图片适配器
* 
*/
@SuppressLint("ResourceAsColor")
public class RecommendPictureGridViewListAdapter extends BaseAdapter{
	
	//当前选择的那个item
		public static Map<Integer, Boolean> isSelected;
		/**
		 * Built in the constructor with the app-wide ImageCache instance from
		 * ImageCache.getInstance.
		 */
		ImageWorker                         mImageLoader;
		private  Context given_context;
		/**
		 * Holds the caller's list reference, so getCount and getItem follow later changes to that
		 * list; the selection map built in init does not.
		 */
		private List<JSONObject> dataList;
		private int[] colors=new int[]{0xFF3CB371,0xFFA0A0A0};
		
		public RecommendPictureGridViewListAdapter(Context context, List<JSONObject> dataList){
			given_context=context;
			this.dataList=dataList;
			// init must run after dataList is assigned, because it reads the list's size to seed
			// the selection map.
			init();
	        mImageLoader = new ImageFetcher(given_context);
			mImageLoader.setImageCache(ImageCache.getInstance(given_context));
		}
		
		private void init() 
		{
		  // Replaces the static map rather than clearing it; for a three-item list the new map
		  // holds keys 0, 1 and 2, each mapped to false.
		  isSelected = new HashMap<Integer, Boolean>();
		  for (int i = 0; i < dataList.size(); i++) 
		  {
		   isSelected.put(i, false);
		  }
		}
		
		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public JSONObject getItem(int position) 
		{
			// Throws IndexOutOfBoundsException when position is outside 0 to getCount()-1.
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		final class ViewHolder
		{
			ImageView imageView_type;
			ImageView imageView_setect;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder=new ViewHolder();
			// Inflates a new view on every call and ignores convertView, so a selection marker set
			// for one row can never carry over into another row.
			View view= LayoutInflater.from(given_context).inflate(R.layout.used_gridview_item, null);
			ImageView imageView_type=(ImageView)view.findViewById(R.id.imageView_type);
			ImageView imageView_setect=(ImageView)view.findViewById(R.id.imageView_setect);
			RelativeLayout rel_g=(RelativeLayout)view.findViewById(R.id.rel_g);
			view.setTag(holder);
			try
			{
				// getString throws JSONException when PhotoFullUrl is absent, which skips the
				// marker check and leaves the cell without an image or a mark.
				ImageUntil.loadImage(given_context, getItem(position).getString("PhotoFullUrl"), imageView_type);
				// 已选中的位置显示选中标记
				SharedPreferences user_info=given_context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String gr=user_info.getString("grid", "");
				// Compares the stored string with the decimal position, so a saved "4" marks only
				// the cell at position 4, the fifth one.
				if(gr.equals(position+""))
				{
					imageView_setect.setBackgroundResource(R.drawable.icon_selected);
				}
			}
			catch(Exception e)
			{
				// The error is logged with its position and the view is still returned, so the
				// grid keeps one cell per item.
				Log.e("RecommendPictureGridViewListAdapter", "getView failed at position " + position, e);
			}
			return view;
		}
}
