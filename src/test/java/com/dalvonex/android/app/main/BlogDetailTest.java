/*
 * Drives the blog detail screen against the stub ApiServer and checks both the widgets and the
 * server's recorded data. Each test first calls openDetail, which seeds blog 11, logs in as Ann
 * through HomeFeedTest.login and taps the blog in the feed. The test then acts on the detail
 * screen or on the screens it starts. Server data is changed only inside blocks synchronized on
 * server.data().
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.ApiServer;
import stubs.server.Data;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonex.android.app.action.ReassistActivity;
import com.dalvonex.android.app.main.activity.CollectActivity;
import com.dalvonex.android.app.main.activity.CommentListActivity;
import com.dalvonex.android.app.main.activity.SelectMjActivity;
import com.dalvonex.android.app.main.activity.ShareActivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;

/** The blog detail (CommentListActivity) opened from the feed, and what it starts. */
public class BlogDetailTest extends AppTest {

	@Test
	public void viewDetailWithCommentsLikersAndMingJis() throws Exception {
		// Seeded likes [2, 3] show as two names with no trailing 等, and the single seeded comment
		// fills a one-row list.
		openDetail();
		assertEquals("知是行之始，行是知之成。", text("blog_content"));
		assertEquals("李静、张三觉得很赞。", text("zan"));
		assertTrue(view("zan").isShown());
		ListView list = (ListView) view("comment_list_listview");
		assertEquals(1, list.getCount());
		assertTrue(has(list.getAdapter().getView(0, null, list), "好句！"));
		assertTrue(texts().contains("先贤语录"));
		// Adding member 4 and likes 1 and 4 makes the like list [2, 3, 1, 4], which shows four
		// names.
		Data.Member m = new Data.Member();
		m.id = 4;
		m.name = "赵四";
		synchronized (server.data()) {
			server.data().members.add(m);
			server.data().blog(11).likes.addAll(java.util.Arrays.asList(1, 4));
		}
		// The new likers appear only after the detail is reopened from the feed, because leaving
		// and reopening makes the screen fetch blog 11 again.
		click("blog_detail_back");
		click("blog_content");
		assertEquals("李静、张三、王小明、赵四觉得很赞。", text("zan")); // four likers, no 等
	}

	@Test
	public void commentAndReplyToAComment() throws Exception {
		openDetail();
		// Publishing with the editor still empty only raises a prompt and posts nothing.
		click("blog_detail_foot_pubcomment");
		assertEquals("请输入评论内容:", toast());
		ListView list = (ListView) view("comment_list_listview");
		// Tapping a comment row switches the editor into reply mode for that comment's author.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("回复评论@李静", ((TextView) view("blog_detail_foot_editer")).getHint().toString());
		type("blog_detail_foot_editer", "同感");
		click("blog_detail_foot_pubcomment");
		// New comments are appended, so the reply is the last entry in the server's list.
		Data.Comment c = server.data().comments.get(server.data().comments.size() - 1);
		assertEquals("回复@李静：同感", c.content);
		assertEquals(3, c.commentId); // the comment's id, not its member's (2)
		// After the reply, a plain comment is posted. The total becomes 3: the seeded one, the
		// reply and this one.
		type("blog_detail_foot_editer", "好句");
		click("blog_detail_foot_pubcomment");
		assertEquals("3", text("blog_reply_count"));
		assertEquals(3, list.getCount());
	}

	@Test
	public void likeInDetailOnce() throws Exception {
		openDetail();
		// Ann (member 100) is appended after the seeded likers, and the shown count goes from 2 to
		// 3.
		click("reassist_layout");
		assertEquals("[2, 3, 100]", server.data().blog(11).likes.toString());
		assertEquals("3", text("blog_reassist_count"));
		// A second tap must not add Ann again.
		click("reassist_layout");
		assertEquals("[2, 3, 100]", server.data().blog(11).likes.toString());
	}

