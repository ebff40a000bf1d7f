/*
 * Intercepts every navigation in the payment WebView and routes it by substring matches.
 * Payment-channel and app-scheme URLs are posted to the owner as coded results, callback URLs
 * become success or failure codes, APK links start a download, URLs that carry an authorization
 * code request a token once for each provider, and all other URLs load in place. Page start and
 * finish drive the owner's progress indicator, SSL errors cancel the load, and the first history
 * update after owner.ready is set clears the back stack. onLoadResource also reads qqTokenPending,
 * so whichever callback sees a code first starts the exchange.
 */
package com.belnedor.sdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PayWebViewClient2 extends WebViewClient {

    final GameWebDialog owner;

            PayWebViewClient2(GameWebDialog gameWebDialog) {
                owner = gameWebDialog;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.E("WebView: " + url);

                // Each marker is searched once here; -1 means absent. Several markers can match
                // the same URL.
                boolean urlApk = url.indexOf(".apk") != -1;
                int tmpPos = url.indexOf("code=");
                int sinaPos = url.indexOf("state=");
                int qqPos = url.indexOf("zfb_callback-cporderid");
                int wapPos = url.indexOf("wapcashier_pure_login");
                int zfbPos = url.indexOf("result=success");
                int indexSend = url.indexOf("op=noticeSdkStartGame");
                int indexLogout = url.indexOf("op=logout");
                int errorResultIndex22 = url.indexOf("out_trade_no");
                int errorPlayapa22 = url.indexOf("http://api.sample-host.example/playapi.php?sdkversion=3.0");
                int indexZfb = url.indexOf("_alipay");
                int indexQuickZfb = url.indexOf("quickpay_alipay");
                int indexSheng = url.indexOf("quickpay_shengpay");
                int index88Wx = url.indexOf("quickpay_heepaywx");
                int index88Zfb = url.indexOf("quickpay_heepayzfb");
                int index18Zfwx = url.indexOf("http://quickpay_18zfwx:");
                int indexWxApp1 = url.indexOf("weixin://wap/pay");
                int indexZfbApp1 = url.indexOf("alipays://platformapi/startApp");
                int indexQQApp1 = url.indexOf("mqqapi://forward");
                // These checks are separate ifs, not else-ifs, so one URL can post several codes;
                // for example, a URL with both quickpay_heepaywx and op=logout posts 1001 and then
                // 9001.
                if (index88Wx != -1) {
                    owner.postResult(1001, url, null);
                }

                if (index88Zfb != -1) {
                    owner.postResult(3001, url, null);
                }

                if (indexSheng != -1) {
                    owner.postResult(6001, url, null);
                }

                if (indexQuickZfb != -1) {
                    owner.postResult(5001, url, null);
                }

                if (indexLogout != -1) {
                    owner.postResult(9001, url, null);
                }

                if (index18Zfwx != -1) {
                    owner.postResult(5003, url, null);
                }

                // All three app-scheme markers post the same code 10001, so the handler opens each
                // one through openExternalPayApp.
                if(indexWxApp1!=-1){
                    owner.postResult(10001, url, null);
                }
                if (indexZfbApp1 != -1) {
                    owner.postResult(10001, url, null);
                }
                if (indexQQApp1 != -1) {
                    owner.postResult(10001, url, null);
                }

                // Callback branch: needs the zfb_callback-cporderid marker and none of the
                // quickpay_alipay, quickpay_shengpay or wapcashier markers. result=success posts
                // success; otherwise failure is posted only when the URL starts with the fixed
                // playapi address, because indexOf must return exactly 0.
                if (qqPos != -1 && indexQuickZfb == -1 && indexSheng == -1 && wapPos == -1) {
                    if (zfbPos != -1) {
                        // Takes the text between zfb_callback-cporderid- and &out_trade_no=; for
                        // example, ...zfb_callback-cporderid-A12&out_trade_no=9 gives A12. If the
                        // marker ending in a hyphen is missing, split returns one element and [1]
                        // throws ArrayIndexOutOfBoundsException.
                        String substr = url.split("zfb_callback-cporderid-")[1].split("&out_trade_no=")[0];
                        owner.postResult(4001,substr,null);
                    }else if (errorPlayapa22==0){
                        owner.postResult(4002,null,null);
                    }
                }
                // The APK, code= and fallback branches exclude each other, are checked in that
                // order, and run after all the posting blocks above.
                if (urlApk) {
                    // url是下载地址
                    owner.showProgress();
                    ApkDownloader service = ApkDownloader.getInstance(GameWebDialog.appContext);
                    // A new DownloadCallback2 is set before each download, so progress goes to
                    // this client's owner.
                    service.setDownloadListener(new DownloadCallback2(PayWebViewClient2.this));
                    long id = service.download(url);
                    // A result of -1 means the download failed; any other id means it started.
                    if (id == -1) {
                        ToastUtil.show(GameWebDialog.appContext, "下载失败");
                    } else {
                        // The name is the text between the last slash before the first .apk and
                        // that .apk; for example, a/dl/game.apk?v=2 gives game, which is shown as
                        // game.apk.
                        String tmp = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1, url.indexOf(".apk"));
                        tmp += ".apk";
                        ToastUtil.show(GameWebDialog.appContext, "开始下载 " + tmp);
                    }
                    // The indicator is hidden as soon as download returns, whatever the outcome;
                    // later progress arrives through DownloadCallback2.
                    owner.hideProgress();
                } else if (tmpPos != -1) {// QQ&&SINA登录成功回调界面
                    if (sinaPos != -1) {// QQ登录成功
                        // The code is the text after code= up to the character before state=; for
                        // example, ?code=AB12&state=x gives AB12. If state= comes before code=,
                        // the end index is below the start and substring throws.
                        String code = url.substring(tmpPos + "code=".length(), sinaPos - 1);
                        if (!owner.qqTokenPending) {
                            try {
                                ApiClient.getOAuthToken(GameWebDialog.appContext, owner,
                                        URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"),
                                        GMcenter.getConfigInfo().getQqAppSecret(),
                                        "authorization_code",
                                        URLEncoder.encode("http://api.sample-host" +
                                                ".example/playapi.php?sdkversion=3.0?ac=qqlogin", "UTF-8"),
                                        code);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Set even when encoding throws, so while it stays true, later code
                            // URLs on either path skip the exchange.
                            owner.qqTokenPending = true;
                        }
                    } else {// SINA
                        if (!owner.sinaTokenPending) {
                            try {
                                // With no state=, the code is everything after code=, including
                                // any parameters that follow it.
                                String code = url.substring(tmpPos + "code=".length());
                                ApiClient.requestOAuthToken(GameWebDialog.appContext, owner, URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"), URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"), URLEncoder.encode("authorization_code", "UTF-8"), "http://api.sample-host.example/playapi.php?sdkversion=3.0", URLEncoder.encode(code, "UTF-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Set after the attempt whether or not it succeeded, which blocks
                            // repeat requests for this branch.
                            owner.sinaTokenPending = true;
                        }
                    }
                } else if ((indexQuickZfb == -1) && (indexSheng == -1) && (index88Wx == -1) &&
                        (index88Zfb == -1) && (index18Zfwx == -1) && (indexWxApp1==-1)&&
                        (indexZfbApp1==-1) && (indexQQApp1==-1)){
                    view.loadUrl(url);
                }
                // Always returns true, so the WebView never navigates by itself; every page load
                // goes through the loadUrl call above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with an empty HTML document.
                view.loadData("", "text/html", "UTF-8");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时终止加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Utils.E("onLoadResource:" + url);
                // Repeats the state= branch of shouldOverrideUrlLoading for resource requests and
                // shares qqTokenPending with it, so a code is exchanged only once, whichever
                // callback sees it first.
                int tmpPos = url.indexOf("code=");
                int sinaPos = url.indexOf("state=");
                if (tmpPos != -1) {
                    if (sinaPos != -1) {
                        String code = url.substring(tmpPos + "code=".length(), sinaPos - 1);
                        if (!owner.qqTokenPending) {
                            try {
                                ApiClient.getOAuthToken(GameWebDialog.appContext, owner, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), URLEncoder.encode("authorization_code", "UTF-8"), URLEncoder.encode("http://api.sample-host.example/playapi.php?sdkversion=3.0?ac=qqlogin", "UTF-8"), code);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            owner.qqTokenPending = true;
                        }
                    } else {
                        // A resource with code= but no state= is passed on without an exchange;
                        // the other branch runs only on navigation.
                        super.onLoadResource(view, url);
                    }
                    return;
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                Utils.E("onPageStarted:" + url);
                // Every page start shows the progress indicator; onPageFinished hides it.
                owner.showProgress();
                if (!url.endsWith(".apk")) {
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.E("onPageFinished:" + url);
                owner.hideProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                Utils.E("doUpdateVisitedHistory:" + url);
                super.doUpdateVisitedHistory(view, url, isReload);
                // ready works as a one-shot: the first history update after it is set clears the
                // WebView history, so back navigation cannot go to pages before this one.
                if (owner.ready) {
                    owner.ready = false;
                    owner.webView.clearHistory();
                }
            }
        }
