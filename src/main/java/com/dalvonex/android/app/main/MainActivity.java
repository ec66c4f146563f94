/*
 * Runs the main screen, which swaps fragments in the single R.id.content container: the home feed,
 * a search list opened with code "s" or "p", and the personal page. Each bottom-bar click, photo
 * result, resume and broadcast builds a new fragment and commits its own transaction through the
 * shared fragmentManager. The middle button opens a dialog to pick a camera shot, a gallery image
 * or a recommended picture. Camera and gallery results reach onActivityResult and then showImages,
 * which shows PublicMessageActivity with the image path. The "falg" preference links the recommend
 * choice to onResume, and a "CreateBlogResult" broadcast reloads the home feed with type "1".
 */
package com.dalvonex.android.app.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvonex.android.app.ui.dialog.ShowDialog;
import com.dalvonex.android.app.util.FileUtils;
import com.dalvonex.android.app.util.GlobalContext;
import com.dalvonex.android.app.util.NetworkConnectivity;
import com.dalvonex.android.app.util.PhotoUtils;
import com.dalvonex.android.app.util.SharePreferenceUtil;
import com.dalvonex.android.app.util.UpdateVersion;
import com.dalvonex.android.app.util.http.ToastUtil;

import java.io.File;
import java.util.UUID;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Reused by onResume and showImages to hold the publishing fragment; onCreate and the home
	 * button declare their own local of the same name instead.
	 */
	Fragment homeFragment;
	Fragment sorttypeFragment;
	Fragment personFragment;
	public static final int pageNum=3;
	private SharedPreferences sp;
	 private SharedPreferences.Editor editor;
	 private RadioGroup radioGroup ;
	private FragmentManager fragmentManager;
	 private FragmentTransaction transaction;  
	    /**
	     * Time of the last back press that showed the exit toast; starting at 0 makes the first
	     * press always show the toast.
	     */
	    private  long exitTime = 0;  
	    /**
	     * Directory for camera captures on external storage; it ends with a separator so a file
	     * name can be appended directly.
	     */
	    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory() 
				.toString() + File.separator +"immomo"
				+ File.separator +"Images"
				+ File.separator  ;

	   /**
	    * Set just before the camera is launched, read when request code 1 returns, then cleared.
	    */
	   private String mCameraImagePath;
	   /**
	    * Registered in onCreate and unregistered in onDestroy.
	    */
	   private MyBroadcastReciver receiver;
	   Fragment SearchBlogsFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		UpdateVersion.loadVersion(this);
		//设置是否首次登录状态
		GlobalContext.getInstance().getSharePreferenceUtil();
		// The first-login flag is read and written back unchanged; it is cleared only after the
		// hint dialog below is shown.
		boolean isFirstLogin = SharePreferenceUtil.getFirstLogin();
		SharePreferenceUtil.setFirstLogin(isFirstLogin);
		//过期时间设为一个月后
		long expiresTime = System.currentTimeMillis() + 24L * 3600 * 1000 * 30;
		SharePreferenceUtil.setExpiresTime(expiresTime);
	          sp=getSharedPreferences("user_info", Context.MODE_PRIVATE);
	          editor=sp.edit();
	          fragmentManager = getSupportFragmentManager();
	          GlobalContext.getInstance().addActivity(this);
	          getIntent().getIntExtra("currentTab", -1);
	        // The first button is checked to match the home fragment shown below.
	        radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
	        RadioButton  radioButton = (RadioButton) radioGroup.findViewById(R.id.radio_button1);
	        radioButton.setChecked(true);
	        radioGroup.setOnCheckedChangeListener(this);	        
	        //开启Fragment事务  
            transaction = fragmentManager.beginTransaction(); 
            Fragment homeFragment=new HomeFragment(this);  
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            
            homeFragment.setArguments(bundle);
            transaction.replace(R.id.content, homeFragment);   
            transaction.commit();          
		GlobalContext.getInstance().getSharePreferenceUtil();
		// The hint dialog appears on the first launch only, because the flag is set to false right
		// after it.
		if (isFirstLogin) {

			ShowDialog.getHintDialogFalg(this);
			SharePreferenceUtil.setFirstLogin(false);

		}
	        FootButton();

              // Listens for "CreateBlogResult"; see MyBroadcastReciver for the reload this
              // triggers.
              IntentFilter intentFilter = new IntentFilter();
              intentFilter.addAction("CreateBlogResult");  
              receiver=new MyBroadcastReciver();
              registerReceiver(receiver, intentFilter);
	        
	}

	
	/**
	 * Wires the five bottom buttons; each click makes a new fragment instance rather than reusing
	 * one, so the shown screen starts fresh.
	 */
	private void FootButton() {
	    RadioButton  radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
	    RadioButton  radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
	    Button  radio_button3 = (Button) findViewById(R.id.radio_button3);
	    Button  radio_button4 = (Button) findViewById(R.id.radio_button4);
	    Button  radio_button5 = (Button) findViewById(R.id.radio_button5);
		//首页
	    radio_button1.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				transaction = fragmentManager.beginTransaction(); 
	            Fragment homeFragment=new HomeFragment(MainActivity.this);  	       
	            Bundle bundle = new Bundle();
	            bundle.putString("type", "0");
	            
	            homeFragment.setArguments(bundle);
	            transaction.replace(R.id.content, homeFragment);   
	            transaction.commit();   
		        
			}
		});
	    //搜索
	    radio_button2.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				SearchBlogsFragment=new SearchBlogsFragment(MainActivity.this);

		        transaction = fragmentManager.beginTransaction(); 

		        Bundle bundle = new Bundle();
		        // The same search fragment serves two buttons; the "code" argument ("s" here, "p"
		        // for the fourth button) tells them apart.
		        bundle.putString("code", "s");
		        SearchBlogsFragment.setArguments(bundle);
		        transaction.replace(R.id.content, SearchBlogsFragment);  
		        transaction.commit();  
		        
			}
		});
	    //选择图片来源
	    radio_button3.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				// The middle button shows the image-source dialog instead of switching fragments.
				getHintDialogFalg(MainActivity.this);
		        
			}
		});
	    radio_button4.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
			        transaction = fragmentManager.beginTransaction(); 
			        SearchBlogsFragment=new SearchBlogsFragment(MainActivity.this);
  	        
			        Bundle bundle = new Bundle();
			        bundle.putString("code", "p");
			        SearchBlogsFragment.setArguments(bundle);
			        transaction.replace(R.id.content, SearchBlogsFragment);  
			        transaction.commit();  
			}
		});
	    //我
	    radio_button5.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
			        transaction = fragmentManager.beginTransaction(); 
			        // The personal page gets no arguments, unlike the other tabs.
			        Fragment TopicFrgment=new PersonalHomeFragment(MainActivity.this);  	        
			        transaction.replace(R.id.content, TopicFrgment);  
			        transaction.commit();  
			}
		});
	    
	}
	/**
	 * Shows the image-source dialog; camera uses request code 1 and gallery code 0, matching the
	 * cases in onActivityResult, and each choice dismisses the dialog first.
	 */
	public void getHintDialogFalg(Activity context) {
		final Dialog dialog = new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		ImageButton dialog_button_cam, dialog_button_pic,dialog_button_recommend;
		LinearLayout dia;
		dialog_button_cam = (ImageButton) dialog
				.findViewById(R.id.dialog_button_cam);
		dialog_button_pic = (ImageButton) dialog
				.findViewById(R.id.dialog_button_pic);
		dialog_button_recommend = (ImageButton) dialog
				.findViewById(R.id.dialog_button_recommend);
		dia = (LinearLayout) dialog.findViewById(R.id.dia);
		dialog_button_cam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();	
				// The directory must exist before the capture file can be created in it.
				FileUtils.createDirFile(IMAGE_PATH);
				Intent intent = null;
				 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 // A random UUID name keeps each capture from overwriting an earlier one.
				 mCameraImagePath = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
		            
		            final File file = FileUtils.createNewFile(mCameraImagePath);
		            
		            // If the file can't be created, the camera is still started, just without an
		            // output location.
		            if(file != null){
		                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		            }
		            startActivityForResult(intent, 1);
			}
		});
		dialog_button_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent;
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 0);
			}
		});
		dialog_button_recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent  it=new Intent(MainActivity.this,RecommendPictureActivity.class);
				it.putExtra("code", "0");
				startActivity(it);
				// Marks that the recommend screen was opened, so the next onResume shows the
				// publishing fragment and resets the flag.
				SharePreferenceUtil.setParam("falg", "1");
			}
		});
		// Tapping the dialog's outer layout closes it without a choice.
		dia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					dialog.dismiss();
			}
		});
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
	@Override
	protected void onResume() {
           // Connectivity is checked on every resume, not only at start.
           if(!NetworkConnectivity.isConnect(this)){
				ShowDialog.showNetMessageDialog(this, "网络连接失败！请检查网络！", "网络连接失败!");
			}

           // Any value other than "0" triggers the publishing fragment; the literal "http" is
           // passed as its path instead of a file path.
           if(!(SharePreferenceUtil.getParam("falg", "0").toString().equals("0"))){

   
    		transaction = fragmentManager.beginTransaction(); 		     
            homeFragment=new PublicMessageActivity(); 
            Bundle bundle = new Bundle();
            bundle.putString("path", "http");
            homeFragment.setArguments(bundle);
            transaction.replace(R.id.content, homeFragment);  
            transaction.commit();    
            // Reset so the publishing fragment is shown once per recommend choice.
            SharePreferenceUtil.setParam("falg", "0");
          }

           JPushInterface.onResume(this);
		super.onResume();
	 }
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// -1 is Activity.RESULT_OK; a cancelled pick or an empty URI is ignored.
			if (data != null && resultCode == -1 && data.getData() != null ) { // 如果返回的data，不为空，当确定，有值
				if (!FileUtils.isSdcardExist()) {
					ToastUtil.showCenter(this, "SD卡不可用,请检查");
					break;
				}
				Uri uri = data.getData();
				// Queries the DATA column to turn the content URI into a file path; only the first
				// row is used.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (actualimagecursor.getCount() > 0
							&& actualimagecursor.moveToFirst()) {
						String img_path = actualimagecursor
								.getString(actual_image_column_index);
						com.dalvonex.android.app.util.ImageUntil.getSmallBitmap(img_path, 400,
								400);
						if (img_path != null) {
							showImages(img_path);
						}
					}
				}
			}
			break;

	  case 1:
          // The capture is compressed against the screen width, saved again, and the saved path
          // replaces mCameraImagePath before being shown.
          if(RESULT_OK == resultCode && mCameraImagePath != null ) {

              DisplayMetrics metric = new DisplayMetrics();    
              getWindowManager().getDefaultDisplay().getMetrics(metric);
          	mCameraImagePath=PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(metric.widthPixels, mCameraImagePath, 2));
              showImages(mCameraImagePath);
          }
          // Cleared on every outcome, cancel included, so a later result can't reuse a stale path.
          mCameraImagePath = null;
          break;     
		// Codes 2 and 3 are handled alike: a successful result must carry a "path" extra, which is
		// shown if present.
		case 2:
			if (resultCode == -1) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;
		case 3:
			if (resultCode == -1) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Replaces the content with a new PublicMessageActivity fragment whose "path" argument is the
	 * image to publish; the fragment is also kept in homeFragment.
	 */
	public void showImages(String imagePath) {
	 		System.out.println("fpfpfp="+imagePath);	    
	 		transaction = fragmentManager.beginTransaction(); 
	              homeFragment=new PublicMessageActivity();   
	              Bundle bundle = new Bundle();
	              bundle.putString("path", imagePath);
	              homeFragment.setArguments(bundle);
	              transaction.replace(R.id.content, homeFragment);
	              
	              transaction.commit();  
	}
	
	  @Override
	public void onBackPressed() {
	    // Back sends the user to the home screen instead of finishing, so this activity stays in
	    // its task.
	    Intent setIntent = new Intent(Intent.ACTION_MAIN);
	    setIntent.addCategory(Intent.CATEGORY_HOME);
	    setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(setIntent);
	    // Plays no enter animation and the zoom exit animation for the switch.
	    this.overridePendingTransition(0, R.anim.zoom_exit);
	  }
	  
	  private class MyBroadcastReciver extends BroadcastReceiver {  
		  
          @Override  
          public void onReceive(Context context, Intent intent) {
        	  // After a create result, the home feed is rebuilt with type "1" instead of the "0"
        	  // used by the home button.
        	  if(intent.getAction().equals("CreateBlogResult")){
        	  String init = intent.getStringExtra("Success");
                  /**做广播的接收之后更新界面的逻辑代码**/  
        		  //开启Fragment事务  
			        transaction = fragmentManager.beginTransaction(); 
		            Fragment homeFragment=new HomeFragment(MainActivity.this);  	       
		            Bundle bundle = new Bundle();
		            bundle.putString("type", "1");
		            
		            homeFragment.setArguments(bundle);
		            transaction.replace(R.id.content, homeFragment);   
		            transaction.commit();      
		            
        	  }
          }  
            
      } 
	 @SuppressWarnings("unused")
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	      boolean flag;  
	      // Two back presses within 2000 ms exit: a press at 10,000 and another at 11,500 differ
	      // by 1,500 ≤ 2000, so the app finishes; at 12,500 the gap is 2,500, so the toast shows
	      // again and the timer restarts.
	      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {  
	          if((System.currentTimeMillis()-exitTime) > 2000){  
	                Toast.makeText(getApplicationContext(), "再按一次退出晴川", Toast.LENGTH_SHORT).show();                                
	                exitTime = System.currentTimeMillis();   
	          } else {  
	               finish();  
	               System.exit(0);  
	               MyBroadcastReciver receiver =new MyBroadcastReciver();
	               this.unregisterReceiver(receiver);
	          }
	          flag = true;
	      } else {

	          flag =  super.onKeyDown(keyCode, event);  
	      }  
	      return flag;  
	  }

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps the options menu from opening.
		return false;
	}
	
		@Override
		protected void onPause() {
			super.onPause();
		    // Paired with JPushInterface.onResume in onResume.
		    JPushInterface.onPause(this);
		}

		@Override
		protected void onDestroy() {
			// The receiver registered in onCreate is removed before the activity is destroyed.
			unregisterReceiver(receiver);
			super.onDestroy();
		}
}