	/** The like screen hands the server's answer, or none, back and closes (it sends Connect's fixed token). */
	@Test
	public void likeThroughReassistActivity() throws Exception {
		openDetail();
		// The like screen is built directly with blogId 11, without going through the detail
		// screen's button.
		Activity like = Robolectric.buildActivity(ReassistActivity.class,
				new Intent(current(), ReassistActivity.class).putExtra("blogId", 11)).setup().get();
		settle();
		assertTrue(like.isFinishing());
		assertEquals("false", shadowOf(like).getResultIntent().getStringExtra("IsSuccess"));
		assertEquals("请先登录", shadowOf(like).getResultIntent().getStringExtra("Message"));
		server.stop(); // no answer: it still closes, with no result values
		// The same intent is reused so that only the missing server differs from the first run.
		like = Robolectric.buildActivity(ReassistActivity.class, like.getIntent()).setup().get();
		settle();
		assertTrue(like.isFinishing());
		assertEquals(null, shadowOf(like).getResultIntent().getStringExtra("IsSuccess"));
		// The field is reassigned so it points at a running server again.
		server = ApiServer.start(80);
	}

	@Test
	public void collectIntoANewMingJi() throws Exception {
		openDetail();
		// Collecting before any mingji is chosen fails with the error toast.
		click("lin_coll");
		assertTrue(current() instanceof CollectActivity);
		click("collect_btn");
		assertEquals("很遗憾，收藏名博失败!", toast());
		click("select_mingji_btn");
		assertTrue(current() instanceof SelectMjActivity);
		type("mj_name_edit", "我的名句");
		click("create_mj_btn");
		// Picks the first row of the list, which the test expects to be the mingji just created.
		item(0);
		assertEquals("名辑我的名句", text("select_mingji_btn"));
		type("comment_mj_edit", "座右铭");
		click("collect_btn");
		assertEquals("恭喜，收藏名博成功!", toast());
		// The new mingji is expected under id 5, with its note keyed by blog id 11.
		Data.MingJi j = server.data().mingji(5);
		assertEquals("我的名句", j.name);
		assertEquals("[11]", j.blogs.toString());
		assertEquals("座右铭", j.notes.get(11));
	}

	@Test
	public void repostBlog() throws Exception {
		openDetail();
		click("relay_layout");
		assertTrue(current() instanceof ShareActivity);
		type("editEmojicon", "转给大家");
		// System.out is captured only around the repost click and is restored in finally even if
		// the click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			click("transmit_blog");
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains(SharePreferenceUtil.getToken())); // the token stays out of the log
		assertEquals("转发成功", toast());
		assertTrue(current() instanceof CommentListActivity);
		assertEquals("转给大家", server.data().shares.get(0).content);
	}

	@Test
	public void shareBlogOutside() throws Exception {
		openDetail();
		click("detail_share_btn");
		assertEquals("分享成功：王阳明", toast());
	}

	@Test
	public void copyBlogText() throws Exception {
		openDetail();
		// play("long:…") long-presses the view, and item(0) picks the first entry of the menu it
		// opens.
		play("long:blog_content");
		item(0);
		assertEquals("复制成功！", toast());
		ClipboardManager cm = (ClipboardManager) current().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("知是行之始，行是知之成。", cm.getText().toString());
	}

	@Test
	public void savePictureToPhone() throws Exception {
		openDetail();
		play("long:blog_pic");
		item(0);
		assertEquals("保存成功！", toast());
		// The folder is expected to hold only the one saved file.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "AppImages").list().length);
	}

	/** Blog 11 made the newest, liked by members 2 and 3 and commented by 2; opened from the feed. */
	private void openDetail() throws Exception {
		// A current time makes blog 11 the newest, so its card comes first in the feed.
		synchronized (server.data()) {
			Data.Blog b = server.data().blog(11);
			b.time = System.currentTimeMillis();
			b.likes.add(2);
			b.likes.add(3);
			Data.Comment c = new Data.Comment();
			c.id = 3;
			c.blog = 11;
			c.member = 2;
			c.content = "好句！";
			c.time = b.time;
			server.data().comments.add(c);
		}
		HomeFeedTest.login(this);
		// view finds the first blog_content, which is blog 11's card because it is the newest.
		click("blog_content");
		assertTrue(current() instanceof CommentListActivity);
	}

	/**
	 * Searches depth first and stops at the first TextView whose text contains the string. A view
	 * that is neither a TextView nor a ViewGroup yields false.
	 */
	private static boolean has(View v, String text) {
		boolean in = v instanceof TextView && ((TextView) v).getText().toString().contains(text);
		for (int i = 0; !in && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			in = has(((ViewGroup) v).getChildAt(i), text);
		}
		return in;
	}

	private String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}
}
