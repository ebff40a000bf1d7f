/*
 * Relays download events to the window behind PayWebViewClient: completion hides its loading view,
 * and each progress value updates its progress display.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class DownloadCallback implements DownloadListener {

    final PayWebViewClient host;

    DownloadCallback(PayWebViewClient host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        host.host.hideLoading();
    }

    @Override
    public void onProgress(int progress) {
        host.host.setProgress(progress);
    }
}
