package com.belnedor.sdk.util;

/** 下载Listener */
public interface DownloadListener {
	public void onDownloadComplete();
	
	public void onDownloadProgress(int progress);
}
