// Stand-in for Tencent's X5 chrome client (see WebView).
package com.tencent.smtt.sdk;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
