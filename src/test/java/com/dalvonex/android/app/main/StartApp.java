package com.dalvonex.android.app.main;

import org.junit.Test;

/**
 * The start command (README): starts the server replacement and the app from its launcher activity,
 * then plays the steps given in -Dsteps, separated by ';': click:ID, type:ID=TEXT, swipe:ID=PAGE (a
 * ViewPager), item:N (of the shown popup, dialog or list), back, js:METHOD=ARG,ARG (the page's
 * JavaScript bridge), result:FILE (answers the activity started for a result, such as the camera or
 * gallery, with a picture file), wait:MS. After each step it writes target/screens/NN.png and prints
 * the screen's visible texts and any toast.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		launch();
		show(0, "start");
		String steps = System.getProperty("steps", "");
		int n = 1;
		for (String step : steps.split(";")) {
			if (step.trim().length() == 0) {
				continue;
			}
			play(step.trim());
			show(n++, step.trim());
		}
	}

}
