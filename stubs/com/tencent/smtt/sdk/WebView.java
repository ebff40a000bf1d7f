// Stand-in for Tencent's X5 web view, a renderer that no registry serves: a plain view over the system's
// android.webkit.WebView, handing the X5 client callbacks on.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView web;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The system web view this one draws with. */
	public android.webkit.WebView getView() {
		return web;
	}

	public WebSettings getSettings() {
		return new WebSettings(web.getSettings());
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void loadData(String data, String mimeType, String encoding) {
		web.loadData(data, mimeType, encoding);
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}

	public String getUrl() {
		return web.getUrl();
	}

	public void clearHistory() {
		web.clearHistory();
	}

	public void setWebViewClient(final WebViewClient client) {
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
				return client.shouldOverrideKeyEvent(WebView.this, event);
			}

			@Override
			public void onLoadResource(android.webkit.WebView view, String url) {
				client.onLoadResource(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
				client.doUpdateVisitedHistory(WebView.this, url, isReload);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}
		});
	}
}
