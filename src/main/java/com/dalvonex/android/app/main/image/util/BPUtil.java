/*
 * Makes captcha pictures from one shared instance. createBitmap draws four random characters and
 * stores them, and getCode returns the text of the last picture made, or null before the first.
 */
package com.dalvonex.android.app.main.image.util;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 验证码图片：随机字母数字，createBitmap 生成新码，getCode 取最近一次的码
 */
public class BPUtil {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120, HEIGHT = 48, FONT_SIZE = 36;

	private static BPUtil bpUtil;

	private final Random random = new Random();
	private String code;

	private BPUtil() {
	}

	public static synchronized BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// The skew is chosen from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			// Character i is drawn at x 10, 37, 64 or 91 on the 120-pixel-wide image, with its
			// baseline moved by -4 to +3 pixels around 36.
			c.drawText(code, i, i + 1, 10 + i * 27, 36 + random.nextInt(8) - 4, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, so every colour is clearly darker than the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
