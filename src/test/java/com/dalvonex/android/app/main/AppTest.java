package com.dalvonex.android.app.main;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

/**
 * The base of the tests and of the start command: the server replacement runs in-process (fresh from
 * its seed for each test) and the app runs under Robolectric, started from its launcher activity as
 * Android does; the methods below act as a person would (click, type, swipe, drag, scroll, long press,
 * pick an item, press back, call a page's JavaScript bridge, answer the camera or gallery), wait for the background work, and
 * follow the activities the app starts and finishes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected ApiServer server;
	protected final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private ShadowActivity.IntentForResult pendingResult;
	private Activity pendingFor;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(80);
	}

	@After
	public void stopServer() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		server.stop();
	}

	/** Starts the MAIN/LAUNCHER activity of the manifest. */
	public Activity launch() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // an SD card is in
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return open(main);
	}

	/** Logs in from the intro's login page through the login screen, as a person does. */
	public void logIn(String user, String password) throws Exception {
		launch();
		play("swipe:viewpager=3");
		click("select_login_btn");
		type("login_username_edit", user);
		type("login_first_password", password);
		click("login_first_btn");
		click("button1"); // 知道了 on the first-login hint
	}

	/** Starts an activity of the app with the given intent, as the system does. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			stack.add(ac);
			ac.setup();
			settle();
			return ac.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void play(String step) throws Exception {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		if (verb.equals("click")) {
			click(key);
		} else if (verb.equals("type")) {
			type(key, value);
		} else if (verb.equals("swipe")) {
			((ViewPager) view(key)).setCurrentItem(Integer.parseInt(value), false); // where the swipe ends
			settle();
		} else if (verb.equals("item")) {
			item(Integer.parseInt(key));
		} else if (verb.equals("back")) {
			back();
		} else if (verb.equals("drag")) {
			drag(key, Integer.parseInt(value));
		} else if (verb.equals("scroll")) {
			scroll(key);
		} else if (verb.equals("long")) {
			view(key).performLongClick();
			settle();
		} else if (verb.equals("js")) {
			js(key, value.length() == 0 ? new String[0] : value.split(","));
		} else if (verb.equals("result")) {
			result(new File(arg));
		} else if (verb.equals("wait")) {
			Thread.sleep(Long.parseLong(arg));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(arg))); // and delayed posts
			settle();
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	public Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * The view with this id name in the shown dialog or popup, else in the current screen; of several,
	 * the first one on the screen (not a ViewPager's page aside). "outer/inner" looks inside view outer.
	 */
	public View view(String idName) {
		int cut = idName.lastIndexOf('/');
		List<View> scopes = cut < 0 ? roots() : java.util.Collections.singletonList(view(idName.substring(0, cut)));
		int id = current().getResources().getIdentifier(idName.substring(cut + 1), "id", current().getPackageName());
		if (id == 0) {
			id = current().getResources().getIdentifier(idName.substring(cut + 1), "id", "android"); // e.g. a dialog's button1
		}
		for (View root : scopes) {
			View v = root.findViewById(id);
			if (v != null) {
				for (View on : findAll(root, View.class)) {
					if (on.getId() == id && on.getGlobalVisibleRect(new android.graphics.Rect())) {
						return on;
					}
				}
				return v;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
	}

	public void click(String idName) {
		View v = view(idName);
		if (!v.isEnabled()) { // a disabled view takes no tap
			settle();
			return;
		}
		if (!v.performClick() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else if (v instanceof ViewGroup && !v.isClickable()) { // a row that listens to touches only: tap it
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		settle();
	}

	public void type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		settle();
	}

	/** Picks item n of the shown list (or row n of a popup without a list): a popup's or dialog's first, else the screen's. */
	public void item(int n) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing() && find(p.getContentView(), AbsListView.class) == null) {
			((ViewGroup) p.getContentView()).getChildAt(n).performClick(); // a popup of plain rows
			settle();
			return;
		}
		for (View root : roots()) {
			AbsListView list = find(root, AbsListView.class);
			if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > n) {
				View child = list.getAdapter().getView(n, null, list);
				list.performItemClick(child, n, list.getAdapter().getItemId(n));
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no list with item " + n);
	}

	/** Presses the back key (down, then up) on the shown dialog, else the screen, as Android does. */
	public void back() {
		Dialog d = ShadowDialog.getLatestDialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null && d.isShowing()) {
				d.dispatchKeyEvent(key);
			} else {
				current().dispatchKeyEvent(key);
			}
		}
		settle();
	}

	/** A finger drags the view by dy pixels (down > 0 from near its top, up < 0 from near its foot) and lets go. */
	public void drag(String idName, int dy) throws Exception {
		View v = view(idName);
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 10 : v.getHeight() - 10;
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, y + e[1], 0));
		}
		released();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // what the gesture posted for later
		settle();
	}

	/** Called when the finger of a drag lets go, before the work it started is waited for. */
	protected void released() throws Exception {
	}

	/** Scrolls the view, or the list or scroll view in it, to its end, as a finger's fling does. */
	public void scroll(String idName) {
		View v = view(idName);
		View s = v instanceof AbsListView || v instanceof ScrollView ? v : find(v, AbsListView.class);
		s = s != null ? s : find(v, ScrollView.class);
		if (s instanceof AbsListView) {
			((AbsListView) s).setSelection(((AbsListView) s).getCount() - 1);
		} else {
			s.scrollTo(0, ((ScrollView) s).getChildAt(0).getHeight());
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
	}

	/** Makes System.exit throw SecurityException("exit N") instead of ending the JVM; returns the manager before. */
	@SuppressWarnings("removal")
	public static SecurityManager refuseExit() {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(java.security.Permission p) {
			}
		});
		return before;
	}

	/** Calls a method of the JavaScript bridge of the screen's shown WebView, as its page would. */
	public void js(String method, String... args) throws Exception {
		for (View root : roots()) {
			for (WebView w : findAll(root, WebView.class)) {
				if (w.isShown()) {
					String url = shadowOf(w).getLastLoadedUrl();
					if (shadowOf(w).getWebViewClient() != null && url != null) { // the page has loaded, as on a phone
						shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
						shadowOf(w).getWebViewClient().onPageFinished(w, url);
					}
					Object bridge = shadowOf(w).getJavascriptInterface("android");
					Class<?>[] types = new Class<?>[args.length];
					java.util.Arrays.fill(types, String.class);
					Method m = bridge.getClass().getMethod(method, types);
					m.setAccessible(true);
					m.invoke(bridge, (Object[]) args);
					settle();
					return;
				}
			}
		}
		throw new IllegalStateException("no WebView shown");
	}

	/** Answers the activity started for a result (camera, gallery) with a picture file, as Android does. */
	public void result(File picture) {
		if (pendingResult == null) {
			throw new IllegalStateException("nothing waits for a result");
		}
		Intent data = new Intent().setData(Uri.fromFile(picture));
		Intent asked = pendingResult.intent;
		if (Intent.ACTION_PICK.equals(asked.getAction())) { // the gallery answers an item of its media store
			android.content.ContentValues v = new android.content.ContentValues();
			v.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, picture.getName());
			data.setData(pendingFor.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
			try (java.io.OutputStream o = pendingFor.getContentResolver().openOutputStream(data.getData())) {
				java.nio.file.Files.copy(picture.toPath(), o);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		if (out != null) {
			copy(picture, new File(out.getPath()));
		}
		Activity to = pendingFor;
		pendingResult = null;
		shadowOf(to).receiveResult(asked, Activity.RESULT_OK, data);
		settle();
	}

	private static void copy(File from, File to) {
		try {
			to.getParentFile().mkdirs();
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for background work and the main looper, then follows the activities started or finished. */
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle() && !threadRunning();
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
		follow();
	}

	/** A plain thread the app started (new Thread(), named Thread-N) still works (one idling in a looper does not count). */
	private static boolean threadRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getName().startsWith("Thread-") && t.getState() != Thread.State.WAITING) {
				return true;
			}
		}
		return false;
	}

	private void follow() {
		boolean moved = true;
		while (moved) {
			moved = false;
			Activity top = current();
			ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
			Intent next = forResult != null ? forResult.intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (forResult != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(top.getPackageName())) {
				open(next);
				moved = true;
			} else if (forResult != null) {
				pendingResult = forResult;
				pendingFor = top;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> ac = stack.get(i);
				if (ac.get().isFinishing() && stack.size() > 1) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					ac.pause().stop().destroy();
					if (wasTop) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						ShadowActivity sa = shadowOf(ac.get());
						shadowOf(below.get()).receiveResult(ac.getIntent(), sa.getResultCode(), sa.getResultIntent());
						below.restart().start().resume();
					}
					moved = true;
				}
			}
			ShadowLooper.idleMainLooper();
		}
		task();
	}

	/** Gives ActivityManager.getRunningTasks the top activity, as Android does for the app's own task. */
	private void task() {
		android.app.ActivityManager.RunningTaskInfo t = new android.app.ActivityManager.RunningTaskInfo();
		t.topActivity = current().getComponentName();
		shadowOf((android.app.ActivityManager) current().getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.Arrays.asList(t));
	}

	/** The shown dialog and popup windows first, then the screen. */
	public List<View> roots() {
		List<View> roots = new ArrayList<View>();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing()) {
			roots.add(p.getContentView());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			roots.add(d.getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	/** The visible texts of the screen, its dialog and popup. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View root : roots()) {
			for (TextView t : findAll(root, TextView.class)) {
				if (t.isShown() && t.getText().length() > 0) {
					out.add(t.getText().toString());
				}
			}
		}
		return out;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public <T extends View> T find(View root, Class<T> type) {
		List<T> all = findAll(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	public <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root) && root.isShown()) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(findAll(g.getChildAt(i), type));
			}
		} else if (root instanceof AdapterView) {
			AdapterView<?> g = (AdapterView<?>) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(findAll(g.getChildAt(i), type));
			}
		}
		return out;
	}

	/** Writes target/screens/NN.png of the screen and prints its texts and the latest toast. */
	public void show(int n, String step) throws Exception {
		View root = roots().get(0).getRootView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		if (root.isLayoutRequested()) { // as the next frame lays it out
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d.png", n));
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + step + " -> " + current().getClass().getSimpleName() + "  (" + png + ")");
		System.out.println("   texts: " + texts());
		System.out.println("   toast: " + toast());
	}
}
