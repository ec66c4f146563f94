package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalvonex.android.app.main.activity.FirstLoginthemeCheckActivity;
import com.dalvonex.android.app.main.activity.ForgetPwdActivity;
import com.dalvonex.android.app.main.activity.GuidActivity;
import com.dalvonex.android.app.main.activity.LoginActivity;
import com.dalvonex.android.app.main.activity.LoginFastActivity;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.RegActivity;
import com.dalvonex.android.app.main.image.util.BPUtil;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;

import stubs.server.Data.Member;

/** Register, log in, quick log-in, QQ and Weibo sign-in, password e-mail, interest groups. */
public class WayInTest extends AppTest {

	/**
	 * A mail and password that no seeded member uses, so registering with them succeeds.
	 */
	private static final String MAIL = "ann@example.com", PW = "secret";

	/** From a fresh start to the register page, the three fields filled in. */
	private void fillRegister(String name, String mail) throws Exception {
		launch();
		// Page 3 of the intro ViewPager holds the register and login buttons that every way-in
		// path starts from.
		play("swipe:viewpager=3");
		click("select_register_btn");
		type("nickname_edit", name);
		type("emailphone_edit", mail);
		type("register_password_edit", PW);
	}

	private void register() throws Exception {
		fillRegister("Ann", MAIL);
		click("register");
	}

