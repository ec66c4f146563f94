/*
 * Exercises the main screen after a login: the bottom tabs, the web tabs' jumpActivity bridge and
 * link handling, and the three feed tabs with paging, refresh and disk cache. It also covers the
 * buttons on each feed card. login(AppTest) is static so other tests reuse it; it adds member 100
 * to the stub server's data and then logs in through the UI. The feed helpers form a chain: tab
 * shows a pager page and returns its fragment's view, cards finds that view's lin_data container,
 * and card picks its n-th child. newQuote and offline change the server data or the shadowed
 * network, so that the next refresh sees new content or no connection.
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;
import stubs.server.Data;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.activity.CommentListActivity;
import com.dalvonex.android.app.main.activity.FamousPersonHomeActivity;
import com.dalvonex.android.app.main.activity.FocssWebViewActivity;
import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.MemberHomeActivity;
import com.dalvonex.android.app.main.activity.MingJiHomePageActivity;
import com.dalvonex.android.app.main.activity.PersonalHomeFragment;
import com.dalvonex.android.app.main.activity.ProjectHomePageActivity;
import com.dalvonex.android.app.main.activity.WebViewActivity;
import com.dalvonex.android.app.main.util.ACache;

/** The main tabs, their web pages' bridges, the home feed and its cards. */
public class HomeFeedTest extends AppTest {

