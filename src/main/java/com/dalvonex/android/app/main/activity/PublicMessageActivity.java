/*
 * A Fragment that lets the user compose and publish one of two kinds of post, chosen by a two-page
 * ViewPager. Page 0 (view1) builds a blog entry from a person name with server-backed suggestions,
 * a selected item id, a source and body text. Page 1 (view2) builds a short post with an emoji
 * keyboard and a privacy switch. Pictures come from the camera, the album, or a random server
 * image, and their upload result is kept in SharePreferenceUtil keys (tpurl, height, width,
 * ImgSerialization, isAnimated), which CreateBlog and CreateShuoShuo read when btn_confirm fires.
 * The field code records the current page and decides which of those two tasks runs.
 */
package com.dalvonex.android.app.main.activity;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.adapter.GetRandomBlogsListAdapter;
import com.dalvonex.android.app.main.adapter.GroupAdapter;
import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.MingJiBean;
import com.dalvonex.android.app.main.image.loader.ImageFetcher;
import com.dalvonex.android.app.main.image.loader.ImageWorker;
import com.dalvonex.android.app.main.image.util.ImageCache;
import android.widget.ArrayAdapter;
import com.dalvonex.android.app.main.util.ImageUntil;
import com.dalvonex.android.app.main.util.FileUtils;
import com.dalvonex.android.app.main.util.GlobalContext;
import com.dalvonex.android.app.main.util.MySlipSwitch;
import com.dalvonex.android.app.main.util.NetworkConnectivity;
import com.dalvonex.android.app.main.util.PhotoUtils;
import com.dalvonex.android.app.main.util.ProgressDialogUtils;
import com.dalvonex.android.app.main.util.PullToRefreshView;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;
import com.dalvonex.android.app.main.util.ToastUtil;
import com.dalvonex.android.app.main.util.http.HttpExceptionUtil;
import com.dalvonex.android.app.main.util.http.MyHttp;
import com.selrelio.ui.emoji.EmojiKeyboard;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the page views, the picture dialogs and the pull-to-refresh callbacks of the selection
 * dialog opened by getLabel, so all of that UI state lives in the fields of this one class.
 */
