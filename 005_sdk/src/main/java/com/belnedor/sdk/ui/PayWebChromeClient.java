/*
 * Forwards WebView load progress, from 0 to 100, to the dialog so its progress display follows the
 * page load.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belnedor.sdk.register.PayWebDialog;

class PayWebChromeClient extends WebChromeClient {
	final PayWebDialog host;
	PayWebChromeClient(PayWebDialog host) {
		this.host = host;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		host.setProgress(newProgress);//控制动画的显示的变化值
	}
}
