package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.RecommendPictureActivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;

/** Jobs 33-47: publishing quotes and short posts, with pictures, persons and collections. */
public class PublishTest extends AppTest {

	private void login() throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_login_btn");
		type("login_username_edit", "wang@example.com");
		type("login_first_password", "123456");
		click("login_first_btn");
		assertTrue(current() instanceof MainActivity);
	}

	private File png(int w, int h) throws Exception {
		File f = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static String sp(String key) {
		return SharePreferenceUtil.getParam(key, "").toString();
	}

	@Test
	public void startPostFromCameraGalleryOrRecommendedPicture() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_cam");
		result(png(40, 30));
		assertTrue(view("vPager").isShown());
		click("radio_button3");
		click("dialog_button_pic");
		result(png(40, 30));
		assertEquals("换一张", text("tv_addpic"));
		click("radio_button3");
		click("dialog_button_recommend");
		assertTrue(current() instanceof RecommendPictureActivity);
	}

	@Test
	public void uploadChosenPhoto() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_pic");
		File f = png(48, 32);
		android.database.Cursor c0 = current().getContentResolver().query(android.net.Uri.parse("content://media/external/images/media/" + (f.hashCode() & 0xffff)), null, null, null, null);
		System.out.println("c0 " + c0);
		result(f);
		System.out.println("toast " + toast() + " " + android.os.Environment.getExternalStorageState());
		for (int i = 0; i < 50 && sp("tpurl").equals("0"); i++) {
			Thread.sleep(100);
			settle();
		}
		System.out.println("tpurl=" + sp("tpurl") + " " + sp("width") + " " + sp("height") + " " + server.data().files.keySet());
	}

	@Test
	public void browseRecommendedPictures() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		android.widget.GridView g = (android.widget.GridView) view("gridView2");
		System.out.println("grid " + g.getAdapter().getCount() + " " + g.getChildCount());
	}

	@Test
	public void selectAndConfirmRecommendedPicture() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		item(2);
		click("btn_confirm");
		System.out.println("cur " + current() + " tpurl=" + sp("tpurl") + " " + sp("width") + " " + sp("height") + " " + sp("falg"));
		System.out.println(texts());
		System.out.println("addpic " + text("tv_addpic"));
	}

	@Test
	public void pickFamousPersonWithAutocomplete() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		click("btn_back");
		System.out.println("after cancel " + current() + " " + sp("falg"));
		click("radio_button3");
		click("dialog_button_recommend");
		item(0);
		click("btn_confirm");
		type("auto_who", "太白");
		System.out.println("popup texts " + texts().subList(0, 3));
		item(0);
		System.out.println("who=" + text("auto_who") + " texts " + texts().subList(0, 3));
		click("lin_star");
		System.out.println("quote=" + text("edit_broom") + " where=" + text("auto_where") + " " + view("auto_where").isShown() + " toast " + toast());
		click("re_famousperson");
		System.out.println("cur " + current() + texts());
		item(1);
		System.out.println("cur " + current() + " mj " + text("tv_miychoose"));
		click("btn_confirm");
		System.out.println("toast " + toast() + " blogs " + server.data().blogs.get(server.data().blogs.size() - 1).content);
		System.out.println(texts());
	}
}
