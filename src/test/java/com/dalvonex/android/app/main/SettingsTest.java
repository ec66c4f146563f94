/*
 * Covers the settings screens of a logged-in member: profile fields, avatar, gender, birthday
 * signs, feedback, cache, the version check and update, official pages, the agreement and logout.
 * settings() starts the app from launch and plays a script of steps (swipe, click, type, item,
 * back, wait) through AppTest's play, ending on SettingActivity and returning the stub server's
 * record of that member. Tests then edit through the UI and check three places: the screen, the
 * server's member record and the values that SharePreferenceUtil reads. steps() wraps checked
 * exceptions so that tests don't have to declare them.
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalvonex.android.app.main.activity.FocssWebViewActivity;
import com.dalvonex.android.app.main.activity.LoginActivity;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.SettingActivity;
import com.dalvonex.android.app.main.activity.SettingAgreementActivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;

import stubs.server.Data.Member;

/** The settings, reached from the "Me" tab after logging in. */
public class SettingsTest extends AppTest {

	/** Logs in through the login screen, opens the "Me" tab and its settings. */
	private Member settings(String user, String password) {
		launch();
		// Swiping the guide pager brings up its login button. button1, the positive button of an
		// Android alert dialog, is pressed after login.
		steps("swipe:viewpager=3", "click:select_login_btn", "type:login_username_edit=" + user,
				"type:login_first_password=" + password, "click:login_first_btn", "click:button1", "click:radio_button5", "click:lin_setting");
		assertTrue(current() instanceof SettingActivity);
		// The member is looked up by login name. Tests read this record after their edits, so it
		// has to be the object the server itself changes.
		return server.data().member(user);
	}

	private Member settings() {
		return settings("wang@example.com", "123456");
	}

	private void steps(String... steps) {
		try {
			for (String s : steps) {
				play(s);
			}
		} catch (Exception e) {
			// Rethrown unchecked so that tests without a throws clause can call steps; the cause
			// is kept.
			throw new IllegalStateException(e);
		}
	}

	private String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/** Opens the field screen of the profile, types the value and confirms it. */
	private void editField(String row, String value) {
		// rel_info opens the profile screen, and the row opens its single-field editor, whose
		// input every text field shares as edit_name.
		steps("click:rel_info", "click:" + row, "type:edit_name=" + value, "click:btn_confirm");
	}

	/** Each text of the shown dialog lies whole on one line, the dialog wide enough for it. */
	private void dialogShowsTextsWhole() {
		for (TextView t : findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
			String s = t.getText().toString();
			// The usable width is the view's width minus the padding on both sides. The measured
			// text has to fit in it, and the layout has to keep one line; the string is the
			// failure message naming the text that broke the rule.
			assertTrue(s, t.getLineCount() == 1 && t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() >= t.getPaint().measureText(s));
		}
	}

	@Test
	public void openSettings() {
		settings();
		assertEquals("王小明", text("tv_name"));
		assertEquals("退出登录(王小明)", text("btn_ckeckversion"));
		assertTrue(view("text_sion").isShown()); // the server has a newer version
	}

	@Test
	public void changeAvatar() throws Exception {
		Member me = settings();
		steps("click:rel_info", "click:rel_pic");
		dialogShowsTextsWhole();
		steps("click:dialog_button_cam");
		File png = new File(current().getCacheDir(), "me.png");
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// A 300×200 bitmap filled with one colour, saved as a PNG in the cache dir and returned as
		// the camera result.
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		result(png);
		assertEquals("修改成功", toast());
		// The server stores the upload as a .jpg under upload, and the same address is saved
		// locally as the avatar.
		assertTrue(me.photo, me.photo.matches("http://.*/upload/\\w+\\.jpg"));
		assertEquals(me.photo, SharePreferenceUtil.getUserAvatar());
	}

	@Test
	public void avatarThatIsNoPictureIsRefused() throws Exception {
		Member me = settings();
		steps("click:rel_info", "click:rel_pic", "click:dialog_button_cam");
		File notes = new File(current().getCacheDir(), "notes.txt");
		new FileOutputStream(notes).write("not a picture".getBytes());
		result(notes);
		assertEquals("没有照片", toast());
		// The photo keeps its seed value.
		assertEquals("/img/member1_120x120.png", me.photo);
	}

	@Test
	public void editUserName() {
		Member me = settings();
		editField("rel_name", "wang2");
		assertEquals("修改成功", toast());
		assertEquals("wang2", me.userName);
		assertEquals("wang2", SharePreferenceUtil.getUserName());
	}

	@Test
	public void editUserNameRefusesEmptyAndTaken() {
		Member me = settings();
		// A single space counts as empty. The editor stays open, so the next value is typed
		// straight away.
		editField("rel_name", " ");
		assertEquals("用户名不能为空", toast());
		steps("type:edit_name=lijing@example.com", "click:btn_confirm");
		// Another member's user name is refused, and neither the server's record nor the saved
		// name changes.
		assertEquals("该用户名已被使用", toast());
		assertEquals("wang@example.com", me.userName);
		assertEquals("wang@example.com", SharePreferenceUtil.getUserName());
	}

