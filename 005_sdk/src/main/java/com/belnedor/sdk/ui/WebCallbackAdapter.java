/*
 * DownloadListener implementation with empty completion and progress callbacks, holding the
 * PayWebViewClient4 it was made for.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class WebCallbackAdapter implements DownloadListener {
    final PayWebViewClient4 webClient;

    WebCallbackAdapter(PayWebViewClient4 client) {
        this.webClient = client;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(int progress) {
    }
}
