package com.dalvonex.android.app.main.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Offers the new version, downloads its package from the version's url with a progress dialog
 * and hands the file to the system installer.
 */
public class MainUpdateVersionManager {
	private Context mContext;
	private Version mVersion;
	private ProgressDialog mProgressDialog;

	public MainUpdateVersionManager(Context context, Version version) {
		mContext = context;
		mVersion = version;
	}

	public void checkUpdateInfo() {
		String message = "发现新版本 v" + mVersion.getVersion();
		if (mVersion.getContent() != null) {
			message += "\n" + mVersion.getContent();
		}
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DownloadTask().execute(mVersion.getUrl());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private class DownloadTask extends AsyncTask<String, Integer, File> {
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle("正在下载");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected File doInBackground(String... urls) {
			File dir = mContext.getExternalFilesDir(null);
			File apk = new File(dir != null ? dir : mContext.getFilesDir(), "update.apk");
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(apk);
					try {
						byte[] buf = new byte[8192];
						int n, count = 0;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							count += n;
							if (length > 0) {
								publishProgress((int) (count * 100L / length));
							}
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				return apk;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			mProgressDialog.dismiss();
			if (apk == null) {
				ToastUtil.ToastMsgShort(mContext, "下载失败");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
