/*
 * Forwards the WebView's page-load progress, 0 to 100, to the host window's setProgress so its
 * progress display tracks loading.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final ToolBarWebPopWindowFloat host;

    ProgressChromeClient(ToolBarWebPopWindowFloat host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        host.setProgress(newProgress);
    }

}
