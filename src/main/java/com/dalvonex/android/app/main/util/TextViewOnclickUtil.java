/*
 * Turns message text into spans for a TextView. Bracketed tags such as "[abc]" become animated GIF
 * image spans, using resource ids from one FaceManager instance fetched in the static initializer.
 * A list of names separated by "、" becomes clickable, colored spans, each tied to a member id from
 * a JSON object. VerticalImageSpan adjusts line metrics so inline bitmaps sit centered, and
 * small() shrinks decoded bitmaps before they are wrapped.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.dalvonex.android.app.main.xgif.util.FaceManager;
import com.dalvonex.android.app.main.xgif.view.AnimatedGifDrawable;
import com.dalvonex.android.app.main.xgif.view.AnimatedImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewOnclickUtil {
	/**
	 * Non-greedy and whitespace-free inside the brackets, so "[a][b]" yields two matches and "[a
	 * b]" yields none.
	 */
	private static Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
	private static FaceManager fm = null;
	static {
		fm = FaceManager.getInstance();
	}
	public static class VerticalImageSpan extends ImageSpan {

		public VerticalImageSpan(Context context, Bitmap bitmap) {
			super(context, bitmap);
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			// Builds line metrics whose total height equals the drawable height, offset around the
			// text's middle. For a drawable 40 high and a font 20 high, top = 20 - 5 = 15 and
			// bottom = 20 + 5 = 25, so ascent becomes -25 and descent 15.
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int top = drHeight / 2 - fontHeight / 4;
				int bottom = drHeight / 2 + fontHeight / 4;
				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			// The width is taken from the right edge of the drawable's bounds.
			return rect.right;
		}

	}

	public static SpannableString getClickableSpan(Context mContext,
			String info, JSONObject ob) {
		String conment = "";
		String endinfo = "";
		// The text is cut at the first "等" or "觉", so a name that itself contains that character
		// truncates the name list there.
		if (info.contains("等觉")) {
			conment += info.split("等")[0];
			endinfo = "等觉得很赞。";
		} else {
			conment += info.split("觉")[0];
			endinfo = "觉得很赞。";
		}
		int length = 0;
		if (conment.endsWith("、")) {
			length = conment.length() - 1;
			conment = conment.substring(0, conment.length() - 1);
		}
		// Marks where the names end. Span ranges below never reach into the appended tail text.
		length = conment.length();
		conment += endinfo;
		SpannableString spanableInfo = new SpannableString(conment);
		int first = 0;
		int num = 0;
		try {
			NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
			if (conment.contains("、")) {
				// The last split element carries the appended tail, so the loop spans every name
				// but the last; the last is handled after the loop. For "Tom、Amy", spans cover
				// 0..3 with ob key "0" and 4..7 with key "1".
				String[] nameinfo = conment.split("、");
				num = nameinfo.length - 1;
				System.out.println("nameinfo=" + conment);
				System.out.println("nameinfolength=" + nameinfo.length);
				for (int i = 0; i < nameinfo.length - 1; i++) {
					int start = first;
					int end = start + nameinfo[i].length();
					spanableInfo.setSpan(
							new MemberNameOnClick(mContext, ob.getInt(i + "")),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanableInfo.setSpan(new ForegroundColorSpan(Color
							.parseColor("#9bcbf1")), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					first = end + 1;
				}
			}
			// With no separator, num and first stay 0, so the single name spans 0..length with
			// JSON key "0".
			spanableInfo.setSpan(
					new MemberNameOnClick(mContext, ob.getInt(num + "")),
					first, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new ForegroundColorSpan(Color
					.parseColor("#9bcbf1")), first, length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(noUnderlineSpan, 0, length,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} catch (JSONException e) {
			// A missing key in ob stops span creation here, but spans already set stay on the
			// returned text.
			e.printStackTrace();
		}

		return spanableInfo;
	}
	//表情替换成gif图
	public static SpannableString convertNormalStringToSpannableString(
			SpannableString message, final TextView tv) {
		// No copy is made: the caller's SpannableString is changed in place and returned.
		SpannableString value = message;
		Matcher localMatcher = EMOTION_URL.matcher(value);

		while (localMatcher.find()) {
			String faceTag = localMatcher.group(0);
			Log.i("cache", "localMatcher.group(0):" + localMatcher.group(0));
			int start = localMatcher.start();// 通过图片信息的正则表达式来来获取到起始位置

			int end = localMatcher.end();// 来获取到结束的位置；

			// Only tags shorter than 8 characters, brackets included, are looked up: "[smile]" (7)
			// is, "[smiles]" (8) is not.
			if (end - start < 8) {

				int faceId = fm.getFaceId(faceTag);

				if (-1 != faceId) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							GlobalContext.getContext().getResources(), faceId);
					VerticalImageSpan imageSpan = new VerticalImageSpan(
							GlobalContext.getContext(),
							small(bitmap));
					// The listener calls postInvalidate on each frame update so the TextView
					// redraws the animation; postInvalidate may be called off the UI thread.
					AnimatedImageSpan span = new AnimatedImageSpan(new AnimatedGifDrawable(GlobalContext.getContext().getResources().openRawResource(faceId), new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void update() {
							tv.postInvalidate();
						}
					}));
					value.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tv.setGravity(Gravity.CENTER_VERTICAL);
				}
			}

		}
		return value;
	}
	public static SpannableString convertNormalStringToSpannableString2(String message, final TextView tv) {
		SpannableString value = SpannableString.valueOf(message);
		Matcher localMatcher = EMOTION_URL.matcher(value);

		while (localMatcher.find()) {
			String faceTag = localMatcher.group(0);
			Log.i("cache", "localMatcher.group(0):" + localMatcher.group(0));
			int start = localMatcher.start();// 通过图片信息的正则表达式来来获取到起始位置

			int end = localMatcher.end();// 来获取到结束的位置；

			if (end - start < 8) {

				int faceId = fm.getFaceId(faceTag);

				if (-1 != faceId) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							GlobalContext.getContext().getResources(), faceId);
					ImageSpan imageSpan = new VerticalImageSpan(
							GlobalContext.getContext(),
							small(bitmap));
					// A static centered bitmap span is set first; the animated span then covers
					// the same range.
					value.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					AnimatedImageSpan span = new AnimatedImageSpan(new AnimatedGifDrawable(GlobalContext.getContext().getResources().openRawResource(faceId), new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void update() {
							tv.postInvalidate();
						}
					}));
					value.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}

		}
		return value;
	}

	public static String mId;

	public static Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Scales both dimensions to 60%, e.g. a 100x100 bitmap becomes 60x60, with filtering
		// enabled by the true argument below.
		matrix.postScale(0.6f, 0.6f);// 长和宽放大缩小的比例

		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizeBmp;
	}

}
