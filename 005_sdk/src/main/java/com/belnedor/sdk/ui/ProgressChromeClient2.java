/*
 * Chrome client for a WebDialog's WebView; apart from the emptied progress callback,
 * WebChromeClient's defaults apply.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度回调，不做处理
 */
class ProgressChromeClient2 extends WebChromeClient {

    final WebDialog dialog;

    ProgressChromeClient2(WebDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(WebView view, int progress) {
    }
}
