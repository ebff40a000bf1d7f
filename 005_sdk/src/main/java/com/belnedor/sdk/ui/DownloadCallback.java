package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

/**
 * 下载进度回调
 */
class DownloadCallback implements DownloadListener {
	final PayWebViewClient2 webClient;
	DownloadCallback(PayWebViewClient2 webClient) {
		this.webClient = webClient;
	}
	@Override
	public void onComplete() {
		webClient.host.hideProgress();
	}

	@Override
	public void onProgress(int progress) {
		webClient.host.setProgress(progress);//动画的变化过程
	}
}