	/**
	 * Lands on the password login page on a fresh start, or on the quick-login page once a user
	 * has logged in before.
	 */
	private void loginPage() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_login_btn");
	}

	private Member me() {
		// Looks up the member whose token the app saved after logging in, so tests check the
		// server's record of that login.
		return server.data().memberByToken(SharePreferenceUtil.getToken());
	}

	private String text(int id) {
		return current().getString(id);
	}

	/** Clicks and returns the message it shows (some show it from a worker thread). */
	private String toastOf(String idName) throws Exception {
		// Clears the last toast so that toast() stays null until the click shows a new one.
		ShadowToast.reset();
		click(idName);
		// Polls up to 100 times, 50 ms apart (about 5 s), and settles the UI each round, so that a
		// toast shown after a background server call is still caught.
		for (int i = 0; i < 100 && toast() == null; i++) {
			Thread.sleep(50);
			settle();
		}
		return toast();
	}

	@Test
	public void registerThenLogInAutomatically() throws Exception {
		register();
		// A successful registration logs the new member in and moves straight on to choosing
		// interest groups.
		assertTrue(current() instanceof FirstLoginthemeCheckActivity);
		Member m = me();
		assertEquals("Ann", m.name);
		assertEquals(MAIL, m.email);
		assertEquals(m.id, SharePreferenceUtil.getMemberId());
	}

	@Test
	public void registerNeedsAgreementNameMailAndFreeNames() throws Exception {
		fillRegister(" ", MAIL);
		// The agreement box starts checked, so this click unchecks it and the button turns
		// disabled; the second click at 140 enables it again.
		click("agree");
		assertFalse(view("register").isEnabled());
		type("register_password_edit", PW);
		assertFalse(view("register").isEnabled());
		click("agree");
		assertTrue(view("register").isEnabled());
		// The nickname typed in was a single space, and it is still refused as empty.
		assertEquals("请输入昵称", toastOf("register"));
		type("nickname_edit", "Ann");
		type("emailphone_edit", " ");
		assertEquals("请输入邮箱", toastOf("register"));
		type("emailphone_edit", "wang@example.com");
		// The server checks the nickname before the address, so a free name "Ann" with the taken
		// address gets the address message.
		assertEquals("该邮箱或手机号已注册", toastOf("register"));
		type("nickname_edit", "王小明");
		type("emailphone_edit", MAIL);
		// The taken nickname 王小明 is refused even though the address is now free.
		assertEquals("该昵称已被使用", toastOf("register"));
		assertTrue(current() instanceof RegActivity);
	}

	@Test
	public void logInWithPasswordLoadsMemberProfile() throws Exception {
		logIn("wang@example.com", "123456");
		assertTrue(current() instanceof MainActivity);
		assertEquals(1, me().id);
		assertEquals(1, SharePreferenceUtil.getMemberId());
		assertEquals("王小明", SharePreferenceUtil.getNickName());
		assertEquals("男", SharePreferenceUtil.getUserSex());
		assertEquals("wang@example.com", SharePreferenceUtil.getUserBox());
		assertEquals("读书使人明智", SharePreferenceUtil.getUserSignName());
		assertEquals("马", SharePreferenceUtil.getUserShengXiao());
		assertEquals("金牛座", SharePreferenceUtil.getUserStart());
		assertEquals("王", SharePreferenceUtil.getUserXingshi());
		assertEquals("1990-05-01", SharePreferenceUtil.getUserDate());
		assertTrue(SharePreferenceUtil.getUserAvatar().endsWith("/img/member1_120x120.png"));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
		loginPage();
		assertEquals(text(R.string.please_input_nameoremail), toastOf("login_first_btn"));
		type("login_username_edit", "wang@example.com");
		assertEquals(text(R.string.password_hint), toastOf("login_first_btn"));
		type("login_first_password", "654321");
		// The toast is the app's own failure text, not the server's message, and the app stays on
		// the login page.
		assertEquals("登录失败", toastOf("login_first_btn"));
		assertTrue(current() instanceof LoginActivity);
	}

	@Test
	public void quickLogInAsTheLastUser() throws Exception {
		register();
		String first = SharePreferenceUtil.getToken();
		loginPage();
		assertTrue(current() instanceof LoginFastActivity);
		// The quick-login page shows the last user's address, so only the password has to be
		// typed.
		assertTrue(texts().contains(MAIL));
		type("login_fast_password", PW);
		click("login_fast_btn");
		assertTrue(current() instanceof MainActivity);
		assertTrue(texts().contains("点击底部中间的按钮,就可以发布名博了")); // the hint on the first login
		// Each login gets a new token, so the one saved after registering is replaced.
		assertNotEquals(first, SharePreferenceUtil.getToken());
		assertEquals("Ann", me().name);
	}

	@Test
	public void switchAccountFromQuickLogin() throws Exception {
		logIn("wang@example.com", "123456");
		loginPage();
		click("exchange_user_btn");
		assertTrue(current() instanceof LoginActivity);
	}

	/** Signs in from the intro, then from the login page: the second time finds the same member. */
	private void signInTwice(String introButton, String loginButton, int channelType, String name) throws Exception {
		launch();
		play("swipe:viewpager=3");
		// Taken before the click so that the time-stamped name the app gives the new member can be
		// bounded from both sides.
		long before = System.currentTimeMillis();
		click(introButton);
		assertTrue(current() instanceof MainActivity);
		Member m = me();
		assertEquals(channelType, m.channelType);
		assertTrue(m.name.startsWith(name + "_"));
		// For "QQ" the name looks like QQ_1700000000000; the part after the underscore has to
		// parse as a millisecond time between the click and now.
		long at = Long.parseLong(m.name.substring(name.length() + 1));
		assertTrue(before <= at && at <= System.currentTimeMillis());
		int members = server.data().members.size();
		loginPage();
		click(loginButton);
		assertTrue(current() instanceof MainActivity);
		assertEquals(m, me());
		// The second sign-in matches the existing member by channel type and channel id, so no
		// member is added.
		assertEquals(members, server.data().members.size());
	}

	@Test
	public void logInWithQQ() throws Exception {
		signInTwice("qq_login", "lin_qq", 1, "QQ");
	}

	@Test
	public void logInWithSinaWeibo() throws Exception {
		signInTwice("sina_login", "lin_weixbo", 2, "SinaWeibo");
	}

	@Test
	public void signInAndInterestGroupsNeedNetwork() throws Exception {
		launch();
		ConnectivityManager cm = (ConnectivityManager) current().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline from here on.
		shadowOf(cm).setActiveNetworkInfo(null);
		play("swipe:viewpager=3");
		assertEquals("没有网络，请检查网络是否正常", toastOf("qq_login"));
		click("select_login_btn");
		assertEquals(text(R.string.please_check_is_network_ok), toastOf("lin_weixbo"));
		// Neither sign-in reached the server: no member has a third-party channel type.
		assertTrue(server.data().members.stream().allMatch(m -> m.channelType == 0));
		click("login_first_register_btn");
		type("nickname_edit", "Ann");
		type("emailphone_edit", MAIL);
		type("register_password_edit", PW);
		// Registering offline shows a different no-network text from the sign-in buttons, yet it
		// still opens the group page; the group list is empty because it could not be loaded.
		assertEquals("没有网络,请检查网络设置", toastOf("register"));
		assertTrue(current() instanceof FirstLoginthemeCheckActivity);
		assertFalse(texts().contains("诗词"));
	}

	@Test
	public void backFromLoginAndRegisterToIntroLoginPage() throws Exception {
		loginPage();
		click("login_first_back");
		assertTrue(current() instanceof GuidActivity);
		// Going back from login or register returns to intro page 3, not to the first page.
		assertEquals(3, ((ViewPager) view("viewpager")).getCurrentItem());
		click("select_register_btn");
		click("register_back");
		assertTrue(current() instanceof GuidActivity);
		assertEquals(3, ((ViewPager) view("viewpager")).getCurrentItem());
	}

	private void forgetPage() throws Exception {
		loginPage();
		click("forget_password_btn");
		assertTrue(current() instanceof ForgetPwdActivity);
	}

	@Test
	public void askForPasswordResetMail() throws Exception {
		forgetPage();
		type("regester_email_edit", "wang@example.com");
		// The code is typed in upper case, and the mail is still expected to go out.
		type("identifying_edit", BPUtil.getInstance().getCode().toUpperCase());
		assertEquals("重置密码的邮件已发送到wang@example.com", toastOf("send_email_btn"));
		// The server records each reset mail it sends, so the list shows exactly one request for
		// this address.
		assertEquals("[wang@example.com]", server.data().resetMails.toString());
	}

	@Test
	public void passwordMailChecksAddressAndCaptcha() throws Exception {
		forgetPage();
		assertEquals(text(R.string.please_input_emailadress), toastOf("send_email_btn"));
		type("regester_email_edit", "wang@example.com");
		assertEquals(text(R.string.please_input_identifycode), toastOf("send_email_btn"));
		type("identifying_edit", "zzzzz");
		assertEquals(text(R.string.please_reinput_identifycode), toastOf("send_email_btn"));
		// With the wrong code still in its field, a malformed address gets the address message, so
		// the address format is checked before the code is compared.
		type("regester_email_edit", "wang");
		assertEquals(text(R.string.input_correct_emailadress), toastOf("send_email_btn"));
		// None of the refused attempts reached the server.
		assertTrue(server.data().resetMails.isEmpty());
	}

	@Test
	public void refreshCaptcha() throws Exception {
		forgetPage();
		String old = BPUtil.getInstance().getCode();
		Object before = ((ImageView) view("identifying_img")).getDrawable();
		click("identifying_img");
		assertNotEquals(before, ((ImageView) view("identifying_img")).getDrawable());
		assertNotEquals(old, BPUtil.getInstance().getCode());
		type("regester_email_edit", "wang@example.com");
		// The code from before the refresh no longer counts.
		type("identifying_edit", old);
		assertEquals(text(R.string.please_reinput_identifycode), toastOf("send_email_btn"));
	}

	@Test
	public void pickInterestGroupsAfterRegistering() throws Exception {
		register();
		assertTrue(texts().contains("诗词"));
		// Items 0, 1, then 0 again: the first group is picked and then unpicked, so only the
		// second stays followed.
		item(0);
		item(1);
		item(0);
		// Type 7 is a content-group follow on the server; the saved set at 316 holds "1" for the
		// same pick.
		assertEquals("[7:2]", me().follows.toString());
		Set<String> picked = current().getSharedPreferences("user_info", Context.MODE_PRIVATE).getStringSet("Selected", null);
		assertEquals("[1]", picked.toString());
	}

	@Test
	public void confirmInterestGroupsNeedsOne() throws Exception {
		register();
		// Confirming with nothing picked is refused and the page stays open.
		assertEquals("至少选一项", toastOf("btn_confirm"));
		item(2);
		click("btn_confirm");
		assertTrue(current() instanceof MainActivity);
		// Picking item 2 and confirming saves the project id set [3] and opens the main activity.
		assertEquals("[3]", SharePreferenceUtil.getProjectIdSet().toString());
	}
}
