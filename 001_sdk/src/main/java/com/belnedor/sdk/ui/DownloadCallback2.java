/*
 * Passes APK download events to the dialog that owns the PayWebViewClient2: each progress value
 * goes to setProgress, and completion hides the progress indicator through hideProgress.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.util.DownloadListener;

class DownloadCallback2 implements DownloadListener {
    final PayWebViewClient2 owner;

            DownloadCallback2(PayWebViewClient2 payWebViewClient2) {
                owner = payWebViewClient2;
            }

            @Override
            public void onComplete() {
                owner.owner.hideProgress();
            }

            @Override
            public void onProgress(int progress) {
                owner.owner.setProgress(progress);
            }
        }
