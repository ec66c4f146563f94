/*
 * Walks through composing posts as member 1. This covers choosing a picture from the camera, the
 * gallery or the server's recommended list, picking a famous person and a collection, and
 * publishing quotes or short posts, which are the text2 tab of the compose screen. Each test logs
 * in through logIn; where no picture is needed, compose() reaches the editor by confirming the
 * recommended-picture screen with nothing chosen. A chosen picture is stored in shared preferences
 * as tpurl, width and height, which sp() reads back, and published posts are checked as the last
 * blog in the stub server's list. Work done on plain threads, such as the photo upload and some
 * toasts, is waited for with polling loops rather than settle() alone.
 */
package com.dalvonex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvonex.android.app.main.activity.MainActivity;
import com.dalvonex.android.app.main.activity.RecommendPictureActivity;
import com.dalvonex.android.app.main.activity.SelectMjActivity;
import com.dalvonex.android.app.main.util.SharePreferenceUtil;

import stubs.server.Data;

/** Publishing quotes and short posts, with pictures, persons and collections. */
public class PublishTest extends AppTest {

	/** Logs in as a member of the seed (collections 唐诗精选 and 先贤语录) through the login screen. */
	private void login() throws Exception {
		logIn("wang@example.com", "123456");
		assertTrue(current() instanceof MainActivity);
	}

