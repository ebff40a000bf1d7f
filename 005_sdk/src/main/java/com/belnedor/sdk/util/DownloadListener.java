/*
 * Callbacks through which ApkDownloader's helpers report download percentage and completion.
 */
package com.belnedor.sdk.util;

public interface DownloadListener {
	public void onDownloadComplete();

	public void onProgress(int progress);
}
