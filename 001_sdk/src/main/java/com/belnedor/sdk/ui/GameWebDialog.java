/*
 * Shows web pages inside a full-screen Dialog. The pages are more games, pay history, gift pack,
 * account centre, forum, payment, and Sina and QQ login. The Dialog's content is a code-built top
 * bar above a WebView. showPage stores the page and order details, rebuilds the WebView and
 * layout, and sets the title. showDialog then builds the request URL from those fields plus the
 * session id kept in the "abc" preferences, and loads it. Pay channels and login token exchanges
 * go through ApiClient with this object as the HttpCallback, and onSuccess/onError route each
 * reply by request id to messageHandler. Login results are written back to "abc" and handed to
 * GMcenter.checkLogin.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one dialog and one set of reused widgets per object. getInstance makes a fresh object on
 * every call, and the widgets are re-parented on each rebuild of the content view.
 */
public class GameWebDialog implements OnFloatListener,HttpCallback{
	private Dialog dialog = null;
	private View contentView = null;
	
	private PopupWindow popupWindow = null;
	private PopupWindow.OnDismissListener dismissListener;
	
	/**
	 * Static and overwritten by every getInstance call, so all objects use the Activity and
	 * application Context passed most recently. The constructor reads both, so they must be set
	 * before it runs.
	 */
	private static Activity activity;
	static Context appContext;
	GMcenter gmCenter;
	WebView webView;
	private Button homeButton;
	private TextView titleView;
	private TextView blankView;
	private ImageView backIcon;
	private float density;
	/**
	 * Appended to the pay URL through string concatenation, so 6.0f becomes "money=6.0".
	 */
	private float money;
	private int screenWidth;
	private int screenHeight;
	private int isUse;
	private String pendingUrl = "";
	private final String pageNotFound = "Page not found !";

	/**
	 * Selects both the URL branch in buildUrl and the title in setTitleText. It must be non-null,
	 * because both call equals on it.
	 */
	private String pageType;
	/**
	 * Reloaded from the "abc" preferences on every buildUrl call. saveSinaLogin and saveQqLogin
	 * write the access token under that same key.
	 */
	private String sessionId;
	private String serverId;
	private String charId;
	private String callbackInfo;
	/**
	 * Used in the pay URL, in the checkOrder signature, and as the result string of every
	 * MSG_PAY_SUCCESS posted from onSuccess.
	 */
	String cpOrderId;
	
	/**
	 * Carries the QQ access token from the request 31 reply to the request 32 reply, where it is
	 * posted together with the openid.
	 */
	private String accessToken;
	private String productName;
	
	/**
	 * Set true when displayDialog shows the dialog and false whenever closeDialog or handleBack
	 * closes it. onFloatShown re-shows the dialog only while this is true.
	 */
	private boolean visible = true;
	
    /**
     * Pending flags. Each flag is set when its request is sent and cleared in onSuccess or onError
     * under the matching request id. This stops a repeated trigger from sending a second request
     * while one is outstanding.
     */
    boolean qqTokenPending;
    boolean sinaTokenPending;
    private boolean wxPayPending;
    private boolean zfbPayPending;
    private boolean shengPayPending;
    private boolean alipayPending;
    private boolean zfwxPayPending;
    private boolean qqOpenIdPending;
    
	private static GameWebDialog instance = null;

	private ProgressBar loadingSpinner;
    private ProgressBar progressBar;
	
