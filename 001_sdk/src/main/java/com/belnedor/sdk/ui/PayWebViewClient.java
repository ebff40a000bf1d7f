/*
 * WebViewClient for the host web window that inspects every navigation URL. Marker substrings make
 * it post numbered results to the host through postResult. Links containing .apk start a download
 * that reports back through DownloadCallback. URLs carrying code= start an OAuth token request
 * through ApiClient, guarded by the host's qqLoginRunning and sinaLoginRunning flags. Anything
 * else loads in the same WebView. Page start and finish drive the host's loading view, and the
 * first history update after host.ready is set clears the back stack.
 */
package com.belnedor.sdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PayWebViewClient extends WebViewClient {

    final ToolBarWebPopWindowFloat host;

    PayWebViewClient(ToolBarWebPopWindowFloat host) {
        this.host = host;
    }

    /**
     * Always returns true, so the WebView never navigates on its own and only the final else
     * branch loads a URL. The marker checks near the top are independent, so a URL with several
     * markers posts several results, e.g. one with quickpay_alipay and op=logout posts 5001 and
     * then 9001.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final int regaddress = url.indexOf(".apk");
        final int loginindex = url.indexOf("code=");
        final int stateIndex = url.indexOf("state=");
        final int zfbCallbackIndex = url.indexOf("zfb_callback-cporderid");
        final int pureLoginIndex = url.indexOf("wapcashier_pure_login");
        final int successIndex = url.indexOf("result=success");
        final int startGameIndex = url.indexOf("op=noticeSdkStartGame");
        final int logoutIndex = url.indexOf("op=logout");
        final int outTradeNoIndex = url.indexOf("out_trade_no");
        final int playapi_idx = url.indexOf("http://api.sdk-host.example/playapi.php?sdkversion=3.0");
        final int pay_action_idx = url.indexOf("_alipay");
        final int quickpay_alipay = url.indexOf("quickpay_alipay");
        final int quickpay_shengpay = url.indexOf("quickpay_shengpay");
        final int quickpay_heepaywx = url.indexOf("quickpay_heepaywx");
        final int quickpay_heepayzfb = url.indexOf("quickpay_heepayzfb");
        final int quickpay_18zfwx = url.indexOf("http://quickpay_18zfwx:");

        if (quickpay_heepaywx != -1) {
            host.postResult(1001, url, null);
        }
        //向合作方发送汇付宝支付支付宝返回的url
        if (quickpay_heepayzfb != -1) {
            host.postResult(3001, url, null);
        }

        // 向平台方发送快钱支付返回的url
        if (quickpay_shengpay != -1) {
            host.postResult(6001, url, null);
        }

        // 向平台方发送快钱支付返回的url
        if (quickpay_alipay != -1) {
            host.postResult(5001, url, null);
        }

        if (logoutIndex != -1) {
            host.postResult(9001, url, null);
        }
        if (quickpay_18zfwx != -1) {
            host.postResult(5003, url, null);
        }

        // 向合作方发送支付宝支付支付宝返回的url
        if (zfbCallbackIndex != -1 && quickpay_alipay == -1 && quickpay_shengpay == -1 && pureLoginIndex == -1) {
            if (successIndex != -1) {
                String cporderid = url.split("zfb_callback-cporderid-")[1];
                cporderid = cporderid.split("&out_trade_no=")[0];
                host.postResult(4001, cporderid, null);
            } else if (playapi_idx == 0) {
                host.postResult(4002, null, null);
            }
        }

        // From here the branches are exclusive: download, OAuth code, payment markers (already
        // posted above, so nothing is loaded), or a normal load.
        if (regaddress != -1) {
            host.showLoading();
            // The downloader is a shared instance, so each new download replaces its listener with
            // one bound to this client.
            ApkDownloader downManager = ApkDownloader.getInstance(ToolBarWebPopWindowFloat.context);
            downManager.setDownloadListener(new DownloadCallback(this));
            long id = downManager.download(url);
            if (id == -1) {
                ToastUtil.show(ToolBarWebPopWindowFloat.context, "下载失败");
            } else {
                // The shown name runs from the last slash before .apk, so .../files/game.apk shows
                // game.apk.
                String appName = url.substring(url.lastIndexOf("/", regaddress) + 1, regaddress) + ".apk";
                ToastUtil.show(ToolBarWebPopWindowFloat.context, "开始下载 " + appName);
            }
            // The loading view is hidden right after the download is queued; later progress and
            // completion arrive through DownloadCallback.
            host.hideLoading();
        } else if (loginindex != -1) {
            // qq oauth Code
            if (stateIndex != -1) {
                String qqcode = url.substring(loginindex + "code=".length(), stateIndex - 1);
                if (!host.qqLoginRunning) {
                    try {
                        ApiClient.getOAuthToken(ToolBarWebPopWindowFloat.context, host,
                                URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), // appid
                                GMcenter.getConfigInfo().getQqAppSecret(), // appkey
                                "authorization_code",
                                URLEncoder.encode("http://api.sdk-host.example/playapi.php?sdkversion=3.0?ac=qqlogin", "UTF-8"),
                                qqcode
                        );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The flag is set even if encoding fails, so at most one token request starts,
                    // either here or in onLoadResource, which shares the flag.
                    host.qqLoginRunning = true;
                }
            } // sina oauth code
            else {
                // Without state=, everything after code= is taken as the sina code, e.g. ?code=XYZ
                // gives XYZ, and sinaLoginRunning limits it to one request.
                if (!host.sinaLoginRunning) {
                    try {
                        String code = url.substring(loginindex + "code=".length());
                        ApiClient.requestOAuthToken(ToolBarWebPopWindowFloat.context, host,
                                URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"),  // key
                                URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"),// APP SECRET
                                URLEncoder.encode("authorization_code", "UTF-8"),
                                "http://api.sdk-host.example/playapi.php?sdkversion=3.0",
                                URLEncoder.encode(code, "UTF-8")
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    host.sinaLoginRunning = true;
                }
            }

        }
        /**
         * 快钱支付，快钱alert支付，快银支付 微信扫码支付，
         */
        else if ((quickpay_alipay != -1) || (quickpay_shengpay != -1) || (quickpay_heepaywx != -1) || (quickpay_heepayzfb != -1) || (quickpay_18zfwx != -1)) {
        } else {
            view.loadUrl(url);
        }
        return true;
    }


    // 加载出错时提示网络错误并显示简单页面
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {  // 出错,显示指定页
        // 网络不通,请检查你的网络！
        ToastUtil.show(ToolBarWebPopWindowFloat.context, "网络不通,请检查你的网络！");
        // After the toast, the failed page is replaced with a fixed plain-text body.
        view.loadData("Page not found !", "text/html", "UTF-8");

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();    // 证书无效时不继续加载
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Sub-resource URLs are checked too, so a qq code that appears in a resource request is
        // also caught. The same extraction and the shared qqLoginRunning flag apply, so only the
        // first of the two paths sends a request. Sina codes are picked up only in
        // shouldOverrideUrlLoading.
        int loginindex = url.indexOf("code=");
        int stateIndex = url.indexOf("state=");
        if (loginindex != -1) {
            if (stateIndex != -1) {
                String qqcode = url.substring(loginindex + "code=".length(), stateIndex - 1);
                if (!host.qqLoginRunning) {
                    try {
                        ApiClient.getOAuthToken(ToolBarWebPopWindowFloat.context, host,
                                URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), // appid
                                GMcenter.getConfigInfo().getQqAppSecret(), // appkey
                                URLEncoder.encode("authorization_code", "UTF-8"),
                                URLEncoder.encode("http://api.sdk-host.example/playapi.php?sdkversion=3.0?ac=qqlogin", "UTF-8"),
                                qqcode
                        );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    host.qqLoginRunning = true;
                }
            } else {
                super.onLoadResource(view, url);
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start shows the loading view, and onPageFinished hides it again.
        host.showLoading();
        if (url.endsWith(".apk")) {

        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.hideLoading();
        super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // History is cleared only on the first update after host.ready is set, so back navigation
        // can't go past that page. Resetting ready stops later updates from clearing again.
        if (host.ready) {
            host.ready = false;
            host.webView.clearHistory(); // 刷新的时候原来就有记录，第一次加载的地址。
        }

    }
}
