/*
 * Hosts a full-screen WebView dialog that shows either an SDK web page chosen by pageType
 * (moreapp, payorder, pack, manage, bbs, pay) or a QQ or Weibo OAuth page. configure must be
 * called before the fragment is shown. The WebViewClient checks each navigated URL for markers.
 * Payment markers are posted to messageHandler, which sends an order request through SdkRequests.
 * The onSuccess and onError callbacks receive the replies by task id and post further messages
 * that launch a payment screen or report the result to the pay listener. OAuth redirects carrying
 * code= are exchanged for tokens, and the user id and token are saved in the "abc" preferences
 * before center.checkLogin runs. Per-channel in-flight flags allow one pending request at a time,
 * and awaitingReturn makes onResume check the order after the user returns from an external pay
 * page.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.shengpay.sdpmerchantpaysdk.ui.SDPMainActivity;
import com.shengpay.sdpmerchantpaysdk.vo.OrderInfo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnedor.sdk.HeepayPayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.DownloadListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallbackHolder.ResultCallback, so the SdkRequests calls made here report back through
 * onSuccess and onError with an integer task id. Fields set by configure are read once, when
 * onActivityCreated builds the start URL.
 */
@SuppressWarnings("all")
public class PayWebDialog extends DialogFragment implements CallbackHolder.ResultCallback {
	private String pendingUrl = "";

	private final String pageNotFoundText = "Page not found !";

	private Activity activity;// 当前activity

	/**
	 * Picks both the start URL in buildUrl and the title in updateTitle. The two login values also
	 * change what the back and close controls do. The close button's listener calls
	 * pageType.equals, so pageType must be non-null by then.
	 */
	private String pageType;// 类型:moreapp,payorder,pack,manage,bbs,pay,sinalogin,qqlogin

	private float money;// 金额
	/**
	 * Sent only as the isuse parameter of the pay URL.
	 */
	private int isUse;
	/**
	 * Order details appended to the pay URL. cpOrderId is also the id reported to the pay listener
	 * on most success paths and the id checkOrder asks the server about.
	 */
	private String productName, serverId, charId, cpOrderId, callbackInfo;
	/**
	 * sessionId is read from the "abc" preferences in buildUrl. accessToken holds the QQ token
	 * from task 31 until task 32 returns the openid, so that MSG_QQ_LOGIN can pass both together.
	 */
	private String sessionId, accessToken;

	private GMcenter center;
	private WebView webView;
	private TextView titleView;
	private PopupWindow.OnDismissListener dismissListener;
	private ProgressBar progressBar;// 加载进度
	private boolean active = true;

