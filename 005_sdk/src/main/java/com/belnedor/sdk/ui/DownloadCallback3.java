/*
 * Forwards loading progress and completion to the host reached through the web client, so the bar
 * follows the page and is hidden when loading is done.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.util.DownloadListener;

/**
 * 下载进度回调
 */
class DownloadCallback3 implements DownloadListener {
	final PayWebViewClient5 webClient;
	DownloadCallback3(PayWebViewClient5 webClient) {
		this.webClient = webClient;
	}
	@Override
	public void onComplete() {
		webClient.host.hideLoading();
	}

	@Override
	public void onProgress(int progress) {
		webClient.host.setProgress(progress);//动画的变化过程
	}
}
