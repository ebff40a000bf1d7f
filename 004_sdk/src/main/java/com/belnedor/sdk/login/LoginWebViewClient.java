/*
 * Routes every navigation in the PayPanel WebView by looking for marker substrings in the URL.
 * Payment and logout markers become sendResult codes for the panel, APK links go to ApkDownloader,
 * and OAuth redirects that carry a code start a QQ or Weibo token exchange on a new thread. Plain
 * URLs are loaded back into the same view. Page start, page finish and load errors drive the
 * panel's progress display and a toast. The token tasks keep a reference to this client and reach
 * the panel through its owner field.
 */
package com.belnedor.sdk.login;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.request.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class LoginWebViewClient extends WebViewClient// 登录用的web客户端
{
	final PayPanel owner;
	
	/* 构造方法 */
	LoginWebViewClient(PayPanel payPanel) {
		
		owner = payPanel;
	}

	/* 重写 */
	public boolean shouldOverrideUrlLoading(WebView view,String url) 
	{

		/* 以下都是WebView 加载URL位置判断包含不同的字符串 */
		int isApkUrl = url.indexOf(".apk");
		// Each value is an index or -1, and only presence is tested, except the server address
		// check below, which must match at position 0.
		int isQQLogin = url.indexOf("code=");
		int isQQLoginState = url.indexOf("state=");
		int isAlipayLogin = url.indexOf("zfb_callback-cporderid");
		int isAlipayLogin2 = url.indexOf("wapcashier_pure_login");
		int isAlipayLogin3 = url.indexOf("result=success");
		int isAlipayLogin4 = url.indexOf("op=close");
		int isAlipayLogin5 = url.indexOf("op=logout");
		int isAlipayLogin6 = url.indexOf("out_trade_no");
		int isAlipayLogin7 = url.indexOf("http://api.sdkserver.example//sdkapi.php");
		int isAlipayLogin8 = url.indexOf("_alipay");
		int isQuick = url.indexOf("quickpay_alipay");
		int isQuickShengPay = url.indexOf("quickpay_shengpay");
		int isQuickHeepayWX = url.indexOf("quickpay_heepaywx");
		int isQuickHeepayZFB = url.indexOf("quickpay_heepayzfb");
		int isQuick18zfwx = url.indexOf("http://quickpay_18zfwx:");
		
		/* 如果检测到WebView 加载URL位置包含不同的字符串，则回调不同的sendResult() */
		if (isQuickHeepayWX != -1) {// 微信支付
			owner.sendResult(1001, url, null);
		}
		if (isQuickHeepayZFB != -1) {// 支付宝支付
			owner.sendResult(3001, url, null);
		}
		if (isQuickShengPay != -1) {// 盛付通支付
			owner.sendResult(6001, url, null);
		}
		if (isQuick != -1) {// 支付宝快捷
			owner.sendResult(5001, url, null);
		}
		// Logout is reported as 9001, but unlike the quick-pay markers it does not keep the URL
		// from being loaded below.
		if (isAlipayLogin5 != -1) {// 退出
			owner.sendResult(9001, url, null);
		}
		if (isQuick18zfwx != -1) {// 18支付
			owner.sendResult(5003, url, null);
		}
		// The cporderid callback counts only when no quick-pay marker and no cashier login marker
		// is present. With result=success the order id is cut out of the URL; otherwise a URL that
		// begins with the SDK server address reports 4002 with no data.
		if (isAlipayLogin != -1 && isQuick == -1 && isQuickShengPay == -1 && isAlipayLogin2 == -1) {
			if (isAlipayLogin3 != -1) {// 支付宝
				String result = "";
				String codeUrl = url;
				// Example: ...zfb_callback-cporderid-A100&out_trade_no=T9&result=success yields
				// A100, the text between the prefix and &out_trade_no=. Without &out_trade_no=,
				// everything after the prefix is taken.
				String[] splitByPrefix = codeUrl.split("zfb_callback-cporderid-");
				String[] splitByTradeNo = splitByPrefix[1].split("&out_trade_no=");
				result = splitByTradeNo[0];
				owner.sendResult(4001, result, null);
			} else if (isAlipayLogin7 == 0) {
				owner.sendResult(4002, null, null);
			}
		}
		// An APK link goes to the shared ApkDownloader, with a listener that mirrors progress on
		// the panel. hideProgress runs as soon as download returns, and the WebView itself never
		// loads the link.
		if (isApkUrl != -1) {// apk下载
			owner.showProgress();
			ApkDownloader value = ApkDownloader.getInstance(owner.context);
			value.setDownloadListener(new LoadStateListener(this));
			value.download(url);
			owner.hideProgress();
		} else {
			// A URL containing code= is handled as an OAuth redirect: with state= as well it is
			// treated as QQ, without it as Weibo, and neither kind is loaded in the view.
			if (isQQLogin != -1) {// QQLogin
				if (isQQLoginState != -1) {
					// Takes the text after code= up to the character before state=, so
					// ?code=AB12&state=x yields AB12; this relies on code coming before state in
					// the query.
					String qq_code = url.substring(isQQLogin + 5, isQQLoginState - 1);
					try {
						// Form body for the QQ token endpoint; the redirect_uri carries ac=qqlogin
						// and the code is appended as extracted.
						String qq_param = "client_id="  + URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8") + 
								"&client_secret="+ GMcenter.getConfigInfo().getQqAppSecret() + "&grant_type="+ "authorization_code" + 
								"&redirect_uri="+URLEncoder.encode("http://api.sdkserver.example//sdkapi.php?ac=qqlogin","UTF-8") + 
								"&code=" + qq_code;
						String qq_url = "https://graph.qq.com/oauth2.0/token";
						// The exchange runs on its own thread because it makes network calls; its
						// result reaches the panel through sendResult.
						QqTokenTask qqToken_task = new QqTokenTask(this, qq_param);
						new Thread(qqToken_task).start();
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					try {
						// For Weibo the code is everything after code=, so ...?code=XY7 gives XY7.
						String weibo_code = (url.substring(isQQLogin + 5));
						String weibo_param = "client_id=" + URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8") + 
								"&client_secret="+ URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8") + "&grant_type="+ URLEncoder.encode("authorization_code", "UTF-8") + 
								"&redirect_uri=" + URLEncoder.encode("http://api.sdkserver.example//sdkapi.php", "UTF-8") + "&code=" + URLEncoder.encode(weibo_code, "UTF-8");
						String weibo_url = "https://api.weibo.com/oauth2/access_token";
						
						// WeiboTokenTask receives these pairs, with redirect_uri left unencoded,
						// and posts them itself to the Weibo access-token endpoint.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						NameValuePair pairs1 = new NameValuePair("client_id",
								URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"));
						NameValuePair pairs2 = new NameValuePair("client_secret",
								URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"));
						NameValuePair pairs3 = new NameValuePair("grant_type",
								URLEncoder.encode("authorization_code", "UTF-8"));
						NameValuePair pairs4 = new NameValuePair("redirect_uri",
								"http://api.sdkserver.example//sdkapi.php");
						NameValuePair pairs5 = new NameValuePair("code",
								URLEncoder.encode(weibo_code, "UTF-8"));
						
						params.add(pairs1);
						params.add(pairs2);
						params.add(pairs3);
						params.add(pairs4);
						params.add(pairs5);
						WeiboTokenTask weiboToken_task = new WeiboTokenTask(this,params);
						new Thread(weiboToken_task).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (isQuick == -1 && isQuickShengPay == -1
					&& isQuickHeepayWX == -1 && isQuickHeepayZFB == -1
					&& isQuick18zfwx == -1) {
				view.loadUrl(url);
			}
		}
		// Always returns true, so the WebView never navigates on its own and every load goes
		// through the loadUrl call above.
		return true;
	}

	/**
	* 在加载页面资源时会调用，每一个资源（比如图片）的加载都会调用一次。
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		// Every resource request is checked as well: one carrying both code= and state= starts the
		// QQ exchange through QqTokenResourceTask, and anything else gets default handling.
		int isQQLogin = url.indexOf("code=");
		int isQQLoginState = url.indexOf("state=");
		if (isQQLogin != -1) {
			if (isQQLoginState != -1) {
				String code = url.substring(isQQLogin + 5, isQQLoginState - 1);
				try {
					// Same body as the QQ branch in shouldOverrideUrlLoading, except that
					// grant_type is URL-encoded here.
					String urlParams = "client_id="
							+ URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(),
							"UTF-8") + "&client_secret="
							+ GMcenter.getConfigInfo().getQqAppSecret() + "&grant_type="
							+ URLEncoder.encode("authorization_code", "UTF-8")
							+ "&redirect_uri="
							+ URLEncoder.encode(
							"http://api.sdkserver.example//sdkapi.php?ac=qqlogin",
							"UTF-8") + "&code=" + code;
					// 腾讯登陆授权
					String url_token = "https://graph.qq.com/oauth2.0/token";
					QqTokenResourceTask qqTokenResource = new QqTokenResourceTask(
							this, urlParams);
					new Thread(qqTokenResource).start();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				super.onLoadResource(view, url);
			}
		} else {
			super.onLoadResource(view, url);
		}
	}

	/**
	 *
	 * onPageStarted,onPageFinished分别是当页面开始加载和当页面完成加载的时候调用
	 *
	 */
	@Override
	public void onPageStarted(WebView view, String url,Bitmap favicon) 
	{
		// Every page start shows the panel's progress display and onPageFinished hides it, so the
		// two pair up for each page load.
		owner.showProgress();
		url.endsWith(".apk");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) 
	{
		owner.hideProgress();
		super.onPageFinished(view, url);
	}

	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
	{
		// Any load error shows a network toast and replaces the page content with a plain
		// not-found text.
		Toast.makeText(owner.context, "网络不通，请检查你的网络！", Toast.LENGTH_SHORT).show();
		view.loadData("Page not found !", "text/html", "UTF-8");
	}

	public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) 
	{
		// Cancelling the handler stops loading any page whose certificate fails validation.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

		return super.shouldOverrideKeyEvent(view, event);
	}
	
}
