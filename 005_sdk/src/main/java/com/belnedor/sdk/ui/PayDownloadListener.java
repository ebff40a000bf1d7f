/*
 * Relays download events to the WebPanel that owns PayWebViewClient3: completion hides its
 * progress view, and each progress size is passed to setProgress.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class PayDownloadListener implements DownloadListener {
    final PayWebViewClient3 owner;

    PayDownloadListener(PayWebViewClient3 param) {
        super();
        owner = param;
    }

    @Override
    public void onComplete() {
        owner.owner.hideProgress();
    }

    @Override
    public void onProgress(int currentSize) {
        owner.owner.setProgress(currentSize);
    }
}