	@Test
	public void switchBottomTabs() throws Exception {
		login();
		for (int i = 1; i <= 5; i++) {
			TextView tab = (TextView) view("radio_button" + i);
			// The label fits only if the top drawable, the padding and one line of text stack
			// inside the tab. For example, 40 + 4 + 20 = 64 needs a tab at least 64 pixels high.
			int height = tab.getCompoundDrawables()[1].getIntrinsicHeight() + tab.getCompoundDrawablePadding() + tab.getLineHeight();
			assertTrue("label of tab " + i + " cut off", height <= tab.getHeight());
		}
		click("radio_button5");
		assertEquals(View.VISIBLE, view("content2").getVisibility());
		assertTrue(((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.content2) instanceof PersonalHomeFragment);
		click("radio_button1");
		// Gives the fragment switch time to finish before the visibility is read.
		play("wait:1000");
		assertEquals(View.GONE, view("content2").getVisibility());
		assertEquals(View.VISIBLE, view("content").getVisibility());
		click("radio_button3");
		assertTrue(view("dialog_button_recommend").isShown());
	}

	@Test
	public void searchTabOpensAResult() throws Exception {
		login();
		click("radio_button2");
		assertEquals("http://m.app.example/search/android", shadowOf((WebView) view("wv_about")).getLastLoadedUrl());
		// Calls the page's bridge method with a kind and an id. The id reaches the person screen
		// as a String extra.
		js("jumpActivity", "person", "3");
		assertEquals("3", current().getIntent().getStringExtra("personId"));
		assertTrue(current() instanceof FamousPersonHomeActivity);
	}

	@Test
	public void rankingTabOpensAMingJi() throws Exception {
		login();
		click("radio_button4");
		assertEquals("http://m.app.example/board/android?kindType=apk", shadowOf((WebView) view("wv_about2")).getLastLoadedUrl());
		js("jumpActivity", "mingji", "2");
		assertTrue(current() instanceof MingJiHomePageActivity);
		// Default 1 differs from the expected 2, so a missing extra fails the check.
		assertEquals(2, current().getIntent().getIntExtra("mingjiId", 1));
	}

	@Test
	public void webTabsOpenOtherSitesOutside() throws Exception {
		login();
		click("radio_button2");
		WebView search = (WebView) view("wv_about");
		// A link to another host leaves the WebView on its page and is started as an outside
		// activity with that URL.
		shadowOf(search).getWebViewClient().shouldOverrideUrlLoading(search, "http://other.example/page");
		assertEquals("http://m.app.example/search/android", shadowOf(search).getLastLoadedUrl());
		assertEquals("http://other.example/page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// A link on the app's own site is loaded in place.
		shadowOf(search).getWebViewClient().shouldOverrideUrlLoading(search, "http://m.app.example/search/android?keyword=x");
		assertEquals("http://m.app.example/search/android?keyword=x", shadowOf(search).getLastLoadedUrl());
		click("radio_button4");
		WebView ranking = (WebView) view("wv_about2");
		shadowOf(ranking).getWebViewClient().shouldOverrideUrlLoading(ranking, "http://other.example/page");
		assertEquals("http://m.app.example/board/android?kindType=apk", shadowOf(ranking).getLastLoadedUrl());
	}

	@Test
	public void reloadWebTabClearsItsCache() throws Exception {
		login();
		click("radio_button2");
		// Plants a file in the web cache folder so the reload can be seen deleting it.
		File cached = new File(current().getFilesDir(), "webviewCache/page");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		((WebView) view("wv_about")).loadUrl("http://m.app.example/search/android?keyword=x");
		click("setting/lin_head_update");
		play("wait:600");
		assertTrue(!cached.exists());
		assertEquals("http://m.app.example/search/android", shadowOf((WebView) view("wv_about")).getLastLoadedUrl());
		// With no network, the same reload only shows Connect's no-network message.
		offline();
		click("setting/lin_head_update");
		play("wait:1600");
		assertEquals(Connect.NO_NETWORKS_FOUND, toast());
	}

	@Test
	public void leaveWithDoubleBack() throws Exception {
		login();
		Activity main = current();
		back();
		assertEquals("再按一次退出星图", toast());
		assertTrue(!main.isFinishing());
		// The second back is expected to exit with status 0. The manager from refuseExit turns
		// that exit into the caught exception and keeps the test run alive, and finally restores
		// the previous manager.
		SecurityManager before = refuseExit();
		try {
			back();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void readFeedInThreeTabsWithDiskCache() throws Exception {
		// Adding the quote before login puts it first in the initial load of tabs 0 and 1.
		newQuote("千里之行，始于足下。");
		login();
		assertEquals("千里之行，始于足下。", text(card(0, 0), R.id.blog_content));
		assertEquals("千里之行，始于足下。", text(card(1, 0), R.id.blog_content));
		assertEquals("读书笔记整理完毕。", text(card(2, 0), R.id.blog_content));
		// The first page holds 10 cards, and its result is written to the disk cache under the key
		// checked next.
		assertEquals(10, cards(1).getChildCount());
		assertTrue(ACache.get(current()).getAsJSONObject("LatestBlogFragmentGetBlogsResult0").toString().contains("千里之行"));
		// Offline, the pull falls back to the cached page, so the quote added after it is not
		// shown.
		offline();
		newQuote("不在此页");
		pull(1);
		assertEquals("千里之行，始于足下。", text(card(1, 0), R.id.blog_content));
	}

	@Test
	public void feedErrorsWithoutDataOrNetwork() throws Exception {
		login();
		// An empty blog list from a working server gives the get-data failure toast.
		synchronized (server.data()) {
			server.data().blogs.clear();
		}
		pull(1);
		assertEquals(current().getString(R.string.getdata_failure), toast());
		// With neither cache nor network, the connect failure text appears in the view instead.
		ACache.get(current()).remove("LatestBlogFragmentGetBlogsResult0");
		offline();
		pull(1);
		assertTrue(texts().contains(current().getString(R.string.connect_failure_msg)));
	}

	@Test
	public void pullToRefreshShowsNewBlog() throws Exception {
		login();
		newQuote("温故而知新。");
		pull(0);
		assertEquals("温故而知新。", text(card(0, 0), R.id.blog_content));
	}

	@Test
	public void loadMoreOnScroll() throws Exception {
		login();
		tab(1);
		// Scrolling to the bottom loads the second page: tab 1 grows from 10 to 12 cards and then
		// shows the last-page notice.
		play("scroll:scro_view");
		assertEquals(12, cards(1).getChildCount());
		assertEquals("天生我材必有用，千金散尽还复来。", text(card(1, 11), R.id.blog_content));
		assertTrue(texts().contains("已是最后一页"));
		tab(2);
		play("scroll:scro_view");
		assertEquals(11, cards(2).getChildCount());
	}

	@Test
	public void refreshFromHeaderButton() throws Exception {
		login();
		newQuote("三思而后行。");
		// The header button refreshes whichever feed tab is showing.
		click("lin_head_update");
		assertEquals("三思而后行。", text(card(0, 0), R.id.blog_content));
		tab(1);
		newQuote("学而不思则罔。");
		click("lin_head_update");
		assertEquals("学而不思则罔。", text(card(1, 0), R.id.blog_content));
	}

	@Test
	public void likeFromCardOnce() throws Exception {
		login();
		View card = card(1, 0);
		// Entry 0 of the card's popup is like; entry 1 opens the detail for commenting.
		tap(card, R.id.comment_pop_btn);
		item(0);
		assertEquals("[100]", server.data().blog(12).likes.toString());
		assertEquals("Ann", text(card, R.id.blog_onclick_name));
		// Once liked, the popup shows 已赞, and choosing it again leaves the likes unchanged.
		tap(card, R.id.comment_pop_btn);
		assertTrue(texts().contains("已赞"));
		item(0);
		assertEquals("[100]", server.data().blog(12).likes.toString());
	}

	@Test
	public void commentFromCardFocusesTheInput() throws Exception {
		login();
		tap(card(1, 0), R.id.comment_pop_btn);
		item(1);
		assertTrue(current() instanceof CommentListActivity);
		assertTrue(view("blog_detail_foot_editer").hasFocus());
	}

	@Test
	public void openBlogDetailFromCard() throws Exception {
		login();
		tap(card(1, 1), R.id.blog_content);
		assertTrue(current() instanceof CommentListActivity);
		assertEquals("知是行之始，行是知之成。", ((TextView) view("blog_content")).getText().toString());
	}

	@Test
	public void openFamousPersonFromCard() throws Exception {
		login();
		tap(card(1, 1), R.id.mingren_name);
		assertTrue(current() instanceof FamousPersonHomeActivity);
		assertEquals("6", current().getIntent().getStringExtra("personId"));
		// The person's home page lists cards of its own in lin_data, and their names open the
		// person screen again.
		tap(((ViewGroup) view("lin_data")).getChildAt(0), R.id.mingren_name);
		assertTrue(current() instanceof FamousPersonHomeActivity);
		click("icon_member_back");
		assertTrue(current() instanceof MainActivity);
	}

	@Test
	public void openPublisherOrLikerFromCard() throws Exception {
		login();
		tap(card(1, 1), R.id.blog_from_name);
		assertTrue(current() instanceof MemberHomeActivity);
		assertEquals(1, current().getIntent().getIntExtra("memberId", 0));
		back();
		// Card 8 shows a liker's name, which opens that member's page.
		tap(card(1, 8), R.id.blog_zan_name);
		assertTrue(current() instanceof MemberHomeActivity);
		assertEquals(2, current().getIntent().getIntExtra("memberId", 0));
		back();
		tap(card(2, 0), R.id.mingren_name); // a member's short post: its name is the member's
		assertTrue(current() instanceof MemberHomeActivity);
		assertEquals(2, current().getIntent().getIntExtra("memberId", 0));
	}

	@Test
	public void openSourceTopicFromCard() throws Exception {
		login();
		tap(card(1, 1), R.id.blog_source);
		assertTrue(current() instanceof ProjectHomePageActivity);
		assertEquals("7", current().getIntent().getStringExtra("tagId"));
	}

	@Test
	public void openMingJiFromCard() throws Exception {
		login();
		tap(card(1, 1), R.id.blog_tab1);
		assertTrue(current() instanceof MingJiHomePageActivity);
		assertEquals(3, current().getIntent().getIntExtra("mingjiId", 1));
	}

	@Test
	public void cardCountsFollowTheDetail() throws Exception {
		login();
		View card = card(0, 0);
		// Tapping the card itself opens the detail. The like and comment made there must show on
		// the same card object after going back, without a refresh.
		card.performClick();
		settle();
		click("reassist_layout");
		type("blog_detail_foot_editer", "好句");
		click("blog_detail_foot_pubcomment");
		click("blog_detail_back");
		assertTrue(current() instanceof MainActivity);
		assertEquals("Ann", text(card, R.id.blog_onclick_name));
		assertEquals("1", text(card, R.id.blog_reply_count));
		tab(1);
		play("scroll:scro_view");
		View later = card(1, 11); // on the second page
		later.performClick();
		settle();
		type("blog_detail_foot_editer", "好句");
		click("blog_detail_foot_pubcomment");
		click("blog_detail_back");
		assertEquals("3", text(later, R.id.blog_reply_count)); // it had two comments
	}

	/**
	 * The same jumpActivity bridge is checked in the search tab, the personal tab's
	 * WebViewActivity and the about page's FocssWebViewActivity.
	 */
	@Test
	public void webBridgesOpenScreens() throws Exception {
		login();
		click("radio_button2");
		js("jumpActivity", "member", "2");
		assertEquals(2, current().getIntent().getIntExtra("memberId", 0));
		back();
		js("jumpActivity", "blog", "11");
		assertEquals("知是行之始，行是知之成。", ((TextView) view("blog_content")).getText().toString());
		back();
		js("jumpActivity", "tag", "5");
		assertTrue(current() instanceof ProjectHomePageActivity);
		back();
		click("radio_button5");
		click("box_btn_layout");
		assertTrue(current() instanceof WebViewActivity);
		js("jumpActivity", "mingji", "4");
		assertEquals(4, current().getIntent().getIntExtra("mingjiId", 1));
		back();
		back();
		click("lin_setting");
		click("rel_about");
		click("mingren_logo");
		assertTrue(current() instanceof FocssWebViewActivity);
		js("jumpActivity", "blog", "9");
		assertEquals("三人行，必有我师焉。", ((TextView) view("blog_content")).getText().toString());
		back();
		js("jumpActivity", "member", "3");
		assertEquals(3, current().getIntent().getIntExtra("memberId", 0));
	}

	private void login() throws Exception {
		login(this);
	}

	/** Registers Ann (member 100) in the server's state and logs her in through the login screen. */
	static void login(AppTest t) throws Exception {
		ApiServer server = t.server;
		Data.Member m = new Data.Member();
		m.id = 100;
		m.name = "Ann";
		// The login address serves as both the user name and the email.
		m.userName = m.email = "ann@example.com";
		m.password = "secret";
		synchronized (server.data()) {
			server.data().members.add(m);
		}
		t.logIn("ann@example.com", "secret");
		assertTrue(t.current() instanceof MainActivity);
	}

	private void newQuote(String content) {
		Data.Blog b = new Data.Blog();
		// Ids grow with the list size. With 12 blogs the first call gives 1012 and the next gives
		// 1013.
		b.id = 1000 + server.data().blogs.size();
		b.person = 4;
		b.member = 2;
		b.content = content;
		b.time = System.currentTimeMillis();
		synchronized (server.data()) {
			server.data().blogs.add(b);
		}
	}

	/** The feed tab's view, shown. */
	private View tab(int tab) {
		ViewPager pager = (ViewPager) view("pager");
		// Passing false switches pages without animation, and settle runs the pending work before
		// the page's view is read.
		pager.setCurrentItem(tab, false);
		settle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
	}

	private ViewGroup cards(int tab) {
		return (ViewGroup) tab(tab).findViewById(R.id.lin_data);
	}

	private View card(int tab, int n) {
		return cards(tab).getChildAt(n);
	}

	private String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	private void tap(View card, int id) {
		card.findViewById(id).performClick();
		settle();
	}

	/** Pulls the tab's feed down from its top and lets go. */
	private void pull(int tab) throws Exception {
		tab(tab);
		// Drags the scroll view down 250 from its top and releases it.
		play("drag:scro_view=250");
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app find no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
