package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dalvonex.android.app.main.activity.GuidActivity;
import com.dalvonex.android.app.main.activity.LoginActivity;
import com.dalvonex.android.app.main.activity.RegActivity;

/** The intro pages and the way from them to register and log in. */
public class GuideTest extends AppTest {

	@Test
	public void swipeIntroPagesWithDotsFollowing() throws Exception {
		assertTrue(launch() instanceof GuidActivity);
		assertDotLit(0);
		play("swipe:viewpager=2");
		assertEquals(2, ((ViewPager) view("viewpager")).getCurrentItem());
		assertDotLit(2);
	}

	/** The dot of page n is the one disabled (lit); the others are enabled (grey). */
	private void assertDotLit(int n) {
		LinearLayout dots = (LinearLayout) view("ll");
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals("dot " + i, i != n, dots.getChildAt(i).isEnabled());
		}
	}

	@Test
	public void openRegisterFromIntro() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_register_btn");
		assertTrue(current() instanceof RegActivity);
		click("register_back");
		assertTrue(current() instanceof GuidActivity);
		assertDotLit(3);
	}

	@Test
	public void openLoginFromIntro() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_login_btn");
		assertTrue(current() instanceof LoginActivity);
	}
}
