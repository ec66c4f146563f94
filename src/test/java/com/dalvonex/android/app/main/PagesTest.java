/*
 * Drives the app through the pages of a famous person, a topic and a collection (名辑) as 王小明, and
 * checks both what they show and what the stub server records. Each test logs in through logIn and
 * reaches a page by taps: me() opens the "Me" tab, liBai() goes from it through the
 * followed-persons list, topic() continues from there into one of his works, and mingJi() opens a
 * collection from a Me view that the caller passes in. Tests that visit a second page press back
 * three times to return to the main screen, then reuse its Me tab instead of logging in again.
 * Each follow is checked twice: by the toast it shows and by the entries in member 1's follows on
 * the server.
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import com.dalvonex.android.app.main.activity.FamousPersonHomeActivity;
import com.dalvonex.android.app.main.activity.MingJiHomePageActivity;
import com.dalvonex.android.app.main.activity.ProjectHomePageActivity;

/** The pages of a famous person, a topic and a collection (名辑). */
public class PagesTest extends AppTest {

	/** Logs in as 王小明 (seed member 1, who follows 李白 and 苏轼) through the login screen and opens "Me". */
	private View me() throws Exception {
		logIn("wang@example.com", "123456");
		// radio_button5 switches the bottom bar to the Me tab, and content2 is the container that
		// holds it, so callers search inside it rather than the whole screen.
		click("radio_button5");
		return view("content2");
	}

	private void tap(View v) {
		// Clicks a view that was already found inside a chosen container, then settles so that the
		// next check sees the result of the click.
		v.performClick();
		settle();
	}

	/** 李白's page, opened from the persons 王小明 follows. */
	private void liBai() throws Exception {
		tap(me().findViewById(R.id.lin_fws));
		// The first row of the follows list has to be 李白. Only the activity type is asserted here,
		// and the callers check the names.
		item(0);
		assertTrue(current() instanceof FamousPersonHomeActivity);
	}

	/** A topic, a work of 李白, opened from his 名作 tab: 将进酒 (lin1) or 静夜思 (lin2). */
	private void topic(String item) throws Exception {
		liBai();
		click("textmz");
		click(item);
		assertTrue(current() instanceof ProjectHomePageActivity);
	}

	/** 王小明's collection 先贤语录, opened from his 名辑 tab. */
	private void mingJi(View me) throws Exception {
		// On the Me page, text2 is the 名辑 tab and lin1 is its first collection row. The argument
		// must be the Me container, because other views on the main screen use these ids too.
		tap(me.findViewById(R.id.text2));
		tap(me.findViewById(R.id.lin1));
		assertTrue(current() instanceof MingJiHomePageActivity);
	}

	private String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	private boolean shows(String s) {
		return texts().contains(s);
	}

	@Test
	public void viewFamousPersonWithTabs() throws Exception {
		liBai();
		assertTrue(shows("诗人"));
		assertTrue(shows("701-762"));
		assertTrue(shows("天生我材必有用，千金散尽还复来。"));
		// textmz, text11 and text2 switch the tabs of the person page. Each check looks for an
		// exact string among the texts on screen.
		click("textmz");
		assertTrue(shows("静夜思"));
		click("text11");
		assertTrue(shows("唐诗精选"));
		click("text2");
		assertTrue(shows("李静"));
	}

	/** The description starts whole under the "less" label; each tap on the label turns both. */
	private void toggles(String description) {
		TextView d = (TextView) view(description);
		// Both labels are read from the app's string resources, so the checks don't depend on
		// their wording.
		String more = current().getString(R.string.description_more_str), less = current().getString(R.string.description_close_str);
		// More than three lines means the description is shown whole. Collapsing it sets exactly
		// 3.
		assertTrue(d.getMaxLines() > 3);
		assertEquals(less, text("person_description_more"));
		click("person_description_more");
		assertEquals(3, d.getMaxLines());
		assertEquals(more, text("person_description_more"));
		click("person_description_more");
		assertTrue(d.getMaxLines() > 3);
		assertEquals(less, text("person_description_more"));
	}

