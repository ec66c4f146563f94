/*
 * Shows drop-down PopupWindows of fixed labels under an anchor view, and opens the ShareSDK
 * one-key share screen. Each show method stores its new window in the static popupWindow field,
 * which the item click listeners dismiss and which clearOnDismiss resets to null once that same
 * window closes. Picks are written to the static fields res and gro, shared across calls. Since
 * the listeners run after the show methods return, the String returned by showPicWindow and
 * showFavoriteWindow is the pick left from an earlier popup. Only showFavoriteWindow acts on a
 * pick, by copying text to the clipboard.
 */
package com.dalvonex.android.app.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalvonex.android.app.adapter.GroupAdapter;
import com.dalvonex.android.app.adapter.GroupPicAdapter;
import com.dalvonex.android.app.bean.BlogListBean;
import com.dalvonex.android.app.main.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUntil {

	/**
	 * Latest popup created by any show method; set to null when that window is dismissed.
	 */
	static PopupWindow popupWindow =null;
	/**
	 * Label last picked in the popup from showWindow.
	 */
	static String res="";
	/**
	 * Label last picked in a showPicWindow or showFavoriteWindow popup, and the value both of them
	 * return.
	 */
	static String gro="";

	/**
	 * Must run right after popupWindow is assigned. It captures that window, so a later dismissal
	 * clears the field only if no newer popup replaced it; e.g. if window A is dismissed after B
	 * was shown, popupWindow stays B.
	 */
	private static void clearOnDismiss() {
		final PopupWindow shown = popupWindow;
		shown.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popupWindow == shown) {
					popupWindow = null;
				}
			}
		});
	}
	/**
	 * Shows a 200-pixel-wide list of three labels right under parent, with zero offsets.
	 */
	public static void showWindow(Activity mcontent, View parent, BlogListBean contentItem) {
			List<String> groups = new ArrayList<String>();
			groups.add("版本");
			groups.add("切换");
			groups.add("分享");
			// 这里定义的是一个PopupWindow,我们之前定义的布局文件
			View view = ((LayoutInflater) mcontent.getSystemService(mcontent.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_custom_popwindow_group_list, null);
			// 实例化listview
			ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);

			// 设置适配器
			GroupAdapter groupAdapter = new GroupAdapter(mcontent, groups);
			lv_group.setAdapter(groupAdapter);
			// 定义PopuWindow的弹出窗口大小
			popupWindow = new PopupWindow(view, 200, LayoutParams.WRAP_CONTENT);
			clearOnDismiss();

			// Not focusable, so the window does not take key focus from the activity.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			// With outside touch enabled, a background drawable lets a tap outside the window
			// dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置pop出窗口的坐标
			WindowManager windowManager = (WindowManager) mcontent.getSystemService(mcontent.WINDOW_SERVICE);
			// Only written to the log; on a 1080-pixel display it is 1080/3 - 200/3 = 360 - 66 =
			// 294.
			int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupWindow.getWidth() / 3;
			Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
			Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
			Log.i("coder", "xPos:" + xPos);

		// 设置popuWindow显示位置
		popupWindow.showAsDropDown(parent, 0, 0);

			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// position indexes groups, so res gets the tapped label.
						res = groups.get(position);
						
						res.equals("分享");

						// 当选择任何一个分组过后，需要隐藏popupWindow窗口
						if (popupWindow != null) {
							// Dismissing fires the listener from clearOnDismiss, which sets the
							// field back to null.
							popupWindow.dismiss();
						}
				}
			});
	}
	
	
	 /**
	  * Starts ShareSDK and opens its share screen, adding con as text and url as the image only
	  * when each is non-null; title, link, comment and site come from fixed values and app
	  * resources.
	  */
	 public static void share(Activity mcontent,String url,String con) {  
		// 初始化ShareSDK
         ShareSDK.initSDK(mcontent);
         OnekeyShare oks = new OnekeyShare();
         //关闭sso授权
         oks.disableSSOWhenAuthorize(); 

         // 分享时Notification的图标和文字 
         oks.setNotification(R.drawable.logo, mcontent.getString(R.string.app_name));
         // title标题
         oks.setTitle(mcontent.getString(R.string.share));
         // titleUrl是标题的网络链接
         oks.setTitleUrl("http://www.sharesdk.cn");
         // text是分享文本
         if (con!= null) {
        	 oks.setText(con);
         }
         //分享网络图片
         if (url != null) {
             oks.setImageUrl(url);
         }
         // url是分享链接
         oks.setUrl("http://www.sharesdk.cn");
         // comment是对这条分享的评论
         oks.setComment("名镜");
         // site是分享此内容的网站名称
         oks.setSite(mcontent.getString(R.string.app_name));
         // siteUrl是分享此内容的网站地址
         oks.setSiteUrl("http://www.sharesdk.cn");
          
         // 启动分享GUI
         oks.show(mcontent);
	   } 
	 
	 
	 /**
	  * Shows a 250-pixel-wide list of four category labels under parent and returns gro at once,
	  * before any item can be tapped, so the result is an earlier pick or gro's initial value.
	  */
	 public static String showPicWindow(Activity mcontent, View parent){
			List<String> groups = new ArrayList<String>();
			 
			// 这里定义的是一个PopupWindow,我们之前定义的布局文件
			View view = ((LayoutInflater) mcontent.getSystemService(mcontent.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pic_popwindow_group_item_view, null);
			// 实例化listview
			ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups.add("全部");
			groups.add("幽默");
			groups.add("情感");
			groups.add("温馨");

			// 设置适配器
			GroupPicAdapter groupAdapter = new GroupPicAdapter(mcontent, groups);
			lv_group.setAdapter(groupAdapter);
			// 定义PopuWindow的弹出窗口大小
			popupWindow = new PopupWindow(view, 250, LayoutParams.WRAP_CONTENT);
			clearOnDismiss();

			// Focusable, unlike the window from showWindow, so it takes focus while open.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置pop出窗口的坐标
			WindowManager windowManager = (WindowManager) mcontent.getSystemService(mcontent.WINDOW_SERVICE);
			// Only logged; 1080/8 - 250/8 = 135 - 31 = 104 on a 1080-pixel display.
			int xPos = windowManager.getDefaultDisplay().getWidth() / 8 - popupWindow.getWidth() / 8;
			Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
			Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
			Log.i("coder", "xPos:" + xPos);

		// 设置popuWindow显示位置
		popupWindow.showAsDropDown(parent , 0, 0);

			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						 gro = groups.get(position);
						
						// 当选择任何一个分组过后，需要隐藏popupWindow窗口
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
				}
			});
		return gro;
	 }
	 
	 /**
	  * Shows a single copy item whose pick puts content, trimmed, on the clipboard. flag chooses
	  * the horizontal offset under parent: 1 for about an eighth in, 0 for half, any other value
	  * keeps xPos at 1.
	  */
	 public static String showFavoriteWindow(final Activity mContext, View parent,final String content,int flag){
			List<String> groups = new ArrayList<String>();
			// 这里定义的是一个PopupWindow,我们之前定义的布局文件
			View view = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pic_popwindow_group_item_view, null);
			// 实例化listview
			ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups.add("复制当前名博");
			
			// 设置适配器
			GroupPicAdapter groupAdapter = new GroupPicAdapter(mContext, groups);
			lv_group.setAdapter(groupAdapter);
			// 定义PopuWindow的弹出窗口大小
			popupWindow = new PopupWindow(view, 360, LayoutParams.WRAP_CONTENT);
			clearOnDismiss();

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置pop出窗口的坐标
			int xPos = 1;
			WindowManager windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
			if(flag==1){
				// With a 1080-pixel display, 1080/8 - 360/8 = 135 - 45 = 90.
				xPos = windowManager.getDefaultDisplay().getWidth() / 8 - popupWindow.getWidth() / 8;
			}
			if(flag==0){
				// With a 1080-pixel display, 1080/2 - 360/2 = 540 - 180 = 360, which centers the
				// window when parent starts at the left edge.
				xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
			}
			
			Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
			Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
			Log.i("coder", "xPos:" + xPos);

		// 设置popuWindow显示位置
		popupWindow.showAsDropDown(parent ,xPos , 0);
			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						 gro = groups.get(position);
						 // Position 0 is the only item, the copy entry; leading and trailing
						 // whitespace is trimmed before copying.
						 if(position==0){
											ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
											cmb.setText(content.trim());       
											Toast.makeText(mContext, "复制成功！",Toast.LENGTH_SHORT).show();
						 }
						// 当选择任何一个分组过后，需要隐藏popupWindow窗口
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
				}
			});
		// Returned before the user taps anything, so this is the pick from an earlier popup.
		return gro;
	 }
}