	@Test
	public void editNickname() {
		Member me = settings();
		editField("rel_nichen", "小明同学");
		assertEquals("修改成功", toast());
		assertEquals("小明同学", me.name);
		// After saving, the field editor is still open. re_back returns to the profile screen,
		// whose nickname row shows the new value.
		steps("click:re_back");
		assertEquals("小明同学", text("tv_nichen"));
	}

	@Test
	public void editEmail() {
		Member me = settings();
		editField("rel_yx", "ming@example.com");
		assertEquals("修改成功", toast());
		assertEquals("ming@example.com", me.email);
		assertEquals("ming@example.com", SharePreferenceUtil.getUserBox());
		// The editor stays open after saving, and an address containing a plus sign is accepted as
		// well.
		steps("type:edit_name=ming+news@example.com", "click:btn_confirm");
		assertEquals("ming+news@example.com", me.email);
	}

	@Test
	public void editSignature() {
		Member me = settings();
		editField("rel_qm", "行胜于言");
		assertEquals("修改成功", toast());
		assertEquals("行胜于言", me.content);
		assertEquals("行胜于言", SharePreferenceUtil.getUserSignName());
	}

	@Test
	public void emptyFieldsAreRefused() {
		settings();
		// Each empty field gets its own refusal. re_back leaves each editor before the next row is
		// opened from the profile screen.
		editField("rel_nichen", "");
		assertEquals("请填写昵称", toast());
		steps("click:re_back", "click:rel_yx", "type:edit_name=", "click:btn_confirm");
		assertEquals("邮箱不能为空", toast());
		steps("click:re_back", "click:rel_qm", "type:edit_name=", "click:btn_confirm");
		assertEquals("用户名不能为空", toast());
		steps("click:re_back", "click:rel_XingShi", "type:edit_name=", "click:btn_confirm");
		assertEquals("请填写姓氏", toast());
	}

	@Test
	public void setGender() {
		Member me = settings();
		steps("click:rel_info", "click:rel_sex");
		dialogShowsTextsWhole();
		// btn_women stores gender 1 on the server and 女 on screen and in preferences.
		steps("click:btn_women");
		assertEquals("修改成功", toast());
		assertEquals(1, me.gender);
		assertEquals("女", text("tv_sex"));
		assertEquals("女", SharePreferenceUtil.getUserSex());
	}

	@Test
	public void editSurnameWithSuggestions() {
		Member me = settings();
		steps("click:rel_info", "click:rel_XingShi", "type:edit_name=欧");
		AutoCompleteTextView edit = (AutoCompleteTextView) view("edit_name");
		// Typing 欧 offers exactly one suggestion, 欧阳.
		assertEquals(1, edit.getAdapter().getCount());
		assertEquals("欧阳", edit.getAdapter().getItem(0));
		steps("type:edit_name=欧阳", "click:btn_confirm");
		assertEquals("修改成功", toast());
		assertEquals("欧阳", me.firstName);
		assertEquals("欧阳", SharePreferenceUtil.getUserXingshi());
	}

	@Test
	public void setBirthdayDerivesZodiacAndConstellation() {
		Member me = settings();
		steps("click:rel_info", "click:rel_data");
		((DatePicker) view("date_picker")).updateDate(2000, 7, 15);
		// DatePicker months count from 0, so 7 is August. Saving derives both signs from the date:
		// the year 2000 gives 龙, and August 15 gives 狮子座.
		steps("click:button1");
		assertEquals("2000-08-15", me.birthday);
		assertEquals("龙", me.shengXiao);
		assertEquals("狮子座", me.xingZuo);
		assertEquals("2000-08-15", SharePreferenceUtil.getUserDate());
		assertEquals("龙", SharePreferenceUtil.getUserShengXiao());
		assertEquals("狮子座", SharePreferenceUtil.getUserStart());
	}

	@Test
	public void pickZodiacAndConstellationByHand() {
		// A member who logs in with a phone number and has no birthday set, so the date row shows
		// 保密.
		Member me = settings("13800000000", "abc123");
		steps("click:rel_info");
		assertEquals("保密", text("tv_data"));
		steps("click:rel_zodiak");
		// The zodiac dialog's grid holds twelve choices.
		assertEquals(12, ((android.widget.GridView) view("gridView")).getChildCount());
		dialogShowsTextsWhole();
		// item:3 picks 兔, and item:4 in the constellation dialog picks 狮子座. Both reach the server
		// record at once.
		steps("item:3", "click:rel_start", "item:4");
		assertEquals("兔", text("tv_zodiak"));
		assertEquals("狮子座", text("tv_start"));
		assertEquals("兔", me.shengXiao);
		assertEquals("狮子座", me.xingZuo);
		// Logging out and back in must show the same choices again.
		steps("back", "click:btn_ckeckversion", "type:login_username_edit=13800000000", "type:login_first_password=abc123",
				"click:login_first_btn", "click:radio_button5", "click:lin_setting", "click:rel_info");
		assertEquals("兔", text("tv_zodiak"));
		assertEquals("狮子座", text("tv_start"));
	}

