/*
 * Handles the download-complete broadcast: it toasts and notifies the listener, then looks up the
 * finished download. Only when the row's status is STATUS_SUCCESSFUL does it pass the row's local
 * URI to manager.installApk.
 */
package com.belnedor.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadReceiver extends BroadcastReceiver {
	final ApkDownloader manager;

	DownloadReceiver(ApkDownloader manager) {
		this.manager = manager;
	}

	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			ToastUtil.show(context, "下载成功,开始安装 ");
			if (manager.listener != null) {
				manager.listener.onComplete();
			}

			// The id comes from the broadcast rather than from manager's downloadId, and it is -1
			// when the extra is missing.
			long downquindex = intent.getLongExtra("extra_download_id", -1);
			int[] lookycde = new int[] { -1, -1, -1 };
			DownloadManager.Query qqqql = new DownloadManager.Query().setFilterById(downquindex);
			Cursor c = null;
			try {
				c = manager.downloadManager.query(qqqql);
				if (c != null && c.moveToFirst()) {
					lookycde[0] = c
							.getInt(c
									.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					lookycde[1] = c
							.getInt(c
									.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					lookycde[2] = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
						String name = c
								.getString(c
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						manager.installApk(name);
					} else {
						// Returning here still runs the finally block, so the cursor is closed on
						// this path too.
						return;
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}
}