	boolean ready = true;
	
	
	/**
	 * Values used as Message.what on messageHandler, either through postResult or
	 * sendEmptyMessage.
	 */
	final int MSG_URL_RESULT = 1001;
	final int MSG_PAY_ERROR = 1002;
	final int MSG_SINA_LOGIN_OK = 2001;
	final int MSG_QQ_LOGIN_OK = 2002;
	final int MSG_NOTIFY_3001 = 3001;
	final int MSG_PAY_SUCCESS = 4001;
	final int MSG_PAY_FAILED = 4002;
	final int MSG_ALIPAY_START = 5001;
	final int MSG_ALIPAY_ERROR = 5002;
	final int MSG_ALIPAY_RETRY = 5003;
	final int MSG_SHENGPAY_START = 6001;
	final int MSG_SHENGPAY_ERROR = 6002;
	final int MSG_BANK_START = 7001;
	final int MSG_LOAD_START = 8001;
	final int MSG_GENERIC_ERROR = 8002;
	final int MSG_REFRESH = 9001;
	final int MSG_CLOSE = 10001;
	final int MSG_LOGIN_FAILED = 2003;
	final int MSG_NOTIFY_11001 = 11001;
	
	/**
	 * Every result from the network callbacks is posted here instead of being handled inline. The
	 * handler receives this object.
	 */
	protected Handler messageHandler = new PayResultHandler(this);
	
	/**
	 * Always builds a new object and replaces the static instance. It does not reuse the old one,
	 * so widgets from an earlier object are not shared.
	 */
	public static GameWebDialog getInstance(Activity v) {
		activity = v;
		appContext = v.getApplicationContext();
		instance = new GameWebDialog();
		return instance;
	}
	
	private GameWebDialog() {
		// The widgets below are created once and reused by every buildContentView call. The screen
		// size read here feeds the spinner margins of the first layout build.
		gmCenter = GMcenter.getInstance(appContext);
		
		titleView = new TextView(activity);
		blankView = new TextView(activity);
		backIcon = new ImageView(activity);
		homeButton = new Button(activity);
		density = DisplayUtils.getDensity(activity);
		screenWidth = DisplayUtils.getScreenWidth(activity);
		screenHeight = DisplayUtils.getScreenHeight(activity);
		
		webView = new WebView(activity);
        loadingSpinner = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		contentView = buildContentView();
	}
	
	public void resetWebView() {
		// A new WebView on each showPage drops the previous page and its back history. The content
		// view must be rebuilt because the old layout still holds the old WebView. This rebuild
		// uses the screen size stored by the last updateLayoutSize call.
		webView = new WebView(appContext);
		contentView = buildContentView();
	}

	/**
	 * 显示网页界面
	 */
	public void showPage(String page, int t, float money,
			String productname, String serverId,String charId, String cporderid, String callbackInfo, PopupWindow.OnDismissListener l) {
		// Store the call's arguments first, because buildUrl and setTitleText read them from
		// fields, not from parameters.
		this.pageType = page;
		this.isUse = t;
		this.money = money;
		this.productName = productname;
		this.serverId = serverId;
		this.charId = charId;
		this.cpOrderId = cporderid;
		this.callbackInfo = callbackInfo;
		this.dismissListener = l;

		// Order matters: rebuild the view, then set the title on the reused titleView, then show
		// the dialog and load the URL.
		resetWebView();
		setTitleText(pageType);
		showDialog();
	}


    protected void postResult(int resultCode, String resultString, String token) {
        // msg.obj is a two-element list: index 0 is resultString and index 1 is token. Token may
        // be null, as it is for pay results.
        Message msg = messageHandler.obtainMessage();
        msg.what = resultCode;
        List<String> result = new ArrayList<String>();
        result.add(resultString);
        result.add(token);
        msg.obj = result;
        messageHandler.sendMessage(msg);
    }

	private void showDialog() {
		// Any previous dialog is hidden before displayDialog replaces the dialog field. Any
		// exception in showing or loading is only logged.
		try {
			if (dialog != null) {
				dialog.hide();
			}
			displayDialog(blankView);
			updateLayoutSize();
			String url = buildUrl();
			webView.loadUrl(url);
		} catch (Exception e) {
			Utils.E("Error:" + e.toString() + "1111");
		}
	}

