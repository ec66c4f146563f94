package com.dalvonex.android.app.main.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class PhotoUtils {
	private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString()
			+ File.separator + "immomo" + File.separator + "Images" + File.separator;

	/**
	 * 把照片缩放到宽为 screenWidth/ratio(保持宽高比,不放大),读不出时返回null。
	 */
	public static Bitmap CompressionPhoto(float screenWidth, String filePath, int ratio) {
		int width = (int) (screenWidth / ratio);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = width > 0 ? ImageUntil.calculateInSampleSize(options, width, 1) : 1;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null || width <= 0 || bitmap.getWidth() <= width) {
			return bitmap;
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// 保存为JPEG,返回文件路径;失败时返回null
	public static String savePhotoToSDCard(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		new File(IMAGE_PATH).mkdirs();
		String path = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return path;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
