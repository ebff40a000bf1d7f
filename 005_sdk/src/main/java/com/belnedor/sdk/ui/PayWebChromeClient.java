package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
	final NewPopWindowHelper host;
	PayWebChromeClient(NewPopWindowHelper host) {
		this.host = host;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		host.setProgress(newProgress);//控制动画的显示的变化值
	}
}