@SuppressLint("ResourceAsColor")
public class PublicMessageActivity extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Folder on external storage where camera shots are written before compression;
	 * getHintDialogFalg creates it on demand.
	 */
	private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator
			+ "immomo" + File.separator + "Images" + File.separator;
	private Button btn_check;
	EditText auto_where;
	private AutoCompleteTextView auto_who;
	private ImageView iv_line;
	private ArrayList<String> wherearr;
	private ArrayList<String> whoarr;
	private RelativeLayout newUserRegisterLayout;
	private RelativeLayout communityNoticeBackLayout;
	private TextView text_new;
	private Button btn_back;
	private Button btn_confirm;
	private Button text_confirm;
	Dialog dialog;
	private EditText mEditEmojicon;
	private EditText edit_broom;
	private ImageView iv_add;
	LinearLayout lin_star;
	private RelativeLayout re_addpic;
	private RelativeLayout re_info_minyan;
	private ImageView img_userpic;
	TextView tv_username;
	private RelativeLayout re_where;
	LinearLayout lin_addlabel;
	public View view = null;
	String fatherpath;
	public View view_type = null;
	public View view_q = null;
	private ListView lv_group;
	public View v0 = null;
	public View v1 = null;
	private RelativeLayout re_famousperson;
	private ViewPager viewPager;
	private List<View> views;
	private View view1, view2, view3;
	private TextView textView1, textView2, textView3;
	private ImageView imageView;
	private ImageView line6, iv_bright_add;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	/**
	 * Index of the selected page, set in onPageSelected: 0 sends btn_confirm to CreateBlog, 1
	 * sends it to CreateShuoShuo.
	 */
	private int code = 0;
	private Spinner edt_source;
	int pageNo = 1;
	/**
	 * Page index for GetMJDataTask. A header refresh resets it to 1 and a footer refresh adds 1
	 * before loading, so a first footer pull from 0 also requests page 1.
	 */
	int pageNo1 = 0;
	int pageNo2 = 0;
	private String[] books;
	private TextView edit_mj_source;
	/**
	 * Indices into title that are ticked in the getLabel2 dialog, in the order they were ticked.
	 */
	ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();
	/**
	 * Ten labels shown by getLabel2; the boolean[10] passed there must stay the same length as
	 * this array.
	 */
	final String[] title = { "爱情", "财富", "沟通", "家庭", "理想", "生活", "时间", "事业", "态度", "学习" };
	ArrayAdapter<String> whos;
	ArrayAdapter<String> wheres;
	private ListView mListView;
	private ImageWorker mImageLoader;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private List<String> allBooks;
	private ArrayAdapter<String> adapter1;
	private MySlipSwitch slipswitch_MSL;
	/**
	 * Toggle for the lin_frag section on page 1: true means the next tap on lin_addqq shows it.
	 */
	private Boolean falg = true;
	/**
	 * Toggle for the source field and its divider on page 0: true means the next tap on re_where
	 * shows them.
	 */
	private Boolean falgs = true;
	public String selected = "";
	String[] strkype = new String[30];
	private TextView tv_miychoose;
	private TextView tv_addpic;
	private TextView tv_addpic2;
	private LinearLayout lin_addqq;
	private JSONArray jason_type;
	private JSONArray jason_sort;
	boolean fg = true;
	boolean fg2 = true;
	private String pictureUrl = "";
	/**
	 * Last raw response, written from the background thread of whichever request task ran most
	 * recently.
	 */
	private String returnValue = "";
	private List groups = null;
	private RelativeLayout re_bright_addpic;
	private Boolean getfg = true;
	/**
	 * Person id sent as personId by CreateBlog and GetDataTaskBLg. It is set from a suggestion tap
	 * in showWindow or from a blog loaded by GetDataTaskBLg, and is reset to "0" when the name
	 * field is blank.
	 */
	private String mrId = "0";
	/**
	 * Id of the chosen item. "-1" means nothing is chosen, and btn_confirm refuses to publish a
	 * blog in that state.
	 */
	private String mingJiId = "-1";
	LinearLayout lin_bright_addlabel;
	PullToRefreshView mPullToRefreshView;
	View viewz = null;
	/**
	 * Id of the blog last filled into page 0, so GetDataTaskBLg can avoid showing the same one
	 * twice in a row.
	 */
	private int bgId = 0;
	/**
	 * Privacy flag sent verbatim as isPrivate. It is kept as the text "true" or "false" because it
	 * is concatenated straight into the CreateShuoShuo URL.
	 */
	private String auth = "true";
	/**
	 * Ensures the picture path passed in the arguments is shown and uploaded only on the first
	 * onResume, not on every return to this fragment.
	 */
	private boolean fatherShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The header views must be found before InitViewPager and initView, because both of those
		// read from viewz.
		viewz = inflater.inflate(R.layout.usedcarmarket, null);
		InitTextView();
		// InitViewPager inflates view1 and view2, so it has to run before initView, which looks up
		// every page widget inside them.
		InitViewPager();
		sp = getActivity().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		editor = sp.edit();
		mImageLoader = new ImageFetcher(getActivity());
		mImageLoader.setImageCache(ImageCache.getInstance(getActivity()));
		img_userpic = (ImageView) viewz.findViewById(R.id.img_userpic);
		ImageUntil.loadImage(getActivity(), GlobalContext.getInstance().getSharePreferenceUtil().getUserAvatar(),
				img_userpic);
		tv_username = (TextView) viewz.findViewById(R.id.tv_username);
		tv_username.setText(GlobalContext.getInstance().getSharePreferenceUtil().getNickName());
		initView();
		listMj = new ArrayList<MingJiBean>();
		// The caller must supply a "path" argument, because onResume calls contains on it without
		// a null check.
		fatherpath = getArguments().getString("path");

		return viewz;
	}

	/**
	 * Binds the widgets of both pages and the header buttons, and wires them to onClick. It also
	 * makes btn_confirm's background follow whether the visible editor holds any non-blank text.
	 */
	private void initView() {
		listjson = new ArrayList<JSONObject>();
		tv_miychoose = (TextView) view1.findViewById(R.id.tv_miychoose);
		edit_broom = (EditText) view1.findViewById(R.id.edit_broom);
		iv_line = (ImageView) view1.findViewById(R.id.iv_line);
		re_where = (RelativeLayout) view1.findViewById(R.id.re_where);
		mEditEmojicon = (EditText) view2.findViewById(R.id.editEmojicon);

		slipswitch_MSL = (MySlipSwitch) view2.findViewById(R.id.main_myslipswitch);
		slipswitch_MSL.setImageResource(R.drawable.switch_bkg_switch, R.drawable.switch_bkg_switch,
				R.drawable.switch_btn_slip);
		// Starts switched on, which matches the initial auth value of "true".
		slipswitch_MSL.setSwitchState(true);
		slipswitch_MSL.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					auth = "true";
				} else {
					auth = "false";
				}
			}
		});
		re_info_minyan = (RelativeLayout) view2.findViewById(R.id.re_info_minyan);
		auto_who = (AutoCompleteTextView) view1.findViewById(R.id.auto_who);
		auto_where = (EditText) view1.findViewById(R.id.auto_where);
		iv_add = (ImageView) view1.findViewById(R.id.iv_add);
		lin_star = (LinearLayout) view1.findViewById(R.id.lin_star);
		tv_addpic = (TextView) view1.findViewById(R.id.tv_addpic);
		tv_addpic2 = (TextView) view2.findViewById(R.id.tv_addpic2);
		re_famousperson = (RelativeLayout) view1.findViewById(R.id.re_famousperson);
		lin_star.setOnClickListener(this);
		tv_addpic.setOnClickListener(this);
		re_famousperson.setOnClickListener(this);
		re_where.setOnClickListener(this);
		re_bright_addpic = (RelativeLayout) view2.findViewById(R.id.re_bright_addpic);
		iv_bright_add = (ImageView) view2.findViewById(R.id.iv_bright_add);
		lin_addqq = (LinearLayout) view2.findViewById(R.id.lin_addqq);
		edit_mj_source = (TextView) view2.findViewById(R.id.edit_mj_source);
		re_bright_addpic.setOnClickListener(this);

		btn_back = (Button) viewz.findViewById(R.id.btn_back);
		btn_confirm = (Button) viewz.findViewById(R.id.btn_confirm);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		lin_addqq.setOnClickListener(this);
		re_info_minyan.setOnClickListener(this);
		initAuto();
		EmojiKeyboard mEmojiKeyboard = (EmojiKeyboard) view2.findViewById(R.id.emoji_keyboard);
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
		edit_broom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {// 编辑框内容改变时执行
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edit_broom.getText().toString().trim().length() != 0) {
					btn_confirm.setBackgroundResource(R.anim.make);
				} else {
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				}
			}
		});
		mEditEmojicon.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {// 编辑框内容改变时执行
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mEditEmojicon.getText().toString().trim().length() != 0) {
					btn_confirm.setBackgroundResource(R.anim.make);
				} else {
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				}
			}
		});

	}

	/**
	 * Sets up person-name search. Each edit starts a GetDataTask, whose results appear in
	 * showWindow's own popup instead of the AutoCompleteTextView's built-in dropdown.
	 */
	private void initAuto() {
		whoarr = new ArrayList<String>();
		// The built-in adapter holds only a single blank entry, so the suggestions the user
		// actually sees come from showWindow.
		String games[] = new String[] { " " };
		ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, games);
		auto_who.setAdapter(ada);
		auto_who.setThreshold(1);
		auto_who.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {// 编辑框内容改变时执行
				// A new request starts for every change, including the setText calls in showWindow
				// and GetDataTaskBLg. Several searches can therefore be in flight at once, and
				// each one that finishes refreshes the popup.
				new GetDataTask().execute();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		auto_who.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Builds the two pages from separate layouts and installs the adapter and page listener.
		// The order of views decides the page numbers: view1 is page 0 and view2 is page 1.
		v0 = viewz.findViewById(R.id.v);
		v1 = viewz.findViewById(R.id.v1);
		viewPager = (ViewPager) viewz.findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view1 = inflater.inflate(R.layout.famousperson, null);
		view2 = inflater.inflate(R.layout.brightmirror, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化文本控件
	 */
	private void InitTextView() {
		// Tab labels above the pager. Tapping one jumps to its page, and the first tab starts
		// highlighted to match the initial page 0.
		textView1 = (TextView) viewz.findViewById(R.id.text1);
		textView2 = (TextView) viewz.findViewById(R.id.text2);
		textView1.setTextColor(getResources().getColor(R.color.textcolor));
		textView2.setTextColor(getResources().getColor(R.color.grey));
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Dispatches taps for both pages and the header. btn_confirm checks connectivity, validates
	 * the current page's input, then starts the matching publish task.
	 */
	@Override
	public void onClick(View v) {
		Intent it2;
		switch (v.getId()) {
		case R.id.re_info_minyan:
			it2 = new Intent(getActivity(), SelectMjActivity.class);
			startActivity(it2);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.lin_addqq:
			// Flips falg and the visibility of lin_frag together, so repeated taps alternate
			// between show and hide.
			if (falg) {
				falg = false;
				LinearLayout lin_frag = (LinearLayout) view2.findViewById(R.id.lin_frag);
				lin_frag.setVisibility(View.VISIBLE);
			} else {
				falg = true;
				LinearLayout lin_frag = (LinearLayout) view2.findViewById(R.id.lin_frag);
				lin_frag.setVisibility(View.GONE);
			}
			break;
		case R.id.re_bright_addpic:
			// Picks a random server picture rather than opening the camera or album dialog.
			new GetImages().execute();
			break;
		case R.id.re_where:
			if (falgs) {
				falgs = false;
				auto_where.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
			} else {
				falgs = true;
				auto_where.setVisibility(View.GONE);
				iv_line.setVisibility(View.GONE);
			}
			break;

		case R.id.re_famousperson:
			Intent it = new Intent(getActivity(), SelectMjActivity.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.tv_addpic:
			new GetImages().execute();
			break;
		case R.id.lin_star:
			// Loads a random existing blog for the current person into page 0.
			new GetDataTaskBLg().execute();
			break;
		case R.id.btn_confirm:
			// With no connection, only the toast from mHandlerMessage is shown and no task starts.
			if (NetworkConnectivity.isConnect(getActivity()) == false) {
				Message message = Message.obtain();
				message.what = 1;
				mHandlerMessage.sendMessage(message);
				break;
			}
			if (code == 0) {
				 if (edit_broom.getText().toString().trim().length()==0) {
					 ToastUtil.ToastMsgLong(getActivity(), "名言不能为空");
					 break;
				 }
				 // The item is required. Both the placeholder text in tv_miychoose and the "-1" id
				 // count as not chosen.
				 if (tv_miychoose.getText().toString().equals("名言选")||mingJiId.equals("-1")) {
					 ToastUtil.ToastMsgLong(getActivity(), "名言选不能为空");
					 break;
				 }
				 if (NetworkConnectivity.isConnect(getActivity()) == false) {
						ToastUtil.ToastMsgLong(getActivity(), "没有网络,请检查网络设置");
						break;
					}
				new CreateBlog().execute();
			} else {
				if (mEditEmojicon.getText().toString().trim().length() == 0) {
					ToastUtil.ToastMsgLong(getActivity(), "讲述内容不能为空");
					break;
				} else {
					// The progress dialog opened here is closed in CreateShuoShuo.onPostExecute;
					// the blog path opens no dialog.
					ProgressDialogUtils.initProgressDialog(getActivity());
					new CreateShuoShuo().execute();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出图片选择框
	 */
	public void getHintDialogFalg(final Activity context) {

		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);

		dialog.show();
		ImageButton dialog_button_cam = (ImageButton) dialog.findViewById(R.id.dialog_button_cam);
		ImageButton dialog_button_pic = (ImageButton) dialog.findViewById(R.id.dialog_button_pic);
		ImageButton dialog_button_recommend = (ImageButton) dialog.findViewById(R.id.dialog_button_recommend);
		LinearLayout dia = (LinearLayout) dialog.findViewById(R.id.dia);
		dialog_button_cam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				FileUtils.createDirFile(IMAGE_PATH);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// A random UUID file name keeps each shot from overwriting an earlier one. The
				// path is kept in mCameraImagePath so onActivityResult knows which file the camera
				// wrote.
				mCameraImagePath = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
				File file = FileUtils.createNewFile(mCameraImagePath);
				// The output location is attached only when the file could be created; without it
				// the camera app chooses the result itself.
				if (null != file) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				}
				startActivityForResult(intent, IMG_FROM_CAMERA);
			}

		});
		dialog_button_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, IMG_FROM_ALBUM);
			}
		});
		dialog_button_recommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it2 = new Intent(getActivity(), RecommendPictureActivity.class);
				startActivity(it2);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				SharePreferenceUtil.setParam("falg", "0");
			}
		});
		dia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Opens a dialog listing items loaded page by page through the pull-to-refresh callbacks on
	 * this class. It sets mPullToRefreshView and list_usedcarinfo, which onHeaderRefresh,
	 * onFooterRefresh and GetMJDataTask need, so it must run before any of them.
	 */
	public void getLabel() {
		dialog = new Dialog(getActivity(), R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.used_dialog);
		dialog.show();
		mPullToRefreshView = (PullToRefreshView) dialog.findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		LinearLayout lin_dig = (LinearLayout) dialog.findViewById(R.id.lin_dig);
		list_usedcarinfo = (ListView) dialog.findViewById(R.id.list_usedcarinfo);
		list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// Row positions index straight into listjson, which GetMJDataTask rebuilds in
					// the same order as the adapter it installs.
					tv_miychoose.setText(listjson.get(arg2).getString("Content"));
					edit_mj_source.setText(listjson.get(arg2).getString("Content"));
					mingJiId = listjson.get(arg2).getString("Id");
					dialog.dismiss();
				} catch (JSONException e) {
				}
			}
		});
		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Shows a multi-choice list of the ten title labels and, on confirm, a dialog naming the
	 * ticked ones in tick order. For example, ticking index 1 then 3 yields title[1] and title[3],
	 * each followed by ", ".
	 */
	public void getLabel2() {
		// The checkbox array is new on each call, so the dialog always opens with nothing ticked,
		// and the id list is cleared to match.
		MultiChoiceID.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("多项选择");
		builder.setMultiChoiceItems(title, new boolean[10], new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
				if (isChecked) {
					MultiChoiceID.add(whichButton);
				} else {
					for (int i = 0; i < MultiChoiceID.size(); i++) {
						// The Integer is unboxed, so this compares index values and not object
						// identity.
						if (MultiChoiceID.get(i) == whichButton) {
							MultiChoiceID.remove(i);
						}
					}
				}
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String str = "";
				for (int i = 0, size = MultiChoiceID.size(); i < size; i++) {
					str += title[MultiChoiceID.get(i)] + ", ";
				}
				showDialog("你选择的是" + str);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}

	private void showDialog(String str) {
		new AlertDialog.Builder(getActivity()).setMessage(str).show();
	}

	/**
	 * Searches people by the current name text and shows the returned names in the popup. The
	 * popup also gets the raw array, so a tap can read the matching Id.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			String keyword = auto_who.getText().toString();
			try {
				// If encoding fails, the raw text is sent unchanged.
				keyword = URLEncoder.encode(keyword, "utf8");
			} catch (UnsupportedEncodingException e) {
			}
			String url = "http://api.example/OpenService.svc/SearchPerson?keyword=" + keyword + "&pageIndex=1&pageSize="
					+ Connect.pageSize+"&token="+Connect.token;
			returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result != null) {
				whoarr.clear();
				try {
					JSONArray arr = result.getJSONArray("SearchPersonResult");
					// Names are added in array order, so whoarr position i always matches arr
					// entry i. showWindow relies on this when it reads the Id of a tapped row.
					for (int i = 0; i < arr.length(); i++) {
						whoarr.add(arr.getJSONObject(i).getString("Name"));
					}
					if (whoarr != null) {
						// 只有一个且与输入完全相同时不弹出列表
						if (whoarr.size() != 1 || !auto_who.getText().toString().equals(whoarr.get(0))) {
							showWindow(auto_who, whoarr, arr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}
	}

	private class GetDataTask2 extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			String keyword = auto_who.getText().toString();
			try {
				keyword = URLEncoder.encode(keyword, "utf8");
			} catch (UnsupportedEncodingException e) {
			}
			String url = "http://api.example/OpenService.svc/SearchPerson?keyword=" + keyword + "&pageIndex=1&pageSize="
					+ Connect.pageSize+"&token="+Connect.token;
			returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result != null) {
				whoarr.clear();
				try {
					JSONArray arr = result.getJSONArray("SearchPersonResult");
					for (int i = 0; i < arr.length(); i++) {
						whoarr.add(arr.getJSONObject(i).getString("Name"));
					}
					if (whoarr != null) {
						if (whoarr.size() != 1 || !auto_who.getText().toString().equals(whoarr.get(0))) {
							showWindow(auto_who, whoarr, arr);
						}
					}
					if (arr.length()==0) {
						return;
					}else if (arr.length()!=1) {
						ToastUtil.ToastMsgLong(getActivity(), "请选择名人");
						mrId = "";
						return;
					}else if (arr.length()==1) {
						String name = whoarr.get(0);
						// 名字带括号时，括号内外的名字都算匹配
						if (name.contains("（")) {
							String[] names = name.replace("（", "、").replace("）", "、").split("、");
							int n=0;
							for (int i = 0; i < names.length; i++) {
								if (auto_who.getText().toString().equals(names[i])) {
									n++;
									mrId = arr.getJSONObject(0).getString("Id");
								}
							}
							if (n==0) {
								ToastUtil.ToastMsgLong(getActivity(), "请填写正确的名人");
								mrId = "";
							}else {
								mrId = arr.getJSONObject(0).getString("Id");
							}
						}else if (name.equals(auto_who.getText().toString())) {
							mrId = arr.getJSONObject(0).getString("Id");
						}else {
							mrId = "";
							ToastUtil.ToastMsgLong(getActivity(), "请填写正确的名人");
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.ToastMsgLong(getActivity(), "不存在这个名人");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Request codes used by getHintDialogFalg and matched in onActivityResult.
	 */
	private final static int IMG_FROM_CAMERA = 1;
	private final static int IMG_FROM_ALBUM = 0;
	private ListView list_usedcarinfo;
	private GetRandomBlogsListAdapter GetRandomBlogsAdapter;
	/**
	 * Path of the pending camera shot. It is set before the camera starts and cleared once its
	 * result is handled.
	 */
	private String mCameraImagePath;
	private PopupWindow popupWindow;
	/**
	 * Rows of the selection dialog as objects with Content and Id, rebuilt by GetMJDataTask and
	 * read by position in getLabel.
	 */
	private List<JSONObject> listjson;
	List<MingJiBean> listMj;

	/**
	 * 接收拍照和图库返回的图片。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch ends in showImages, with a local file path taken from the camera file, the
		// album's media store row, or a "path" extra for request codes 2 and 3.
		switch (requestCode) {
		case IMG_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK && mCameraImagePath != null) {
				DisplayMetrics metric = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels;
				// The shot is compressed against the screen width and saved again, and the
				// returned path replaces the original before it is shown and uploaded.
				mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(width, mCameraImagePath, 2));

				showImages(mCameraImagePath);
			}
			// Cleared even when the camera was cancelled, so a later result cannot reuse an old
			// path.
			mCameraImagePath = null;
			break;
		case IMG_FROM_ALBUM:
			if (data == null) {
				return;
			}
			if (resultCode == Activity.RESULT_OK && data.getData() != null) {
				if (!FileUtils.isSdcardExist()) {
					ToastUtil.ToastMsgShort(getActivity(), "SD卡不可用,请检查");
					return;
				}
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a file path through the DATA column of the
				// media store, because showImages and the upload need a real file path.
				Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column_index);

						com.dalvonex.android.app.main.util.ImageUntil.getSmallBitmap(path, 400, 400);
						if (path != null) {
							showImages(path);
						}
					}
				}
			}
			break;

		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;

		case 3:
			if (resultCode == Activity.RESULT_OK) {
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
	 * Uploads the file on a background thread and, on the main path, shows a scaled preview on
	 * both pages. The upload result reaches mHandler, which stores the picture keys that the
	 * publish tasks send.
	 */
	public void showImages(String fp) {
		System.out.println("fpfpfp=" + fp);
		if (NetworkConnectivity.isConnect(GlobalContext.getInstance())==true) {
			new Thread() {
				public void run() {
					super.run();
					StringBuffer sb = FileUtils.uploadFile(fp);
					// A null result means the upload failed. It is retried once, and the second
					// result is sent whether or not it succeeded, so mHandler can receive a null
					// obj.
					if (sb != null) {
						Message message = Message.obtain();
						message.obj = sb;
						mHandler.sendMessage(message);

					} else {
						// 第一次上传失败时再传一次
						sb = FileUtils.uploadFile(fp);
						Message message = Message.obtain();
						message.obj = sb;
						mHandler.sendMessage(message);
					}
				}
			}.start();
		}
		// Decoded at a bounded size so the preview does not load a full-size photo into memory.
		Bitmap bp = com.dalvonex.android.app.main.util.ImageUntil.getSmallBitmap(fp, 400, 400);
		if (bp == null) {
			Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT).show();
			return;
		}

		// 获得图片的宽，高
		int width = bp.getWidth();
		int height = bp.getHeight();

		int newWidth = 540;
		int newHeight = 620;
		// 计算缩放比例
		float scaleWidth = (((float) newWidth) / width);
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bp, 0, 0, width, height, matrix, true);
		if (bp != null) {
			iv_add.setImageBitmap(newbm);
			tv_addpic.setText("换一张");
			tv_addpic2.setText("换一张");
			// These keys are reset to "0" when a new local picture is chosen, so the previous
			// picture's values are not sent. The upload result delivered to mHandler later
			// overwrites them; if both upload attempts fail they stay "0", which onResume treats
			// as no picture.
			SharePreferenceUtil.setParam("grid", "0");
			SharePreferenceUtil.setParam("tpurl", "0");
			SharePreferenceUtil.setParam("height", "0");
			SharePreferenceUtil.setParam("width", "0");
			iv_bright_add.setImageBitmap(newbm);
		} else {
			Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT).show();
		}
		if (newbm.isRecycled() == false) {
		}
		if (bp.isRecycled() == false) {
		}
	}

	/**
	 * Shows name suggestions under the name field. The popup and its list are built on the first
	 * call and reused, and each call installs a new adapter for the current names.
	 */
	private void showWindow(View parent, final ArrayList<String> groups, final JSONArray arr) {

		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.activity_custom_popwindow_group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);

			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, 200 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		GroupAdapter groupAdapter = new GroupAdapter(getActivity(), groups);
		lv_group.setAdapter(groupAdapter);

		// Not focusable, so typing continues in the name field while the popup is open. Together
		// with outside touch and a background drawable, a tap elsewhere closes it.
		popupWindow.setFocusable(false);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		popupWindow.showAsDropDown(parent, 0, 0);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// Position arg2 matches both groups and arr because whoarr was filled from arr
					// in order.
					mrId = arr.getJSONObject(arg2).get("Id").toString();
				} catch (JSONException e) {
				}
				// This setText starts another search through initAuto's watcher, which GetDataTask
				// suppresses when the single result equals the text.
				auto_who.setText(groups.get(arg2));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				if (edit_broom.getText().toString().trim().length() != 0) {
					btn_confirm.setBackgroundResource(R.anim.make);
				} else {
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				}

				v0.setBackgroundColor(getActivity().getResources().getColor(R.color.light_green));
				v1.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
				textView1.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
				textView2.setTextColor(getActivity().getResources().getColor(R.color.grey));
				code = 0;
			} else if (arg0 == 1) {
				if (mEditEmojicon.getText().toString().trim().length() != 0) {
					btn_confirm.setBackgroundResource(R.anim.make);
				} else {
					btn_confirm.setBackgroundResource(R.anim.updataverson);
				}
				code = 1;
				v0.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
				v1.setBackgroundColor(getActivity().getResources().getColor(R.color.light_green));
				v1.setVisibility(View.VISIBLE);
				textView1.setTextColor(getActivity().getResources().getColor(R.color.grey));
				textView2.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
			}
		}
	}

	/**
	 * 定义一个ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Pages are the prebuilt views in the list. isViewFromObject therefore compares
			// identity, because instantiateItem returns the view itself as the key.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * 定义页卡点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);

		}
	}

	/**
	 * Fetches up to 40 server pictures and shows a random one on both pages, storing its URL, size
	 * and ImgSerialization in the same keys that mHandler writes for uploads.
	 */
	private class GetImages extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			if (NetworkConnectivity.isConnect(GlobalContext.getContext()) == false) {
				return jsonObject;
			}
			String url = "http://api.example/OpenService.svc/GetImages?type=1&personId=" + 0 + "&pageIndex=" + 1 + "&pageSize=" + 40+"&token="+GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result != null) {
				try {
					JSONArray arr = result.getJSONArray("GetImagesResult");
					pictureUrl = SharePreferenceUtil.getParam("tpurl", "").toString();
					Random random = new Random();
					// An empty list makes nextInt throw. The catch below then shows the no-photo
					// toast and leaves the current picture unchanged.
					int index = random.nextInt(arr.length());
					// 随机到当前图片时改用第一张
					if (pictureUrl.equals(arr.getJSONObject(index).getString("PhotoFullUrl"))) {
						tv_addpic.setText("换一张");
						tv_addpic2.setText("换一张");
						pictureUrl = arr.getJSONObject(0).getString("PhotoFullUrl");
						ImageUntil.loadImage(GlobalContext.getContext(), arr.getJSONObject(0).getString("PhotoFullUrl"),
								iv_add);
						ImageUntil.loadImage(GlobalContext.getContext(), arr.getJSONObject(0).getString("PhotoFullUrl"),
								iv_bright_add);
						SharePreferenceUtil.setParam("tpurl", arr.getJSONObject(0).getString("PhotoFullUrl"));
						SharePreferenceUtil.setParam("height", arr.getJSONObject(0).getString("PhotoHeight"));
						SharePreferenceUtil.setParam("width", arr.getJSONObject(0).getString("PhotoWidth"));
						SharePreferenceUtil.setParam("ImgSerialization", arr.getJSONObject(0).getString("ImgSerialization"));
					} else {
						tv_addpic.setText("换一张");
						tv_addpic2.setText("换一张");
						pictureUrl = arr.getJSONObject(index).getString("PhotoFullUrl");
						ImageUntil.loadImage(GlobalContext.getContext(),
								arr.getJSONObject(index).getString("PhotoFullUrl"), iv_add);
						ImageUntil.loadImage(GlobalContext.getContext(),
								arr.getJSONObject(index).getString("PhotoFullUrl"), iv_bright_add);
						SharePreferenceUtil.setParam("tpurl", arr.getJSONObject(index).getString("PhotoFullUrl"));
						SharePreferenceUtil.setParam("height", arr.getJSONObject(index).getString("PhotoHeight"));
						SharePreferenceUtil.setParam("width", arr.getJSONObject(index).getString("PhotoWidth"));
						SharePreferenceUtil.setParam("ImgSerialization", arr.getJSONObject(index).getString("ImgSerialization"));
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	private class GetRandomBlogs extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			String mrID = mrId;
			String url = "http://api.example/OpenService.svc/GetRandomBlogs?personId=" + mrID + "&pageIndex=" + 1 + "&pageSize=" + 2+"&token="+GlobalContext.getInstance().getSharePreferenceUtil().getToken();
			returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
		}
	}

	/**
	 * 发布说说
	 */
	private class CreateShuoShuo extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			if (NetworkConnectivity.isConnect(getActivity()) == false) {
				Message message = Message.obtain();
				message.what = 1;
				mHandlerMessage.sendMessage(message);
				return jsonObject;
			}
			String url = null;
			try {
				String content = URLEncoder.encode(mEditEmojicon.getText().toString(), "utf8");
				String isPrivate = auth;
				// Only content and photoUrl are URL-encoded. The other parameters are inserted as
				// stored.
				String photoUrl = URLEncoder.encode(
						SharePreferenceUtil.getParam("tpurl", "").toString(), "utf8");
				String photoWidth = String.valueOf(SharePreferenceUtil.getParam(
						"width", ""));
				String photoHeight = String.valueOf(SharePreferenceUtil.getParam(
						"height", ""));
				String photoMd5 = String.valueOf(SharePreferenceUtil.getParam(
						"ImgSerialization", ""));
				String isAnimated = String.valueOf(SharePreferenceUtil.getParam(
						"isAnimated", "false"));
				String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				url = "http://api.example/OpenService.svc/CreateShuoShuo?content=" + content + "&isPrivate=" + isPrivate
						+ "&photoUrl=" + photoUrl + "&photoWidth=" + photoWidth + "&photoHeight="
						+ photoHeight + "&photoMd5=" + photoMd5 + "&isAnimated=" + isAnimated
						+ "&token=" + token;
			} catch (UnsupportedEncodingException e1) {
			}
			returnValue = MyHttp.sendGet(url, null);
			System.out.println("returnValue=" + returnValue);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the progress dialog that onClick opened before starting this task, whether or
			// not the request succeeded.
			ProgressDialogUtils.close();
			if (result != null) {
				try {
					// Success depends on the IsSuccess flag inside CreateShuoShuoResult. A
					// response without it falls into the empty catch, and no toast is shown.
					JSONObject jb = result.getJSONObject("CreateShuoShuoResult");
					if (jb.getBoolean("IsSuccess")) {
						ToastUtil.ToastMsgLong(getActivity(), "发布成功");
					}else {
						ToastUtil.ToastMsgLong(getActivity(), "发布失败");
					}
					
				} catch (Exception e) {
				}
			}else {
				ToastUtil.ToastMsgLong(getActivity(), "发布失败");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 发布名博
	 */
	private class CreateBlog extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jsonObject = null;
			String url = null;
			try {
				String personId = mrId;
				String mingJiId = PublicMessageActivity.this.mingJiId;
				String blogId = "0";
				String content = URLEncoder.encode(edit_broom.getText().toString(), "utf8");
				String sourceAddress = URLEncoder.encode(auto_where.getText().toString(), "utf8");
				String photoUrl = URLEncoder.encode(SharePreferenceUtil.getParam("tpurl", "").toString(), "utf8");
				// Width and height default to "0" here, while CreateShuoShuo defaults them to an
				// empty string.
				String photoWidth = String.valueOf(SharePreferenceUtil.getParam("width", "0"));
				String photoHeight = String.valueOf(SharePreferenceUtil.getParam("height", "0"));
				String photoMd5 = String.valueOf(SharePreferenceUtil.getParam("ImgSerialization", ""));
				String isAnimated = String.valueOf(SharePreferenceUtil.getParam("isAnimated", "false"));
				String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				url = "http://api.example/OpenService.svc/CreateBlog?"
						+ "personId=" + personId 
						+ "&mingJiId=" + mingJiId 
						+ "&blogId=" + blogId 
						+ "&content=" + content 
						+ "&sourceAddress=" + sourceAddress 
						+ "&photoUrl=" + photoUrl 
						+ "&photoWidth=" + photoWidth 
						+ "&photoHeight=" + photoHeight
						+ "&photoMd5=" + photoMd5 
						+ "&isAnimated=" + isAnimated 
						+ "&token=" + token;
			} catch (UnsupportedEncodingException e) {
			}
			returnValue = MyHttp.sendGet(url, null);
			if (HttpExceptionUtil.isSucceeded(returnValue)) {
				try {
					jsonObject = new JSONObject(returnValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					JSONObject job = result.getJSONObject("CreateBlogResult");
					if (result.getJSONObject("CreateBlogResult").getBoolean("IsSuccess")) {
						ToastUtil.ToastMsgLong(getActivity(), "发布成功");
						Intent intent = new Intent();
						// On success, a broadcast with action "CreateBlogResult" and extra
						// Success="true" goes out, so other parts of the app registered for that
						// action can react.
						intent.setAction("CreateBlogResult");
						intent.putExtra("Success", "true");
						getActivity().sendBroadcast(intent);
					}else {
						ToastUtil.ToastMsgLong(getActivity(), "发布失败");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				ToastUtil.ToastMsgLong(getActivity(), "发布失败");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Re-reads shared preferences on each resume, so values stored while another screen was in
	 * front show up here. A non-http path from the arguments is treated as a local file and shown
	 * and uploaded once.
	 */
	@Override
	public void onResume() {
		if (!fatherpath.contains("http") && !fatherShown) {
			fatherShown = true;
			showImages(fatherpath);
		}
		// Both "0" (reset by showImages) and blank mean no stored picture, and the placeholders
		// are left as they are.
		if (SharePreferenceUtil.getParam("tpurl", "0").toString().equals("0")
				|| SharePreferenceUtil.getParam("tpurl", "").toString().trim().length() == 0) {
		} else {
			tv_addpic.setText("换一张");
			tv_addpic2.setText("换一张");
			ImageUntil.loadImage(GlobalContext.getContext(), SharePreferenceUtil.getParam("tpurl", "").toString(),
					iv_add);
			ImageUntil.loadImage(GlobalContext.getContext(), SharePreferenceUtil.getParam("tpurl", "").toString(),
					iv_bright_add);
		}
		if (GlobalContext.getInstance().getSharePreferenceUtil().getMjId().length() == 0) {
		} else {
			// A stored id replaces the current mingJiId only when it is non-empty, so an empty
			// preference never clears a choice made in getLabel.
			mingJiId = GlobalContext.getInstance().getSharePreferenceUtil().getMjId();
		}
		if (SharePreferenceUtil.getMjName().trim().length() == 0) {
		} else {
			tv_miychoose.setText(SharePreferenceUtil.getMjName());
			edit_mj_source.setText(SharePreferenceUtil.getMjName());
		}
		SharePreferenceUtil.setParam("falg", "0");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Drops pending upload and no-network messages, so none of them are handled after the
		// fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		mHandlerMessage.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Shows the no-network toast for every message, whatever its what value. Background tasks post
	 * here because they cannot show a toast from their own thread.
	 */
	Handler mHandlerMessage = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.ToastMsgShort(getActivity(), Connect.NO_NETWORKS_FOUND);
		}
	};
	// 接收uploadFile()返回的字符串，解析后保存图片参数
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			System.out.println("msgsssssssssss="+msg);
			if (msg!=null) {
				try{
				if(msg.obj!=null){
					// The upload reply is pipe-separated in the order URL, height, width,
					// ImgSerialization, isAnimated, with an "obj=" prefix removed from the URL.
					// For example "obj=u|300|200|m|false" stores tpurl "u", height "300" and width
					// "200". A reply with fewer parts throws partway through, after the earlier
					// keys are already written.
					String[] s3=msg.obj.toString().trim().split("\\|");
					SharePreferenceUtil.setParam("tpurl", s3[0].replace("obj=", ""));
					SharePreferenceUtil.setParam("height", s3[1]);
					SharePreferenceUtil.setParam("width", s3[2]);
					SharePreferenceUtil.setParam("ImgSerialization", s3[3]);
					SharePreferenceUtil.setParam("isAnimated", s3[4]);
				}
				}catch(Exception e){
				}
			}
		}
	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo1++;
				new GetMJDataTask().execute();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Restarts from page 1 and empties listMj first, because GetMJDataTask appends to
				// it.
				pageNo1=1;
				listMj.clear();
				new GetMJDataTask().execute();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 1000);
		
	}
	/**
	 * Fetches one page of the member's items and appends them to listMj. It then rebuilds listjson
	 * and installs a new adapter on the dialog list, so list_usedcarinfo must already exist from
	 * getLabel.
	 */
	private class GetMJDataTask extends AsyncTask<Void, Void, List<MingJiBean>> {
		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(getActivity())) {
				int personId = GlobalContext.getInstance().getSharePreferenceUtil().getMemberId();
				int pageIndex = pageNo1;
				String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String url = "http://api.example/OpenService.svc/GetMemberMingJis?memberId=" + personId + "&pageIndex=" + pageIndex
						+ "&pageSize=" + Connect.pageSize+"&token="+token;
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject result = new JSONObject(returnValue);
						String data = result.getString("GetMemberMingJisResult");
						// Gson maps the JSON text under GetMemberMingJisResult to MingJiBean
						// objects. A malformed body throws Gson's own exception, which this
						// JSONException catch does not handle.
						List<MingJiBean> firstBeans = gson.fromJson(data, new TypeToken<List<MingJiBean>>() {
						}.getType());
						newbeans = firstBeans;
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandlerMessage.sendMessage(message);
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MingJiBean> result) {
			if (result != null) {
				listMj.addAll(result);
				// listjson is rebuilt from the whole of listMj, not just the new page, so row
				// positions stay aligned with the list after every append.
				listjson.clear();
				try {
					for (int i = 0; i < listMj.size(); i++) {
						 JSONObject ob=new JSONObject();
						 ob.put("Content", listMj.get(i).getName());
						 ob.put("Id", listMj.get(i).getId());
						 listjson.add(ob);
					}
					 GetRandomBlogsAdapter = new GetRandomBlogsListAdapter(getActivity(), listjson);
					 GetRandomBlogsAdapter.notifyDataSetChanged();
					 list_usedcarinfo.setAdapter(GetRandomBlogsAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches only the member's first item (page 1, size 1) and makes it the current choice on
	 * both pages.
	 */
	private class GetFirstMJDataTask extends AsyncTask<Void, Void, List<MingJiBean>> {
		@Override
		protected List<MingJiBean> doInBackground(Void... params) {
			List<MingJiBean> newbeans = null;
			Gson gson = new Gson();
			if (NetworkConnectivity.isConnect(getActivity())) {
				int personId = GlobalContext.getInstance().getSharePreferenceUtil().getMemberId();
				int pageIndex = 1;
				int pageSize = 1;
				String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String url = "http://api.example/OpenService.svc/GetMemberMingJis?memberId=" + personId + "&pageIndex=" + pageIndex
						+ "&pageSize=" + pageSize+"&token="+token;
				String returnValue = MyHttp.sendGet(url, null);

				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject result = new JSONObject(returnValue);
						String data = result.getString("GetMemberMingJisResult");
						List<MingJiBean> firstBeans = gson.fromJson(data, new TypeToken<List<MingJiBean>>() {
						}.getType());
						newbeans = firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandlerMessage.sendMessage(message);
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<MingJiBean> result) {
			if (result != null) {
				try {
					// An empty result list throws on get(0), which is caught here, so the current
					// choice stays unchanged.
					tv_miychoose.setText(result.get(0).getName());
					edit_mj_source.setText(result.get(0).getName());
					mingJiId = result.get(0).getId() + "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 用于获取推荐数据
	 * 
	 */
	private class GetDataTaskBLg extends AsyncTask<Void, Void, List<BlogListBean>> {
		@Override
		protected List<BlogListBean> doInBackground(Void... params) {
			List<BlogListBean> newbeans = null;
			Gson gson = new Gson();
			// Runs on the background thread. With a blank name field the request is sent with
			// personId "0" instead of a stale id.
			if (auto_who.getText().toString().trim().length() == 0) {
				mrId = "0";
			}
			if (NetworkConnectivity.isConnect(getActivity())) {
				String personId = mrId;
				String pageIndex = "1";
				String pageSize = "2";
				String token = GlobalContext.getInstance().getSharePreferenceUtil().getToken();
				String url = "http://api.example/OpenService.svc/GetRandomBlogs?personId=" + personId + "&pageIndex=" + pageIndex + "&pageSize="
						+ pageSize+"&token="+token;
				String returnValue = MyHttp.sendGet(url, null);
				if (HttpExceptionUtil.isSucceeded(returnValue)) {
					try {
						JSONObject result = new JSONObject(returnValue);
						String data = result.getString("GetRandomBlogsResult");
						List<BlogListBean> firstBeans = gson.fromJson(data, new TypeToken<List<BlogListBean>>() {
						}.getType());
						newbeans = firstBeans;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = 1;
				mHandlerMessage.sendMessage(message);
			}
			return newbeans;
		}

		@Override
		protected void onPostExecute(List<BlogListBean> result) {
			// No result, or an empty one, clears the source and body text and shows a prompt to
			// write one.
			if (result==null||result.size()==0) {
				ToastUtil.ToastMsgShort(getActivity(), "该名人还没有名博，动手帮他写一个吧");
				auto_where.setText("");
				edit_broom.setText("");
			}else if(result.size()==1){
				ToastUtil.ToastMsgShort(getActivity(), "只有一条");
				mrId = result.get(0).getPersonId()+"";
				bgId = result.get(0).getId();
				try {
					// The name is filled only when the field is blank, so a name the user typed is
					// kept. Filling it also starts a GetDataTask through initAuto's watcher.
					if (auto_who.getText().toString().trim().length() == 0) {
						auto_who.setText(result.get(0).getPersonName().toString());
					}
				} catch (Exception e) {
				}
				
				try {
					auto_where.setText(result.get(0).getSource().Name.toString());
					// The source field and its divider are revealed whenever a source name is
					// present. A missing source throws inside this try and leaves them as they
					// were.
					iv_line.setVisibility(View.VISIBLE);
					auto_where.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				edit_broom.setText(result.get(0).getContent().toString());
			}else{
				// 第一条与当前相同时取第二条
				if (bgId == result.get(0).getId()) {
					mrId = result.get(1).getPersonId()+"";
					bgId = result.get(1).getId();
					try {
						if (auto_who.getText().toString().trim().length() == 0) {
							auto_who.setText(result.get(1).getPersonName().toString());
						}
					} catch (Exception e) {
					}
					
					try {
						auto_where.setText(result.get(1).getSource().Name.toString());
						iv_line.setVisibility(View.VISIBLE);
						auto_where.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					edit_broom.setText(result.get(1).getContent().toString());
				}else {
					mrId = result.get(0).getPersonId()+"";
					bgId = result.get(0).getId();
					try {
						if (auto_who.getText().toString().trim().length() == 0) {
							auto_who.setText(result.get(0).getPersonName().toString());
						}
					} catch (Exception e) {
					}
					
					try {
						auto_where.setText(result.get(0).getSource().Name.toString());
						iv_line.setVisibility(View.VISIBLE);
						auto_where.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					edit_broom.setText(result.get(0).getContent().toString());
				}
			}
			super.onPostExecute(result);
		}
	}
}
