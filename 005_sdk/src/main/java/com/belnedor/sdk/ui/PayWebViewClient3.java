/*
 * Intercepts navigations in the WebPanel payment view by testing the URL for substrings. Payment,
 * logout and WeChat-pay markers are posted to the panel under the same codes PayMessageHandler
 * switches on. An APK link starts a download reported through PayDownloadListener, and a code=
 * redirect starts a single QQ or Weibo token request guarded by the panel's qqAuthPending and
 * sinaAuthPending flags. Any other URL loads in the same view, and every navigation is reported as
 * handled. onLoadResource repeats the QQ check for subresources, and doUpdateVisitedHistory clears
 * history once when clearHistoryPending is set.
 */
package com.belnedor.sdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.WebPanel;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PayWebViewClient3 extends WebViewClient {

    /**
     * The owning panel provides message posting, the progress view and the login flags; the field
     * itself is declared at the end of the class.
     */
    PayWebViewClient3(WebPanel param) {
        super();
        owner = param;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //跳转支付成功返回的状态
        int zfbCallback;
        int alipayCallback;
        int logoutCallback;
        int alipayUrl;
        int sdkapi;

        int shengpayStatus;
        int heepaywx_status;
        int heepayzfb_status;
        int quickpay_18zfwx;
        int weixin_status;

        // Each marker value is its index or -1 when absent; sdkapi alone is compared to 0, which
        // means the URL starts with the SDK API prefix.
        int codeStatus = url.indexOf("code=");
        int stateStatus = url.indexOf("state=");
        int apkStatus = url.indexOf(".apk");

        zfbCallback = url.indexOf("zfb_callback-cporderid");
        alipayCallback = url.indexOf("wapcashier_pure_login");
        url.indexOf("result=success");
        url.indexOf("op=close");
        logoutCallback = url.indexOf("op=logout");
        url.indexOf("out_trade_no");
        sdkapi = url.indexOf("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0");

        url.indexOf("_alipay");
        alipayUrl = url.indexOf("quickpay_alipay");
        shengpayStatus = url.indexOf("quickpay_shengpay");
        heepaywx_status = url.indexOf("quickpay_heepaywx");
        heepayzfb_status = url.indexOf("quickpay_heepayzfb");
        quickpay_18zfwx = url.indexOf("http://quickpay_18zfwx:");
        weixin_status = url.indexOf("weixin://wap/pay");

        if (heepaywx_status != -1) {
            owner.postMessage(1001, url, (String) null);
        }
        if (heepayzfb_status != -1) {
            owner.postMessage(3001, url, (String) null);
        }
        if (shengpayStatus != -1) {
            owner.postMessage(6001, url, (String) null);
        }
        if (alipayUrl != -1) {
            owner.postMessage(5001, url, (String) null);
        }
        if (logoutCallback != -1) {
            owner.postMessage(9001, url, (String) null);
        }
        if (quickpay_18zfwx != -1) {
            owner.postMessage(5003, url, (String) null);
        }
        if (weixin_status != -1) {
            owner.postMessage(10001, url, (String) null);
        }
        // Only a plain callback counts. The branch does not return, so the URL still goes through
        // the download, login and load checks below.
        if (zfbCallback != -1 && alipayUrl == -1 && shengpayStatus == -1 && alipayCallback == -1) {
            //支付宝WAP支付成功。
            String orderid;
            if (url.indexOf("result=success") != -1) {
                // Example: a URL containing "zfb_callback-cporderid-123&out_trade_no=9" splits to
                // "123&out_trade_no=9", then to "123", which is posted as message 4001.
                String[] orderidStrs = url.split("zfb_callback-cporderid-");
                orderidStrs = orderidStrs[1].split("&out_trade_no=");
                orderid = orderidStrs[0];
                owner.postMessage(4001, orderid, (String) null);
            } else if (sdkapi == 0) {
                //已经关闭支付宝
                owner.postMessage(4002, null, (String) null);
            }
        }
        // APK links are tested before login codes, so a URL containing both only downloads.
        if (apkStatus != -1) {
            owner.showProgress();
            //开始下载
            ApkDownloader downloader = ApkDownloader.getInstance(WebPanel.appContext);
            downloader.setDownloadListener(new PayDownloadListener(this));
            long s1 = downloader.download(url);
            // A return of -1 means failure. Either way, the progress view is hidden as soon as
            // download returns, and later progress arrives through PayDownloadListener.
            if (s1 == -1) {
                //下载失败
                ToastUtil.show(WebPanel.appContext, "下载失败");
            } else {
                // The name is the text between the last '/' before ".apk" and ".apk";
                // ".../files/game.apk?x=1" is shown as "game.apk".
                String apkName = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1, url.indexOf(".apk"));
                apkName = apkName + ".apk";
                ToastUtil.show(WebPanel.appContext, "开始下载 " + apkName);
            }
            owner.hideProgress();
        } else {
            if (codeStatus != -1) {
                if (stateStatus != -1) {
                    //QQ登录成功，返回应用并获取授权码
                    Utils.E(url);
                    // The code is the text from after "code=" up to the character before "state=",
                    // so "code=AB12&state=x" gives "AB12"; this requires state= to come after
                    // code=.
                    String code = url.substring(codeStatus + 5, stateStatus - 1);
                    // qqAuthPending is set even when encoding fails and is never cleared here, so
                    // only the first QQ code is exchanged. onLoadResource shares the flag, so the
                    // same redirect seen twice sends one request.
                    if (!owner.qqAuthPending) {
                        try {
                            AccountRequest.requestQqAccessToken(WebPanel.appContext, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                            .getQqAppId(), "UTF-8"),
                                    GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code", URLEncoder.encode(
                                            "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"),
                                    code);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        owner.qqAuthPending = true;
                    }
                } else {
                    //返回Token
                    if (!owner.sinaAuthPending) {
                        try {
                            String code = url.substring(codeStatus + 5);
                            AccountRequest.requestWeiboAccessToken(WebPanel.appContext, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                            .getSinaAppId(), "UTF-8"),
                                    URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"),
                                    URLEncoder.encode("authorization_code", "UTF-8"),
                                    "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0",
                                    URLEncoder.encode(code, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        owner.sinaAuthPending = true;
                    }
                }
            } else {
                //加载其他页面
                if (alipayUrl == -1 && shengpayStatus == -1 && heepaywx_status == -1 && heepayzfb_status == -1 &&
                        quickpay_18zfwx == -1 && weixin_status == -1) {
                    Utils.E("aibeiWx_status: " + weixin_status);
                    view.loadUrl(url);
                } else {
                    Utils.E("aibeiWx_status: " + weixin_status);
                }
            }
        }
        // The method always returns true, so the WebView never navigates by itself; pages load
        // only through the loadUrl call above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //网络加载出错时的处理
        view.loadData("", "text/html", "UTF-8");
    }

    /**
     * Any certificate error cancels the load, with no way for the user to proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书有错误时不继续加载
        handler.cancel();
    }

    public boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyEvent) {
        return super.shouldOverrideKeyEvent(webview, keyEvent);
    }

    public void onLoadResource(WebView webview, String s) {
        // 首先判断是否包含 code=，多数网页都不会包含 code= 这个参数内容
        int codeStatus = s.indexOf("code=");
        int stateStatus = s.indexOf("state=");
        if (codeStatus != -1) {
            //QQ登录成功，返回应用并获取授权码
            if (stateStatus != -1) {
                String code = s.substring(codeStatus + 5, stateStatus - 1);
                if (!owner.qqAuthPending) {
                    try {
                        AccountRequest.requestQqAccessToken(WebPanel.appContext, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                        .getQqAppId(), "UTF-8"),
                                GMcenter.getConfigInfo().getQqAppSecret(),
                                URLEncoder.encode("authorization_code", "UTF-8"),
                                URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin",
                                        "UTF-8"), code);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    owner.qqAuthPending = true;
                }
            } else {
                super.onLoadResource(webview, s);
            }
        } else {
            super.onLoadResource(webview, s);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The progress view is shown on every page start and hidden in onPageFinished; the .apk
        // test has no effect.
        owner.showProgress();
        if (url.endsWith(".apk")) {
        }
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView WebView, String url) {
        owner.hideProgress();
        super.onPageFinished(WebView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webview, String url, boolean flag) {
        super.doUpdateVisitedHistory(webview, url, flag);
        // After the panel sets clearHistoryPending, the next history update clears the back stack
        // once and resets the flag, so back navigation cannot return to earlier pages.
        if (owner.clearHistoryPending) {
            owner.clearHistoryPending = false;
            owner.webView.clearHistory();
        }
    }

    /**
     * Assigned once in the constructor; PayDownloadListener also reaches the panel through this
     * field.
     */
    final WebPanel owner;
}
