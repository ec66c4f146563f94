/*
 * Displays the signed-in user's profile values (avatar, names, sex, email, signature, birth date,
 * animal sign and star sign), which it reads from a shared preference helper, and lets the user
 * change them. Some rows open a separate editing activity. Others open a dialog here, and the
 * choice goes to a remote UpdateMemberInfo endpoint through one of five AsyncTask subclasses. Each
 * task builds a GET URL from a value, a value-type code and the stored token, and it writes the
 * value back to preferences only when the reply reports IsSuccess. A new avatar passes from camera
 * or gallery through onActivityResult and showImages, which uploads it on a background thread,
 * then through mHandler2, which takes the returned URL, and finally to GetDataTask2. Picking a
 * birth date also derives and sends the animal and star sign, and the tasks read shared fields
 * such as sexid, userurl and the two index fields that are set just before they run.
 */
package com.dalvonex.android.app.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.GetRandomBlogsListAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.FileUtils;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PhotoUtils;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPersonInfoActivity extends Activity implements
		OnClickListener ,OnTouchListener{
	Context mContext;
	private RelativeLayout re_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageWorker mImageLoader;
	/**
	 * These codes are sent as the valueType query parameter so the server knows which field
	 * newValue replaces; the tasks below use only codes 2, 3, 6, 7 and 8.
	 */
	String UpdateUserName = "1";// 用户名
	String UpdatePhoto = "2";// 用户头像
	String UpdateGender = "3";/* 1 女，2 男 */
	String UpdateEmail = "4";// 用户邮箱
	String UpdateContent = "5";// 简介
	String UpdateData = "6";// 出生日期
	String UpdateShengXiao = "7";// 生肖
	String UpdateXingZuo = "8";// 星座
	/**
	 * Overwritten by whichever task most recently ran doInBackground; it holds the last request
	 * URL built.
	 */
	String url = null;
	/**
	 * Display text for the chosen sex, set together with sexid in getLabel and stored in
	 * preferences only after the server confirms.
	 */
	String sex = "";
	/**
	 * Gender code sent to the server; it stays 0 until a button in getLabel sets 1 or 2.
	 */
	String sexid = "0";
	/**
	 * Filled by mHandler2 from the upload reply and read by GetDataTask2 both for the request and
	 * for storing on success.
	 */
	String userurl = "";
	private RelativeLayout rel_pic;
	private RelativeLayout rel_name;
	private RelativeLayout rel_XingShi;
	private RelativeLayout rel_yx;
	private RelativeLayout rel_sex;
	private RelativeLayout rel_qm;
	private RelativeLayout rel_data;
	private RelativeLayout rel_zodiak;
	private RelativeLayout rel_start;
	private RelativeLayout rel_nichen;
	ImageView iv_userimage;
	ImageView iv_gr_zodiak;
	ImageView iv_gr_start;
	TextView tv_sex;
	TextView tv_name;
	TextView tv_email;
	TextView tv_signname;
	TextView tv_zodiak;
	TextView tv_start;
	TextView tv_data;
	TextView tv_XingShi;
	TextView tv_nichen;
	/**
	 * Position i in this array is sent to the server as i + 1, so the first name goes out as 1 and
	 * the last as 12.
	 */
	private static String[] shengXiaoNames = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马",
			"羊", "猴", "鸡", "狗", "猪" };
	/**
	 * Same 1-based mapping as shengXiaoNames: position 0 is sent as 1, position 11 as 12.
	 */
	private static String[] constellationNames = { "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
	/**
	 * 0 until a choice is made; otherwise a 1-based position in shengXiaoNames that
	 * GetDataTaskShengXiao sends.
	 */
	private int shengXiaoIndex = 0;
	/**
	 * 1-based position in constellationNames that GetDataTaskStart sends; getConstellation leaves
	 * it unchanged when no date range matches.
	 */
	private int xingZuoIndex = 0;
	Dialog dialog;
	private RelativeLayout rel_xy;
	Button btn_confirm;
	Button btn_ckeckversion;
	LinearLayout lin_cancel;
	/**
	 * Folder on external storage for camera captures; getLabelPic creates it on demand before each
	 * capture.
	 */
	private static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ "immomo" + File.separator + "Images" + File.separator;
	/**
	 * File path handed to the camera app as EXTRA_OUTPUT; onActivityResult case 1 reads it and
	 * then resets it to null.
	 */
	private String mCameraImagePath;
	/**
	 * 年
	 */
	private String dateValue;
	/**
	 * 月
	 */
	private String monthValue;
	/**
	 * 日
	 */
	private int dayValue;
	private int dayValue1;
	/**
	 * Reassigned each time a picker dialog is built, so it always belongs to the most recently
	 * shown list or grid.
	 */
	private GetRandomBlogsListAdapter GetRandomBlogsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingpersoninfo);
		GlobalContext.getInstance().addActivity(this);
		mContext = this;
		sp = getSharedPreferences("user_info", MODE_PRIVATE);
		editor = sp.edit();
		// Cached image loader; GetDataTask2 uses it to redraw the avatar once the server accepts a
		// new photo URL.
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		// initView must run first, because InitViewInfo toggles rel_start and rel_zodiak, which
		// only initView looks up; reversed, those fields would still be null.
		initView();
		InitViewInfo();
	}

	/**
	 * Rereads every profile value from preferences into the views; onResume calls it too, so edits
	 * saved by the child editing activities show on return.
	 */
	private void InitViewInfo() {
		iv_userimage = (ImageView) findViewById(R.id.iv_userimage);
		iv_gr_zodiak = (ImageView) findViewById(R.id.iv_gr_zodiak);
		iv_gr_start = (ImageView) findViewById(R.id.iv_gr_start);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_zodiak = (TextView) findViewById(R.id.tv_zodiak);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_signname = (TextView) findViewById(R.id.tv_signname);
		tv_XingShi = (TextView) findViewById(R.id.tv_XingShi);
		tv_nichen = (TextView) findViewById(R.id.tv_nichen);
		// The avatar comes from the stored URL here, while showImages and GetDataTask2 replace it
		// after a new upload.
		ImageUntil.loadImage(mContext, GlobalContext
				.getInstance().getSharePreferenceUtil()
				.getUserAvatar(), iv_userimage);
		tv_sex.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserSex());
		tv_name.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserName());
		tv_email.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserBox());
		tv_data.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserDate());
		tv_zodiak.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserShengXiao());
		tv_start.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserStart());
		tv_signname.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserSignName());
		tv_XingShi.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getUserXingshi());
		tv_nichen.setText(GlobalContext.getInstance()
				.getSharePreferenceUtil().getNickName());
		// A non-blank date other than 保密 means the animal and star sign come from the date, so
		// both rows lose focusability and their arrow icons are hidden; an empty date or 保密 makes
		// them focusable and shows the arrows.
		if(tv_data.getText().toString().trim().length()!=0 && !tv_data.getText().toString().equals("保密")){
			rel_start.setFocusable(false);
			rel_zodiak.setFocusable(false);
			iv_gr_zodiak.setVisibility(View.INVISIBLE);
			iv_gr_start.setVisibility(View.INVISIBLE);
		}
		else{
			rel_start.setFocusable(true);
			rel_zodiak.setFocusable(true);
			iv_gr_zodiak.setVisibility(View.VISIBLE);
			iv_gr_start.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * rel_data gets a touch listener instead of a click listener, so onTouch opens the date dialog
	 * on ACTION_DOWN, while every other row is routed through onClick.
	 */
	public void initView() {
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		rel_pic = (RelativeLayout) findViewById(R.id.rel_pic);
		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_yx = (RelativeLayout) findViewById(R.id.rel_yx);
		rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
		rel_qm = (RelativeLayout) findViewById(R.id.rel_qm);
		rel_data = (RelativeLayout) findViewById(R.id.rel_data);
		rel_zodiak = (RelativeLayout) findViewById(R.id.rel_zodiak);
		rel_start = (RelativeLayout) findViewById(R.id.rel_start);
		rel_XingShi = (RelativeLayout) findViewById(R.id.rel_XingShi);
		rel_nichen = (RelativeLayout) findViewById(R.id.rel_nichen);
		rel_nichen.setOnClickListener(this);
		re_back.setOnClickListener(this);
		rel_pic.setOnClickListener(this);
		rel_name.setOnClickListener(this);
		rel_yx.setOnClickListener(this);
		rel_sex.setOnClickListener(this);
		rel_qm.setOnClickListener(this);
		rel_data.setOnTouchListener(this);
		rel_zodiak.setOnClickListener(this);
		rel_start.setOnClickListener(this);
		rel_XingShi.setOnClickListener(this);
	}

	/**
	 * Each button stores the display text and the server code before it starts GetDataTask, which
	 * reads sexid in the background and sex after the reply; tapping lin_dig closes the dialog
	 * with no change.
	 */
	public void getLabel() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.sex_dialog);
		dialog.show();
		LinearLayout lin_dig = (LinearLayout) dialog
				.findViewById(R.id.lin_dig);
		LinearLayout NewsPublishPhotoHotLayout = (LinearLayout) dialog
				.findViewById(R.id.userTitleLayout2);
		LinearLayout NewsPublishPhotoHotLayout1 = (LinearLayout) dialog
				.findViewById(R.id.userTitleLayout3);
		Button btn_man = (Button) dialog.findViewById(R.id.btn_man);
		Button btn_women = (Button) dialog.findViewById(R.id.btn_women);

		btn_man.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Man maps to code 2 and woman to code 1, matching the note on UpdateGender.
				sex = "男";
				sexid = "2";
				new GetDataTask().execute();
				dialog.dismiss();
			}
		});
		btn_women.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sex = "女";
				sexid = "1";
				new GetDataTask().execute();
				dialog.dismiss();
			}
		});
		lin_dig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void getLabelPic() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.person_info_pic_dialog);
		dialog.show();
		LinearLayout lin_dig = (LinearLayout) dialog.findViewById(R.id.lin_dig);
		ImageButton dialog_button_cam = (ImageButton) dialog
				.findViewById(R.id.dialog_button_cam);
		ImageButton dialog_button_pic = (ImageButton) dialog
				.findViewById(R.id.dialog_button_pic);

		dialog_button_cam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				
				// The folder has to exist before createNewFile can make the target file inside it.
				FileUtils.createDirFile(IMAGE_PATH);
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// A random UUID name gives each capture a new file instead of overwriting an
				// earlier one.
				mCameraImagePath = IMAGE_PATH + UUID.randomUUID().toString()
						+ "jpg";
				
				File file = FileUtils.createNewFile(mCameraImagePath);
				// If the file cannot be created, the intent goes out without EXTRA_OUTPUT.
				if (file != null) {
					getImageByCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				}
				// Request code 1 is handled by case 1 in onActivityResult.
				startActivityForResult(getImageByCamera, 1);
			}
		});

		dialog_button_pic.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
							innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							// Request code 0 is handled by case 0 in onActivityResult, which
							// resolves the picked URI to a file path.
							startActivityForResult(innerIntent, 0);  
						
						}
					});

		lin_dig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Lists the animal names in a ListView; a tap only records position + 1 in xingZuoIndex, and
	 * nothing is sent and the dialog stays open.
	 */
	public void getLabelShengXiao() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.shengxiao_dialog);
		dialog.show();
		LinearLayout lin_dig = (LinearLayout) dialog
				.findViewById(R.id.lin_dig);
		ListView listview = (ListView) dialog
				.findViewById(R.id.list_shengxiao);
		List<JSONObject> dataList = new ArrayList<JSONObject>();
		for (int i = 0; i < shengXiaoNames.length; i++) {
			try {
				JSONObject js = new JSONObject();
				js.put("Content", shengXiaoNames[i]);
				dataList.add(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		GetRandomBlogsAdapter = new GetRandomBlogsListAdapter(
				SettingPersonInfoActivity.this, dataList);
		listview.setAdapter(GetRandomBlogsAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				xingZuoIndex = arg2 + 1;
			}

		});
		lin_dig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * An n of 0 lists the animal names and any other n lists the star signs; on a tap, the same n
	 * decides which text view, index field and update task are used.
	 */
	public void getLabelStart(final int n) {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.start_dialog);
		dialog.show();
		LinearLayout lin_dig = (LinearLayout) dialog
				.findViewById(R.id.lin_dig);
		GridView gridView = (GridView) dialog
				.findViewById(R.id.gridView);
		List<JSONObject> dataList = new ArrayList<JSONObject>();
		if (n == 0) {
			for (int i = 0; i < shengXiaoNames.length; i++) {
				try {
					JSONObject js = new JSONObject();
					js.put("Content", shengXiaoNames[i]);
					dataList.add(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			for (int i = 0; i < constellationNames.length; i++) {
				try {
					JSONObject js = new JSONObject();
					js.put("Content", constellationNames[i]);
					dataList.add(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		GetRandomBlogsAdapter = new GetRandomBlogsListAdapter(
				SettingPersonInfoActivity.this, dataList);
		gridView.setAdapter(GetRandomBlogsAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (n == 0) {
					tv_zodiak.setText(shengXiaoNames[arg2]);
					// For example, tapping the third cell (arg2 = 2) shows 虎 and sends 3.
					shengXiaoIndex = arg2 + 1;
					new GetDataTaskShengXiao().execute();
				} else {
					tv_start.setText(constellationNames[arg2]);
					xingZuoIndex = arg2 + 1;
					new GetDataTaskStart().execute();
				}
				dialog.dismiss();
			}

		});
		lin_dig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() != null) {
					// Stops with a toast when external storage is not available, before any media
					// query runs.
					if (!FileUtils.isSdcardExist()) {
						ToastUtil.ToastMsgShort(mContext, "SD卡不可用,请检查");
						return;
					}
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Turns the content URI into a file path through the DATA column; managedQuery
					// ties the cursor's lifetime to this activity.
					Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						int column_index  = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// An empty cursor or a null path leaves the avatar unchanged and starts no
						// upload.
						if (cursor.getCount() > 0) {
							if (cursor.moveToFirst()) {
								String imagePath = cursor.getString(column_index);
								com.dalvonex.android.app.main.util.ImageUntil.getSmallBitmap(imagePath, 400, 400);
								if(imagePath!=null){
									showImages(imagePath);
								}
							}
						}
					}
				}
			}
			break;
		case 1:
				if (resultCode == RESULT_OK) {
					if (mCameraImagePath != null) {
						DisplayMetrics metric = new DisplayMetrics();    
						getWindowManager().getDefaultDisplay().getMetrics(metric);
						// The capture is compressed against the screen width and saved, and the
						// saved path replaces mCameraImagePath before it is uploaded and shown.
						mCameraImagePath= PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(metric.widthPixels, mCameraImagePath, 2));    
						showImages(mCameraImagePath);
					}
				}
			// Cleared whether or not the capture succeeded, so a later result never picks up a
			// stale path.
			mCameraImagePath = null;
			break;
		
		// Cases 2 and 3 expect the returning activity to put the image file path in a "path"
		// string extra.
		case 2:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("path");
				if(imagePath!=null){
					showImages(imagePath);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("path");
				if(imagePath!=null){
					showImages(imagePath);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Runs on the main thread with the upload reply in msg.obj, but it parses Message.toString()
	 * instead of reading obj directly.
	 */
	final Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("msg="+msg);
			// Only a message whose text contains obj is parsed, so an upload that produced no
			// reply object starts no profile update.
			if(msg!=null  && msg.toString().contains("obj")){
				// The uploaded image URL is taken from the fourth token of the message text
				String message = msg.toString();
				String Astr[] = message.split(" ");
				// For example, if the text splits into "{", "when=…", "what=0", "obj=URL|rest",
				// then index 3 is the obj token, the split on | keeps "obj=URL", and removing
				// "obj=" leaves URL.
				String msgStr = Astr[3];
				String astr[] = msgStr.split("\\|");
				 userurl = astr[0].replace("obj=", "") ;
					// Started only after userurl is set, because GetDataTask2 reads that field for
					// both the request and the stored value.
					new GetDataTask2().execute();
			}
		}
	};
	/**
	 * The upload runs only when a network is available, but the local preview below is drawn
	 * either way and does not wait for the upload or the server's confirmation.
	 */
	public void showImages(final String fp) {
		if (NetworkConnectivity
				.isConnect(GlobalContext.getInstance())) {
			new Thread(){
				
				@Override
				public void run() {
					super.run();
					// This runs off the main thread, so the result goes back through mHandler2
					// instead of touching views here.
					StringBuffer sb = FileUtils.uploadFile(fp);
					Message message = Message.obtain();
					message.obj = sb;
					mHandler2.sendMessage(message);
				}
				
			}.start();
		}
		Bitmap bp =com.dalvonex.android.app.main.util.ImageUntil.getSmallBitmap(fp, 400, 400);
		if (bp != null) {
			int width= bp.getWidth();
			int height=bp.getHeight();
			// Both factors stretch the decoded bitmap to exactly 540x620 without keeping its
			// aspect ratio; for example, 400x300 gives 1.35 and about 2.07.
			int newWidth=540;
			int newHeight=620;
			float scaleWidth=(float)newWidth/width;
			float scaleHeight=(float)newHeight/height;
			Matrix matrix=new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbm=Bitmap.createBitmap(bp, 0, 0, width, height,matrix,true);
			iv_userimage.setImageBitmap(newbm);
		} else {
			// Shown when the file at fp could not be decoded; any upload thread already started
			// keeps running.
			Toast.makeText(mContext, "没有照片", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The dialog opens on ACTION_DOWN only; returning true consumes every event, so rel_data never
	 * fires a click as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 if(event.getAction() == MotionEvent.ACTION_DOWN)
         {
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             View view = View.inflate(this, R.layout.date_time_dialog, null);
             final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
             final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
             builder.setView(view);
             
             
             Calendar cal = Calendar.getInstance();
             cal.setTimeInMillis(System.currentTimeMillis());
             // Both pickers start at the current date and hour; only the date picker's values are
             // read when the user confirms.
             datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                     .get(Calendar.DAY_OF_MONTH), null);
             timePicker.setIs24HourView(true);
             timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
             timePicker.setCurrentMinute(12);
         
             
             // Only rel_data registers this listener in initView, so this branch always applies.
             if (v.getId() == R.id.rel_data) {
                  // The touch is forwarded to tv_data while its input type is TYPE_NULL, and the
                  // original type is restored right after.
                  final int inType = tv_data.getInputType();
                  tv_data.setInputType(InputType.TYPE_NULL);
                  tv_data.onTouchEvent(event);
                  tv_data.setInputType(inType);
                  builder.setTitle("选择生日");
                  builder.setPositiveButton("确  定",
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  StringBuffer sb = new StringBuffer();
                                  // DatePicker months are 0-based, hence the + 1; for example, 5
                                  // March 1990 becomes "1990-03-05", which is the text
                                  // GetDataTaskData sends.
                                  sb.append(String.format("%d-%02d-%02d",
                                          datePicker.getYear(),
                                          datePicker.getMonth() + 1,
                                          datePicker.getDayOfMonth()
                                          ));
                                  tv_data.setText(sb);
                                  // The animal and star sign are derived and sent first, then the
                                  // date; the rows are then locked the same way InitViewInfo does
                                  // for a stored date.
                                  getShengXiao(datePicker.getYear());
                                  getConstellation(datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                                  new GetDataTaskData().execute();
                                  rel_start.setFocusable(false);
                      			rel_zodiak.setFocusable(false);
                      			iv_gr_zodiak.setVisibility(View.INVISIBLE);
                      			iv_gr_start.setVisibility(View.INVISIBLE);
                                  // This dialog is the DialogInterface parameter of the callback,
                                  // not the local AlertDialog declared below.
                                  dialog.cancel();
                              }
                          });
              }
             AlertDialog dialog = builder.create();
             dialog.show();
         }
		return true;
}
	/**
	 * The table starts at 猴 so that year % 12 indexes it directly; for example, 1990 % 12 = 10
	 * gives 马, which sits at position 6 in shengXiaoNames, so 7 is sent.
	 */
	public void getShengXiao(int year) { 
        final String[] sx = { "猴","鸡","狗","猪","鼠","牛","虎","兔","龙","蛇","马","羊", }; 
        int num = year % 12; 
        tv_zodiak.setText(sx[num]);
        for(int i=0;i<shengXiaoNames.length;i++){
        	if(sx[num].equals(shengXiaoNames[i])){
        		shengXiaoIndex=i+1;
        		break;
        	}
        }
        // The update task is started from a new thread, and it reads the shengXiaoIndex set just
        // above.
        new Thread(new Runnable() {
			@Override
			public void run() {
				new GetDataTaskShengXiao().execute();
			}
		}).start();
    } 
	/**
     * 根据日期获得星座
     * @param month
     * @param day
     */
    public void getConstellation(int month, int day) {
        // Stays empty if no range matches, such as for month 0; then no name equals it and
        // xingZuoIndex keeps its previous value.
        String value = "";
        // Each test pairs the end of one month with the start of the next, and && binds tighter
        // than ||; for example, month 4 day 25 fails this test and matches the next one, giving
        // 金牛座 at position 1, so 2 is sent.
        if (month == 3 && day>= 21 || (month == 4 && day <= 20)) {
        	value="白羊座";
        } else if (month == 4 && day >= 21 || (month == 5 && day <= 21)) {
        	value="金牛座";
        } else if (month == 5 && day >= 22 || (month == 6 && day <= 21)) {
        	value="双子座";
        } else if (month == 6 && day >= 22 || (month == 7 && day <= 22)) {
        	value="巨蟹座";
        } else if (month == 7 && day >= 23 || (month == 8 && day <= 23)) {
        	value="狮子座";
        } else if (month == 8 && day >= 24 || (month == 9 && day <= 23)) {
        	value="处女座";
        } else if (month == 9 && day >= 24 || (month == 10 && day <= 23)) {
        	value="天秤座";
        } else if (month == 10 && day >= 24 || (month == 11 && day <= 22)) {
        	value="天蝎座";
        } else if (month == 11 && day >= 23 || (month == 12 && day <= 21)) {
        	value="射手座";
        } else if (month == 12 && day >= 22 || (month == 1 && day <= 20)) {
        	value="摩羯座";
        } else if (month == 1 && day >= 21 || (month == 2 && day <= 19)) {
        	value="水瓶座";
        } else if (month == 2 && day >= 20 || (month == 3 && day <= 20)) {
        	value="双鱼座";
        }
        tv_start.setText(value);
        for(int i=0;i<constellationNames.length;i++){
        	if(value.equals(constellationNames[i])){
        		xingZuoIndex=i+1;
        		break;
        	}
        }
        // Like getShengXiao, the task is started from a new thread and reads the index set just
        // above.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				new GetDataTaskStart().execute();
				
			}
		}).start();
    
    }
	@Override
	public void onClick(View v) {
		// Rows edited in separate activities expect no result here; onResume rereads preferences
		// when they return.
		Intent intent;
		switch (v.getId()) {

		case R.id.re_back:
			finish();
			break;
		case R.id.rel_pic:
			getLabelPic();
			break;
		case R.id.rel_name:
			intent = new Intent(mContext, SettingPersonInfoNameActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_nichen:
			intent = new Intent(mContext, SettingPersonInfoNiChenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_yx:
			intent = new Intent(mContext, SettingPersonInfoEmailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_sex:
			getLabel();
			break;
		case R.id.rel_XingShi:
			intent = new Intent(mContext, SettingPersonInfoXingShiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.rel_zodiak:
			// A manual animal pick is offered only while the date reads exactly 保密; otherwise the
			// value is derived from the birth date.
			if(tv_data.getText().toString().equals("保密")){
				getLabelStart(0);
			}
			break;
		case R.id.rel_start:
			// The star sign follows the same rule: it is picked manually only while the date reads
			// 保密.
			if(tv_data.getText().toString().equals("保密")){
				getLabelStart(1);
			}
			break;
		case R.id.rel_qm:
			intent = new Intent(mContext, SettingPersonInfoSignActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}
	@Override
	protected void onResume() {
		// Refreshes every field before the push library is told the activity is in the foreground.
		InitViewInfo();
		JPushInterface.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * Shows the no-network toast; the tasks post to it from doInBackground because that method
	 * runs off the main thread.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(mContext,
					Connect.NO_NETWORKS_FOUND);
		};
	};
	  /**
	   * Sends sexid as the gender value and, if IsSuccess is true, stores and shows the display
	   * text sex; the result is null when offline, when isSucceeded rejects the reply or when the
	   * reply is not JSON, and onPostExecute then does nothing.
	   */
	  private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject newbeans = null;
				Gson gson=new Gson();
				if (NetworkConnectivity
						.isConnect(mContext)) {
					url = "http://data.service.example/OpenService.svc/UpdateMemberInfo?newValue="
							+ sexid
							+ "&valueType="
							+ UpdateGender
							+ "&token="
							+ GlobalContext.getInstance()
									.getSharePreferenceUtil().getToken();
					String returnValue	= MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							newbeans=new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				return newbeans;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							System.out.println("result="+result);
							// A missing key or wrong type throws into the empty catch and skips
							// the toast; otherwise the server's Message is shown whether IsSuccess
							// was true or false.
							if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")==true){
								GlobalContext.getInstance()
								.getSharePreferenceUtil().setUserSex(sex);
								tv_sex.setText(sex);
							}
							ToastUtil.ToastMsgShort(mContext,
								result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
						} catch (Exception e) {
							
						}
						
					} 
				super.onPostExecute(result);
			}

		}
	  /**
	   * Sends the uploaded URL from userurl as the photo value; on success it stores the URL and
	   * reloads the avatar through mImageLoader with a placeholder drawable.
	   */
	  private class GetDataTask2 extends AsyncTask<Void, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject newbeans = null;
				Gson gson=new Gson();
				if (NetworkConnectivity
						.isConnect(mContext)) {
					url = "http://data.service.example/OpenService.svc/UpdateMemberInfo?newValue="
							+ userurl 
							+ "&valueType="
							+ UpdatePhoto
							+ "&token="
							+ GlobalContext.getInstance()
									.getSharePreferenceUtil().getToken() ;
					String returnValue	= MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							newbeans=new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				return newbeans;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							System.out.println("result="+result);
							if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")==true){
								GlobalContext.getInstance()
								.getSharePreferenceUtil().setUserAvatar(userurl);
								mImageLoader
								.loadImage(GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(), iv_userimage,
										R.drawable.liuyi);
							}
							ToastUtil.ToastMsgShort(mContext,
								result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
						} catch (Exception e) {
							
						}
						
					} 
				super.onPostExecute(result);
			}

		}
	  /**
	   * Reads tv_data while building the URL and again in onPostExecute, so the stored date is
	   * whatever the view shows when the reply arrives.
	   */
	  private class GetDataTaskData extends AsyncTask<Void, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject newbeans = null;
				Gson gson=new Gson();
				if (NetworkConnectivity
						.isConnect(mContext)) {
					url = "http://data.service.example/OpenService.svc/UpdateMemberInfo?newValue="
							+ tv_data.getText().toString() 
							+ "&valueType="
							+ UpdateData
							+ "&token="
							+ GlobalContext.getInstance()
									.getSharePreferenceUtil().getToken();
					String returnValue	= MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							newbeans=new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				return newbeans;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							System.out.println("result="+result);
							if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")==true){
								GlobalContext.getInstance()
								.getSharePreferenceUtil().setUserDate(tv_data.getText().toString());
							}
							ToastUtil.ToastMsgShort(mContext,
								result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
						} catch (Exception e) {
							
						}
					} 
				super.onPostExecute(result);
			}

		}
	  /**
	   * Sends the 1-based shengXiaoIndex, but on success stores the displayed name from tv_zodiak
	   * rather than the number.
	   */
	  private class GetDataTaskShengXiao extends AsyncTask<Void, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject newbeans = null;
				Gson gson=new Gson();
				if (NetworkConnectivity
						.isConnect(mContext)) {
					url = "http://data.service.example/OpenService.svc/UpdateMemberInfo?newValue="
							+ shengXiaoIndex
							+ "&valueType="
							+ UpdateShengXiao
							+ "&token="
							+ GlobalContext.getInstance()
									.getSharePreferenceUtil().getToken();
					String returnValue	= MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							newbeans=new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				return newbeans;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							System.out.println("result="+result);
							if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")==true){
								GlobalContext.getInstance()
								.getSharePreferenceUtil().setUserShengXiao(tv_zodiak.getText().toString());
							}
							ToastUtil.ToastMsgShort(mContext,
								result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
						} catch (Exception e) {
							
						}
						
					} 
				super.onPostExecute(result);
			}

		}
	  /**
	   * Sends the 1-based xingZuoIndex and, on success, stores the star sign name currently shown
	   * in tv_start.
	   */
	  private class GetDataTaskStart extends AsyncTask<Void, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject newbeans = null;
				Gson gson=new Gson();
				if (NetworkConnectivity
						.isConnect(mContext)) {
					url = "http://data.service.example/OpenService.svc/UpdateMemberInfo?newValue="
							+ xingZuoIndex
							+ "&valueType="
							+ UpdateXingZuo
							+ "&token="
							+ GlobalContext.getInstance()
									.getSharePreferenceUtil().getToken();
					String returnValue	= MyHttp.sendGet(url, null);
					if (HttpExceptionUtil.isSucceeded(returnValue)) {
						try {
							newbeans=new JSONObject(returnValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				return newbeans;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							System.out.println("result="+result);
							if(result.getJSONObject("UpdateMemberInfoResult").getBoolean("IsSuccess")==true){
								GlobalContext.getInstance()
								.getSharePreferenceUtil().setUserStart(tv_start.getText().toString());
							}
							ToastUtil.ToastMsgShort(mContext,
								result.getJSONObject("UpdateMemberInfoResult").getString("Message"));
						} catch (Exception e) {
							
						}
						
					} 
				super.onPostExecute(result);
			}

		}
}