	@Test
	public void expandAndCollapseDescription() throws Exception {
		liBai();
		toggles("person_description_txt");
		click("textmz");
		click("lin1");
		assertTrue(current() instanceof ProjectHomePageActivity);
		// The topic page and the collection page hold their text in topic_description_header but
		// keep the person_description_more id for the label, so one helper covers all three pages.
		toggles("topic_description_header");
		// These three backs leave the topic, the person page and the follows list in turn. That
		// ends on the main screen with its Me tab still open.
		back();
		back();
		back();
		mingJi(view("content2"));
		toggles("topic_description_header");
	}

	@Test
	public void followFamousPersonOnce() throws Exception {
		// In the Me tab, mingren_name leads to 王阳明, whom member 1 doesn't follow yet, so his fan
		// count starts at 0.
		tap(me().findViewById(R.id.mingren_name));
		assertTrue(shows("王阳明"));
		// On this page text2 is the fan-count label, not a tab.
		assertEquals("粉丝 0", text("text2"));
		click("lin_guanzhu");
		assertEquals("关注成功", toast());
		assertEquals("粉丝 1", text("text2"));
		assertTrue(server.data().member(1).follows.contains("3:6"));
		// A second follow is refused with a toast of its own.
		click("lin_guanzhu");
		assertEquals("已经关注过了", toast());
	}

	@Test
	public void followAndUnfollowPersonsOnTopicAndMingJiPages() throws Exception {
		topic("lin1");
		// On the topic page text2 opens the persons tab. Member 1 already follows 李白, so the first
		// tap unfollows him and the second follows him again.
		click("text2");
		click("topic_person_follow_btn");
		assertEquals("取消关注成功", toast());
		assertFalse(server.data().member(1).follows.contains("3:1"));
		click("topic_person_follow_btn");
		assertEquals("关注成功", toast());
		assertTrue(server.data().member(1).follows.contains("3:1"));
		back();
		back();
		back();
		mingJi(view("content2"));
		// The persons tab of the collection lists 孔子, whom member 1 doesn't follow yet.
		click("text2");
		assertTrue(shows("孔子"));
		click("topic_person_follow_btn");
		assertEquals("关注成功", toast());
		assertTrue(server.data().member(1).follows.contains("3:4"));
	}

	@Test
	public void sharePersonTopicAndMingJiPages() throws Exception {
		topic("lin1");
		// icon_member_layout is the share button on every page, and the toast names the page's
		// title, so one id checks all three pages.
		click("icon_member_layout");
		assertEquals("分享成功：将进酒", toast());
		// One back returns from the topic to 李白's page, and sharing there names him.
		back();
		click("icon_member_layout");
		assertEquals("分享成功：李白", toast());
		back();
		back();
		mingJi(view("content2"));
		click("icon_member_layout");
		assertEquals("分享成功：先贤语录", toast());
	}

	@Test
	public void viewTopicWithTabs() throws Exception {
		topic("lin1");
		assertTrue(shows("将进酒"));
		assertTrue(shows("摘要：李白的乐府诗。"));
		assertTrue(shows("天生我材必有用，千金散尽还复来。"));
		click("text2");
		assertTrue(shows("李白"));
		click("text3");
		assertTrue(shows("唐诗精选"));
		click("text4");
		assertTrue(shows("王小明"));
	}

	@Test
	public void followTopic() throws Exception {
		topic("lin2");
		// 静夜思 starts with no followers, so following it moves the label from 0 to 1.
		assertEquals("关注 0", text("text4"));
		click("lin_guanzhu");
		assertEquals("关注成功", toast());
		assertEquals("关注 1", text("text4"));
		assertTrue(server.data().member(1).follows.contains("4:2"));
	}

	@Test
	public void viewMingJiWithTabs() throws Exception {
		mingJi(me());
		assertTrue(shows("先贤语录"));
		assertTrue(shows("摘要：古代思想家的名言。"));
		assertTrue(shows("知是行之始，行是知之成。"));
		click("text2");
		assertTrue(shows("王阳明"));
	}

	@Test
	public void followMingJi() throws Exception {
		mingJi(me());
		click("lin_guanzhu");
		assertEquals("关注成功", toast());
		assertEquals("1", text("blog_favorite_count"));
		assertTrue(server.data().member(1).follows.contains("6:3"));
	}
}
