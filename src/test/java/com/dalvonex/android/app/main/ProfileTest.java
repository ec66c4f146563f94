/*
 * Exercises the Me tab of the logged-in member 王小明 and the screens opened from it: the profile
 * header and its tabs, the follow and fan lists, another member's page and private messages. On
 * the main screen, views are found through in(), which searches only the Me container, because the
 * home tab has views with the same ids; tap, text and shows are built on it. Tests change the stub
 * server's data before or during a run, then check both the screen and the server's records. A
 * flag read by the released() hook lets a test leave a list in the middle of a pull-to-refresh.
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.MemberHomeActivity;
import com.dalvonex.android.app.main.activity.MineFansActivity;
import com.dalvonex.android.app.main.activity.MineFollowsActivity;
import com.dalvonex.android.app.main.activity.PersonalInboxActivity;
import com.dalvonex.android.app.main.activity.SettingPersonInfoNiChenActivity;
import com.dalvonex.android.app.main.activity.WebViewActivity;
import com.dalvonex.android.app.main.api.Connect;

import stubs.server.Data;

/** The "Me" tab, the follow and fan lists, following members and private messages. */
public class ProfileTest extends AppTest {

	/** Logs in as 王小明 (seed member 1, who posted and follows) through the login screen and opens "Me". */
	private void me() throws Exception {
		logIn("wang@example.com", "123456");
		assertTrue(current() instanceof MainActivity);
		click("radio_button5");
	}

	/** The view with this id name inside the "Me" tab (the home tab holds views of the same ids). */
	private View in(String idName) {
		View tab = view("content2");
		// getIdentifier turns the id name into a resource id of the app's package, which lets
		// tests name views by string.
		return tab.findViewById(tab.getResources().getIdentifier(idName, "id", tab.getContext().getPackageName()));
	}

	private void tap(String idName) {
		in(idName).performClick();
		settle();
	}

	private String text(String idName) {
		return ((TextView) in(idName)).getText().toString();
	}

