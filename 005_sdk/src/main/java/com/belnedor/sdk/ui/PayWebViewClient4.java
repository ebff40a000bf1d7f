/*
 * Routes every navigation inside the host WebDialog's WebView. shouldOverrideUrlLoading matches
 * each URL against fixed substrings and does four things with the matches: it posts pay, logout
 * and app-scheme URLs to the host as numeric codes, starts .apk downloads, turns code= redirects
 * into token requests, and loads only what is left. onLoadResource repeats the code=/state= check
 * and shares the host's qqPending flag, so only the first sighting of a redirect sends a request.
 * onPageStarted reacts to a close marker, and doUpdateVisitedHistory consumes the host's resumed
 * flag.
 */
package com.belnedor.sdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class PayWebViewClient4 extends WebViewClient {
    /**
     * All shared state lives on this dialog: pending flags, resumed, cpOrderId, activity and
     * webView are read or written here and seen by the dialog too.
     */
    final WebDialog host;

    PayWebViewClient4(WebDialog webDialog) {
        this.host = webDialog;
    }

    /**
     * Always returns true, so WebView never follows a link by itself; a page appears only through
     * the explicit loadUrl calls at the end. The postResult checks are independent ifs, so one URL
     * can post several codes, for example 5001 then 9001 when it holds both quickpay_alipay and
     * op=logout.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Utils.E("WebView: " + url);
        int apkIndex = url.indexOf(".apk");
        int codeIndex = url.indexOf("code=");
        int stateIndex = url.indexOf("state=");
        int callbackIndex = url.indexOf("zfb_callback-cporderid");
        int cashierLoginIndex = url.indexOf("wapcashier_pure_login");
        int successIndex = url.indexOf("result=success");
        int closeIndex = url.indexOf("op=close");
        int logoutIndex = url.indexOf("op=logout");
        int tradeNoIndex = url.indexOf("out_trade_no");
        int apiIndex = url.indexOf(
                "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0");
        int alipayIndex = url.indexOf("_alipay");
        int quickAlipayIndex = url.indexOf("quickpay_alipay");
        int shengpayIndex = url.indexOf("quickpay_shengpay");
        int heepayWxIndex = url.indexOf("quickpay_heepaywx");
        int heepayZfbIndex = url.indexOf("quickpay_heepayzfb");
        int zfWxIndex = url.indexOf("http://quickpay_18zfwx:");
        int weixinIndex = url.indexOf("weixin://wap/pay");
        int alipaysIndex = url.indexOf("alipays://platformapi/startApp");
        int qqIndex = url.indexOf("mqqapi://forward");
        int weixinQueryIndex = url.indexOf("weixin://wap/pay?");
        int tenpayIndex = url.indexOf("https://wx.tenpay.com/");
        if (heepayWxIndex != -1)
            this.host.postResult(1001, url, null);
        if (heepayZfbIndex != -1)
            this.host.postResult(3001, url, null);
        if (shengpayIndex != -1)
            this.host.postResult(6001, url, null);
        if (quickAlipayIndex != -1)
            this.host.postResult(5001, url, null);
        if (logoutIndex != -1)
            this.host.postResult(9001, url, null);
        if (zfWxIndex != -1)
            this.host.postResult(5003, url, null);
        if (weixinIndex != -1)
            this.host.postResult(10001, url, null);
        if (alipaysIndex != -1)
            this.host.postResult(10001, url, null);
        if (qqIndex != -1)
            this.host.postResult(10001, url, null);
        // Success posts 4001 with the host's stored cpOrderId rather than anything taken from the
        // URL. Both outcomes dismiss the dialog, and hideDialog runs afterwards in every case,
        // even when neither result marker is present.
        if (url.indexOf("ac=chkwxh5order") > 0) {
            if (url.indexOf("result=success") > 0) {
                this.host.postResult(4001, this.host.cpOrderId, null);
                this.host.dismissDialog();
            } else if (url.indexOf("result=fail") > 0) {
                System.out.println("--->failure");
                this.host.dismissDialog();
            }
            this.host.hideDialog();
        }
        // Applies only to callback URLs that are not quickpay_alipay, quickpay_shengpay or
        // wapcashier_pure_login pages. Example:
        // ...zfb_callback-cporderid-A100&out_trade_no=77&result=success splits to A100, which is
        // posted as 4001. The marker must be followed by a hyphen, or the split has no second
        // element. Without result=success, a URL starting with the API base posts 4002 with no
        // data.
        if ((callbackIndex != -1) && (quickAlipayIndex == -1) && (shengpayIndex == -1) && (cashierLoginIndex == -1) && (successIndex != -1)) {
            String callbackPart = url.split("zfb_callback-cporderid-")[1];
            String orderId = callbackPart.split("&out_trade_no=")[0];
            this.host.postResult(4001, orderId, null);
        } else if ((callbackIndex != -1) && (quickAlipayIndex == -1) && (shengpayIndex == -1) && (cashierLoginIndex == -1) && (apiIndex == 0)) {
            this.host.postResult(4002, null, null);
        }
        String urlPart;
        // .apk URLs are never loaded in the view. A -1 from download is treated as failure.
        if (apkIndex != -1) {
            ApkDownloader downloader = ApkDownloader.getInstance(this.host.activity);
            downloader.setDownloadListener(new WebCallbackAdapter(this));
            long downloadId = downloader.download(url);
            if (downloadId == -1L)
                ToastUtil.show(this.host.activity, "下载失败");
            else {
                urlPart = url.substring(1 + url.lastIndexOf("/", apkIndex), apkIndex);
                String fileName = urlPart + ".apk";
                ToastUtil.show(this.host.activity, "开始下载 " + fileName);
            }
        } else if (codeIndex != -1) {
            if (stateIndex != -1) {
                // Expects code= before state= with one separator between them: ?code=AB12&state=x
                // gives AB12, because +5 skips code= and -1 drops the &. The flag is set after the
                // try, so only the first sighting sends a request while qqPending stays true.
                urlPart = url.substring(codeIndex + 5, -1 + stateIndex);
                if (!this.host.qqPending) {
                    try {
                        AccountRequest.requestQqAccessToken(this.host.activity, this.host, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code", URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"), urlPart);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    this.host.qqPending = true;
                }
            } else if (!this.host.sinaPending) {
                try {
                    // Without state=, everything after code= counts as the code, including any
                    // later parameters, and it is URL-encoded before sending.
                    String authCode = url.substring(codeIndex + 5);
                    AccountRequest.requestWeiboAccessToken(this.host.activity, this.host, URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"), URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"),
                            URLEncoder.encode("authorization_code", "UTF-8"), "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0", URLEncoder.encode(authCode, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.host.sinaPending = true;
            }
        } else if ((quickAlipayIndex == -1) && (shengpayIndex == -1) && (heepayWxIndex == -1) && (heepayZfbIndex == -1) && (zfWxIndex == -1) && (weixinIndex == -1) && (alipaysIndex == -1) && (qqIndex == -1)) {
            // pay and app-scheme URLs are handed to the host above; everything else loads in place
            if (tenpayIndex != -1) {
                // Only wx.tenpay.com URLs get the Referer header; every other remaining URL loads
                // with default headers.
                Map headers = new HashMap();
                headers.put("Referer", "http://gamesdk.example");
                view.loadUrl(url, headers);
            } else {
                view.loadUrl(url);
            }
        }

        return true;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the failed page with an empty HTML document in the same view.
        view.loadData("", "text/html", "UTF-8");
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error aborts the load.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Utils.E("onLoadResource:" + url);
        int codeIndex = url.indexOf("code=");
        int stateIndex = url.indexOf("state=");
        if (codeIndex != -1) {
            if (stateIndex != -1) {
                // Uses the same extraction and the same qqPending guard as
                // shouldOverrideUrlLoading. When state= is present, super is skipped whether or
                // not a request was sent.
                String authCode = url.substring(codeIndex + 5, -1 + stateIndex);
                if (!this.host.qqPending) {
                    try {
                        AccountRequest.requestQqAccessToken(this.host.activity, this.host, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), URLEncoder.encode("authorization_code", "UTF-8"), URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"), authCode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    this.host.qqPending = true;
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
        Utils.E("onPageStarted:" + url);
        url.endsWith(".apk");
        // Both substrings must appear before handlePayResult("payback") runs; super still receives
        // the page start afterwards.
        if ((url.indexOf("ac=zfb_callback") != -1) && (url.indexOf("op-close") != -1))
            this.host.handlePayResult("payback");

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Utils.E("onPageFinished:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Utils.E("doUpdateVisitedHistory:" + url);
        super.doUpdateVisitedHistory(view, url, isReload);
        // A one-shot flag: the first history update after it is set clears it and wipes the back
        // list, so later back presses cannot reach earlier pages.
        if (this.host.resumed) {
            this.host.resumed = false;
            this.host.webView.clearHistory();
        }
    }
}