	private void updateLayoutSize() {
		
		// Re-reads the screen size so that a rotation since the last build is honoured. For
		// example, with height 1920 and density 2, the WebView height is 1920 - 160 = 1760 and the
		// width is the full screen width.
		screenHeight = DisplayUtils.getScreenHeight(appContext);
		screenWidth = DisplayUtils.getScreenWidth(appContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight - (int)(80 * density));
		webView.setLayoutParams(lp);
	}

	private String buildUrl() {
		// Unless pageType matches one of the listed values, the result is the bare base URL. The
		// Sina and QQ branches replace the base URL entirely with an OAuth authorize URL.
		String url = null;
		SharedPreferences sp = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
		sessionId = sp.getString("sessionid", null);
		url = "http://api.playsdk.example/playapi.php?sdkversion=3.0";
		// The five page branches differ only in the ac value. Each sends the stored session id,
		// the app id and the coop id from GMcenter's config.
		if (pageType.equals("moreapp")) {
			url += "&ac=moreapp";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		} else if (pageType.equals("payorder")) {
			url += "&ac=paylog";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		} else if (pageType.equals("pack")) {
			url += "&ac=pack";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		} else if (pageType.equals("manage")) {
			url += "&ac=manage";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		} else if (pageType.equals("bbs")) {
			url += "&ac=bbs";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		} else if (pageType.equals("sinalogin")) {
			url  = "https://api.weibo.com/oauth2/authorize?client_id="+gmCenter.getConfigInfo().getSinaAppId()+"&response_type=code&redirect_uri=" + "http://api.playsdk.example/playapi.php?sdkversion=3.0";
		} else if (pageType.equals("qqlogin")) {
			// Here the redirect_uri is URL-encoded and state is fixed at 1. The Sina branch
			// appends its redirect_uri as is.
			url = "https://graph.qq.com/oauth2.0/authorize?client_id="+ gmCenter.getConfigInfo().getQqAppId() + "&response_type=code&redirect_uri="+ URLEncoder.encode("http://api.playsdk.example/playapi.php?sdkversion=3.0?ac=qqlogin") +"&state=1";
		} else if (pageType.equals("pay")) {
			// Free-text values are URL-encoded. String.valueOf turns a null argument into the text
			// "null" instead of throwing.
			url += "&ac=pay";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + gmCenter.getConfigInfo().getAppId();
			url += "&isuse=" + isUse;
			url += "&money=" + money;
			url += "&productname=" + URLEncoder.encode(String.valueOf(productName));
			url += "&charId=" + URLEncoder.encode(String.valueOf(charId));
			url += "&serverId=" + URLEncoder.encode(String.valueOf(serverId));
			url += "&callbackInfo=" + URLEncoder.encode(String.valueOf(callbackInfo));
			url += "&cporderid=" + URLEncoder.encode(String.valueOf(cpOrderId));
			url += "&coopid=" + gmCenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"3.0";
		}
		return url;
	}

