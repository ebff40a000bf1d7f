/*
 * Routes every navigation in the floating toolbar web window by testing the URL for substrings.
 * Payment and logout markers become numbered results posted to the owning window. QQ chat links
 * and tel: links start external activities, and an APK link starts a download whose progress comes
 * back through FloatDownloadListener. An OAuth code= redirect starts a QQ or Weibo token request
 * once, and any other URL is loaded in the same WebView. The owner's qqLoginRunning,
 * sinaLoginRunning and ready flags are state shared with the window and read and written here.
 */
package com.belnedor.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

/**
 * 页面管理WebViewClient
 */
class FloatWebViewClient extends WebViewClient {
    /**
     * The floating window that receives posted results, loading and progress updates and login
     * flags; FloatDownloadListener also reaches it through this field.
     */
    final ToolBarWebPopWindowFloat owner;

    FloatWebViewClient(ToolBarWebPopWindowFloat param) {
        super();
        owner = param;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int apkStatus;//是否下载APK
        int codeStatus;//QQ登录
        int stateStatus;//QQ登录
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

        int blindStatus;

        int qqapi_status;
        int qqwpa_status;

        // Every URL is logged before any matching.
        Utils.E("FloatView WebView = " + url);

        // Each marker value below is the index of a substring, or -1 when it is absent; the code
        // compares these only against -1, except sdkapi.
        apkStatus = url.indexOf(".apk");
        codeStatus = url.indexOf("code=");
        stateStatus = url.indexOf("state=");

        zfbCallback = url.indexOf("zfb_callback-cporderid");
        alipayCallback = url.indexOf("wapcashier_pure_login");
        url.indexOf("result=success");
        url.indexOf("op=close");
        logoutCallback = url.indexOf("op=logout");
        url.indexOf("out_trade_no");
        // sdkapi is 0 only when the URL starts with the SDK API prefix; the Alipay callback branch
        // uses that to decide whether to post a cancel result.
        sdkapi = url.indexOf("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0");

        url.indexOf("_alipay");
        alipayUrl = url.indexOf("quickpay_alipay");
        shengpayStatus = url.indexOf("quickpay_shengpay");
        heepaywx_status = url.indexOf("quickpay_heepaywx");
        heepayzfb_status = url.indexOf("quickpay_heepayzfb");
        quickpay_18zfwx = url.indexOf("http://quickpay_18zfwx:");
        qqapi_status = url.indexOf("mqqopensdkapi");
        qqwpa_status = url.indexOf("mqqwpa://im/chat?chat_type=wpa");
        // blindStatus is a flag, not an index: -1 by default and 1 for a tel: URL.
        blindStatus = -1;

        if (url.startsWith("tel:")) {
            blindStatus = 1;
        }
        // These checks are independent and run before the branch choice, so a URL with several
        // markers posts several results. For example, a quickpay_alipay URL posts 5001 and is then
        // kept out of the WebView by the final condition.
        if (heepaywx_status != -1) {
            owner.postResult(1001, url, null);
        }
        if (heepayzfb_status != -1) {
            owner.postResult(3001, url, null);
        }
        if (shengpayStatus != -1) {
            owner.postResult(6001, url, null);
        }

        if (alipayUrl != -1) {
            owner.postResult(5001, url, null);
        }
        if (logoutCallback != -1) {
            owner.postResult(9001, url, null);
        }
        if (quickpay_18zfwx != -1) {
            owner.postResult(5003, url, null);
        }
        // QQ schemes are checked first and return at once, so a QQ link never reaches the download
        // or login branches. If no app can take the intent, startActivity throws, and returning
        // false lets the WebView handle the URL itself.
        if (qqapi_status != -1 || qqwpa_status != -1) {
            //启动QQ
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            try {
                ToolBarWebPopWindowFloat.activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (blindStatus != -1) {
            // The dialer is started from the static activity with FLAG_ACTIVITY_NEW_TASK, and
            // returning true keeps the tel: URL out of the WebView.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ToolBarWebPopWindowFloat.activity.startActivity(intent);
            return true;
        } else if (zfbCallback != -1 && alipayUrl == -1 && shengpayStatus == -1 && alipayCallback == -1) {
            //支付宝 WAP 支付成功。
            String orderid;
            if (url.indexOf("result=success") != -1) {
                // Example: a URL containing "zfb_callback-cporderid-123&out_trade_no=9" splits to
                // "123&out_trade_no=9", then to "123", which is posted as result 4001.
                String[] orderidStrs = url.split("zfb_callback-cporderid-");
                orderidStrs = orderidStrs[1].split("&out_trade_no=");
                orderid = orderidStrs[0];
                owner.postResult(4001, orderid, null);
            } else if (sdkapi == 0) {
                //已经关闭支付宝
                owner.postResult(4002, null, null);
            }
        }
        // APK links are tested before login codes, so a URL with both only downloads. hideLoading
        // runs as soon as download returns, and later progress arrives through
        // FloatDownloadListener.
        if (apkStatus != -1) {
            owner.showLoading();
            //开始下载
            ApkDownloader downloader = ApkDownloader.getInstance(ToolBarWebPopWindowFloat.context);
            downloader.setDownloadListener(new FloatDownloadListener(this));
            long s1 = downloader.download(url);
            // A return of -1 from download is treated as failure; any other value counts as
            // started.
            if (s1 == -1) {
                //下载失败
                ToastUtil.show(ToolBarWebPopWindowFloat.context, "下载失败");
            } else {
                // The name is the text between the last '/' before ".apk" and ".apk". For example,
                // ".../files/game.apk?x=1" gives "game", which is shown as "game.apk".
                String apkName = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1, url.indexOf(".apk"));
                apkName = apkName + ".apk";
                ToastUtil.show(ToolBarWebPopWindowFloat.context, "开始下载 " + apkName);
            }
            owner.hideLoading();
        } else if (codeStatus != -1) {
            if (stateStatus != -1) {
                //QQ登录成功，返回应用并获取授权码
                String code = url.substring(codeStatus + 5, url.indexOf('&', codeStatus) != -1 ? url.indexOf('&', codeStatus) : url.length());
                // qqLoginRunning is set even when encoding fails and is never cleared here, so
                // only the first QQ code is exchanged. onLoadResource checks the same flag, so a
                // redirect seen by both paths sends one request.
                if (!owner.qqLoginRunning) {
                    try {
                        AccountRequest.requestQqAccessToken(ToolBarWebPopWindowFloat.context, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                        .getQqAppId(), "UTF-8"),
                                GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code", URLEncoder.encode(
                                        "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"),
                                code);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    owner.qqLoginRunning = true;
                }
            } else {
                //返回Token
                if (!owner.sinaLoginRunning) {
                    try {
                        String code = url.substring(codeStatus + 5);
                        AccountRequest.requestWeiboAccessToken(ToolBarWebPopWindowFloat.context, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                        .getSinaAppId(), "UTF-8"),
                                URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"),
                                URLEncoder.encode("authorization_code", "UTF-8"),
                                "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0",
                                URLEncoder.encode(code, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.sinaLoginRunning = true;
                }
            }
        } else if (alipayUrl == -1 && shengpayStatus == -1 && heepaywx_status == -1 && heepayzfb_status == -1 &&
                quickpay_18zfwx == -1) {
            //加载其他页面
            view.loadUrl(url);
        }
        // Every path except the QQ intent returns true, so the WebView never navigates on its own;
        // pages load only through the loadUrl call above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //网络加载出错时的处理
        ToastUtil.show(ToolBarWebPopWindowFloat.context, "网络不通,请检查你的网络！");
        // After the toast, the failed page is replaced by a short plain text page.
        view.loadData("Page not found !", "text/html", "UTF-8");
    }

    /**
     * Any certificate error cancels the load, and the user is not offered a way to proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书有错误时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

        // Key events keep WebViewClient's default handling.
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // 首先判断是否包含 code=，多数网页都不会包含 code= 这个参数内容
        int codeStatus;//QQ登录
        int stateStatus;//QQ登录
        // Subresource requests are checked as well, so a QQ code that shows up in a resource
        // request rather than a navigation still starts the token request, with the same
        // extraction and qqLoginRunning guard.
        codeStatus = url.indexOf("code=");
        stateStatus = url.indexOf("state=");
        if (codeStatus != -1) {
            if (stateStatus != -1) {
                //QQ登录成功，返回应用并获取授权码
                String code = url.substring(codeStatus + 5, url.indexOf('&', codeStatus) != -1 ? url.indexOf('&', codeStatus) : url.length());
                if (!owner.qqLoginRunning) {
                    try {
                        AccountRequest.requestQqAccessToken(ToolBarWebPopWindowFloat.context, owner, URLEncoder.encode(GMcenter.getConfigInfo()
                                        .getQqAppId(), "UTF-8"),
                                GMcenter.getConfigInfo().getQqAppSecret(),
                                URLEncoder.encode("authorization_code", "UTF-8"),
                                URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin",
                                        "UTF-8"), code);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    owner.qqLoginRunning = true;
                }
            } else {
                // Weibo codes are handled only on navigation; here they get default resource
                // handling.
                super.onLoadResource(view, url);
            }
        } else {
            super.onLoadResource(view, url);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The loading view is shown on every page start and hidden in onPageFinished; the .apk
        // test below has no effect.
        owner.showLoading();
        if (url.endsWith(".apk")) {

        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.hideLoading();
        super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // After the owner sets ready, the next history update clears the back stack and resets the
        // flag, so back navigation cannot return to earlier pages.
        if (owner.ready) {
            owner.ready = false;
            owner.webView.clearHistory();
        }
    }
}
