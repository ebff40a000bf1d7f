/*
 * Turns progress messages from ApkDownloader.notifyProgress into a toast while below 100 percent,
 * and into a listener callback on every message.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Message;

 class ProgressHandler extends Handler {
	final ApkDownloader owner;

	ProgressHandler(ApkDownloader downloader) {
		owner = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int progress = (Integer) msg.obj;
			if (progress < 100) {
				ToastUtil.show(owner.context, "开始下载 " + progress + "%");
			}
			if(owner.listener != null){
				owner.listener.onProgress(progress);
			}
			break;
		}
	}

}
