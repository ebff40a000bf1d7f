/*
 * Watches the downloads content URI, receiving changes through manager.progressHandler, and calls
 * manager.notifyProgress on every change.
 */
package com.belnedor.sdk.util;

import android.database.ContentObserver;

class DownloadObserver extends ContentObserver {
	final ApkDownloader manager;

	public DownloadObserver(ApkDownloader manager) {
		super(manager.progressHandler);
		this.manager = manager;
	}

	@Override
	public void onChange(boolean selfChange) {
		manager.notifyProgress();
	}
}
