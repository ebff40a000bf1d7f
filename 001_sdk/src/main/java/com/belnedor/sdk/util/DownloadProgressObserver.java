/*
 * Forwards every change under the watched downloads URI to ApkDownloader.notifyProgress, delivered
 * on the downloader's progress handler thread.
 */
package com.belnedor.sdk.util;

import android.database.ContentObserver;

/** Observe download progress */
 class DownloadProgressObserver extends ContentObserver {
	final ApkDownloader owner;

	public DownloadProgressObserver(ApkDownloader downloader) {
		super(downloader.progressHandler);
		owner = downloader;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.notifyProgress();
	}
}
