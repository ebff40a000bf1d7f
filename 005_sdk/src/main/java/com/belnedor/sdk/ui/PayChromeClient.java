package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayChromeClient extends WebChromeClient {
    final OldPopWindowHelper owner;

    PayChromeClient(OldPopWindowHelper param) {
        super();
        owner = param;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        owner.updateProgress(newProgress);
    }
}
