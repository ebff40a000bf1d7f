/*
 * Passes each page-load progress value that the WebView reports (0 to 100) to the owning
 * GameWebDialog through setProgress.
 */
package com.belnedor.sdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final GameWebDialog owner;

            ProgressWebChromeClient(GameWebDialog gameWebDialog) {
                owner = gameWebDialog;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                owner.setProgress(newProgress);
            }
        }
