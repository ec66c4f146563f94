package com.dalvonex.android.app.main;

import org.junit.Test;

/**
 * The start command (README): starts the server replacement and the app from its launcher activity,
 * then plays the steps given in -Dsteps, separated by ';': click:ID, type:ID=TEXT, swipe:ID=PAGE (a
 * ViewPager), item:N (of the shown popup, dialog or list), back (the back key), drag:ID=DY (a finger
 * drags the view DY pixels, down > 0, up < 0, and lets go), scroll:ID (to the end), long:ID (a long
 * press), js:METHOD=ARG,ARG (the page's JavaScript bridge), result:FILE (answers the activity started
 * for a result, such as the camera or gallery, with a picture file), wait:MS. After each step (and when
 * a drag lets go) it writes target/screens/NN.png and prints the screen's visible texts and any toast.
 * When the app ends its process (System.exit), the run stops there.
 */
public class StartApp extends AppTest {

	private int n;
	private String step;

	@Test
	public void start() throws Exception {
		launch();
		show(n++, "start");
		SecurityManager before = refuseExit(); // the app's System.exit ends the run, not the JVM
		try {
			for (String s : System.getProperty("steps", "").split(";")) {
				step = s.trim();
				if (step.length() > 0) {
					play(step);
					show(n++, step);
				}
			}
		} catch (SecurityException e) {
			System.out.println("== " + step + " -> the app ended (" + e.getMessage() + "), toast: " + toast());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Override
	protected void released() throws Exception {
		show(n++, step + " (let go)");
	}

}
