package com.dalvonex.android.app.main.util;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvonex.android.app.main.api.Connect;
import com.dalvonex.android.app.main.util.http.MyHttp;

public class FileUtils {
	// 图片上传地址:POST 图片文件内容,返回 url|height|width|md5|isAnimated
	public static final String UPLOAD_URL = Connect.mingBo_Base_Path + "/UploadImage";

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void createDirFile(String path) {
		new File(path).mkdirs();
	}

	public static File createNewFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	// 删除目录及其下所有文件
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	// 文件或目录的总大小(字节),不存在时为0
	public static Long getFileSize(File file) {
		long size = 0;
		if (file != null) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					size += getFileSize(f);
				}
			} else if (file.isFile()) {
				size = file.length();
			}
		}
		return size;
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	// 清除WebView缓存:系统的WebView数据库和缓存目录,以及给出的缓存目录
	public static void clearWebViewCache(String path) {
		Context context = GlobalContext.getContext();
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		delete(new File(context.getCacheDir(), "webviewCache"));
		if (!TextUtils.isEmpty(path)) {
			delete(new File(path));
		}
	}

	/**
	 * 上传图片,成功时返回服务器的应答文本 url|height|width|md5|isAnimated,失败时返回null。
	 */
	public static StringBuffer uploadFile(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			HttpClient client = MyHttp.getHttpClient();
			HttpPost post = new HttpPost(UPLOAD_URL);
			post.setEntity(new FileEntity(new File(path), ContentType.APPLICATION_OCTET_STREAM));
			HttpResponse response = client.execute(post);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			if (response.getStatusLine().getStatusCode() != 200 || result.length() == 0) {
				return null;
			}
			return new StringBuffer(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
