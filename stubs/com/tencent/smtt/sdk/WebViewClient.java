// Stand-in for Tencent's X5 web view client (see WebView): the callbacks the SDK overrides, doing nothing.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.view.KeyEvent;

public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return false;
	}

	public void onLoadResource(WebView view, String url) {
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	}
}