	/** Opens the compose screen without a picture: post, recommended, OK. */
	private void compose() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		click("btn_confirm");
		assertTrue(view("vPager").isShown());
	}

	private static File png(int w, int h) throws Exception {
		// Writes a blank RGB image of the given size as a PNG temp file, to be handed back as a
		// camera or gallery result.
		File f = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static String sp(String key) {
		// getParam is asked with an empty default, so a key that was never set reads as an empty
		// string.
		return SharePreferenceUtil.getParam(key, "").toString();
	}

	/** The latest toast, also one shown from a worker thread. */
	private static String toastSoon() throws Exception {
		// Polls up to 40 times at 50 ms, about two seconds, because a toast posted from another
		// thread may not exist yet when the click returns.
		for (int i = 0; i < 40 && toast() == null; i++) {
			Thread.sleep(50);
		}
		return toast();
	}

	/** Waits for the photo upload (a plain thread) to answer. */
	private void uploaded() throws Exception {
		// While tpurl still reads 0, the upload hasn't answered. Each turn settles so that results
		// posted back to the main thread can run, and the loop gives up after 100 turns, about
		// five seconds.
		for (int i = 0; i < 100 && sp("tpurl").equals("0"); i++) {
			Thread.sleep(50);
			settle();
		}
	}

	private Data.Blog latest() {
		// New posts are expected at the end of the server's list.
		return server.data().blogs.get(server.data().blogs.size() - 1);
	}

	@Test
	public void startPostFromCameraGalleryOrRecommendedPicture() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_cam");
		result(png(40, 30));
		assertTrue(view("vPager").isShown());
		// Once a picture is set, the add-picture label reads 换一张.
		assertEquals("换一张", text("tv_addpic"));
		click("radio_button3");
		click("dialog_button_recommend");
		assertTrue(current() instanceof RecommendPictureActivity);
	}

	@Test
	public void browseRecommendedPictures() throws Exception {
		login();
		// Twelve extra pictures on top of the seed's, so the list runs past its first load.
		for (int i = 0; i < 12; i++) {
			Data.Picture p = new Data.Picture();
			p.url = "/img/more" + i + "_300x200.png";
			server.data().pictures.add(p);
		}
		click("radio_button3");
		click("dialog_button_recommend");
		AdapterView<?> grid = (AdapterView<?>) view("gridView2");
		// The first load shows 18 pictures. Scrolling to the end and then dragging up by 400 loads
		// more, for 20.
		assertEquals(18, grid.getCount());
		play("scroll:re_chance");
		play("drag:re_chance=-400");
		assertEquals(20, grid.getCount());
		item(19);
		// After choosing the last picture, the grid scrolls back to the top and a pull down
		// reloads it, dropping the count back to 18.
		grid.setSelection(0);
		settle();
		play("drag:re_chance=400");
		assertEquals(18, grid.getCount());
		click("btn_confirm");
		assertTrue(current() instanceof MainActivity);
	}

	@Test
	public void selectAndConfirmRecommendedPicture() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		item(2);
		click("btn_confirm");
		assertTrue(current() instanceof MainActivity);
		// The stored URL is the server's image prefix plus the picture's path. Width and height
		// come from the server's data for that picture.
		assertEquals(Data.IMG + server.data().pictures.get(2).url, sp("tpurl"));
		assertEquals("400", sp("width"));
		assertEquals("600", sp("height"));
		assertEquals("换一张", text("tv_addpic"));
	}

	@Test
	public void cancelPictureChoice() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_recommend");
		item(2);
		click("btn_back");
		assertTrue(current() instanceof MainActivity);
		assertEquals("", sp("tpurl"));
		// Leaving with back stores no picture and puts no editor fragment into content3.
		assertEquals(null, ((MainActivity) current()).getSupportFragmentManager().findFragmentById(R.id.content3));
	}

	@Test
	public void uploadChosenPhoto() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_pic");
		result(png(48, 32));
		uploaded();
		String url = sp("tpurl");
		// The server keeps the upload under its path, which is tpurl without the image prefix.
		// Width and height are those of the 48×32 file.
		assertTrue(server.data().files.containsKey(url.substring(Data.IMG.length())));
		assertEquals("48", sp("width"));
		assertEquals("32", sp("height"));
		// text2 switches to the short-post tab, and the photo's URL and width are sent with the
		// post.
		click("text2");
		type("editEmojicon", "午后的阳光");
		click("btn_confirm");
		assertEquals(url, latest().photo);
		assertEquals(48, latest().width);
	}

	@Test
	public void pickFamousPersonWithAutocomplete() throws Exception {
		compose();
		// The autocomplete matches the alias 太白 and lists 李白 with his other names. Picking the row
		// fills the field with that whole label.
		type("auto_who", "太白");
		assertTrue(texts().contains("李白（太白、青莲居士）"));
		item(0);
		assertEquals("李白（太白、青莲居士）", text("auto_who"));
		// lin_star fills in a random quote, which must be one of the server's blogs whose person
		// is 1.
		click("lin_star");
		String quote = text("edit_broom");
		assertTrue(server.data().blogs.stream().anyMatch(b -> b.person == 1 && b.content.equals(quote)));
	}

	@Test
	public void fillInRandomQuote() throws Exception {
		compose();
		click("lin_star");
		// With no person chosen, the random quote brings its own person: that person's name fills
		// the who field and the source field opens.
		Data.Blog b = server.data().blogs.stream().filter(x -> x.content.equals(text("edit_broom"))).findFirst().get();
		assertEquals(server.data().person(b.person).name, text("auto_who"));
		assertTrue(view("auto_where").isShown());
	}

	@Test
	public void showOrHideSourceField() throws Exception {
		compose();
		assertFalse(view("auto_where").isShown());
		click("re_where");
		assertTrue(view("auto_where").isShown());
		click("re_where");
		assertFalse(view("auto_where").isShown());
	}

	@Test
	public void swapInRandomServerPicture() throws Exception {
		compose();
		click("tv_addpic");
		String url = sp("tpurl");
		// The swapped-in picture must be one of the server's, stored with the image prefix.
		assertTrue(server.data().pictures.stream().anyMatch(p -> url.equals(Data.IMG + p.url)));
		assertEquals("换一张", text("tv_addpic"));
	}

	@Test
	public void chooseTargetCollection() throws Exception {
		compose();
		click("re_famousperson");
		assertTrue(current() instanceof SelectMjActivity);
		assertTrue(texts().containsAll(java.util.Arrays.asList("先贤语录", "唐诗精选")));
		// Row 1 of the collection picker is 唐诗精选. Choosing it returns to the editor, which shows
		// its name.
		item(1);
		assertTrue(current() instanceof MainActivity);
		assertEquals("唐诗精选", text("tv_miychoose"));
	}

	@Test
	public void createNewCollection() throws Exception {
		compose();
		click("re_famousperson");
		assertFalse(view("create_mj_btn").isEnabled()); // no name yet
		type("mj_name_edit", "宋词");
		click("create_mj_btn");
		// The answer to the creation comes from another thread, so toastSoon waits for it.
		assertEquals("创建名辑成功!", toastSoon());
		assertTrue(server.data().mingjis.stream().anyMatch(j -> j.member == 1 && j.name.equals("宋词")));
		assertTrue(texts().contains("宋词"));
		// A name containing a space is accepted as a collection of its own.
		type("mj_name_edit", "宋词 元曲");
		click("create_mj_btn");
		assertTrue(server.data().mingjis.stream().anyMatch(j -> j.member == 1 && j.name.equals("宋词 元曲")));
		// Repeating an existing name is refused.
		type("mj_name_edit", "宋词");
		click("create_mj_btn");
		assertEquals("已有同名的名辑", toast());
	}

	@Test
	public void openAndCloseEmojiKeyboard() throws Exception {
		compose();
		click("text2");
		click("lin_addqq");
		assertTrue(view("emoji_keyboard").isShown());
		AdapterView<?> keys = (AdapterView<?>) view("emoji_keyboard");
		// Clicking the first key puts that key's item into the post field, so the field's text
		// equals the item.
		keys.performItemClick(null, 0, 0);
		assertEquals(keys.getItemAtPosition(0), text("editEmojicon"));
		click("lin_addqq");
		assertFalse(view("emoji_keyboard").isShown());
	}

	@Test
	public void setShortPostPublic() throws Exception {
		compose();
		click("text2");
		View on = view("main_myslipswitch");
		android.view.ViewGroup row = (android.view.ViewGroup) on.getParent();
		assertEquals("私密", ((TextView) row.getChildAt(row.indexOfChild(on) - 1)).getText().toString()); // its label: on is private
		// Turning the switch off makes the post public, and after a refresh the home tab shows it.
		click("main_myslipswitch");
		type("editEmojicon", "大家好");
		click("btn_confirm");
		assertEquals("发布成功", toast());
		assertFalse(latest().isPrivate);
		click("radio_button1");
		click("lin_head_update");
		assertTrue(texts().contains("大家好"));
	}

	@Test
	public void publishQuote() throws Exception {
		compose();
		type("edit_broom", "路漫漫其修远兮");
		click("re_famousperson");
		// Row 1 of the picker; the new blog must be added to the server's collection with id 1.
		item(1);
		click("btn_confirm");
		assertEquals("发布成功", toast());
		assertEquals("路漫漫其修远兮", latest().content);
		assertEquals(1, latest().member);
		assertTrue(server.data().mingji(1).blogs.contains(latest().id));
		// The new quote appears in the home list after a refresh, and in the Me tab.
		click("lin_head_update");
		assertTrue(texts().contains("路漫漫其修远兮"));
		click("radio_button5");
		assertTrue(texts().contains("路漫漫其修远兮"));
	}

	@Test
	public void publishShortPost() throws Exception {
		compose();
		click("text2");
		type("editEmojicon", "今天天气真好");
		click("btn_confirm");
		assertEquals("发布成功", toast());
		// Short posts are private unless the switch is turned off, and they are listed under
		// tv_shuoshuo in the Me tab.
		assertTrue(latest().shuoshuo && latest().isPrivate && latest().member == 1);
		click("radio_button5");
		click("tv_shuoshuo");
		assertTrue(texts().contains("今天天气真好"));
	}

	@Test
	public void refusesEmptyQuoteNoCollectionEmptyPostAndNoNetwork() throws Exception {
		compose();
		int blogs = server.data().blogs.size();
		// The refusals come in this order: empty quote, no collection chosen, empty short post, no
		// network. None of them adds a blog.
		click("btn_confirm");
		assertEquals("名言不能为空", toast());
		type("edit_broom", "路漫漫其修远兮");
		click("btn_confirm");
		assertEquals("名言选不能为空", toast());
		click("text2");
		click("btn_confirm");
		assertEquals("讲述内容不能为空", toast());
		// With no active network even a filled-in post is refused before anything is sent.
		shadowOf((ConnectivityManager) current().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type("editEmojicon", "今天天气真好");
		click("btn_confirm");
		assertEquals("没有网络,请检查网络设置", toast());
		assertEquals(blogs, server.data().blogs.size());
		// The recommended-picture screen also stops early, so its grid is left without an adapter.
		click("radio_button3");
		click("dialog_button_recommend");
		assertEquals("没有网络,请检查网络设置", toast());
		assertEquals(null, ((AdapterView<?>) view("gridView2")).getAdapter());
	}

	@Test
	public void randomQuoteOfPersonWithoutQuotes() throws Exception {
		// A person with no blogs, added before compose so that the autocomplete can find him by 屈.
		Data.Person p = new Data.Person();
		p.id = 7;
		p.name = "屈原";
		server.data().persons.add(p);
		compose();
		type("auto_who", "屈");
		item(0);
		click("lin_star");
		assertEquals("该名人还没有名博，动手帮他写一个吧", toast());
		assertEquals("", text("edit_broom"));
	}

	@Test
	public void refusesPictureWithoutSdCardOrNotAPictureAndEmptyCollectionName() throws Exception {
		login();
		click("radio_button3");
		click("dialog_button_pic");
		// External storage is marked as removed before the gallery result comes back, so the
		// result is refused with an SD-card toast that may come from another thread.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		result(png(48, 32));
		assertEquals("SD卡不可用,请检查", toastSoon());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click("radio_button3");
		click("dialog_button_pic");
		File broken = File.createTempFile("broken", ".png");
		// A plain-text file with a .png name is refused as no photo.
		java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
		result(broken);
		assertEquals("没有照片", toast());
		click("re_famousperson");
		type("mj_name_edit", "宋词");
		// Clearing the name disables the create button again.
		type("mj_name_edit", "");
		assertFalse(view("create_mj_btn").isEnabled());
	}
}
