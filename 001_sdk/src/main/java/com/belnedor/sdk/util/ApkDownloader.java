/*
 * Downloads an APK through the system DownloadManager and opens the package installer once it
 * succeeds. The constructor registers DownloadProgressObserver on the downloads provider and
 * DownloadCompleteReceiver for the completion broadcast. The observer calls notifyProgress, which
 * queries the id saved by download and posts a percentage to ProgressHandler. The receiver calls
 * installApk. Those helpers read listener, context and downloadManager directly.
 */
package com.belnedor.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * apk文件服务器下载
 * 
 */
public final class ApkDownloader {

	/**
	 * Created once with the first context passed to getInstance and reused afterwards, even when a
	 * later call passes another context.
	 */
	private static ApkDownloader instance;

	private final String downloadDir;

	DownloadManager downloadManager;
	Context context;
	private long downloadId = -1;
	private DownloadProgressObserver observer;

	private BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(
			this);
	DownloadListener listener;
	/**
	 * Field initialisers run before the constructor body, so this handler already exists when the
	 * constructor hands it to DownloadProgressObserver. Its implicit no-argument Handler
	 * constructor binds it to the Looper of the thread that builds this object.
	 */
	protected Handler progressHandler = new ProgressHandler(this);
	
	/**
	 * Watched with descendants included, so a change to any download row triggers notifyProgress,
	 * not only this object's download.
	 */
	private static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");

	public static ApkDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ApkDownloader(context);
		}
		return instance;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public ApkDownloader(Context context) {
		this.downloadDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator; // sd卡
		this.context = context;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		observer = new DownloadProgressObserver(this);
		this.context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
		registerCompleteReceiver();
	}

	final void installApk(String localUri) {
		localUri = localUri.substring(localUri.indexOf("///") + 2);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(localUri);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);

	}

	private void registerCompleteReceiver() {
		context.registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void createParentDirs(String path) {
		String[] dirs = path.toString().split("/");
		String current = "";
		for (int i = 0; i < dirs.length - 1; i++) {
			if (current.equals("")) {
				current = dirs[i];
			} else {
				current += "/" + dirs[i];
			}
			if (dirs[i].indexOf(":") > -1 || dirs[i].indexOf(".") > -1) {
				continue;
			}
			if (!current.equals("")) {
				createDirectory(current);
			}
		}
	}

	private void createDirectory(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				// mkdir creates one level only, which is why createParentDirs calls this for each
				// prefix in turn. Failures are ignored.
				file.mkdir();
			}
		} catch (Exception ex) {
			// error occured.
		}
	}

	public long download(String url) {
		// DownloadManager needs API level 11. Below that a toast is shown and -1 is returned.
		if (DisplayUtil.getSdkVersion(context) >= 11) {
			try {
				String subUrl = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1,
						url.indexOf(".apk"));
				String fileName = subUrl + ".apk";
				createParentDirs(downloadDir + "yyjiasdkdownload" + "/"
						+ fileName);
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				request.setDestinationInExternalPublicDir("yyjiasdkdownload",
						fileName);
				request.setTitle("TOKYOGAME" + "_" + fileName);
				request.setDescription("TOKYOGAME" + " " + fileName
						+ " download");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				request.setMimeType("application/vnd.android.package-archive");
				downloadId = downloadManager.enqueue(request);
			} catch (Exception e) {
				Utils.E("download apk Exception:" + e.toString());
			}
		} else {
			ToastUtil.show(context, "你的系统版本低于Android 3.0 不能下载！");
			downloadId = -1;
		}
		return downloadId;
	}

	public void notifyProgress() {
		int[] var = queryDownloadStatus(downloadId);
		// Percentage of bytes so far over the total: 512 of 2048 gives 25. The message carries
		// what 0, the byte counts in arg1 and arg2 and the percentage as obj, which is the shape
		// ProgressHandler reads.
		int progress = (int) (100.0f * ((float) var[0] / var[1]));
		progressHandler.sendMessage(progressHandler.obtainMessage(0, var[0],
				var[1], Integer.valueOf(progress)));
	}

	public int[] queryDownloadStatus(long downloadId) {
		// Slots are bytes downloaded, total bytes and status. All stay -1 when the id matches no
		// row.
		int[] bytesAndStatus = new int[] { -1, -1, -1 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

}
