/*
 * Relays APK download events from FloatWebViewClient's downloader to that client's owning window:
 * completion hides the loading view, and each progress size goes to setProgress.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class FloatDownloadListener implements DownloadListener {
    final FloatWebViewClient owner;

    FloatDownloadListener(FloatWebViewClient param) {
        super();
        owner = param;
    }

    @Override
    public void onComplete() {
        owner.owner.hideLoading();
    }

    @Override
    public void onProgress(int currentSize) {
        owner.owner.setProgress(currentSize);
    }
}
