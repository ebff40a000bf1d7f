/*
 * WebChromeClient that forwards each load percentage the WebView reports to PayPanel.setProgress,
 * so the panel's progress display follows page loading.
 */
package com.belnedor.sdk.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginChromeClient extends WebChromeClient{

	final PayPanel owner;
	LoginChromeClient(PayPanel payPanel) {
		owner = payPanel;
	}
	
	 /*
     * 加载进度
     * */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        owner.setProgress(newProgress);
    }

}