	/** Whether the screen (on the main screen: the "Me" tab) shows the text. */
	private boolean shows(String s) {
		// Away from the main screen every text on screen counts. On the main screen only the
		// TextViews of the Me container are compared, by exact equality, so a text shown by the
		// home tab doesn't count.
		if (!(current() instanceof MainActivity)) {
			return texts().contains(s);
		}
		for (TextView t : findAll(view("content2"), TextView.class)) {
			if (t.getText().toString().equals(s)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void viewOwnProfileHeader() throws Exception {
		me();
		assertEquals("王小明", text("topic_create_membername"));
		assertEquals("读书使人明智", text("topic_description_header"));
		// These counts come from the seed: two followed persons, two fans and two collections for
		// member 1.
		assertEquals("2", text("tv_focuse"));
		assertEquals("2", text("tv_fans"));
		assertEquals("名辑 2", text("tv_mj"));
	}

	@Test
	public void browseOwnTabsWithRefreshPagingAndCache() throws Exception {
		Data d = server.data();
		me();
		assertTrue(shows("知是行之始，行是知之成。"));
		tap("text2");
		assertTrue(shows("唐诗精选"));
		tap("text3");
		assertTrue(shows("每天进步一点点。"));
		tap("text4");
		assertTrue(shows("今天读完了《唐诗三百首》。"));
		tap("text1");
		// Twelve new blogs of member 1 with rising times, so 新名言11 is the newest and 新名言0 the
		// oldest.
		for (int i = 0; i < 12; i++) {
			Data.Blog b = new Data.Blog();
			b.id = 100 + i;
			b.member = 1;
			b.content = "新名言" + i;
			b.time = System.currentTimeMillis() + i;
			d.blogs.add(b);
		}
		// A downward drag of 400 on the Me scroll view refreshes it. The newest additions appear,
		// but 新名言0 only arrives with the next page, which scrolling to the end loads.
		play("drag:content2/scro_view=400");
		assertTrue(shows("新名言11"));
		assertFalse(shows("新名言0"));
		play("scroll:content2/scro_view");
		assertTrue(shows("新名言0"));
		// With no active network and the server's blogs emptied, the next refresh can't be
		// answered by the server. The list must still show 新名言2 and not 新名言1, so it comes from
		// what the app kept from earlier loads.
		shadowOf((ConnectivityManager) current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		d.blogs.clear();
		// The view is scrolled back to the top so that the drag is read as a pull to refresh.
		in("scro_view").scrollTo(0, 0);
		play("drag:content2/scro_view=400");
		assertTrue(shows("新名言2"));
		assertFalse(shows("新名言1"));
	}

	@Test
	public void nameOnOwnPostLeadsToOwnPage() throws Exception {
		me();
		tap("text3");
		click("content2/mingren_name"); // a post without a person: the name is its member's
		assertTrue(current() instanceof MainActivity);
		// A memberId extra of 1 shows that the main screen was reopened for the poster's own page.
		assertEquals(1, current().getIntent().getIntExtra("memberId", 0));
	}

	@Test
	public void seeUnreadMessageBadge() throws Exception {
		// The message from member 2 to member 1 is added before login, so the unread count that
		// the Me tab loads includes it.
		Data.Message m = new Data.Message();
		m.from = 2;
		m.to = 1;
		m.content = "你好";
		server.data().messages.add(m);
		me();
		assertEquals(View.VISIBLE, in("notice_count_layout").getVisibility());
		assertEquals("1", text("tv_broadnum"));
	}

	@Test
	public void readSystemMessages() throws Exception {
		me();
		tap("box_btn_layout");
		assertTrue(current() instanceof WebViewActivity);
		// Only the part of the address up to the token parameter is fixed; the token itself
		// depends on the login.
		assertTrue(shadowOf((android.webkit.WebView) view("wv_about")).getLastLoadedUrl().startsWith("http://m.app.example/message/android?token="));
	}

	@Test
	public void seeNewVersionDot() throws Exception {
		// A server version named 1.1 is newer than the app's, so the dot next to the settings
		// entry shows.
		server.data().version.name = "1.1";
		me();
		assertEquals(View.VISIBLE, in("blog_setting_img").getVisibility());
	}

	@Test
	public void fixDefaultNicknameFromProfile() throws Exception {
		// With this nickname, the Me tab offers the button for changing it.
		server.data().member(1).name = "QQ_王小明";
		me();
		assertEquals(View.VISIBLE, in("btn_changenichen").getVisibility());
		tap("btn_changenichen");
		assertTrue(current() instanceof SettingPersonInfoNiChenActivity);
	}

	@Test
	public void startPostFromProfilePlus() throws Exception {
		me();
		tap("image_add");
		assertTrue(view("dialog_button_recommend").isShown());
	}

	@Test
	public void listFollowedPersonsAndUnfollowOne() throws Exception {
		me();
		tap("lin_fws");
		assertTrue(current() instanceof MineFollowsActivity);
		assertTrue(shows("李白"));
		assertTrue(shows("苏轼"));
		// follow is the button of the first row, 李白. Afterwards member 1's follows no longer hold
		// his entry.
		click("follow");
		assertEquals("取消关注成功", toast());
		assertFalse(server.data().member(1).follows.contains("3:1"));
		leaveOnRelease = true; // pull to refresh, then leave before the list reloads
		play("drag:re_chance=400");
		assertTrue(current() instanceof MainActivity);
	}

	@Test
	public void listFansAndFollowOneBack() throws Exception {
		me();
		tap("lin_fans");
		assertTrue(current() instanceof MineFansActivity);
		assertTrue(shows("李静"));
		assertTrue(shows("张三"));
		// The first fan row is 李静, whom member 1 doesn't follow yet. The same button first follows
		// him and then unfollows him.
		click("is_attentionmem_ll");
		assertEquals("关注成功", toast());
		assertTrue(server.data().member(1).follows.contains("2:2"));
		click("is_attentionmem_ll");
		assertEquals("取消关注成功", toast());
		assertFalse(server.data().member(1).follows.contains("2:2"));
		leaveOnRelease = true; // pull to refresh, then leave before the list reloads
		play("drag:re_chance=400");
		assertTrue(current() instanceof MainActivity);
	}

	/**
	 * Read by released(). JUnit builds a new instance for each test, so the flag is false unless
	 * the running test sets it.
	 */
	private boolean leaveOnRelease;

	@Override
	protected void released() {
		if (leaveOnRelease) {
			back();
		}
	}

	@Test
	public void followAndUnfollowMemberOnHisPage() throws Exception {
		me();
		tap("lin_fans");
		// Row 1 of the fans list is 张三, and blog_care_btn on his page toggles the follow the same
		// way.
		item(1);
		assertTrue(shows("张三"));
		click("blog_care_btn");
		assertEquals("关注成功", toast());
		assertTrue(server.data().member(1).follows.contains("2:3"));
		click("blog_care_btn");
		assertEquals("取消关注成功", toast());
		assertFalse(server.data().member(1).follows.contains("2:3"));
	}

	@Test
	public void viewMemberHomeAndSendPrivateMessage() throws Exception {
		me();
		tap("lin_fans");
		item(0);
		assertTrue(current() instanceof MemberHomeActivity);
		assertTrue(shows("李静"));
		assertTrue(shows("人生如逆旅"));
		click("text2");
		assertTrue(shows("人生感悟"));
		click("text3");
		assertTrue(shows("读书笔记整理完毕。"));
		click("share_sx_layout");
		assertTrue(current() instanceof PersonalInboxActivity);
		// An empty message is refused and the inbox stays open. A sent message returns to the
		// member's page.
		click("btn_confirm");
		assertEquals("私信不能为空", toast());
		type("edit_name", "你好，李静");
		click("btn_confirm");
		assertEquals("私信已发送", toast());
		assertTrue(current() instanceof MemberHomeActivity);
		// get(0) relies on the seed holding no messages, so the only one is the message just sent.
		assertEquals("你好，李静", server.data().messages.get(0).content);
	}

	@Test
	public void listsSayWhenOffline() throws Exception {
		me();
		shadowOf((ConnectivityManager) current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap("lin_fws");
		// Two toasts appear one after the other: showedToast finds the earlier network warning,
		// and toast() returns the later one.
		assertTrue(ShadowToast.showedToast(Connect.NO_NETWORKS_FOUND));
		assertEquals("没有数据", toast());
		back();
		tap("lin_fans");
		assertEquals("没有数据,请检查网络设置", toast());
	}
}
