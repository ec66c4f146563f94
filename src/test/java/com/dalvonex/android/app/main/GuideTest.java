package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dalvonex.android.app.main.activity.GuidActivity;
import com.dalvonex.android.app.main.activity.LoginActivity;
import com.dalvonex.android.app.main.activity.RegActivity;

/** Jobs 1-3: the intro pages and the way from them to register and log in. */
public class GuideTest extends AppTest {

	@Test
	public void swipeIntroPagesWithDotsFollowing() throws Exception {
		assertTrue(launch() instanceof GuidActivity);
		LinearLayout dots = (LinearLayout) view("ll");
		assertFalse(dots.getChildAt(0).isEnabled());
		play("swipe:viewpager=2");
		assertEquals(2, ((ViewPager) view("viewpager")).getCurrentItem());
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	@Test
	public void openRegisterFromIntro() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_register_btn");
		assertTrue(current() instanceof RegActivity);
		click("register_back");
		assertTrue(current() instanceof GuidActivity);
		LinearLayout dots = (LinearLayout) view("ll");
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	@Test
	public void openLoginFromIntro() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_login_btn");
		assertTrue(current() instanceof LoginActivity);
	}
}
