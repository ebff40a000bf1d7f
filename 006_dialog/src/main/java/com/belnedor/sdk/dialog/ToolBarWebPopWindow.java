/*
 * Shows a full-screen dialog that hosts a WebView under a header with a back button, a title and a
 * right-hand button. The page is either one of several server pages picked by a category string or
 * a Sina or QQ OAuth authorize page. show() rebuilds the WebView and layout, sets the title, then
 * loadPage() creates the dialog and loads the address from buildUrl(). The WebViewClient scans
 * each URL for markers: it posts events to uiHandler, passes QQ and tel links to other apps,
 * downloads APKs, or sends an OAuth code to SdkRequests. Replies to those requests come back to
 * onSuccess/onError keyed by request token, and the flags sinaSend, qqSend and qqAuthorSend are
 * set when a request goes out and cleared when its reply arrives.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.AlipayPayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.DownloadListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnFloatListener so the floating view can re-show or hide the dialog, and
 * ResultCallback so SdkRequests replies for tokens 17, 31 and 32 return here.
 */
public class ToolBarWebPopWindow implements OnFloatListener,
		CallbackHolder.ResultCallback {

	/**
	 * Message what-codes passed through sendEvent; uiHandler acts only on EVENT_REFRESH and
	 * EVENT_LOGOUT, and every other id reaches its default branch.
	 */
	final int EVENT_HEEPAY_WX = 1001; // 易宝汇元聚合支付點擊微信支付按鈕
	final int EVENT_HEEPAY_WX_RESULT = 1002;
	final int EVENT_SINA_LOGIN = 2001;
	final int EVENT_QQ_LOGIN = 2002;
	final int EVENT_HEEPAY_ZFB = 3001;
	final int EVENT_ZFB_CALLBACK = 4001; // 直接从钱包支付回调成功后地址中截取;
	final int EVENT_ZFB_DONE = 4002; // 支付完成
	final int EVENT_QUICKPAY_ALIPAY = 5001; // 快速支付 选择支付方式中的支付宝支付
	final int EVENT_WAP_LOGIN = 5002;
	final int EVENT_QUICKPAY_18ZF = 5003;
	final int EVENT_QUICKPAY_SHENGPAY = 6001; // 快速支付
												// shengpay_callback:选择支付方式中的盛付通支付
	final int EVENT_QUICKPAY_OTHER = 6002;
	final int EVENT_REFRESH = 7001;
	final int EVENT_LOGIN_READY = 8001;
	final int EVENT_AUTH_FAILED = 8002; // 登录授权失败
	final int EVENT_LOGOUT = 9001; // 注销
	
	/**
	 * Replaced by a new Dialog on each showDialog call; elsewhere it is only hidden, never
	 * dismissed.
	 */
	private Dialog dialog = null;
	private View contentView = null;
	private PopupWindow popupWindow = null;
	private PopupWindow.OnDismissListener oDismissListener;
	/**
	 * Context given to the latest getInstance call; the constructor reads it, so it must be set
	 * first, and it serves preferences, the window manager and toasts.
	 */
	private static Context ctx;
	/**
	 * Replaced by each getInstance call and cleared by onFloatHidden.
	 */
	private static ToolBarWebPopWindow instance;
	/**
	 * Activity obtained from GMcenter; every view is created on it and it starts the outside
	 * intents.
	 */
	private static Context aCtx;
	private String category;
	private GMcenter gmCenter;
	private WebView webView = null;
	private ProgressBar spinner = null;
	private ProgressBar pBar = null;
	private TextView titleTxt = null;
	private TextView tipiText = null;
	private ImageView backView = null;
	private Button rightBt = null;
	private float density;

	private int screenWidth;
	private int screenHeight;
	private String currentUrl = "";
	/**
	 * True after showDialog shows the window, false after the back button or dismissDialog hides
	 * it; onFloatShown re-shows the dialog only while this is true.
	 */
	private boolean shown = true;
	/**
	 * Lets doUpdateVisitedHistory clear the WebView history just once per instance, so earlier
	 * entries are dropped and the back button can dismiss instead of navigating.
	 */
	private boolean historyFlag = true;

	/**
	 * Read again from the "abc" preferences on each buildUrl call; if absent it is null, and
	 * string concatenation then writes the text "null" into the address.
	 */
	private String sessionID = null;
	/**
	 * QQ token parsed in onSuccess token 31 and sent with the openid in token 32, so it must
	 * survive between the two replies.
	 */
	private String access_token = null;

	/**
	 * Guards that stop a second token request while one is pending; shouldOverrideUrlLoading and
	 * onLoadResource can both see the same code URL.
	 */
	private boolean sinaSend = false;
	private boolean qqSend = false;
	private boolean qqAuthorSend = false;

	/**
	 * Created without an explicit looper, so it runs on the looper of the thread that builds the
	 * instance; messages from the WebView and request callbacks are handled there.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler uiHandler = new Handler() {
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			// The right-hand header button sends this; it only hides the dialog.
			case EVENT_REFRESH:
				dismissDialog();
				break;
				// Logs out through GMcenter first, then hides the window.
				case EVENT_LOGOUT:
					gmCenter.logout();
					dismissDialog();
					break;
			default:
				break;
			}

		}
	};

	/**
	 * Packs result and error into a two-element list in obj, e.g. sendEvent(EVENT_LOGOUT, url,
	 * null) gives [url, null]; the handler's two cases never read obj.
	 */
	protected void sendEvent(int id, String result, String error) {
		Message newMsg = uiHandler.obtainMessage();
		newMsg.what = id;
		List<String> list = new ArrayList<String>();
		list.add(result);
		list.add(error);
		newMsg.obj = list;

		uiHandler.sendMessage(newMsg);
	}

	/**
	 * Loaded as HTML in place of any page that fails to load.
	 */
	private final String NOTFUND_HTML = "Page not found !";

	/**
	 * Builds a new instance on every call rather than reusing one; ctx is assigned before
	 * construction because the constructor depends on it.
	 */
	public static ToolBarWebPopWindow getInstance(Context context) {
		Utils.E(context.toString());
		ctx = context;
		ToolBarWebPopWindow.instance = new ToolBarWebPopWindow();
		return ToolBarWebPopWindow.instance;
	}

	/**
	 * Calls GMcenter.SystemExit when no GMcenter exists. Density and screen size are captured
	 * before buildView because the layout sizes and the spinner position are computed from them.
	 */
	private ToolBarWebPopWindow() {

		gmCenter = GMcenter.getCenter(ctx);
		if (gmCenter == null) {
			GMcenter.SystemExit();
		}
		aCtx = gmCenter.getActivity();

		titleTxt = new TextView(aCtx);
		tipiText = new TextView(aCtx);
		backView = new ImageView(aCtx);
		rightBt = new Button(aCtx);
		density = DisplayUtil.getScreenScale(aCtx);
		screenWidth = DisplayUtil.getScreenWidth(aCtx);
		screenHeight = DisplayUtil.getScreenHeight(aCtx);
		webView = new WebView(aCtx);
		spinner = new ProgressBar(aCtx);
		pBar = new ProgressBar(aCtx, null,
				android.R.attr.progressBarStyleHorizontal);
		contentView = this.buildView();
	}

	/**
	 * category must be set first, because setTitle and buildUrl both branch on it. An older dialog
	 * is hidden before resetWebView swaps in new content.
	 */
	public void show(String cate, PopupWindow.OnDismissListener onDismissListener) {
		category = cate;
		if (dialog != null) {
			dialog.hide();
		}
		this.oDismissListener = onDismissListener;
		resetWebView();
		setTitle(category);
		loadPage();

	}

	/**
	 * A new WebView per show starts with no pages; buildView reuses the header, spinner and bar
	 * views, detaching them from the old layout first.
	 */
	public void resetWebView() {
		webView = new WebView(aCtx);
		contentView = this.buildView();
	}

	/**
	 * Order matters: the dialog must exist and the layout be sized before the load starts. Any
	 * exception here, such as a null category in buildUrl, is only logged.
	 */
	private void loadPage() {
		try {
			if (dialog != null) {
				dialog.hide();
			}
			showDialog(tipiText);
			updateLayout();
			webView.loadUrl(buildUrl());
		} catch (Exception e) {
			Utils.E("ToolBarWebPopWindowFloat Error:" + e.toString());
		}
	}

	/**
	 * 按当前屏幕尺寸更新WebView的布局
	 */
	private void updateLayout() {
		this.screenHeight = DisplayUtil.getScreenHeight(aCtx);
		this.screenWidth = DisplayUtil.getScreenWidth(aCtx);

		LinearLayout.LayoutParams wp = null;
		wp = new LinearLayout.LayoutParams(screenWidth,
				(screenHeight - (int) (80 * density)));

		webView.setLayoutParams(wp);
	}

	/**
	 * The five site categories append an ac value (payorder maps to paylog), then sessionid,
	 * appid, coopid and a second sdkversion. sinalogin and qqlogin replace the whole address with
	 * the provider authorize URL. An unknown category returns the bare base URL.
	 */
	private String buildUrl() {
		String url = null;
		String baseUrl = "http://api.sdkhost.example/sdkapi.php?sdkversion=5.2";
		SharedPreferences preferences = ctx.getSharedPreferences("abc",
				Context.MODE_PRIVATE);
		sessionID = preferences.getString("sessionid", null);
		url = baseUrl;
		if (category.equals("moreapp")) {
			url = url + "&ac=moreapp";
			url = url + "&sessionid=" + sessionID;
			url = url + "&appid=" + GMcenter.getConfigInfo().getAppId();
			url = url + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url = url + "&sdkversion=" + "5.2";
		} else if (category.equals("payorder")) {
			url = url + "&ac=paylog";
			url = url + "&sessionid=" + sessionID;
			url = url + "&appid=" + GMcenter.getConfigInfo().getAppId();
			url = url + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url = url + "&sdkversion=" + "5.2";
		} else if (category.equals("pack")) {
			url = url + "&ac=pack";
			url = url + "&sessionid=" + sessionID;
			url = url + "&appid=" + GMcenter.getConfigInfo().getAppId();
			url = url + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url = url + "&sdkversion=" + "5.2";
		} else if (category.equals("manage")) {
			url = url + "&ac=manage";
			url = url + "&sessionid=" + sessionID;
			url = url + "&appid=" + GMcenter.getConfigInfo().getAppId();
			url = url + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url = url + "&sdkversion=" + "5.2";
		} else if (category.equals("bbs")) {
			url = url + "&ac=bbs";
			url = url + "&sessionid=" + sessionID;
			url = url + "&appid=" + GMcenter.getConfigInfo().getAppId();
			url = url + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url = url + "&sdkversion=" + "5.2";
		} else if (category.equals("sinalogin")) {
			url = "https://api.weibo.com/oauth2/authorize?client_id="
					+ GMcenter.getConfigInfo().getSinaAppId()
					+ "&response_type=code&redirect_uri="
					+ "http://api.sdkhost.example/sdkapi.php?sdkversion=5.2";
		} else if (category.equals("qqlogin")) {
			url = "https://graph.qq.com/oauth2.0/authorize?client_id="
					+ GMcenter.getConfigInfo().getQqAppId()
					+ "&response_type=code&redirect_uri="
					+ URLEncoder.encode("http://api.sdkhost.example/sdkapi.php?sdkversion=5.2?ac=qqlogin")
					+ "&state=1";
		}
		Utils.E(url);
		return url;
	}

	/**
	 * A Dialog is built on every call, so contentView is first detached from any earlier dialog.
	 * The window is sized to the full display, and it is shown and marked shown only when a window
	 * exists.
	 */
	private void showDialog(TextView mTip) {

		dialog = new Dialog(aCtx, ResourceUtils.getIdentifier2(ctx, "style",
				"game_sdk_processDialog"));
		Utils.removeParentView(contentView);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager windowManager = ((WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE));
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			lp.height = display.getHeight();

			window.setAttributes(lp);

			dialog.show();

			shown = true;

		}

	}

	/**
	 * Unknown categories leave the previous title text. bbs and pack share one string resource,
	 * and manage uses the resource named for pack.
	 */
	private void setTitle(String cate) {

		if (cate.equals("moreapp")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_moreapp"));
		} else if (cate.equals("payorder")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_paylog"));
		} else if (cate.equals("bbs")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_shequ"));
		} else if (cate.equals("pack")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_shequ"));
		} else if (cate.equals("manage")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_pack"));
		} else if (cate.equals("sinalogin")) {
			titleTxt
					.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_sinalogin"));
		} else if (cate.equals("qqlogin")) {
			titleTxt.setText(ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_qqlogin"));
		}

	}

	/**
	 * Builds a RelativeLayout: a header row, the WebView container pushed down 80dp, a centred
	 * 100dp spinner and a 10dp horizontal bar at 65dp. It also installs the WebView and Chrome
	 * clients that drive navigation and login.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private View buildView() {
		RelativeLayout mother = new RelativeLayout(aCtx);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mother.setLayoutParams(pm);

		LinearLayout.LayoutParams gloab = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (100 * density));
		LinearLayout header = new LinearLayout(aCtx);
		header.setBackgroundColor(Color.parseColor("#0086ff"));
		header.setLayoutParams(gloab);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.LEFT);

		gloab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout backCon = new LinearLayout(aCtx);
		backCon.setLayoutParams(gloab);

		gloab = new LinearLayout.LayoutParams((int) (24 * density),
				(int) (35 * density));
		gloab.topMargin = (int) (20 * density);
		gloab.leftMargin = (int) (40 * density);
		gloab.bottomMargin = (int) (20 * density);
		gloab.rightMargin = (int) (20 * density);
		backView.setLayoutParams(gloab);
		backView.setBackgroundResource(ResourceUtils.getIdentifier2(aCtx, "drawable",
				"game_sdk_bt_back"));
		// The whole back container is the click target, not only the icon; see goBackOrDismiss for
		// the fallback to hiding.
		backCon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goBackOrDismiss();
			}
		});

		// buildView runs again on every resetWebView with the same view objects, and addView
		// throws if a child still has a parent, so each reused view is detached first.
		Utils.removeParentView(backView);
		backCon.addView(backView);
		header.addView(backCon);

		gloab = new LinearLayout.LayoutParams((int) (100 * density),
				(int) (40 * density));
		gloab.rightMargin = (int) (20 * density);
		rightBt.setLayoutParams(gloab);
		rightBt.setTextColor(Color.parseColor("#0086ff"));
		rightBt.setText("");
		rightBt.setBackgroundResource(ResourceUtils.getIdentifier2(aCtx, "drawable",
				"game_sdk_hdyx"));
		rightBt.setGravity(Gravity.CENTER);
		rightBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
		rightBt.setRight((int) (10 * density));
		rightBt.getPaint().setFakeBoldText(false);
		// Posts EVENT_REFRESH, so a tap hides the dialog on the handler thread.
		rightBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				sendEvent(EVENT_REFRESH, "", "");
			}
		});

		// Weight 1.0 lets the title fill the width left between the back container and the right
		// button.
		gloab = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		titleTxt.setLayoutParams(gloab);
		titleTxt.setTextColor(Color.WHITE);

		titleTxt.setPadding(0, (int) (15 * density), 0, 0);
		titleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTxt.getPaint().setFakeBoldText(true);

		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

		Utils.removeParentView(backCon);
		Utils.removeParentView(titleTxt);
		Utils.removeParentView(rightBt);
		header.addView(backCon);
		header.addView(titleTxt);
		header.addView(rightBt);

		RelativeLayout.LayoutParams tpm = new RelativeLayout.LayoutParams(
				(int) (100 * density), (int) (100 * density));
		spinner.setLayoutParams(tpm);

		// Centres the spinner in the area below the header. Example: density 2, width 1080, height
		// 1920 gives left (1080-200)/2 = 440 and top 160 + (1920-360)/2 = 940.
		tpm.leftMargin = (screenWidth - (int) (100 * density)) / 2;
		tpm.topMargin = (int) (80 * density)
				+ ((screenHeight - ((int) (180 * density))) / 2);

		RelativeLayout.LayoutParams pbm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (10 * density));

		pBar.setLayoutParams(pbm);
		pbm.topMargin = (int) (65 * density);

		RelativeLayout.LayoutParams wbm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout wbLineLayout = new LinearLayout(aCtx);
		wbLineLayout.setLayoutParams(wbm);
		wbm.topMargin = (int) (80 * density);

		wbLineLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LayoutParams wp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight - (int) (80 * density));

		webView.setLayoutParams(wp);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		webSettings.setSupportZoom(true);
		// Every navigation is handled here. Each marker found posts its own event, so one URL can
		// raise several, and most paths return true so the WebView never loads the URL by itself.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				Utils.E("FloatView WebView = " + url);

				int end = url.indexOf(".apk");

				int index_code = url.indexOf("code=");
				int index_quickpay_alipay = url.indexOf("quickpay_alipay");
				int index_quickpay_sheng_pay = url
						.indexOf("quickpay_shengpay");
				int index_quickpay_wx = url.indexOf("quickpay_heepaywx");
				int index_quickpay_heepayzfb = url
						.indexOf("quickpay_heepayzfb");
				int index_quickpay_18zf = url
						.indexOf("http://quickpay_18zfwx:");
				int index_state = url.indexOf("state=");
				int index_zfb_callback = url
						.indexOf("zfb_callback-cporderid");
				int index_wapcashier_pure_login = url
						.indexOf("wapcashier_pure_login");
				int index_result_success = url.indexOf("result=success");
				int index_close = url.indexOf("op=close");
				int index_logout = url.indexOf("op=logout");
				int index_trade_no = url.indexOf("out_trade_no");
				int index_sdkapi = url
						.indexOf("http://api.sdkhost.example/sdkapi.php?sdkversion=5.2");
				int index_alipay = url.indexOf("_alipay");

				int index_mqqopensdkapi = url.indexOf("mqqopensdkapi");
				int index_qqim = url
						.indexOf("mqqwpa://im/chat?chat_type=wpa");
				// tel: links are flagged with 1 so they take the dialer branch below.
				int index_sys_call = -1;
				if (url.startsWith("tel:")) {

					index_sys_call = 1;
				}
				if (index_quickpay_wx != -1) {
					sendEvent(EVENT_HEEPAY_WX, url, null);
				}
				if (index_quickpay_heepayzfb != -1) {
					sendEvent(EVENT_HEEPAY_ZFB, url, null);
				}
				if (index_quickpay_sheng_pay != -1) {
					sendEvent(EVENT_QUICKPAY_SHENGPAY, url, null);
				}
				if (index_quickpay_alipay != -1) {
					sendEvent(EVENT_QUICKPAY_ALIPAY, url, null);
				}
				if (index_logout != -1) {
					sendEvent(EVENT_LOGOUT, url, null);
				}
				if (index_quickpay_18zf != -1) {
					sendEvent(EVENT_QUICKPAY_18ZF, url, null);
				}
				// QQ app links go to an Intent that carries only the data URI. It returns true
				// once an activity starts, and false when none can, leaving the load to the
				// WebView.
				if (index_mqqopensdkapi != -1 || index_qqim != -1) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					try {
						aCtx.startActivity(intent);
						return true;
					} catch (Exception e) {
						return false;
					}

				} else if (index_sys_call != -1) {

					// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is set
					// because aCtx may not be an activity task.
					Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aCtx.startActivity(i);
					return true;

				} else {

					// Alipay return detection, skipped when the URL also carries a quickpay or
					// wapcashier marker. Example:
					// "...zfb_callback-cporderid-AB12&out_trade_no=..." with result=success yields
					// cporderid "AB12". Without success, a URL that starts with the SDK base
					// address reports completion.
					if (index_zfb_callback != -1 && index_quickpay_alipay == -1
							&& index_quickpay_sheng_pay == -1
							&& index_wapcashier_pure_login == -1) {
						if (index_result_success != -1) {
							String split_callback_url[] = url
									.split("zfb_callback-cporderid-");

							String after_split = split_callback_url[1];

							String from_alipay_urls[] = after_split
									.split("&out_trade_no=");
							String cporderid = from_alipay_urls[0];
							sendEvent(EVENT_ZFB_CALLBACK, cporderid, null);
						} else if (index_sdkapi == 0) {
							// 支付完成
							sendEvent(EVENT_ZFB_DONE, null, null);
						}
					}

					// APK links go to ApkDownloader instead of the WebView. An id of -1 means the
					// download did not start.
					if (end != -1) {// 下载apk
						showLoading();
						ApkDownloader downloader = ApkDownloader.getInstance(ctx);
						downloader
								.setDownloadListener(new DownloadListener() {

									@Override
									public void onProgress(int progress) {
										setProgress(progress);

									}

									@Override
									public void onComplete() {
										hideLoading();
									}
								});
						long id = downloader
								.download(url);
						if (id == -1) {
							ToastUtil
									.show(ctx,
											ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_down_error"));
						} else {
							// Takes the name between the last "/" before ".apk" and ".apk".
							// Example: ".../files/game.apk?v=2" shows "game.apk".
							String str = url.substring(
									url.lastIndexOf("/", url.indexOf(".apk")) + 1,
									url.indexOf(".apk"))
									+ ".apk";
							ToastUtil
									.show(ctx,
											ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_down_ing")
													+ " " + str);
						}
						// Hides the loading views as soon as the download is queued; onComplete
						// hides them again later.
						hideLoading();
					} else if (index_code != -1) {
						if (index_state != -1) {
							String code = url.substring(index_code + 5,
									index_state - 1);
							if (qqSend != true) {
								try {
									SdkRequests.requestAccessToken(
											ctx,
											ToolBarWebPopWindow.this,
											URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(),"UTF-8"),
											GMcenter.getConfigInfo().getQqAppSecret(),
											"authorization_code",
											URLEncoder
													.encode("http://api.sdkhost.example/sdkapi.php?sdkversion=5.2?ac=qqlogin","UTF-8"),
											code);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								qqSend = true;
							}
						} else {
							// Without state= it is the Sina reply, and the code is everything
							// after "code=" to the end of the URL.
							if (sinaSend != true) {
								try {
									String code = url
											.substring(index_code + 5);
									SdkRequests.requestWeiboToken(
											ctx,
											ToolBarWebPopWindow.this,
											URLEncoder
													.encode(GMcenter.getConfigInfo().getSinaAppId(),"UTF-8"),
											URLEncoder.encode(
													GMcenter.getConfigInfo()
															.getSinaAppSecret(),"UTF-8"),
											URLEncoder
													.encode("authorization_code","UTF-8"),
											"http://api.sdkhost.example/sdkapi.php?sdkversion=5.2",
											URLEncoder.encode(code,"UTF-8"));
								} catch (Exception e) {
									e.printStackTrace();
								}

								sinaSend = true;
							}
						}
					} else {
						// Ordinary links load inside this same WebView. URLs with a quickpay
						// marker are only reported as events and never loaded.
						if (index_quickpay_alipay == -1
								&& index_quickpay_sheng_pay == -1
								&& index_quickpay_wx == -1
								&& index_quickpay_heepayzfb == -1
								&& index_quickpay_18zf == -1) {
							view.loadUrl(url);
						}
					}
					return true;
				}

			}

			// Any load error shows a network toast and replaces the page with the not-found text.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastUtil.show(ctx,
						ResourceUtils.getStringResource(aCtx, "game_sdk_win_tool_networkerr"));

				view.loadData(NOTFUND_HTML, "text/html", "UTF-8");

			}

			// Cancelling on every SSL error stops the page from loading at all.
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@SuppressLint("NewApi")
			@Override
			public void onLoadResource(WebView view, final String url) {

				int index_code = url.indexOf("code=");
			

				int index_state = url.indexOf("state=");

				if (index_code != -1) {
					if (index_state != -1) {
						String code = url.substring(index_code + 5,
								index_state - 1);
						if (qqSend != true) {
							try {
								SdkRequests
										.requestAccessToken(ctx,
												ToolBarWebPopWindow.this,
												URLEncoder
														.encode(GMcenter
																.getConfigInfo()
																.getQqAppId(),"UTF-8"),
												GMcenter.getConfigInfo().getQqAppSecret(),
												URLEncoder
														.encode("authorization_code","UTF-8"),
												URLEncoder
														.encode("http://api.sdkhost.example/sdkapi.php?sdkversion=5.2?ac=qqlogin","UTF-8"),
												code);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							qqSend = true;
						}
					} else {

						super.onLoadResource(view, url);

					}
				} else {

					super.onLoadResource(view, url);

				}

			}

			@SuppressLint("NewApi")
			@Override
			public void onPageStarted(WebView view, final String url,
					Bitmap favicon) {

				showLoading();

				if (url.endsWith(".apk")) {

				} else {

				}
				super.onPageStarted(view, url, favicon);
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, final String url) {
				hideLoading();

				super.onPageFinished(view, url);

			}

			// Runs the default bookkeeping first, then clears history once so the back button
			// cannot reach pages recorded before this point.
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {

				super.doUpdateVisitedHistory(view, url, isReload);
				if (historyFlag == true) {
					historyFlag = false;
					webView.clearHistory();
				}
			}
		});
		// Reports load progress as 0 to 100, which matches the bar's max set in showLoading.
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				setProgress(newProgress);

			}
		});
		// Detaches each reused view before reassembling the tree. The order of adding to the
		// RelativeLayout puts the spinner and bar on top of the page.
		Utils.removeParentView(webView);
		Utils.removeParentView(header);
		Utils.removeParentView(wbLineLayout);
		Utils.removeParentView(spinner);
		Utils.removeParentView(pBar);
		wbLineLayout.addView(webView);
		mother.addView(header);
		mother.addView(wbLineLayout);
		mother.addView(spinner);
		mother.addView(pBar);

		return mother;
	}

	/**
	 * Navigates the WebView back while history exists; otherwise hides the dialog, notifies the
	 * dismiss listener and clears shown. Nothing happens when no dialog exists.
	 */
	private void goBackOrDismiss() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {

			if (dialog != null) {

					dialog.hide();

				if (oDismissListener != null) {
					oDismissListener.onDismiss();
				}

				shown = false;

			}
		}
	}

	/**
	 * Hides without notifying oDismissListener, unlike the back-button path.
	 */
	private void dismissDialog() {
		if (dialog != null) {

					dialog.hide();
	
				
				shown = false;

		}

	}

	/**
	 * Max 100 is set each time so WebChromeClient percentages fill the bar.
	 */
	private void showLoading() {
		spinner.setVisibility(View.VISIBLE);
		pBar.setMax(100);
		pBar.setVisibility(View.VISIBLE);
	}

	private void setProgress(int val) {
		pBar.setProgress(val);
	}

	private void hideLoading() {
		spinner.setVisibility(View.GONE);
		pBar.setVisibility(View.GONE);
	}

	/**
	 * Re-shows the dialog only when it exists, was left shown and a category is set. Inside
	 * AlipayPayActivity only the "pay" category returns; elsewhere every category except "pay"
	 * does. The layout is recomputed first in case the screen size changed.
	 */
	@Override
	public void onFloatShown() {
		if (dialog != null) {
			if (shown) {
				if (category != null) {
					if (aCtx instanceof AlipayPayActivity) {
						if (category.equals("pay")) {
							updateLayout();
							if (!dialog.isShowing()) {
								dialog.show();
							}

						}
					} else {
						if (!category.equals("pay")) {
							updateLayout();
							if (!dialog.isShowing()) {
								dialog.show();
							}
						}

					}

				}
			}
		}

	}

	/**
	 * Hides the dialog and drops the static reference; the object itself and its handler stay
	 * alive while listeners refer to it.
	 */
	@Override
	public void onFloatHidden() {

		if (dialog != null) {
			dialog.hide();
		}
		if (instance != null) {
			instance = null;
		}

	}

	/**
	 * Token 17 is the Sina reply: a JSON body with access_token, expires_in and uid. These are
	 * stored in preferences named uid + "_sina" before EVENT_SINA_LOGIN is sent. A missing field
	 * throws JSONException, which is only printed, so no event follows.
	 */
	@Override
	public void onSuccess(int token, Object respData) {
		String accountId = null;
		switch (token) {
		case 17:
			sinaSend = false;
			if (respData != null && respData.toString().length() > 0) {
				String res = respData.toString();
				if (res != null) {
					if (res.indexOf("access_token") != -1) {
						try {
							String access_token = new JSONObject(res)
									.getString("access_token");
							String expiresTime = new JSONObject(res)
									.getString("expires_in");
							String uid = new JSONObject(res).getString("uid");
							SharedPreferences.Editor editor = ctx
									.getSharedPreferences(uid + "_sina",
											Context.MODE_PRIVATE).edit();
							editor.putString("access_token", access_token);
							editor.putString("expires_in", expiresTime);
							editor.putString("uid", uid);
							editor.commit();
							if (uid != null) {
								sendEvent(EVENT_SINA_LOGIN, uid, access_token);
							} else {
								uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
					}
				} else {
					uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
				}

			} else {
				uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
			}

			break;
		// Token 31 is the QQ form-encoded reply. The offsets 13 and 12 skip "access_token=" and
		// "&expires_in=". Example: "access_token=T&expires_in=7776000&refresh_token=R" gives T and
		// 7776000. The user-info request is then sent once, guarded by qqAuthorSend.
		case 31:

			qqSend = false;

			if (respData != null && respData.toString().length() > 0) {

				try {
					String res = respData.toString();
					if (res != null) {

						int first = res.indexOf("access_token");
						int second = res.indexOf("&expires_in=");
						int third = res.indexOf("&refresh_token=");
						if (first != -1) {
							access_token = res.substring(first + 13, second);
							String expiresTime = res.substring(second + 12,
									third);
							if (qqAuthorSend != true) {
								SdkRequests.getUserInfo(ctx,
										ToolBarWebPopWindow.this, access_token);
								qqAuthorSend = true;
							}
							SharedPreferences.Editor editor = ctx
									.getSharedPreferences("qq_" + accountId,
											Context.MODE_PRIVATE).edit();
							editor.putString("access_token", access_token);
							editor.putString("expires_in", expiresTime);
							editor.putString("openid", accountId);
							editor.commit();

						} else {
							uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
						}

					} else {
						uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
					}

				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
				}

			} else {
				uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
			}

			break;
		// Token 32 is the QQ user-info reply wrapped as "callback( {...} );". The wrapper and
		// every space are stripped, then the openid is read as JSON and sent with the stored
		// access_token.
		case 32:

			qqAuthorSend = false;

			if (respData != null && respData.toString().length() > 0) {

				String res = respData.toString();
				if (res.indexOf("callback") != -1) {

					String res1 = res.replace("callback(", "").replace(");",
							"").replace(" ", "");
					try {
						String openid = new JSONObject(res1).getString("openid");

						if (openid != null) {
							sendEvent(EVENT_QQ_LOGIN, openid, access_token);
						} else {
							uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
						}

					} catch (JSONException e) {
						uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
						e.printStackTrace();
					}
				} else {
					uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
				}
			} else {
				uiHandler.sendEmptyMessage(EVENT_AUTH_FAILED);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Only the QQ flags are reset on error, which allows those two requests to be retried.
	 */
	@Override
	public void onError(int token, int errno) {
		switch (token) {
		case 31:
			qqSend = false;
			break;
		case 32:
			qqAuthorSend = false;
			break;
		default:
			break;
		}
	}

}
