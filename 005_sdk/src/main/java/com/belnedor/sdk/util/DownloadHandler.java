/*
 * Built with no looper argument, so it runs on the thread that created it. For what=0 messages
 * from ApkDownloader.reportProgress, it toasts the percentage below 100 and passes it to the
 * listener if one is set.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final ApkDownloader manager;

	DownloadHandler(ApkDownloader manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			final int progress = (Integer) msg.obj;
			if (progress < 100) {
				ToastUtil.show(manager.context, "开始下载 " + progress+"%");
			}
			if (manager.listener != null) {
				manager.listener.onProgress(progress); 
			}
			break;
		}
	}
}
