package com.belnedor.sdk.login;

import com.belnedor.sdk.util.LoadListener;

class LoadStateListener implements LoadListener// 加载状态监听器
{
	final LoginWebViewClient owner;

	LoadStateListener(LoginWebViewClient client) {
		owner = client;
	}

	@Override
	public void onLoadFinished() {
		owner.owner.hideProgress();
	}

	@Override
	public void onLoadProgress(int progress) {
		owner.owner.setProgress(progress);
	}

}
