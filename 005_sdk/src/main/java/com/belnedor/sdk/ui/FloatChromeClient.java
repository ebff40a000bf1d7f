/*
 * Chrome client that forwards each 0 to 100 page-load progress value from the WebView to the
 * floating window's setProgress.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面管理WebChromeClient
 */
class FloatChromeClient extends WebChromeClient {
    final ToolBarWebPopWindowFloat owner;

    FloatChromeClient(ToolBarWebPopWindowFloat param) {
        super();
        owner = param;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        owner.setProgress(newProgress);
    }
}