	@Test
	public void sendFeedback() {
		Member me = settings();
		steps("click:rel_fk", "type:edit_name=很好用", "click:btn_confirm");
		assertEquals("感谢您的反馈", toast());
		// Feedback is stored on the server as the member id and the text joined by a bar, and the
		// screen returns to settings.
		assertEquals(me.id + "|很好用", server.data().feedbacks.get(0));
		assertTrue(current() instanceof SettingActivity);
	}

	@Test
	public void emptyFeedbackIsRefused() {
		settings();
		steps("click:rel_fk", "click:btn_confirm");
		assertEquals("反馈不能为空", toast());
		// An empty feedback stores nothing.
		assertTrue(server.data().feedbacks.isEmpty());
	}

	@Test
	public void clearCache() throws Exception {
		settings();
		File cached = new File(current().getExternalCacheDir(), "images/a.png");
		cached.getParentFile().mkdirs();
		// A 3000-byte file under images in the external cache. Confirming the clear dialog deletes
		// it, and the size label then reads (0MB).
		new FileOutputStream(cached).write(new byte[3000]);
		steps("click:rel_hc");
		dialogShowsTextsWhole();
		steps("click:tv_sure");
		assertFalse(cached.exists());
		assertEquals("(0MB)", text("text_hc2"));
	}

	@Test
	public void showVersionAndCheckForNewOne() {
		settings();
		steps("click:rel_about");
		// The app's version is shown as V1.0, and the server's 1.1 as v1.1.0.
		assertEquals("版本 V1.0", text("tv_versioncode"));
		assertEquals("更新版本v1.1.0", text("text_ver"));
		// With the server at 1.0, opening about reports that the app is current.
		server.data().version.name = "1.0";
		steps("back", "click:rel_about");
		assertEquals("已是最新版本", toast());
		// App 1.9 against server 1.10 must count as an update. That rules out plain string order
		// and decimal order, since both place 1.10 below 1.9.
		shadowOf(current().getPackageManager()).getInternalMutablePackageInfo(current().getPackageName()).versionName = "1.9";
		server.data().version.name = "1.10";
		steps("back", "click:rel_about");
		assertEquals("更新版本v1.10", text("text_ver"));
	}

	@Test
	public void updateTheApp() throws Exception {
		settings();
		steps("click:rel_about", "click:btn_ckeckversion");
		// The dialog text joins the version and the server's release notes with a line break. The
		// list of texts is the failure message.
		assertTrue(texts().toString(), texts().contains("发现新版本 v1.1.0\n1. 新增名辑推荐；2. 修复若干问题"));
		steps("click:button1");
		// button1 confirms the update. The download is saved as update.apk in the external files
		// dir and must open as a zip holding README.txt.
		File apk = new File(current().getExternalFilesDir(null), "update.apk");
		try (ZipFile z = new ZipFile(apk)) {
			assertTrue(z.getEntry("README.txt") != null);
		}
	}

	@Test
	public void openOfficialPages() {
		settings();
		steps("click:rel_about");
		// Each row gives the logo id to click, the expected title and the address prefix that the
		// web view must load.
		String[][] pages = {{"mingren_logo", "新浪微博", "http://weibo.com/"}, {"mingren_logo2", "QQ空间", "http://qzone.example"},
				{"mingren_logo3", "豆瓣", "http://www.douban.com/"}};
		for (String[] p : pages) {
			steps("click:" + p[0]);
			assertTrue(current() instanceof FocssWebViewActivity);
			assertEquals(p[1], text("tv_title"));
			WebView page = (WebView) view("wv_about");
			assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(p[2]));
			page.loadUrl("about:blank"); // a page opened from it
			// lin_head_update reloads the page's own address, and the wait gives the reload time
			// to happen.
			steps("click:lin_head_update", "wait:500");
			assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(p[2])); // reloaded
			// re_back returns to the about screen for the next logo.
			steps("click:re_back");
		}
	}

	@Test
	public void readUserAgreement() {
		settings();
		steps("click:rel_xy");
		assertTrue(current() instanceof SettingAgreementActivity);
		assertEquals("http://m.app.example/policy", shadowOf((WebView) view("wv_about")).getLastLoadedUrl());
	}

	@Test
	public void logOut() {
		settings();
		steps("click:btn_ckeckversion");
		assertTrue(current() instanceof LoginActivity);
		// Logout clears the back stack down to the login screen alone, and removes the token and
		// every login_info preference.
		assertEquals(1, stack.size());
		assertNull(SharePreferenceUtil.getToken());
		assertTrue(current().getSharedPreferences("login_info", Context.MODE_PRIVATE).getAll().isEmpty());
		// The login screen must still let the member in after logout.
		steps("type:login_username_edit=wang@example.com", "type:login_first_password=123456", "click:login_first_btn");
		assertTrue(current() instanceof MainActivity); // the way in works again
	}
}