	/**
	 * 显示界面
	 */
	private void displayDialog(TextView view) {
		// Creates a new Dialog on every call using the SDK dialog style resource, and attaches the
		// shared contentView to it. The TextView parameter is not read.
		dialog = new Dialog(activity, ResourceUtils.getIdentifier2(appContext, "style",
				"game_sdk_processDialog"));	
		// contentView may still be attached to an earlier dialog, and Android rejects setting a
		// view that already has a parent. So it is detached first.
		Utils.removeParentView(contentView);
		dialog.setContentView(contentView);
		dialog.setOnKeyListener(new BackKeyListener(this));
		
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			// Sizes the dialog window to the full default display. The dialog is shown, and
			// visible set, only when the window exists.
			WindowManager m = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
			android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = d.getWidth();
			lp.height = d.getHeight();
			dialogWindow.setAttributes(lp);
			dialog.show();
			visible = true;
		}
	}
	
	private void setTitleText(String s) {
		// A page type not listed here leaves titleView with whatever text it had before.
		if (s.equals("moreapp")) {
			titleView.setText("更多游戏");
		} else  if (s.equals("payorder")) {
			titleView.setText("充值查询");
		} else  if (s.equals("bbs")) {
			titleView.setText("游戏专区");
		} else  if (s.equals("pack")) {
			titleView.setText("游戏礼包");
		} else  if (s.equals("manage")) {
			titleView.setText("账户中心");
		} else  if (s.equals("sinalogin")) {
			titleView.setText("微博登录");
		} else  if (s.equals("qqlogin")) {
			titleView.setText("QQ登录");
		} else  if (s.equals("pay")) {
			titleView.setText("充值");
		}
	}
	
	private View buildContentView() {
		// Builds a RelativeLayout holding, in add order, the top bar, the WebView bar, the spinner
		// and the horizontal progress bar. All sizes are in density-scaled pixels.
		RelativeLayout contentLayout = new RelativeLayout(activity);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(100 * density));
		LinearLayout topBar = new LinearLayout(activity);
		topBar.setBackgroundColor(Color.parseColor("#0086ff"));
		topBar.setLayoutParams(lp);
		// Orientation 0 is horizontal and gravity 0x03 is Gravity.LEFT, so back, title and home
		// sit in a row from the left.
		topBar.setOrientation(0);
		topBar.setGravity(0x03);//左对齐
		
		LinearLayout.LayoutParams backlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout leftBar = new LinearLayout(activity);
		leftBar.setLayoutParams(backlp);  
		
		LinearLayout.LayoutParams lpi =  new LinearLayout.LayoutParams((int)(24 * density),(int)(35 * density));
		lpi.topMargin = (int)(20 * density);
		lpi.leftMargin = (int)(40 * density);
		lpi.bottomMargin = (int)(20 * density);
		lpi.rightMargin = (int)(20 * density);
		backIcon.setLayoutParams(lpi);
		backIcon.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable",  "game_sdk_bt_back"));
		
		leftBar.setOnClickListener(new RefreshClickListener(this));
		
		Utils.removeParentView(backIcon);
		leftBar.addView(backIcon);
		
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((int)(100 * density), (int)(40 * density));
		lp3.rightMargin = (int)(20 * density);
		homeButton.setLayoutParams(lp3);
		homeButton.setTextColor(Color.parseColor("#0086ff"));
		homeButton.setText("");
		homeButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable",  "game_sdk_hdyx"));
		homeButton.setGravity(0x10);//v 中心
		homeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (18 * density));
		homeButton.setRight((int)(10 * density));
		homeButton.getPaint().setFakeBoldText(false);
		homeButton.setOnClickListener(new CloseClickListener(this));
		
		// Weight 1 lets the title take all the width left between the back icon and the home
		// button.
		LinearLayout.LayoutParams ry =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		titleView.setLayoutParams(ry);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(0, (int)(15 * density), 0, 0);
		titleView.setGravity(0x01);//h居中
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * density));
		
		Utils.removeParentView(leftBar);
		Utils.removeParentView(titleView);
		Utils.removeParentView(homeButton);
		
		topBar.addView(leftBar);
		topBar.addView(titleView);
		topBar.addView(homeButton);
		
		// The spinner is centred in the area below the bar. For example, with width 1080, height
		// 1920 and density 2: left = (1080 - 200) / 2 = 440 and top = 160 + (1920 - 360) / 2 =
		// 940.
		RelativeLayout.LayoutParams pblp = new RelativeLayout.LayoutParams((int)(100 * density), (int)(100 * density));
		loadingSpinner.setLayoutParams(pblp);

		pblp.leftMargin = (screenWidth - (int)(100 * density)) / 2;
		pblp.topMargin = (int)(80 * density) + (screenHeight - (int)(180 * density)) / 2;
		
		// A thin bar, 10 dp tall, placed 65 dp from the top, spanning the full width.
		RelativeLayout.LayoutParams ppblp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(10 * density));
		progressBar.setLayoutParams(ppblp);
		ppblp.topMargin = (int)(65 * density);
		
		RelativeLayout.LayoutParams lpw = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout webViewBar = new LinearLayout(activity);
		webViewBar.setLayoutParams(lpw);
		// The WebView area starts 80 dp down. Its height, screen height minus 80 dp, matches what
		// updateLayoutSize later sets.
		lpw.topMargin = (int)(80 * density);
		webViewBar.setGravity(0x01);//h居中
		
		
		LinearLayout.LayoutParams lpw2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight - (int)(80 * density));
		webView.setLayoutParams(lpw2);
		// JavaScript, script-opened windows and DOM storage are enabled for the pages. File access
		// is off. Pinch zoom is supported without on-screen zoom buttons.
		WebSettings ws = webView.getSettings();
		
		// 本地数据库存储数据
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setUseWideViewPort(true);
		// 缩放
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(true);
		// Page navigation and load progress are delegated to the two client classes, each given
		// this object.
		webView.setWebViewClient(new PayWebViewClient2(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		
		// Each reused child is detached before being added, because these widgets survive across
		// rebuilds and would otherwise still have a parent.
		Utils.removeParentView(webView);
		Utils.removeParentView(topBar);
		Utils.removeParentView(webViewBar);
		Utils.removeParentView(loadingSpinner);
		Utils.removeParentView(progressBar);
		webViewBar.addView(webView);
		contentLayout.addView(topBar);
		contentLayout.addView(webViewBar);
		contentLayout.addView(loadingSpinner);
		contentLayout.addView(progressBar);
		
		
		
		return contentLayout;
	}

	/**
	 * 保存信息至本地
	 */
	void saveSinaLogin(String uid, String accessToken) {
		// A null uid does nothing. Otherwise the login type "2" and user are recorded in GMcenter
		// and in the "abc" preferences, and the access token is stored as both "p" and "sessionid"
		// so buildUrl picks it up. GMcenter gets "s_" + uid as its username, while the preferences
		// store "sina_" + uid.
		if (uid != null) {
			gmCenter.setLoginType("2");
			gmCenter.setUsername("s_"+uid);
			SharedPreferences sp = appContext.getSharedPreferences("abc", 0);
			
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString("p", accessToken);
			editor1.putString("sessionid", accessToken);
			editor1.putString("u", "sina_"+uid);
			editor1.putString("logintype", "2");
			editor1.putString("sina_"+uid+"_"+"logintype", "2");
			editor1.commit();
			
			if (dialog != null) {
				dialog.hide();
			}
			gmCenter.checkLogin();
			
		}
	}
	
	final void saveQqLogin(String openId, String accessToken) {
		// Login type "3". The stored user name and its per-user key keep only the first 12
		// characters of the openid, so openId must be at least 12 characters long or substring
		// throws.
		if (openId != null) {
			gmCenter.setLoginType("3");
			gmCenter.setUsername("qq_"+openId); 
			SharedPreferences sp = appContext.getSharedPreferences("abc", 0);
			
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString("p", accessToken);
			editor1.putString("sessionid", accessToken);
			editor1.putString("u", "qq_" + openId.substring(0, 12));
			editor1.putString("logintype", "3");
			editor1.putString("qq_"+openId.substring(0, 12)+"_"+"logintype", "3");
			editor1.commit();
			
			if (dialog != null) {
				dialog.hide();
			}
			
			// Called after the preferences commit so that checkLogin can read the new values.
			gmCenter.checkLogin();
		}
	}
	/**
	 * 支付结果返回
	 */
	final void onPayResult(final String result, String msg) {
		// The pay listener is told about every result, success or failure, before the dialog
		// hides. Only result "1" shows the success toast.
		GMcenter.getPayListener().paySuccessed(result, msg);
		if (dialog != null) {
			dialog.hide();
		}
		if (result.equals("1")) {
			ToastUtil.show(appContext, "支付成功");
		} else {
			ToastUtil.show(appContext, "支付失败");
		}
		
	}

	final void showLoginFailed() {
		if (dialog != null) {
			dialog.hide();
		}
		ToastUtil.show(appContext, "登录失败,请联系网站");
	}

	final void startWxPay(String url) {
		url = url.replace("http://quickpay_heepaywx:", "");
		if (!wxPayPending) {
			ApiClient.sendAcRequest18(appContext, this, "pay_order&"+url);
			wxPayPending = true;
		}
 	}
	final void startZfbPay(String url) {
		// Same pattern as startWxPay, with its own prefix and flag. The reply is handled in case
		// 19.
		url = url.replace("http://quickpay_heepayzfb:", "");
		if (!zfbPayPending) {
			ApiClient.sendAcRequest19(appContext, this, "pay_order&"+url);
			zfbPayPending = true;
		}
	}
	final void startShengPay(String url) {
		// Same pattern as startWxPay, with its own prefix and flag. The reply is handled in case
		// 20.
		url = url.replace("http://quickpay_shengpay:", "");
		if (!shengPayPending) {
			ApiClient.sendAcRequest20(appContext, this, "pay_order&"+url);
			shengPayPending = true;
		}
	}
	final void startAlipay(String url) {
		// Same pattern as startWxPay, with its own prefix and flag. The reply is handled in case
		// 21.
		url = url.replace("http://quickpay_alipay:", "");
		if (!alipayPending) {
			ApiClient.sendAcRequest21(appContext, this, "pay_order&"+url);
			alipayPending = true;
		}
		
	}
	final void startZfwxPay(String url) {
		// Same pattern as startWxPay, with its own prefix and flag. The reply is handled in case
		// 22, which can open a returned URL.
		url = url.replace("http://quickpay_18zfwx:", "");
		if (!zfwxPayPending) {
			ApiClient.sendAcRequest22(appContext, this, "pay_order&"+url);
			zfwxPayPending = true;
		}
	}
	final void openExternalPayApp(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!(url.startsWith("http") || url.startsWith("https"))) {
				try {
					Intent it  = new Intent(Intent.ACTION_VIEW);
					it.setData(Uri.parse(url));
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					activity.startActivity(it);
				} catch (Exception e) {
					ToastUtil.show(activity, "手机没有安装支付宝或者微信,或者安装支付宝或者微信的版本过低.");
					return;
				}
			}
		}	    
	}
	
	final void checkOrder() {
		String url;
		// The signature is the MD5 of the order id, the app id and a fixed suffix, concatenated in
		// that order. The request string is answered in onSuccess case 34.
		String sign  = Utils.getMD5Str(cpOrderId + gmCenter.getConfigInfo().getAppId() + "SIGN_KEY_PLACEHOLDER");
		url = "chkorder&cporderid=" +cpOrderId+ "&appid=" + gmCenter.getConfigInfo().getAppId()+ "&sign=" + sign +"&ostype=android";
		ApiClient.sendAcRequest34(appContext, this, url);
	}
	
	final void handleBack() {
		// Back first walks the WebView history. Only when there is none does it close with
		// "payback", which also fires the dismiss listener.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (dialog != null) {
				closeDialog("payback");
				visible = false;
			}
			
		}
	}
	/**
	 * 关闭
	 */
	final void closeDialog(String s) {
		// All branches hide the dialog and clear visible. Only "payback" also calls the listener
		// given to showPage, so that listener must be non-null when back is used to close.
		if (s.equals("pay")) {
			if (dialog != null) {
				dialog.hide(); 
				visible = false;
			}
		} else if (s.equals("payback")) {
			if (dialog != null) {
				dialog.hide();
				dismissListener.onDismiss();
				visible = false;
			}
		} else {
			if (dialog != null) {
				dialog.hide();
				visible = false;
			}
		}
		
	}

	final void showProgress() {
		// Shows both the centred spinner and the top progress bar. setProgress expects values in
		// 0..100 to match the max set here.
		loadingSpinner.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
	}
	void setProgress(int p) {
		progressBar.setProgress(p);
	}
	final void hideProgress() {
		loadingSpinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Dispatches each ApiClient reply by request id. Every case clears its own pending flag first,
	 * except 34, which has none. Results reach the UI only through messageHandler.
	 */
	@Override
	public void onSuccess(int requestId, Object data) {
		switch (requestId) {
			case 17:
				// Sina token reply. It must contain access_token. All three fields are read with
				// getString, so a missing field throws JSONException, which is only printed and
				// posts no message.
				sinaTokenPending = false;
				if (data != null && data.toString().length() > 0) {
					
					String result = data.toString();
					if (result != null) {
						if (result.indexOf("access_token") != -1) {
							try {
								String accessToken = new JSONObject(result).getString("access_token");
								String expires_in = new JSONObject(result).getString("expires_in");
								String uid = new JSONObject(result).getString("uid");
								
								// The token is saved in a per-user preferences file named uid +
								// "_sina", separate from the "abc" file.
								SharedPreferences sp = appContext.getSharedPreferences(uid+"_"+"sina", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("access_token", accessToken);
								editor.putString("expires_in", expires_in);
								editor.putString("uid", uid);
								editor.commit();
								
								if (uid != null) {
									postResult(MSG_SINA_LOGIN_OK, uid, accessToken);
								} else {
									messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
						}
						
					} else {
						messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
				}
				break;
			case 18:
				// Exactly "SUCCESS" posts success with cpOrderId. Any other non-empty text is
				// posted as MSG_PAY_ERROR. An empty reply or an exception posts MSG_GENERIC_ERROR.
				wxPayPending = false;
				if (data!= null && data.toString().length() > 0) {
					try {
						if (data.toString() != null) {
							
							if ("SUCCESS".equals(data.toString())) {
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_PAY_ERROR, data.toString(), null);
							}
						} else {
							messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
				}
				break;
			case 19:
				zfbPayPending = false;
				if (data!= null && data.toString().length() > 0) {
					try {
						if (data.toString() != null) {
							
							if ("SUCCESS".equals(data.toString())) {
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_PAY_ERROR, data.toString(), null);
							}
							
						} else {
							messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}
					
				} else {
					messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
				}
				break;
			case 20:
				// Like case 18, but a non-SUCCESS reply is posted as MSG_SHENGPAY_ERROR.
				shengPayPending = false;
				if (data!= null && data.toString().length() > 0) {
					try {
						if (data.toString() != null) {
							
							if ("SUCCESS".equals(data.toString())) {
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_SHENGPAY_ERROR, data.toString(), null);
							}
							
						} else {
							messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}
					
				} else {
					messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
				}
				break;
			case 21://alipay
				// Like case 18, but a non-SUCCESS reply is posted as MSG_ALIPAY_ERROR.
				alipayPending = false;
				if (data!= null && data.toString().length() > 0) {
					try {
						if (data.toString() != null) {
							
							if ("SUCCESS".equals(data.toString())) {
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								postResult(MSG_ALIPAY_ERROR, data.toString(), null);
							}
							
						} else {
							messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}
					
				} else {
					messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
				}
				break;
			case 22://zfwxpay
				// A non-SUCCESS reply is parsed as JSON. Code 200 with a url opens that url in an
				// external viewer. Any other code, or a parse failure, posts MSG_GENERIC_ERROR.
				zfwxPayPending = false;
				if (data!= null && data.toString().length() > 0) {
					try {
						if (data.toString() != null) {
							if ("SUCCESS".equals(data.toString())) {
								postResult(MSG_PAY_SUCCESS, cpOrderId, null);
							} else {
								JSONObject j = new JSONObject(data.toString());
								if (j != null) {
									int code = Utils.checkInt(j.get("code"));
									String url = Utils.checkEmpty(j.get("url"));
									if (code == 200 && url != null) {
										openUrl(appContext, url);
									} else {
										messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
									}
								} else {
									messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
								}
							} 
						} else {
							messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}		
				} else {
					messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
				}
				break;
			case 31:
				// QQ token reply as query text. For
				// "access_token=abc&expires_in=90&refresh_token=x", index1 = 0 and the token is
				// taken from 13 (12 key characters plus '=') up to index2 = 16, giving "abc". The
				// expiry starts at index2 + 12, past "&expires_in=", giving "90".
				qqTokenPending = false;
				if (data != null && data.toString().length() > 0) {
					try {
						String result = data.toString();
						String openId = null;
						if (result != null) {
							int index1 = result.indexOf("access_token");
							int index2 = result.indexOf("&expires_in=");
							int index3 = result.indexOf("&refresh_token=");
							if (index1 != -1) {
								accessToken = result.substring(index1 + 12 + 1, index2);
								String expires_in = result.substring(index2 + 11 + 1, index3);
								// The openid is fetched by a second request, answered in case 32.
								// openId is still null at this point, so the file name and stored
								// openid below use null.
								if (!qqOpenIdPending) {
									ApiClient.getAccessTokenInfo(appContext, this, accessToken);
									qqOpenIdPending = true;
								}
								SharedPreferences sp = appContext.getSharedPreferences("qq_"+openId, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("access_token", accessToken);
								editor.putString("expires_in", expires_in);
								editor.putString("openid", openId);
								editor.commit();
								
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
			case 32:
				// The reply is wrapped as callback( ... );. The wrapper and all spaces are removed
				// before parsing, so a space inside a value would also be removed.
				qqOpenIdPending = false;
				if (data != null && data.toString().length() > 0) {
					String jsonString = data.toString();
					if (jsonString.indexOf("callback") != -1) {
						jsonString = jsonString.replace("callback(", "");
						jsonString = jsonString.replace(");", "");
						jsonString = jsonString.replace(" ", "");
						try {
							String openId = new JSONObject(jsonString).getString("openid");
							if (openId != null) {
								postResult(MSG_QQ_LOGIN_OK, openId, accessToken);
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
				
			case 34:
				// code 1 counts as paid. Reading "orderid" throws JSONException when that key is
				// absent, and that path closes the dialog without posting a message.
				try {
					JSONObject json = new JSONObject(data.toString());
					int code = Utils.checkInt(json.get("code"));
					json.get("orderid").toString();
					if (code == 1) {
						postResult(MSG_PAY_SUCCESS, cpOrderId, null);
					} else {
						messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeDialog("");
				}
				break;
		}	
	}

	/**
	 * Pay ids post MSG_GENERIC_ERROR after clearing their flag. Id 34 clears shengPayPending. Ids
	 * 31 and 32 only clear their flags and post nothing.
	 */
	@Override
	public void onError(int requestId, int code) {
		switch (requestId) {
		case 18:
			wxPayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
		case 19:
			zfbPayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
		case 20:
			shengPayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
		case 21:
			alipayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
		case 22:
			zfwxPayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
		
		case 31:
			qqTokenPending = false;
			break;
		case 32:
			qqOpenIdPending = false;
			break;
		case 34:
			shengPayPending = false;
			messageHandler.sendEmptyMessage(MSG_GENERIC_ERROR);
			break;
	}
}

	private void openUrl(Context con,String u) {
		Intent in = new Intent();
		in.setAction(Intent.ACTION_VIEW);
		in.setData(Uri.parse(u));
		con.startActivity(in);
	}

	/**
	 * Re-shows the dialog only if it was left open and is not the pay page. The WebView is resized
	 * first in case the screen size changed.
	 */
	@Override
	public void onFloatShown() {
		if (dialog != null && visible && pageType != null && !pageType.equals("pay")) {
			updateLayoutSize();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		}
	}

	/**
	 * Closes through the default branch, so no dismiss listener fires, then drops the static
	 * instance. The next getInstance call builds a new one either way.
	 */
	@Override
	public void onFloatHidden() {
		if (dialog != null) {
			closeDialog("");
		}
		if (instance != null) {
			instance = null;
		}
	}
	

}
