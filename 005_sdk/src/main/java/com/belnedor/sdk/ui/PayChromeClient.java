/*
 * Chrome client that passes the WebView's 0 to 100 load progress for the payment panel straight to
 * the panel's setProgress.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belnedor.sdk.register.WebPanel;

class PayChromeClient extends WebChromeClient {
    final WebPanel owner;

    PayChromeClient(WebPanel param) {
        super();
        owner = param;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        owner.setProgress(newProgress);
    }
}
