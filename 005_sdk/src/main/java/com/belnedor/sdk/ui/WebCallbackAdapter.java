package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class WebCallbackAdapter implements DownloadListener {
    final PayWebViewClient webClient;

    WebCallbackAdapter(PayWebViewClient client) {
        this.webClient = client;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(int progress) {
    }
}