	/**
	 * Each flag is true while an OAuth code exchange is pending. shouldOverrideUrlLoading and
	 * onLoadResource can both see the same code= URL, and the flag lets only the first one send a
	 * request. A task 31 result clears authInFlight; a task 17 success clears sinaAuthInFlight.
	 */
	private boolean authInFlight, sinaAuthInFlight;
	/**
	 * One flag per payment channel. It is set when that channel's order request is sent and
	 * cleared by the matching task id (18 to 22) in onSuccess or onError, so repeated navigations
	 * to the same marker send only one request.
	 */
	private boolean heepayWxInFlight, heepayZfbInFlight, shengpayInFlight, alipayInFlight, wxZfbInFlight;
	/**
	 * Guards the QQ openid lookup (task 32) that task 31 starts, so only one lookup is pending at
	 * a time.
	 */
	private boolean qqTokenInFlight;
	/**
	 * Lets doUpdateVisitedHistory clear the WebView history once, on the first history update, so
	 * going back stops at the start page.
	 */
	private boolean clearHistoryPending = true;
	private boolean awaitingReturn = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// activity is cached here and used by bindViews and every later step, so it must be set
		// first. The layout is looked up by name through ResourceUtils rather than through an R
		// constant.
		activity = getActivity();
		// 加载界面
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_webview"), null);
		bindViews(rootView);
		// Must be called before DialogFragment installs the content view, because window features
		// have to be requested before content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: center and titleView must exist before initWebView runs, and buildUrl,
		// called inside initWebView, reads the fields set by configure.
		center = GMcenter.getInstance(activity);
		updateTitle(pageType);
		initWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The window is resized on every resume to full screen with a transparent background.
		// FLAG_DIM_BEHIND is set with dimAmount 0, so whatever is behind the dialog is not
		// darkened.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(params);
		// The user has come back from an external pay page or app, so the order state is fetched
		// from the server instead of waiting for a redirect inside the WebView.
		if (awaitingReturn) {
			checkOrder();
		}
		awaitingReturn = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.loadUrl("");// 清空界面
	}

	@Override
	public void onStart() {
		super.onStart();

		// When the back key is released, payGoBack is reported for every page type, login pages
		// included. Returning false leaves the dialog's normal back handling in place, so the
		// dialog still closes.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					// 充值没结果的动作
					GMcenter.getPayListener().payGoBack();
				}
				return false;
			}
		});
	}

	/**
	 * Finds each view by its resource name. fl_back steps back through the WebView history or
	 * closes the dialog. iv_dismiss always closes the dialog after notifying either the login
	 * check or the pay listener.
	 */
	private void bindViews(View root) {
		// 绑定view，绑定点击事件
		RelativeLayout rl_top = (RelativeLayout) root.findViewById(ResourceUtils.getId(activity, "rl_top"));
		FrameLayout fl_back = (FrameLayout) root.findViewById(ResourceUtils.getId(activity, "fl_back"));
		titleView = (TextView) root.findViewById(ResourceUtils.getId(activity, "tv_title"));
		ImageView iv_dismiss = (ImageView) root.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
		webView = (WebView) root.findViewById(ResourceUtils.getId(activity, "web_view"));
		progressBar = (ProgressBar) root.findViewById(ResourceUtils.getId(activity, "progress_bar"));

		rl_top.setBackgroundColor(Color.parseColor("#0086ff"));

		// 返回键监听
		fl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackOrDismiss();
			}
		});
		iv_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On login pages, closing runs center.checkLogin again. On any other page, the pay
				// listener gets payGoBack if one is registered.
				if (pageType.equals("qqlogin") || pageType.equals("sinalogin")) {
					center.checkLogin();
				} else {
					if (GMcenter.getPayListener() != null) {
						GMcenter.getPayListener().payGoBack();
					}
				}
				dismissDialog();
			}
		});
	}

	private void initWebView() {
		// 初始化WebView
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);

		// The start URL is loaded before the clients below are attached. Later navigations still
		// go through the WebViewClient set afterwards.
		String url = buildUrl();
		webView.loadUrl(url);

		// The progress callback is empty; the progress bar is shown in onPageStarted and hidden in
		// onPageFinished instead.
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView arg0, int arg1) {
			}
		};
		webView.setWebChromeClient(webChromeClient);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every test below is a substring check, and several can match the same URL, so
				// one navigation may post more than one message. The method returns true, which
				// stops the WebView from loading the URL, only for channel and app-scheme markers.
				// Downloads, OAuth code URLs and all other URLs fall through to normal loading.
				Utils.E("WebView: " + url);
				// Both markers must be present. The pay listener gets a back-out, the dialog
				// closes, and the checks below still run on the same URL.
				if (url.contains("ac=zfb_callback") && url.contains("op-close")) {
					GMcenter.getPayListener().payGoBack();
					dismissDialog();
				}
				// Each value is an indexOf result, where -1 means absent. Most are only tested
				// against -1, but not_found_url is tested for 0, which means the URL starts with
				// the API base.
				int download_index = url.indexOf(".apk");
				int code_index = url.indexOf("code=");
				int code_url = url.indexOf("state=");
				int netpay_success_url = url.indexOf("zfb_callback-cporderid");
				int zfb_login_url = url.indexOf("wapcashier_pure_login");
				int format_json_url = url.indexOf("result=success");
				int format_json_url1 = url.indexOf("op=close");
				int three_app_login_url = url.indexOf("op=logout");
				int format_json_url2 = url.indexOf("out_trade_no");
				int not_found_url = url.indexOf("http://api.sdkhost.example/sdkapi.php?sdkversion=5.4&");
				int awp_url = url.indexOf("_alipay");

				int alipay_url = url.indexOf("quickpay_alipay");

				int shengpay_url = url.indexOf("quickpay_shengpay");
				int heepay_wx_url = url.indexOf("quickpay_heepaywx");
				int heepay_zfb_url = url.indexOf("quickpay_heepayzfb");
				int wx_url = url.indexOf("http://quickpay_18zfwx:");
				// 微信、支付宝和QQ 拦截
				int weixin_alipay_url = url.indexOf("weixin://wap/pay");
				int weixinpay_url = url.indexOf("alipays://platformapi/");
				int weixinandalipay_url = url.indexOf("mqqapi://forward");
				// The bare quickpay_ prefix also matches every specific quickpay channel. It
				// affects only the final return value, when no earlier branch has returned.
				int me_url = url.indexOf("quickpay_");
				if (url.contains("https://web.iapppay.com")) {
					awaitingReturn = true;
				}

                /*
                 * 微信支付处理
                 */
				if (heepay_wx_url != -1) {
					// Posting defers the order request to messageHandler, so it runs after
					// shouldOverrideUrlLoading has returned instead of inside it.
					postResult(MSG_HEEPAY_WX, url, null);
				}
                /*
                 * 易付宝处理
                 */
				if (heepay_zfb_url != -1) {
					postResult(MSG_HEEPAY_ZFB, url, null);
				}

				if (shengpay_url != -1) {
					postResult(MSG_SHENGPAY_REQUEST, url, null);
				}


				if (alipay_url != -1) {
					postResult(MSG_ALIPAY_REQUEST, url, null);
				}

				if (three_app_login_url != -1) {
					postResult(MSG_LOGOUT, url, null);
				}
				if (wx_url != -1) {
					postResult(MSG_WXZFB_REQUEST, url, null);
				}

				if (weixin_alipay_url != -1) {
					postResult(MSG_OPEN_URL, url, null);
                }
				if(weixinpay_url != -1){
					postResult(MSG_OPEN_URL, url, null);
				}
				if(weixinandalipay_url != -1){
					postResult(MSG_OPEN_URL, url, null);
				}

				// Of the three app schemes, only the weixin link sets awaitingReturn here.
				if(weixin_alipay_url != -1){
					awaitingReturn = true;
				}
                /*
                 * 支付成功处理
                 */
				if (netpay_success_url != -1 && alipay_url == -1 && shengpay_url == -1 && zfb_login_url == -1) {
					if (format_json_url != -1) {
						// Example: for
						// "...zfb_callback-cporderid-AB12&out_trade_no=77&result=success", the
						// first split keeps "AB12&out_trade_no=77&result=success" and the second
						// keeps "AB12". Index [1] requires the hyphen after cporderid; if
						// "&out_trade_no=" is missing, the whole tail is used.
						String orderId = url.split("zfb_callback-cporderid-")[1].split("&out_trade_no=")[0];
						postResult(MSG_PAY_SUCCESS, orderId, null);
					} else if (not_found_url == 0) {
						postResult(MSG_PAY_FAILED, null, null);
					}
				}
                /*
                 * 下载游戏处理
                 */
				if (download_index != -1) {
					// Any URL containing ".apk" is handed to ApkDownloader. A return of -1 shows
					// the download-error toast; any other value shows a toast naming the file.
					ApkDownloader downloader = ApkDownloader.getInstance(activity);
					downloader.setDownloadListener(new DownloadListener() {

						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onComplete() {
						}
					});
					long download = downloader.download(url);
					if (download == -1) {
						ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_tool_down_error"));
					} else {
						int position = url.lastIndexOf("/", url.indexOf(".apk"));
						String appName = url.substring(position + 1, url.indexOf(".apk")) + ".apk";
						String txt = ResourceUtils.getStringResource(activity, "game_sdk_win_tool_down_ing");
						ToastUtil.show(activity, txt + " " + appName);
					}
				} else if (code_index != -1) {
                    /*
                     * 登录处理
                     */
					if (code_url != -1) {
						// QQ redirect. Example: in "...?code=ABC&state=1", code_index + 5 skips
						// "code=" and code_url - 1 drops the '&' before state, which gives "ABC".
						// This only works when state follows code.
						String code = url.substring(code_index + 5, code_url - 1);
						if (!authInFlight) {
							try {
								// Task 31. The app id and redirect URI are URL-encoded and the
								// secret is passed as is. The redirect URI is the same encoded API
								// address that buildUrl puts in the QQ authorize URL.
								SdkRequests.requestAccessToken(activity, PayWebDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code",
										URLEncoder.encode("http://api.sdkhost.example/sdkapi.php", "UTF-8"), code);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							authInFlight = true;
						}
					} else {
						// A code= URL without state= is treated as a Weibo redirect, and
						// everything after code= is taken as the code.
						if (!sinaAuthInFlight) {
							try {
								String code = url.substring(code_index + 5);
								// Task 17. The redirect URI is passed unencoded and is the same
								// string used as redirect_uri in buildUrl's Weibo authorize URL.
								SdkRequests.requestWeiboToken(activity, PayWebDialog.this,
										URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"),
										URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"),
										URLEncoder.encode("authorization_code", "UTF-8"),
										"http://api.sdkhost.example/sdkapi.php?sdkversion=5.4&",
										URLEncoder.encode(code, "UTF-8"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							sinaAuthInFlight = true;
						}
					}
				} else if (alipay_url != -1 || shengpay_url != -1 || heepay_wx_url != -1
						|| heepay_zfb_url != -1 || wx_url != -1 || weixin_alipay_url != -1
						|| weixinpay_url != -1 || weixinandalipay_url != -1) {
					/* 支付宝mqq和weixin支付跳转处理 */
					return true;
				} else if (me_url != -1) {
					return true;
				}
				// Ordinary pages, .apk downloads and OAuth code URLs reach this line and load
				// normally.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load is replaced by an empty page.
				view.loadData("", "text/html", "UTF-8");
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Applies the same QQ code check to every subresource, so the exchange also starts
				// when the code URL is loaded without a navigation. authInFlight keeps this path
				// and shouldOverrideUrlLoading from both sending a request. Weibo URLs with no
				// state= are not handled here.
				int code_index = url.indexOf("code=");
				int code_url = url.indexOf("state=");
				if (code_index != -1) {
					if (code_url != -1) {
						String code = url.substring(code_index + 5, code_url - 1);
						if (!authInFlight) {
							try {
								SdkRequests.requestAccessToken(activity, PayWebDialog.this,
										URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"),
										GMcenter.getConfigInfo().getQqAppSecret(),
										URLEncoder.encode("authorization_code", "UTF-8"),
										URLEncoder.encode("http://api.sdkhost.example/sdkapi.php", "UTF-8"), code);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							authInFlight = true;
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
				Utils.E("WebView onPageStarted: " + url);
				url.endsWith(".apk");
				// Shown at the start of each page load and hidden again in onPageFinished.
				progressBar.setVisibility(View.VISIBLE);

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);

				super.onPageFinished(view, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Runs once, after the first history entry is recorded, so that entry becomes the
				// oldest one and canGoBack is false on the start page.
				if (clearHistoryPending) {
					clearHistoryPending = false;
					webView.clearHistory();
				}
			}
		});
	}

	/**
	 * Must be called before the dialog is shown, because onActivityCreated and buildUrl read these
	 * values. goBackOrDismiss and finishWith("payback") call dismissListener without a null check,
	 * so a listener must be supplied.
	 */
	public void configure(String pageType, int isUse, float money, String productName, String serverId,
						  String charId, String cpOrderId, String callbackInfo, PopupWindow.OnDismissListener dismissListener) {
		this.pageType = pageType;
		this.isUse = isUse;
		this.money = money;
		this.productName = productName;
		this.serverId = serverId;
		this.charId = charId;
		this.cpOrderId = cpOrderId;
		this.callbackInfo = callbackInfo;
		this.dismissListener = dismissListener;
	}

	/**
	 * Message codes handled by messageHandler. The Alipay result uses SDK_PAY_FLAG (1), which does
	 * not clash with any of these codes.
	 */
	final int MSG_HEEPAY_WX = 1001;
	final int MSG_HEEPAY_JSON = 1002;
	final int MSG_SINA_LOGIN = 2001;
	final int MSG_QQ_LOGIN = 2002;
	final int MSG_HEEPAY_ZFB = 3001;
	final int MSG_PAY_SUCCESS = 4001;
	final int MSG_PAY_FAILED = 4002;
	final int MSG_ALIPAY_REQUEST = 5001;
	final int MSG_ALIPAY_PAY = 5002;
	final int MSG_WXZFB_REQUEST = 5003;
	final int MSG_SHENGPAY_REQUEST = 6001;
	final int MSG_SHENGPAY_ORDER = 6002;
	final int MSG_PAY_BACK = 7001;
	final int MSG_PAY_CONFIRMED = 8001;
	final int MSG_PAY_ERROR = 8002;
	final int MSG_LOGOUT = 9001;//注销
	final int MSG_OPEN_URL = 10001;
	final int MSG_LOGIN_FAILED = 2003;
	final int MSG_CHECK_ORDER = 11001;

	@SuppressLint("HandlerLeak")
	protected Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_HEEPAY_WX:

					ArrayList<Object> arrWx = (ArrayList<Object>) msg.obj;
					String url_wx = (String) arrWx.get(0);
					requestHeepayWx(url_wx);
					break;
				case MSG_LOGOUT:
					// 三方应用注销
					center.logout();
					// Logout uses finishWith with an empty tag, which only closes the dialog.
					finishWith("");
					break;
				// A resultStatus of "9000" reports success with the cpOrderId from configure.
				// Every other status, "8000" included, is reported as "-1" with no order id.
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultStatus = payResult.resultStatus;
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 推支付结果给游戏
						notifyPayResult("1", cpOrderId);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
						}
						// 推支付结果给游戏
						notifyPayResult("-1", null);
					}
					break;
				}
				case MSG_PAY_BACK:

					finishWith("payback");
					break;
				case MSG_PAY_SUCCESS:
					ArrayList<Object> objSucess = (ArrayList<Object>) msg.obj;
					String cporderid = (String) objSucess.get(0);
					// 推送支付结果给游戏
					notifyPayResult("1", cporderid);
					break;
				case MSG_PAY_FAILED:
					ArrayList<Object> objFailed = (ArrayList<Object>) msg.obj;
					// 推支付结果给游戏
					notifyPayResult("-1", null);
					break;
				case MSG_HEEPAY_ZFB: {
					ArrayList<Object> arrZfb = (ArrayList<Object>) msg.obj;
					String url_zfb = (String) arrZfb.get(0);
					requestHeepayZfb(url_zfb);
					break;
				}
				// Tasks 18 and 19 both post their non-"SUCCESS" reply here, and startHeepay
				// handles both.
				case MSG_HEEPAY_JSON: {
					ArrayList<Object> arrHeepayJson = (ArrayList<Object>) msg.obj;
					String json = (String) arrHeepayJson.get(0);
					startHeepay(json);
				}
				break;
				case MSG_SHENGPAY_REQUEST: {
					ArrayList<Object> arrSp = (ArrayList<Object>) msg.obj;
					String url_sp = (String) arrSp.get(0);
					requestShengpay(url_sp);
					break;
				}
				case MSG_SHENGPAY_ORDER: {
					ArrayList<Object> arrOrder = (ArrayList<Object>) msg.obj;
					String order = (String) arrOrder.get(0);
					startShengpay(order);
					break;
				}
				case MSG_ALIPAY_REQUEST: {
					ArrayList<Object> arrAlipay = (ArrayList<Object>) msg.obj;
					String url_alipay = (String) arrAlipay.get(0);
					requestAlipay(url_alipay);
					break;
				}
				case MSG_ALIPAY_PAY: {
					ArrayList<Object> arrAlipayPay = (ArrayList<Object>) msg.obj;
					String orderInfo = (String) arrAlipayPay.get(0);
					startAlipay(orderInfo);
				}
				break;
				case MSG_WXZFB_REQUEST: {

					ArrayList<Object> arrWxzfb = (ArrayList<Object>) msg.obj;
					String url_wxzfb = (String) arrWxzfb.get(0);
					requestWxZfb(url_wxzfb);
					break;
				}
				// These success and error messages both end in notifyPayResult, which reports to
				// the pay listener and closes the dialog.
				case MSG_PAY_CONFIRMED: {
					notifyPayResult("1", cpOrderId);
					break;
				}
				case MSG_PAY_ERROR: {
					notifyPayResult("-1", null);
				}
				break;
				case MSG_SINA_LOGIN: {
					ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
					onSinaLogin((String) objs.get(0), (String) objs.get(1));
					break;
				}
				case MSG_QQ_LOGIN: {
					ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
					onQqLogin((String) objs.get(0), (String) objs.get(1));
					break;
				}
				case MSG_LOGIN_FAILED:
					showLoginFailed();
					break;

				// Receives only the app-scheme links posted by shouldOverrideUrlLoading.
				case MSG_OPEN_URL:{
					ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
					String weixin_alipay_url = (String) objs.get(0);
					openExternalUrl(weixin_alipay_url);
					break;
				}
				case MSG_CHECK_ORDER: {
					checkOrder();
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Always stores two entries, nulls included, so handlers can read index 0 and index 1 without
	 * a size check. obtainMessage takes a pooled Message bound to messageHandler.
	 */
	protected void postResult(int eventTag, String param, String param1) {
		Message message = messageHandler.obtainMessage();
		message.what = eventTag;

		List<Object> tmp = new ArrayList<>();
		tmp.add(param);
		tmp.add(param1);

		message.obj = tmp;

		messageHandler.sendMessage(message);
	}

	private String buildUrl() {
		// sessionid is read from the "abc" preferences, which onSinaLogin and onQqLogin also
		// write, so after a third-party login the stored token is sent as the sessionid. A
		// pageType that matches no branch returns the bare API base.
		sessionId = activity.getSharedPreferences("abc", Context.MODE_PRIVATE).getString("sessionid", null);
		String url = "http://api.sdkhost.example/sdkapi.php?sdkversion=5.4&";

		if ("moreapp".equals(pageType)) {
			url += "&ac=moreapp";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		} else if ("payorder".equals(pageType)) {
			url += "&ac=paylog";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		} else if ("pack".equals(pageType)) {
			url += "&ac=pack";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		} else if ("manage".equals(pageType)) {
			url += "&ac=manage";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		} else if ("bbs".equals(pageType)) {
			url += "&ac=bbs";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		} else if ("sinalogin".equals(pageType)) {
			// Weibo authorize URL using the code flow. It has no state parameter, and that absence
			// is how shouldOverrideUrlLoading tells a Weibo code from a QQ code.
			url = "https://api.weibo.com/oauth2/authorize?client_id=" + GMcenter.getConfigInfo().getSinaAppId() +
					"&response_type=code" + "&redirect_uri=" + "http://api.sdkhost.example/sdkapi.php?sdkversion=5.4&";
		} else if ("qqlogin".equals(pageType)) {
			// QQ authorize URL with state=1, so the redirect contains "state=" after the code.
			url = "https://graph.qq.com/oauth2.0/authorize?client_id=" + GMcenter.getConfigInfo().getQqAppId()
					+ "&response_type=code&redirect_uri=" + URLEncoder.encode("http://api.sdkhost.example/sdkapi.php")
					+ "&state=1";
		} else if ("pay".equals(pageType)) {
			// String fields pass through String.valueOf before encoding, so a null field is sent
			// as the text "null". money uses Java's float formatting, so 6f is sent as "6.0".
			url += "&ac=pay";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&isuse=" + isUse;
			url += "&money=" + money;
			url += "&productname=" + URLEncoder.encode(String.valueOf(productName));
			url += "&charId=" + URLEncoder.encode(String.valueOf(charId));
			url += "&serverId=" + URLEncoder.encode(String.valueOf(serverId));
			url += "&callbackInfo=" + URLEncoder.encode(String.valueOf(callbackInfo));
			url += "&cporderid=" + URLEncoder.encode(String.valueOf(cpOrderId));
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=" + "5.4";
		}

		return url;
	}

	/**
	 * A pageType that matches no branch keeps the title from the layout.
	 */
	private void updateTitle(String pageType) {
		if ("moreapp".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_moreapp"));
		} else if ("payorder".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_paylog"));
		} else if ("bbs".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_shequ"));
		} else if ("pack".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_shequ"));
		} else if ("manage".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_pack"));
		} else if ("sinalogin".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_sinalogin"));
		} else if ("qqlogin".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_qqlogin"));
		} else if ("pay".equals(pageType)) {
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_tool_pay"));
		}
	}

	/**
	 * A null uid does nothing and leaves the dialog open. The token is saved as both "p" and
	 * "sessionid", so the next buildUrl sends it. commit writes synchronously, so checkLogin reads
	 * the new values.
	 */
	private void onSinaLogin(String uid, String token) {
		if (uid != null) {
			center.setLoginType("2");
			center.setUsername("s_" + uid);
			SharedPreferences.Editor sinaInfo = activity.getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
			sinaInfo.putString("p", token);
			sinaInfo.putString("sessionid", token);
			sinaInfo.putString("u", "sina_" + uid);
			sinaInfo.putString("logintype", "2");
			sinaInfo.putString("sina_" + uid + "_" + "logintype", "2");
			sinaInfo.commit();
			dismissDialog();
			center.checkLogin();
		}
	}

	/**
	 * The stored user key keeps only the first 12 characters of openid, so openid must be at least
	 * 12 characters long or substring throws. The username set on center uses the full openid.
	 */
	private void onQqLogin(String openid, String token) {
		if (openid != null) {
			center.setLoginType("3");
			center.setUsername("qq_" + openid);

			SharedPreferences.Editor qqinfo = activity.getSharedPreferences("abc",
					Context.MODE_PRIVATE).edit();
			qqinfo.putString("p", token);
			qqinfo.putString("sessionid", token);
			qqinfo.putString("u", "qq_" + openid.substring(0, 12));
			qqinfo.putString("logintype", "3");
			qqinfo.putString("qq_" + openid.substring(0, 12) + "_" + "logintype", "3");
			qqinfo.commit();
			dismissDialog();
			// 三方登录成功后进行解析登录数据信息
			center.checkLogin();
		}
	}

	// 推送支付结果给游戏
	private void notifyPayResult(String status, String orderId) {
		// Status "1" shows the success toast and any other status shows the failure toast. The pay
		// listener is told before the toast, and the dialog is dismissed before and after it.
		GMcenter.getPayListener().paySuccessed(status, orderId);
		dismissDialog();
		if (status.equals("1")) {
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_tool_paysuc"));
		} else {
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_tool_payerr"));
		}
		dismissDialog();
	}

	private void showLoginFailed() {
		dismissDialog();
		ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_loginfail"));
	}

	/**
	 * ====================支付宝支付开始===========
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * PayTask.pay runs on a new thread, and its result string returns to messageHandler as
	 * SDK_PAY_FLAG. The fragment is dismissed right after the thread starts, and the result is
	 * still delivered through the handler.
	 */
	private void startAlipay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				if (activity instanceof Activity) {
					PayTask alipay = new PayTask((Activity) activity);
					Utils.E(activity.toString());
					String result = alipay.pay(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					messageHandler.sendMessage(msg);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
		dismiss();
	}

	/**
	 * ===================支付宝支付结束============
	 */

	/**
	 * @Title: startHeepay
	 * @Description: 调起易付宝
	 * @return: void
	 */
	private void startHeepay(String json) {
		// A token_id of "error", invalid JSON or any missing key posts MSG_PAY_ERROR. Otherwise
		// the five fields are passed to HeepayPayActivity, which starts in a new task. The dialog
		// is closed in every case.
		try {
			JSONObject data = new JSONObject(json);
			Intent in = new Intent(activity, HeepayPayActivity.class);

			if (data.getString("token_id").equals("error")) {
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
			} else {
				in.putExtra("token_id", data.getString("token_id"));
				in.putExtra("agent_id", data.getString("agent_id"));
				in.putExtra("billno", data.getString("billno"));
				in.putExtra("paytype", data.getString("paytype"));
				in.putExtra("cporderid", data.getString("cporderid"));
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(in);
			}

		} catch (JSONException e) {
			messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
		}
		dismissDialog();
	}

	/**
	 * @Title: startShengpay
	 * @Description: 调起盛派
	 * @return: void
	 */
	private void startShengpay(String json) {
		// Copies the server's JSON fields into the shengpay OrderInfo, and userIP fills both the
		// registration IP and the user IP. If a JSONException occurs, copying stops, but
		// SDPMainActivity is still launched with whatever fields were already set.
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCharset("UTF-8");

		try {
			JSONObject data = new JSONObject(json);

			orderInfo.setRequestTime(Utils.checkEmpty(data.get("requestTime")));
			orderInfo.setCurrency(Utils.checkEmpty(data.get("currency")));
			orderInfo.setOutMemberRegistIP(Utils.checkEmpty(data.get("userIP")));
			orderInfo.setUserIP(Utils.checkEmpty(data.get("userIP")));
			orderInfo.setAmount(Utils.checkEmpty(data.get("orderAmount")));
			orderInfo.setMerchantNo(Utils.checkEmpty(data.get("senderId")));
			orderInfo.setNotifyUrl(Utils.checkEmpty(data.get("notifyUrl")));

			orderInfo.setOutMemberId(Utils.checkEmpty(data.get("outMemberId")));
			orderInfo.setOutMemberRegistTime(Utils.checkEmpty(data.get("outMemberRegistTime")));
			orderInfo.setOutMemberVerifyStatus(Utils.checkEmpty(data.get("outMemberVerifyStatus")));
			orderInfo.setOutMemberName(Utils.checkEmpty(data.get("outMemberName")));
			orderInfo.setOutMemberMobile(Utils.checkEmpty(data.get("outMemberMobile")));
			orderInfo.setProductName(Utils.checkEmpty(data.get("productName")));
			orderInfo.setPageUrl(Utils.checkEmpty(data.get("pageUrl")));
			orderInfo.setSignType(Utils.checkEmpty(data.get("signType")));
			orderInfo.setSignMsg(Utils.checkEmpty(data.get("signMsg")));
			orderInfo.setMerchantOrderNo(Utils.checkEmpty(data.get("orderNo")));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		//要推送的参数
		Intent mIntent = new Intent(getActivity(),
				SDPMainActivity.class);
		mIntent.putExtra("orderInfo", orderInfo.getOrderJson().toString());
		// Started from the fragment, so the result arrives in this fragment's onActivityResult
		// under REQUEST_CODE.
		startActivityForResult(mIntent, SDPMainActivity.REQUEST_CODE);
	}

	/**
	 * @return void
	 * @Title: requestHeepayWx
	 * @Description: 易付宝微信支付
	 */
	private void requestHeepayWx(String url) {
		url = url.replace("http://quickpay_heepaywx:", "");
		if (!heepayWxInFlight) {
			SdkRequests.sendAction18(activity, PayWebDialog.this, "pay_order&" + url);
			heepayWxInFlight = true;
		}
	}

	/**
	 * @return void
	 * @Title: requestHeepayZfb
	 * @Description: 易付宝移动支付
	 */
	private void requestHeepayZfb(String url) {
		// Same pattern as the WeChat channel with its own prefix, sent on task 19.
		url = url.replace("http://quickpay_heepayzfb:", "");
		if (!heepayZfbInFlight) {
			SdkRequests.sendAction19(activity, PayWebDialog.this, "pay_order&" + url);
			heepayZfbInFlight = true;
		}
	}

	/**
	 * @return void
	 * @Title: requestShengpay
	 * @Description: 盛付宝移动支付
	 */
	private void requestShengpay(String url) {
		// Strips the shengpay prefix and sends the rest on task 20. A reply other than "SUCCESS"
		// is the order JSON for startShengpay.
		url = url.replace("http://quickpay_shengpay:", "");

		if (!shengpayInFlight) {
			SdkRequests.sendAction20(activity, PayWebDialog.this, "pay_order&" + url);
			shengpayInFlight = true;
		}
	}

	/**
	 * @return void
	 * @Title: requestAlipay
	 * @Description: 支付宝支付
	 */
	private void requestAlipay(String url) {
		// Strips the alipay prefix and sends the rest on task 21. A reply other than "SUCCESS" is
		// the order string passed to PayTask.
		url = url.replace("http://quickpay_alipay:", "");

		if (!alipayInFlight) {
			SdkRequests.sendAction21(activity, PayWebDialog.this, "pay_order&" + url);
			alipayInFlight = true;
		}
	}

	/**
	 * @Title: requestWxZfb
	 * @Description: 微信支付
	 * @return: void
	 */
	private void requestWxZfb(String url) {
		// Strips the 18zfwx prefix and sends the rest on task 22. A reply other than "SUCCESS" is
		// JSON with a code and a url.
		url = url.replace("http://quickpay_18zfwx:", "");

		if (!wxZfbInFlight) {
			SdkRequests.sendAction22(activity, PayWebDialog.this, "pay_order&" + url);
			wxZfbInFlight = true;
		}
	}

	// 打开新的界面
	private void openExternalUrl(String url) {
		// Only non-empty URLs that do not start with http are started as ACTION_VIEW intents. The
		// dialog is hidden rather than dismissed, so the fragment is still there when onResume
		// runs checkOrder. If no app can handle the link, the exception shows a toast; http(s)
		// URLs do nothing.
		if (!TextUtils.isEmpty(url)
				&& !url.startsWith("http") && !url.startsWith("https")) {
			//不是http 和https 则进入微信和支付宝跳转,其他网络数据跳转
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				hideDialog();
			} catch (Exception e) {
				ToastUtil.show(activity,
						ResourceUtils.getStringResource(activity, "game_sdk_win_pay_weixin_alipay_low_version"));
			}
			return;
		}
	}

	// 向服务器查询订单支付结果
	private void checkOrder() {
		// The sign is the MD5 of cpOrderId, the app id and a fixed string, joined in that order.
		// The reply arrives as task 34.
		String sign = Utils.getMD5Str(cpOrderId + GMcenter.getConfigInfo().getAppId() + "YOUR_SIGN_SALT");
		SdkRequests.sendAction34(activity, this, "chkorder&cporderid=" + cpOrderId + "&appid="
				+ GMcenter.getConfigInfo().getAppId() + "&sign=" + sign + "&ostype=android");
	}

	/**
	 * @return void
	 * @Description: 返回键功能处理
	 */
	private void goBackOrDismiss() {
		// Login pages close directly. Other pages go back one history entry, and once at the start
		// page they notify dismissListener and close.
		if ("qqlogin".equals(pageType) || "sinalogin".equals(pageType)) {
			dismissDialog();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				dismissListener.onDismiss();
				dismissDialog();
				active = false;
			}
		}
	}

	/**
	 * Only "payback" notifies dismissListener. "pay" and any other tag just close the dialog and
	 * clear active.
	 */
	private void finishWith(String what) {
		if (what.equals("pay")) {
			dismissDialog();
			active = false;
		} else if (what.equals("payback")) {
			dismissDialog();
			dismissListener.onDismiss();
			active = false;
		} else {
			dismissDialog();
			active = false;
		}
	}

	/**
	 * 使用默认浏览器打开
	 *
	 * @param context
	 * @param url
	 */
	private void openInBrowser(Context context, String url) {
		// Used for the task 22 pay URL. The page opens in an external viewer and the dialog stays
		// open.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	@Override
	public void onSuccess(int taskId, Object object) {
		switch (taskId) {
			case 17:// 新浪授权
				sinaAuthInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						String source = object.toString();
						if (source != null) {
							// The Weibo reply is JSON with access_token, expires_in and uid, saved
							// to preferences named uid + "_sina". A JSONException here is only
							// logged, so no login message is posted.
							int access_token_index = source.indexOf("access_token");
							if (access_token_index != -1) {
								String access_token = new JSONObject(source).getString("access_token");
								String expires_in = new JSONObject(source).getString("expires_in");
								String uid = new JSONObject(source).getString("uid");
								SharedPreferences.Editor sinaInfo = activity.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE)
										.edit();
								sinaInfo.putString("access_token", access_token);
								sinaInfo.putString("expires_in", expires_in);
								sinaInfo.putString("uid", uid);
								sinaInfo.commit();
								if (uid != null) {
									postResult(MSG_SINA_LOGIN, uid, access_token);
								} else {
									messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
								}
							} else {
								messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
				}
				break;
			case 18:// 易付宝微信下单
				heepayWxInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							// "SUCCESS" reports payment with the configured cpOrderId. Any other
							// text goes to startHeepay as JSON.
							if ("SUCCESS".equals(object.toString())) {
								// 支付成功
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_HEEPAY_JSON, object.toString(), null);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				}
				break;
			case 19:// 易付宝移动支付下单
				heepayZfbInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								//支付成功
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_HEEPAY_JSON, object.toString(), null);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				}
				break;
			case 20:// 盛付宝下单
				shengpayInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								//支付成功
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_SHENGPAY_ORDER, object.toString(), null);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				}
				break;
			case 21:// 支付宝下单
				alipayInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								//支付成功
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_ALIPAY_PAY, object.toString(), null);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				}
				break;
			case 22:// 微信下单
				wxZfbInFlight = false;
				if (object != null && object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								//成功
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								JSONObject json = new JSONObject(object.toString());
								if (json != null) {
									// A code of 200 with a url opens that url externally and
									// leaves the dialog open. Any other reply reports an error.
									int code = Utils.checkInt(json.get("code"));
									// 在浏览器显示支付成功信息，无需关闭界面，用户点选后的跳转
									String url = Utils.checkEmpty(json.get("url"));
									if (code == 200 && url != null) {
										openInBrowser(activity, url);
									} else {
										messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
									}
								} else {
									messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
								}
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				}
				break;
			case 31:// QQ授权
				authInFlight = false;
				if (object != null && object.toString().length() > 0) {
					String openid = null;
					try {
						String source = object.toString();
						if (source != null) {
							int access_token_index = source.indexOf("access_token");
							int expires_in_index = source.indexOf("&expires_in=");
							int refresh_token_index = source.indexOf("&refresh_token=");
							if (access_token_index != -1) {
								// Example: "access_token=T&expires_in=E&refresh_token=R". The +13
								// skips "access_token=" and the value ends at "&expires_in=",
								// giving "T". The +12 skips "&expires_in=" and the value ends at
								// "&refresh_token=", giving "E". A missing marker makes substring
								// throw, which is caught as a login failure.
								accessToken = source.substring(access_token_index + 13, expires_in_index);
								String expires_in = source.substring(expires_in_index + 12, refresh_token_index);
								if (!qqTokenInFlight) {
									SdkRequests.getUserInfo(activity, PayWebDialog.this, accessToken);
									qqTokenInFlight = true;
								}
								SharedPreferences.Editor qqinfo = activity.getSharedPreferences("qq_" + openid, Context.MODE_PRIVATE).edit();
								qqinfo.putString("access_token", accessToken);
								qqinfo.putString("expires_in", expires_in);
								qqinfo.putString("openid", openid);
								qqinfo.commit();

							} else {
								messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
					}

				} else {
					messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
				}
				break;
			case 32:// QQ openid
				qqTokenInFlight = false;
				if (object != null && object.toString().length() > 0) {
					String source = object.toString();
					// The reply is wrapped in callback( ... );. Removing the wrapper and every
					// space leaves plain JSON, for example {"openid":"O"}, which is then parsed.
					if (source.indexOf("callback") != -1) {
						source = source.replace("callback(", "");
						source = source.replace(");", "");
						source = source.replace(" ", "");
						try {
							JSONObject data = new JSONObject(source);
							String openid = data.getString("openid");
							if (openid != null) {
								postResult(MSG_QQ_LOGIN, openid, accessToken);
							} else {
								messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
							}
						} catch (JSONException e) {
							messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
							e.printStackTrace();
						}
					} else {
						messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
				}
				break;
			case 34:// 订单查询
				try {
					// A code of 1 reports success with the configured cpOrderId, and any other
					// code reports an error. "orderid" must be present, or get throws and
					// finishWith closes the dialog without reporting a result.
					JSONObject json = new JSONObject(object.toString());
					int code = Utils.checkInt(json.get("code"));
					String orderid = json.get("orderid").toString();
					if (code == 1) {
						postResult(MSG_PAY_SUCCESS, cpOrderId, null);
					} else {
						messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					finishWith("");
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onError(int taskId, int code) {
		switch (taskId) {
			case 18:
				heepayWxInFlight = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			case 19:
				heepayZfbInFlight = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			case 20:
				shengpayInFlight = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			case 21:
				alipayInFlight = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			case 22:
				wxZfbInFlight = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			case 31:
				authInFlight = false;
				break;
			case 32:
				qqTokenInFlight = false;
				break;
			case 34:
				awaitingReturn = false;
				messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
				break;
			default:
				break;
		}
	}

	/**
	 * Adds the fragment with its toString() as the tag. commitAllowingStateLoss lets this run
	 * after the activity has saved state, but the add may then be lost on restore.
	 */
	public void showIn(FragmentManager fragmentManager) {
		fragmentManager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
	}

	/**
	 * 关闭充值Dialog
	 */
	public void dismissDialog() {
		// The null check makes this a no-op before the dialog exists or after it has been
		// released.
		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}

	/**
	 * 隐藏充值Dialog
	 */
	public void hideDialog() {
		// Hides the dialog without dismissing it, so the WebView and its page stay alive while an
		// external app is in front.
		if (getDialog() != null) {
			getDialog().hide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from SDPMainActivity reports success. Any other result leaves the dialog
		// as it is.
		if (requestCode == SDPMainActivity.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				notifyPayResult("1", cpOrderId);
			}
		}
	}
}
