/*
 * Handles the system download-complete broadcast for ApkDownloader. It notifies the listener and
 * looks up the finished download by the id in the intent. If the download's status is successful,
 * it passes the local URI to ApkDownloader.installApk.
 */
package com.belnedor.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/** 下载完成广播接收 */
 class DownloadCompleteReceiver extends BroadcastReceiver {
	
	final ApkDownloader owner;

	DownloadCompleteReceiver(ApkDownloader downloader){
		owner = downloader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) { // 接收下载成功信息
			ToastUtil.show(context, "下载成功,开始安装 ");
			// Fires for every completion broadcast received, before the id or status is checked,
			// so it also runs for downloads that did not succeed.
			if(owner.listener != null){
				owner.listener.onComplete();  // 下载完成触发接口事件
			}
			
			// This is -1 when the extra is absent. The query then finds no row and nothing is
			// installed.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			int[] bytesAndStatus = new int[] { -1, -1, -1 };
			DownloadManager.Query query = new DownloadManager.Query()
					.setFilterById(downloadId);
			Cursor c = null;
			try {
				c = owner.downloadManager.query(query);
				if (c != null && c.moveToFirst()) {
					bytesAndStatus[0] = c
							.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					bytesAndStatus[1] = c
							.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					bytesAndStatus[2] = c
							.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS))) { // 下载成功自动打开安装器
						String filePath = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						owner.installApk(filePath);
					}
				}
				// The finally block still closes the cursor after this return.
				return;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}
}
