/*
 * Drives a PayWebDialog's WebView and reports through postMessage. It uses the static
 * PayWebDialog.appContext for downloads and token requests, and ties the host's loading indicator
 * to page starts, page finishes and the download call. Every navigation is consumed: matching pay
 * and app-scheme URLs go to the host as numeric codes, .apk URLs go to ApkDownloader, and code=
 * redirects become token requests guarded by qqLoginPending and sinaLoginPending. Only unmatched
 * URLs are loaded by the view. The host's clearHistory flag asks for a single history wipe.
 */
package com.belnedor.sdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面的WebView客户端
 */
class PayWebViewClient5 extends WebViewClient {
	/**
	 * Pending flags, clearHistory, cpOrderId, dialog and webView all live on this host, not on the
	 * client.
	 */
	final PayWebDialog host;

	PayWebViewClient5(PayWebDialog host) {
		this.host = host;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Utils.E("WebView: " + url);
		int downloadIndex = url.indexOf(".apk");//下载过滤器
		int qqLoginIndex = url.indexOf("code=");//qq登录的过滤,获取token
		int qqLoginIndex2 = url.indexOf("state=");//qq登录的过滤,获取token的链接
		int aliPayIndex = url.indexOf("zfb_callback-cporderid");
		int wapcashierIndex = url.indexOf("wapcashier_pure_login");
		int alipayIndex = url.indexOf("result=success");
		int

		wapFinishIndex = url.indexOf("op=close");
		int logoutIndex = url.indexOf("op=logout");
		int resultIndex = url.indexOf("out_trade_no");

		int resultIndexX = url.indexOf("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0");
		int payIndex1 = url.indexOf("_alipay");
		int payIndex = url.indexOf("quickpay_alipay");
		int shengpayIndex = url.indexOf("quickpay_shengpay");
		int heepayIndex = url.indexOf("quickpay_heepaywx");
		int heepayIndex2 = url.indexOf("quickpay_heepayzfb");
		int next8zfIndex = url.indexOf("http://quickpay_18zfwx:");
		int wxIntentIndex = url.indexOf("weixin://wap/pay");
		int zfbIntentIndex = url.indexOf("alipays://platformapi/startApp");
		int qqIntentIndex = url.indexOf("mqqapi://forward");
		int wxIntentIndex2 = url.indexOf("weixin://wap/pay?");
		int qqidIndex = url.indexOf("https://wx.tenpay.com/");
		if (heepayIndex != -1) {
			host.postMessage(1001, url, null);
		}
		if (heepayIndex2 != -1) {
			host.postMessage(3001, url, null);
		}
		if (shengpayIndex != -1) {
			host.postMessage(6001, url, null);
		}
		if (payIndex != -1) {
			host.postMessage(5001, url, null);
		}
		if (logoutIndex != -1) {
			host.postMessage(9001, url, null);
		}
		if (next8zfIndex != -1) {
			host.postMessage(5003, url, null);
		}
		//跳转到外部应用的支付链接
		if (wxIntentIndex != -1) {
			host.postMessage(10001, url, null);
		}
		if (zfbIntentIndex != -1) {
			host.postMessage(10001, url, null);
		}
		if (qqIntentIndex != -1) {
			host.postMessage(10001, url, null);
		}
		if (wxIntentIndex2 != -1) {
			if (host.dialog != null) {
				host.dialog.hide();
			}
		}

		// Success posts 4001 with the stored host.cpOrderId and leaves the dialog open; a
		// result=fail URL changes nothing here.
		if(url.indexOf("ac=chkwxh5order")>0){
			if(url.indexOf("result=success")>0){
				//返回监听方法
				host.postMessage(4001,host.cpOrderId,null);
			}else if(url.indexOf("result=fail")>0){
			}
		}
		// The nested ifs require the callback marker and none of quickpay_alipay,
		// quickpay_shengpay or wapcashier_pure_login. With result=success,
		// ...cporderid-B7&out_trade_no=9&result=success posts 4001 with B7; otherwise, a URL that
		// begins with the API base posts 4002.
		if (aliPayIndex != -1) {
			if (payIndex == -1) {
				if (shengpayIndex == -1) {
					if (wapcashierIndex == -1) {
						if (alipayIndex != -1) {
							String[] m = url.split("zfb_callback-cporderid-");
							String orderIdurl = m[1];
							String orderId = orderIdurl
									.split("&out_trade_no=")[0];
							host.postMessage(4001, orderId, null);
						}else if (resultIndexX == 0) {
							host.postMessage(4002, null,null);
						}
						
					}
				}
			}
			
		}

		if (downloadIndex != -1) {//匹配下载
			// hideLoading follows on both outcomes, so the indicator spans only the download call.
			host.showLoading();
			//启动下载器
			ApkDownloader loader = ApkDownloader.getInstance(PayWebDialog.appContext);
			loader.setDownloadListener(new DownloadCallback3(this));
			//开始下载的动作
			long result = loader.download(url);
			if (result == -1) {
				ToastUtil.show(PayWebDialog.appContext, "下载失败");
			} else {
				String appName = url.substring(url.lastIndexOf("/", downloadIndex) + 1,url.indexOf(".apk"));
				appName += ".apk";
				ToastUtil.show(PayWebDialog.appContext, "开始下载 " + appName);
			}
			host.hideLoading();
		} else if (qqLoginIndex != -1) {
			if (qqLoginIndex2 != -1) {
				// Example: code=Z9&state=q yields Z9. state= must come after code=, or the end
				// index falls before the start.
				String code = url.substring(qqLoginIndex + 5, qqLoginIndex2 - 1);// 获取到code
				if (!host.qqLoginPending) {
					// 调用获取qq数据的接口，获取token
					try {
						AccountRequest.requestQqAccessToken(PayWebDialog.appContext, host,
								URLEncoder
										.encode(GMcenter.getConfigInfo().getQqAppId(),
												"UTF-8"), GMcenter
										.getConfigInfo().getQqAppSecret(),
								"authorization_code", URLEncoder.encode(
										"http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"),

								code);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Set after the try whatever happened inside it, so any further code= URL is
					// ignored while the flag stays true; onLoadResource reads the same flag.
					host.qqLoginPending = true;
				}
			} else {
				if (!host.sinaLoginPending) {
					// 登陆
					try {
						// 接下来再把url重组之后可以进行登陆请求
						String param = url.substring(qqLoginIndex + 5);
						// Here the code is everything after code=. It is sent URL-encoded along
						// with the encoded app id, secret and grant type, and sinaLoginPending
						// then blocks repeats.
						AccountRequest.requestWeiboAccessToken(PayWebDialog.appContext, host,
								URLEncoder.encode(
										GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"),
								URLEncoder.encode(GMcenter.getConfigInfo()
										.getSinaAppSecret(), "UTF-8"), URLEncoder.encode(
										"authorization_code", "UTF-8"),
								"http://api.gamesdk.example/sdkapi.php?sdkversion=5.0",
								URLEncoder.encode(param, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					host.sinaLoginPending = true;
				}
			}
		} else {
			if (payIndex == -1) {
				if (shengpayIndex == -1) {
					if (heepayIndex == -1) {
						if (heepayIndex2 == -1) {
							if (next8zfIndex == -1) {
								if (wxIntentIndex == -1) {
									if (zfbIntentIndex == -1) {
										if (qqIntentIndex == -1) {
											if(qqidIndex != -1){//主要作用是识别微信h5支付的时候需要传入referer
												Map<String, String> extraHeader = new HashMap<String, String>();
												extraHeader.put("Referer","http://gamesdk.example");
												view.loadUrl(url, extraHeader);
											}else{
												view.loadUrl(url);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Blanks the view with an empty HTML document in place of the failed page.
		view.loadData("", "text/html", "UTF-8");
	}

	//ssl证书错误处理
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// cancel() stops the load for every kind of certificate error.
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	//页面加载
	@Override
	public void onLoadResource(WebView view, String url) {
		//分析url链接看是否包含token的加载模式
		Utils.E("onLoadResource:" + url);
		int qqLoginIndex = url.indexOf("code=");//qq登录的过滤,获取token
		int qqLoginIndex2 = url.indexOf("state=");//qq登录的过滤,获取token的链接
		if (qqLoginIndex != -1) {
			if (qqLoginIndex2 != -1) {
				// Repeats the code=/state= extraction so that a redirect seen only as a resource
				// load still yields one token request. super is skipped whenever state= is
				// present.
				String code = url.substring(qqLoginIndex + 5, qqLoginIndex2 - 1);// 获取到code
				if (!host.qqLoginPending) {
					//调用获取qq数据的接口，获取token
					try {
						AccountRequest.requestQqAccessToken(PayWebDialog.appContext, host,
								URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), 
								GMcenter.getConfigInfo().getQqAppSecret(),
								URLEncoder.encode("authorization_code", "UTF-8"), 
								URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin", "UTF-8"),
								code);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					host.qqLoginPending = true;
				}
			} else {
				super.onLoadResource(view, url);
			}
		} else {
			super.onLoadResource(view, url);
		}
	}

	//页面开始时候执行
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Utils.E("onPageStarted:" + url);
		// Paired with hideLoading in onPageFinished, so the indicator shows for each page load.
		host.showLoading();//小窗口执行加载动画
		if(url.endsWith(".apk")){
		}
		// Both substrings must be present before dismissDialog("payback") closes the host.
		if(url.indexOf("ac=zfb_callback")!=-1){
			if(url.indexOf("op-close")!=-1){
				host.dismissDialog("payback");
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	//页面加载结束的时候
	@Override
	public void onPageFinished(WebView view, String url) {
		Utils.E("onPageFinished:" + url);
		host.hideLoading();
		super.onPageFinished(view, url);
	}

	//接受浏览器历史信息更新时候的消息
	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		Utils.E("doUpdateVisitedHistory:" + url);
		super.doUpdateVisitedHistory(view, url, isReload);
		// The flag is cleared before the wipe, so only the first history update after it is set
		// clears the back list.
		if (host.clearHistory) {
			host.clearHistory = false;
			host.webView.clearHistory();//清空浏览器的历史信息
		}
	}
}
