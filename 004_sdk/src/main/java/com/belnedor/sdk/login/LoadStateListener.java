/*
 * Relays APK download progress to the PayPanel reached through the LoginWebViewClient: each
 * progress value updates the panel's progress display, and completion hides it.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.util.DownloadListener;

class LoadStateListener implements DownloadListener// 加载状态监听器
{
	final LoginWebViewClient owner;

	LoadStateListener(LoginWebViewClient client) {
		owner = client;
	}

	@Override
	public void onComplete() {
		owner.owner.hideProgress();
	}

	@Override
	public void onProgress(int progress) {
		owner.owner.setProgress(progress);
	}

}
