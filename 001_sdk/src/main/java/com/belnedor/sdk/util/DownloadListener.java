/*
 * Callbacks for download completion and for progress as a whole percentage.
 */
package com.belnedor.sdk.util;

/** 下载Listener */
public interface DownloadListener {
	public void onComplete();
	
	public void onProgress(int progress);
}
