/*
 * Static string checks: blank detection, and email-shape matching against one pattern compiled
 * once for all calls.
 */
package com.dalvonex.android.app.main.util;

import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

	// null、空串或只有空白都算空
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static boolean isEmail(String email) {
		// Trims before matching, so surrounding spaces still pass, and null gives false.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
