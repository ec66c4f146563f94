/*
 * Shows small drop-down popup menus under a given view and starts the share dialog. All three
 * popup methods share one static PopupWindow field and two static strings that hold the last item
 * picked. Each builds its list from fixed labels, shows it, and on item click records the label
 * and dismisses the window.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.GroupAdapter;
import com.dalvonex.android.app.main.adapter.GroupPicAdapter;
import com.dalvonex.android.app.main.bean.BlogListBean;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUntil {
	/**
	 * Holds only the window shown most recently; a dismiss listener resets it to null.
	 */
	static PopupWindow popupWindow = null;
	static String res="";
	static String gro="";
	
	/**
	 * Call only after popupWindow has been assigned. The check compares against the captured
	 * window, so if window A is replaced by window B and A is then dismissed, the field keeps B.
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
	 * Shows a three-entry menu 200 pixels wide, anchored with no offset below parent.
	 */
	public static void showWindow(final Activity mcontent,View parent,BlogListBean contentItem) {
			
		final List<String> groups=new ArrayList<String>();
		groups.add("版本");
		groups.add("切换");
		groups.add("分享");
		
		View view = ((LayoutInflater) mcontent.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_custom_popwindow_group_list, null);
    	ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
        GroupAdapter groupAdapter = new GroupAdapter(mcontent, groups);
        lv_group.setAdapter(groupAdapter);
        popupWindow = new PopupWindow(view, 200,ViewGroup.LayoutParams.WRAP_CONTENT);
        clearOnDismiss();
        // Without focus, the window does not take key input from the screen behind it.
        popupWindow.setFocusable(false);// 不取得焦点  
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的  
        popupWindow.setOutsideTouchable(true);  
        
        //设置一个背景  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
          
        	
		
		WindowManager windowManager = (WindowManager) mcontent
				.getSystemService(Context.WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 3
				- popupWindow.getWidth() / 3;

		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(parent, 0, 0);

        //当点击listview的子项 弹框消失  
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
  
            @Override  
            public void onItemClick(AdapterView<?> adapterView, View view, int position,  
                    long id) {  
                
                // The picked label is kept in the static res field.
                res = groups.get(position);  
                res.equals("分享");
                if (popupWindow != null) {  
                    popupWindow.dismiss();  
                }  
            }  
  
        });  
     } 
	
	/**
	 * Opens the one-key share dialog; each optional field is set only when its argument is not
	 * null. ShareUrl supplies the title link, the shared link and the site link, url is the image
	 * address, ShareTitle the title and ShareDescription the text.
	 */
	public static void share(Activity mcontent,String url,String con,String ShareUrl,String ShareTitle,String ShareDescription) {
		// 实例化OnekeyShare
		ShareSDK.initSDK(mcontent);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo_blue,mcontent.getString(R.string.app_name));
// title标题
        if (ShareTitle != null) {
            oks.setTitle(ShareTitle);
        }
// titleUrl是标题的网络链接
        if (ShareUrl!= null) {
            oks.setTitleUrl(ShareUrl);
        }
// text是分享文本
        if (ShareDescription != null) {
            oks.setText(ShareDescription);
        }
// imageUrl是图片的网络地址
        if (url != null) {
			oks.setImageUrl(url);
		}
// url是分享链接
        if (ShareUrl != null) {
            oks.setUrl(ShareUrl);
        }
// comment是评论
        oks.setComment("名镜");
// site是分享此内容的网站名称
        oks.setSite(mcontent.getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
        if (ShareUrl != null) {
            oks.setSiteUrl(ShareUrl);
        }
// 启动分享GUI
		oks.setDialogMode();
		oks.show(mcontent);
	}
	/**
	 * Shows a four-entry category menu 250 pixels wide below parent. The returned gro is read
	 * before the user taps anything, so it holds the label from an earlier pick, or an empty
	 * string if nothing has been picked yet.
	 */
	public static String  showPicWindow(final Activity mcontent,View parent) {
		
		final List<String> groups=new ArrayList<String>();

		View view = ((LayoutInflater) mcontent.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pic_popwindow_group_item_view, null);
    	ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
    	groups.add("全部");
		groups.add("幽默");
		groups.add("情感");
		groups.add("温馨");
		
    
        GroupPicAdapter groupAdapter = new GroupPicAdapter(mcontent, groups);
        lv_group.setAdapter(groupAdapter);
        popupWindow = new PopupWindow(view, 250,ViewGroup.LayoutParams.WRAP_CONTENT);
        clearOnDismiss();
        // Unlike showWindow, this window takes focus.
        popupWindow.setFocusable(true);// 取得焦点  
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的  
        popupWindow.setOutsideTouchable(true);  
        
        //设置一个背景  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
          
        	
		
		WindowManager windowManager = (WindowManager) mcontent
				.getSystemService(Context.WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 8
				- popupWindow.getWidth() / 8;

		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(parent, 0, 0);
       

        //当点击listview的子项 弹框消失  
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
  
            @Override  
            public void onItemClick(AdapterView<?> adapterView, View view, int position,  
                    long id) {  
            	gro=groups.get(position); 
            	if (popupWindow != null) {  
                    popupWindow.dismiss();  
                }  
            }  
  
        });  
		return gro;  
     } 
	
	/**
	 * Shows a one-entry menu whose entry copies content to the clipboard, and returns gro as it
	 * stood before this menu was shown.
	 */
	public static String  showFavoriteWindow(final Activity mContext,View parent,final String content,int flag ) {
		
		final List<String> groups=new ArrayList<String>();

		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pic_popwindow_group_item_view, null);
    	ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
    	groups.add("复制当前名博");
		
    	
    	
        GroupPicAdapter groupAdapter = new GroupPicAdapter(mContext, groups);
        lv_group.setAdapter(groupAdapter);
       
        popupWindow = new PopupWindow(view, 360,ViewGroup.LayoutParams.WRAP_CONTENT);
        clearOnDismiss();
        popupWindow.setFocusable(true);// 取得焦点  
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的  
        popupWindow.setOutsideTouchable(true);  
        
        //设置一个背景  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
          
        	
		
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The horizontal offset depends on flag: with a 1080-pixel screen and the 360-pixel
		// window, flag 1 gives 135 - 45 = 90, flag 0 gives 540 - 180 = 360, and any other value
		// keeps 1.
		int xPos = 1;
		if(flag==1){
			xPos = windowManager.getDefaultDisplay().getWidth() / 8
					- popupWindow.getWidth() / 8;
		}
		if(flag==0){
			 xPos =windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		}
		
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(parent, xPos, 0);
       

        //当点击listview的子项 弹框消失  
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
  
            @Override  
            public void onItemClick(AdapterView<?> adapterView, View view, int position,  
                    long id) {  
            	gro=groups.get(position); 
            	if(position==0){
            		ClipboardManager cmb =(ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
            		// The text is trimmed before copying, so leading and trailing whitespace is
            		// dropped.
            		cmb.setText(content.trim());
            		//Toast显示
            		Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
            		
            	}
            	 
            	if (popupWindow != null) {  
                    popupWindow.dismiss();  
                }  
            }  
  
        });  
		return gro;  
     } 
}
