/*
 * Shows full-screen web pages for SDK account features, login and payment inside a Dialog built
 * from a WebView under a header bar with a back area, a title and a close button. show() records
 * the popup type, rebuilds the WebView and layout, sets the title and loads a URL that buildUrl()
 * derives from that type plus the stored session id. A WebViewClient inspects each navigation: it
 * sends payment and logout codes to messageHandler, starts APK downloads, and turns OAuth
 * redirects carrying code= into token requests through SdkRequests. Those requests answer through
 * onSuccess/onError, which parse tokens, store them in SharedPreferences and post results back
 * through messageHandler. The floating-toolbar callbacks onFloatShown and onFloatHidden re-show or
 * hide the same dialog.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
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
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.DownloadListener;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CallbackHolder.ResultCallback;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarWebPopup implements OnFloatListener, ResultCallback {
	
	/**
	 * Both contexts are static, so every instance shares them; activityContext comes from the
	 * center's activity and hosts all views and the dialog, while appContext is whatever
	 * getInstance received and serves preferences, system services, toasts and SDK requests.
	 */
	private static Context activityContext;
	private static Context appContext;
	private GMcenter center;
	/**
	 * Replaced by each getInstance call and cleared again in onFloatHidden.
	 */
	private static ToolbarWebPopup instance;
	private PopupWindow popupWindow = null;
	private Dialog dialog = null;
	private TextView titleView, subtitleView;
	private Button rightButton;
	private ImageView backButton;
	private ProgressBar spinner, progressBar;
	private WebView webView;
	private String popupType, sessionId;
	/**
	 * Guard flags set when a token or user-info request is sent and reset in onSuccess/onError, so
	 * a redirect seen by both shouldOverrideUrlLoading and onLoadResource starts only one request
	 * while a reply is pending.
	 */
	private boolean mSinaToken=false, mQQToken=false,mQQOpenId=false;
	private float density;
	private int screenWidth,screenHeight;
	private PopupWindow.OnDismissListener dismissListener;
	private View contentView = null;
	/**
	 * Set true when the dialog is shown and false when it is hidden by the back area or the close
	 * path; onFloatShown re-shows the dialog only while it is true.
	 */
	private boolean visible = true;
	private String title = "";
	private final String notFoundHtml = "Page not found !";
	/**
	 * Cleared by the first doUpdateVisitedHistory callback, which then wipes the WebView history
	 * once.
	 */
	private boolean _isFirstOpen = true;

	/**
	 * Stores the context before construction because the constructor reads appContext; a new
	 * object is built on every call, so callers should keep the returned reference.
	 */
	public static ToolbarWebPopup getInstance(Context context) {
		Utils.E(context.toString());
		appContext = context;
		instance = new ToolbarWebPopup();
		return instance;
	}
	
	/**
	 * Order matters: the center supplies activityContext, every view is created with
	 * activityContext, and createLayout() runs last because it reads density and the screen size
	 * measured just before it.
	 */
	private ToolbarWebPopup() {
		center = GMcenter.getCenter(appContext);
		if (center == null) {
			GMcenter.SystemExit();
		}
		Utils.E("ToolBarWebPopWindowFloat");
		activityContext = center.getActivity();
		titleView = new TextView(activityContext);
		subtitleView = new TextView(activityContext);
		backButton = new ImageView(activityContext);
		rightButton = new Button(activityContext);
		density = DisplayUtil.getScreenScale(activityContext);
		//获取屏幕的宽高
		screenWidth = DisplayUtil.getScreenWidth(activityContext);
		screenHeight = DisplayUtil.getScreenHeight(activityContext);
		webView = new WebView(activityContext);
		spinner = new ProgressBar(activityContext);
		progressBar = new ProgressBar(activityContext, null, android.R.attr.progressBarStyleHorizontal);
		contentView = createLayout();
	}	

	/**
	 * Hides any dialog already up, keeps the listener that goBackOrDismiss() calls, then rebuilds
	 * the views so the new type loads into a fresh WebView before the title is set and the page is
	 * requested.
	 */
	public void show(String atype, PopupWindow.OnDismissListener listener2) {
		this.popupType = atype;
		if(dialog != null){
			dialog.hide();
		}
		this.dismissListener = listener2;
		recreateViews();
		setTitle(this.popupType);
		showPopup();
		
	}
	
	/**
	 * Only the WebView and the layout tree are new; the title, buttons and progress views are
	 * reused and moved into the new tree by createLayout().
	 */
	public void recreateViews() {
		webView = new WebView(activityContext);
		contentView = createLayout();
	}
	
	/**
	 * Packs both strings into a two-element list in msg.obj, url first and out_trade_no second, so
	 * a handler can read them by index; null arguments are stored as null entries.
	 */
	protected void sendMessage(int message,String url,String out_trade_no){
		Message msg  = messageHandler.obtainMessage();
		msg.what = message;
		List<String> list = new ArrayList<String>();
		list.add(url);
		list.add(out_trade_no);
		msg.obj = list;
		messageHandler.sendMessage(msg);
	}
	
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * messages posted from WebView or request callbacks are handled on that thread; only MSG_CLOSE
     * and MSG_LOGOUT do work here, and any other code reaches the default branch.
     */
    @SuppressLint("HandlerLeak")
	protected Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case MSG_CLOSE:
                    dismissDialog();
                    break;
                case MSG_LOGOUT:
                    center.logout();
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };
	
	/**
	 * Codes passed as msg.what through sendMessage or sendEmptyMessage; they are constant
	 * expressions, so they can serve as switch labels in messageHandler.
	 */
	final int MSG_HEEPAY_WX = 1001;
	final int MSG_RESERVED_1002 = 1002;
	final int MSG_SINA_LOGIN_OK = 2001;
	final int MSG_QQ_LOGIN_OK = 2002;
	final int MSG_HEEPAY_ZFB = 3001;
	final int MSG_ZFB_ORDER_OK = 4001;
    final int MSG_ZFB_ORDER_RESULT = 4002;

	final int MSG_ALIPAY_QUICKPAY = 5001;
	final int MSG_RESERVED_5002 = 5002;
    final int MSG_18ZFWX_PAY = 5003;

	final int MSG_SHENGPAY = 6001;
	final int MSG_RESERVED_6002 = 6002;
    
	final int MSG_CLOSE =  7001;
	final int MSG_RESERVED_8001 =  8001;
	final int MSG_ERROR = 8002;
	final int MSG_LOGOUT = 9001;
	
	/**
	 * Any exception while showing or loading is only logged, so a failure leaves the popup without
	 * a page rather than ending the caller.
	 */
	private void showPopup() {
		try {
			if(dialog != null){
				dialog.hide();
			}
			showDialog(subtitleView);
			updateWebViewSize();
			webView.loadUrl(buildUrl());
		} catch (Exception e) {
			Utils.E("ToolBarWebPopWindowFloat Error:" + e.toString());
		}
	}
	
	/**
	 * Re-reads the screen size so a rotation is picked up, then leaves 80*density for the header;
	 * for example a 1920 px high screen at density 2.0 gives a WebView 1920 - 160 = 1760 px high.
	 */
	private void updateWebViewSize(){
		screenScaleRefresh();
		webView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight - (int) (80*density)));
	}


	private void screenScaleRefresh() {
		screenHeight = DisplayUtil.getScreenHeight(activityContext);
		screenWidth = DisplayUtil.getScreenWidth(activityContext);
	}
	
	/**
	 * The session id comes from the preferences file abc on every call, so a value stored after
	 * construction is still picked up; if none is stored, string concatenation writes the literal
	 * text null into the query.
	 */
	private String buildUrl(){
		String url = null;

		//读取sp sessionid
		sessionId = appContext.getSharedPreferences("abc",0).getString("sessionid",null);

		url = "https://api.sdk.example/sdkapi.php?sdkversion=4.1";
		// The five account types share the same query shape and differ only in the ac value.
		if(popupType.equals("moreapp")){
			url += "&ac=moreapp";
			url += "&sessionid="+sessionId;
			url += "&appid="+GMcenter.getConfigInfo().getAppId();
			url += "&coopid="+GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"4.1";
		}
		else if (popupType.equals("payorder")) {
			url += "&ac=paylog";
			url += "&sessionid="+sessionId;
			url += "&appid="+GMcenter.getConfigInfo().getAppId();
			url += "&coopid="+GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"4.1";
		}
		else if (popupType.equals("pack")) {
			url += "&ac=pack";
			url += "&sessionid="+sessionId;
			url += "&appid="+GMcenter.getConfigInfo().getAppId();
			url += "&coopid="+GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"4.1";
		}
		else if (popupType.equals("manage")) {
			url += "&ac=manage";
			url += "&sessionid="+sessionId;
			url += "&appid="+GMcenter.getConfigInfo().getAppId();
			url += "&coopid="+GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"4.1";
		}
		else if (popupType.equals("bbs")) {
			url += "&ac=bbs";
			url += "&sessionid="+sessionId;
			url += "&appid="+GMcenter.getConfigInfo().getAppId();
			url += "&coopid="+GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion="+"4.1";
		}
		else if (popupType.equals("sinalogin")) {
			//sina account login
			url = "https://api.weibo.com/oauth2/authorize?client_id="
					+ GMcenter.getConfigInfo().getSinaAppId()
					+ "&response_type=code&redirect_uri="
					+ "https://api.sdk.example/sdkapi.php?sdkversion=4.1";
		}
		else if (popupType.equals("qqlogin")) {
			// The state=1 parameter matters: shouldOverrideUrlLoading treats a redirect with both
			// code= and state= as the qqlogin callback and one with code= alone as the sinalogin
			// callback.
			url = "https://graph.qq.com/oauth2.0/authorize?client_id="
					+ GMcenter.getConfigInfo().getQqAppId()
					+"&response_type=code&redirect_uri="
					+ URLEncoder.encode("https://api.sdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin")
					+"&state="
					+ "1" ;

		}
		// An unrecognised type returns the base address with no further parameters.
		return url;
	}
	
	/**
	 * Builds a new Dialog on each call with the SDK style looked up by name and stretches its
	 * window to the full display size; the text argument is not read.
	 */
	private void showDialog(TextView text) {
		dialog = new Dialog(activityContext,ResourceIds.getIdByName(appContext, "style", "game_sdk_processDialog"));
		// The content view may still belong to an earlier dialog, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		Utils.removeParentView(contentView);
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		if(dialogWindow != null){
			WindowManager m = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight()); // 高度设置为屏幕的高度
			p.width = (int) (d.getWidth()); // 宽度设置为屏幕的宽度
			dialogWindow.setAttributes(p);
			dialog.show();
			visible = true;
		}
	
		
	}

	/**
	 * Only these seven types get a title; any other type leaves the text from the previous show()
	 * because titleView is reused.
	 */
	private void setTitle(String aPopupType){
		if (aPopupType.equals("moreapp")) {
			titleView.setText("更多游戏");
		} else if (aPopupType.equals("payorder")) {
			titleView.setText("充值查询");
		} else if (aPopupType.equals("bbs")) {
			titleView.setText("游戏专区");
		} else if (aPopupType.equals("pack")) {
			titleView.setText("游戏礼包");
		} else if (aPopupType.equals("manage")) {
			titleView.setText("账户中心");
		} else if (aPopupType.equals("sinalogin")) {
			titleView.setText("微博登录");
		}else if (aPopupType.equals("qqlogin")) {
			titleView.setText("QQ登录");
		}
	}
	
	/**
	 * Returns a RelativeLayout holding the header, the WebView wrapper, a centred spinner and a
	 * thin horizontal progress bar, added in that order so the later two draw above the page.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private View createLayout() {
		RelativeLayout contentView = new RelativeLayout(activityContext);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
		));
		
		
		// header layout
		android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (100 * density));
		
		// The header is 100*density high while the WebView wrapper starts at 80*density, so the
		// lower part of the header overlaps the top of the page area.
		LinearLayout headerLayout = new LinearLayout(activityContext);
		
		((LinearLayout) headerLayout).setBackgroundColor(Color
				.parseColor("#0086ff"));
		headerLayout.setLayoutParams(params1);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.LEFT);
		


		// 返回按钮
		android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout returnLayout = new LinearLayout(activityContext);
		returnLayout.setLayoutParams(params2);
		android.widget.LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				(int) (24 * density), (int) (35 * density));
		params3.topMargin = (int) (20 * density);
		params3.leftMargin = (int)(40 * density);
		params3.bottomMargin = (int)(20 * density);
		params3.rightMargin = (int)(20 * density);
		//设置返回键 背景
		backButton.setLayoutParams(params3);
		backButton.setBackgroundResource(ResourceIds.getIdByName(activityContext,
				"drawable", "game_sdk_bt_back"));
		
		
		// The click listener sits on the whole returnLayout rather than the icon, giving a larger
		// touch area around the back image.
		returnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goBackOrDismiss();
			}
		});
		
		
		// backButton and the header views outlive each layout, so each is detached from the
		// previous tree before being added to the new one.
		Utils.removeParentView(backButton);
		returnLayout.addView(backButton);
		headerLayout.addView(returnLayout);
		

	

		// 右侧关闭按钮
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				(int) (100 * density), (int) (40 * density));
		params6.rightMargin = (int)(20 * density);
		rightButton.setLayoutParams(params6);
		rightButton.setTextColor(Color.parseColor("#0086ff"));
		rightButton.setText("");
		rightButton.setBackgroundResource(ResourceIds.getIdByName(activityContext,
				"drawable", "game_sdk_hdyx"));
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*density);
		rightButton.setRight((int) (10*density));
		rightButton.getPaint().setFakeBoldText(false);
		// Closing goes through messageHandler rather than hiding directly, so it runs in the same
		// place as the close request a page can send; dismissListener is not called on this path.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendMessage(MSG_CLOSE,"","");
			}

		});
		
		// 标题
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		titleView.setLayoutParams(params5);
		titleView.setTextColor(Color.parseColor("#FFFFFF"));
		titleView.setPadding(0,(int)(15*density), 0, 0);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35*density);
		
		// returnLayout was added at 344 already, so it is detached and re-added here to place it
		// first, followed by the title and the close button.
		Utils.removeParentView(returnLayout);
		Utils.removeParentView(titleView);
		Utils.removeParentView(rightButton);
		headerLayout.addView(returnLayout);
		headerLayout.addView(titleView);
		headerLayout.addView(rightButton);

		android.widget.RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				(int) (100 * density), (int) (100 * density));
		spinner.setLayoutParams(params4);
		// Centres the spinner below the header: at 1080x1920 and density 2.0, leftMargin = (1080 -
		// 200)/2 = 440 and topMargin = 160 + (1920 - 360)/2 = 940.
		params4.leftMargin = (screenWidth - (int)(100*density))/2;
		params4.topMargin = (int) (80*density)+( screenHeight -  (int) (180*density))/2;


		android.widget.RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * density));
		progressBar.setLayoutParams(params7);
		// Margins are set after setLayoutParams on the same params object, which still takes
		// effect because the view keeps that object until it is laid out.
		params7.topMargin = (int) (65 * density);


		RelativeLayout.LayoutParams wvParent = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout wvParentView = new LinearLayout(activityContext);
		wvParentView.setLayoutParams(wvParent);
		// Pushes the page area below the first 80*density of the header.
		wvParent.topMargin = (int) (80 * density);

		wvParentView.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams wvBody = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - (int)(80*density));
		webView.setLayoutParams(wvBody);

		// JavaScript and DOM storage are on because the account and payment pages are scripted;
		// file access is off and zoom is allowed.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		//webview 支持缩放
		webView.getSettings().setSupportZoom(true);

		
		// Every navigation is routed through here and true is always returned, so the WebView
		// loads nothing by itself; only the final branch calls loadUrl, which keeps payment,
		// download and OAuth redirect URLs out of the page.
		webView.setWebViewClient (new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each index is -1 when the marker is absent; the tests below only compare against
				// -1, except zfbOutTradeUrl, which must be 0.
				int zip = url.indexOf(".apk");
				int code = url.indexOf("code=");
				int go_second_loading = url.indexOf("state=");
				int alipay_result = url.indexOf("zfb_callback-cporderid");
				int alipay_account_result = url.indexOf("wapcashier_pure_login");
				int alipay_result_success = url.indexOf("result=success");
				int zfbPayClosePage = url.indexOf("op=close");
				int zfbPayLogoutPage = url.indexOf("op=logout");
				int zfbOutTradeNo = url.indexOf("out_trade_no");
				int zfbOutTradeUrl = url.indexOf("https://api.sdk.example/sdkapi.php?sdkversion=4.1");
				int alipay = url.indexOf("_alipay");
				int quickpay_alipay = url.indexOf("quickpay_alipay");
				int quickpay_shengpay = url.indexOf("quickpay_shengpay");
				int quickpay_heepaywx = url.indexOf("quickpay_heepaywx");
				int quickpay_heepayzfb = url.indexOf("quickpay_heepayzfb");
                int quickpay_18zfwx = url.indexOf("http://quickpay_18zfwx:");

				// These checks are independent ifs, so a URL holding several markers posts several
				// messages.
				if (quickpay_heepaywx != -1){
					sendMessage(MSG_HEEPAY_WX, url, null);
				}
				if (quickpay_heepayzfb != -1){
					sendMessage(MSG_HEEPAY_ZFB, url, null);
				}
				if (quickpay_shengpay != -1){
					sendMessage(MSG_SHENGPAY, url, null);
				}

                if (quickpay_alipay != -1){
                    sendMessage(MSG_ALIPAY_QUICKPAY, url, null);
                }
                if (zfbPayLogoutPage != -1){
                    sendMessage(MSG_LOGOUT, url, null);
                }

                if (quickpay_18zfwx != -1){
                    sendMessage(MSG_18ZFWX_PAY, url, null);
                }

                // A payment callback is read only when it is not a quick-pay or cashier-login URL;
                // a success result yields the order id, and otherwise a URL starting with the SDK
                // base address posts a result message with no data.
                if (alipay_result != -1 && quickpay_alipay == -1 && quickpay_shengpay == -1 && alipay_account_result == -1){
                    if(alipay_result_success != -1){
                        String[] count = url.split("zfb_callback-cporderid-");
                        // For a URL containing zfb_callback-cporderid-42&out_trade_no=7, the first
                        // split leaves 42&out_trade_no=7 and the second leaves 42.
                        String cporderid = count[1].split("&out_trade_no=")[0];
                        sendMessage(MSG_ZFB_ORDER_OK, cporderid, null);
                    }
                    else if(zfbOutTradeUrl == 0){
                        sendMessage(MSG_ZFB_ORDER_RESULT, null, null);
                    }

                }
				// A URL containing .apk is handed to ApkDownloader; its listener hides the loading
				// views when done and forwards progress to the same bar the page load uses.
				if (zip != -1) {
					showLoading();
					ApkDownloader downloader = ApkDownloader.getInstance(appContext);
					downloader.setDownloadListener(new DownloadListener() {
					
						@Override
						public void onComplete() {
							hideLoading();
							
						}
					
						@Override
						public void onProgress(int progress) {
							setProgress(progress);
							
						}
					});
					long id = downloader.download(url);
					if (id == -1) {
						ToastUtil.show(appContext, "下载失败");
					}else{
						int firstIndex = url.lastIndexOf("/", url.indexOf(".apk"))+1;
						int lastIndex = url.indexOf(".apk");
						String apkName = url.substring(firstIndex,lastIndex) + ".apk";
						ToastUtil.show(appContext, "开始下载 "+apkName);						
					}
					// The loading views are hidden as soon as download() returns, whether or not
					// it failed, so the page is usable while the download continues.
					hideLoading();
				}else if (code != -1 && go_second_loading!= -1 ) {
				//qq登录的回调
					String afterCode = url.substring(code + 5, go_second_loading - 1);
					if (mQQToken == false) {
						try {
							SdkRequests.requestAccessToken(appContext, ToolbarWebPopup.this, 
		                    URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(),"UTF-8"),
		                    GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code",
		                    URLEncoder.encode("https://api.sdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin", "UTF-8"), afterCode);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						mQQToken = true;
					}

				} else if(code != -1 && go_second_loading == -1){
				//sina 微博登录的回调
					if (!mSinaToken) {
						try {
							String afterCode;
							afterCode = url.substring(code + 5);
							SdkRequests.requestWeiboToken(appContext, ToolbarWebPopup.this, 
				            URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(),"UTF-8"),
				            URLEncoder.encode( GMcenter.getConfigInfo().getSinaAppSecret(),"UTF-8"),
				            URLEncoder.encode("authorization_code","UTF-8" ), 
							"https://api.sdk.example/sdkapi.php?sdkversion=4.1", 
							URLEncoder.encode( afterCode,"UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mSinaToken = true;
					}
				} else if(quickpay_alipay == -1 && quickpay_shengpay == -1 && quickpay_heepaywx == -1 && quickpay_heepayzfb == -1 && quickpay_18zfwx == -1){
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// The error page replaces whatever failed, so going back returns to the page
				// before the failure.
				ToastUtil.show(appContext, "网络不通,请检查你的网络！");
				view.loadData(notFoundHtml, "text/html", "UTF-8");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			// Sub-resource requests get the same qqlogin code check as navigations, and mQQToken
			// keeps the two paths from each starting a token request for one redirect.
			@Override
			public void onLoadResource(WebView  view, String url ) {
				int code = url.indexOf("code=");
				int go_second_loading = url.indexOf("state=");
				if (code != -1 ) {
					if (go_second_loading != -1 ){
						String afterCode = url.substring(code + 5, go_second_loading - 1);
						if (mQQToken == false) {
							try {
								SdkRequests.requestAccessToken(appContext, ToolbarWebPopup.this, 
								URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(),"UTF-8"),
								GMcenter.getConfigInfo().getQqAppSecret(), 
								URLEncoder.encode("authorization_code","UTF-8"),
								URLEncoder.encode("https://api.sdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin", "UTF-8"), afterCode);
 
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							mQQToken = true;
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
				// The spinner and bar appear on every page start and are hidden again in
				// onPageFinished.
				ToolbarWebPopup.this.showLoading();
				if (url.endsWith(".apk")) {
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				ToolbarWebPopup.this.hideLoading();
				super.onPageFinished(view, url);
			}
			
			// Clearing the history right after the first entry is recorded makes canGoBack() false
			// on the starting page, so the back area closes the dialog instead of navigating.
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {

				super.doUpdateVisitedHistory(view, url, isReload);
				if (_isFirstOpen) {
					_isFirstOpen = false;
	                webView.clearHistory();
				}

			}
		});
		
		// Page progress from 0 to 100 drives the horizontal bar, whose maximum showLoading() sets
		// to 100.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView arg0, int arg1) {
				ToolbarWebPopup.this.setProgress(arg1);
			}
		});



		// The spinner and progress bar are reused across layouts, so they must leave the old tree
		// before joining this one.
		Utils.removeParentView(webView);
		Utils.removeParentView(headerLayout);
		Utils.removeParentView(wvParentView);
		Utils.removeParentView(spinner);
		Utils.removeParentView(progressBar);
		
		wvParentView.addView(webView);
		contentView.addView(headerLayout);
		contentView.addView(wvParentView);
		contentView.addView(spinner);
		contentView.addView(progressBar);
		
		
		return contentView;
	}
	


	/**
	 * Steps back through pages while the WebView has history; on the first page it hides the
	 * dialog, tells dismissListener and clears visible so onFloatShown will not bring it back.
	 */
	private void goBackOrDismiss(){
		if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        }else{
    		if(dialog != null){
    			dialog.hide();
    			if(dismissListener != null){
    				dismissListener.onDismiss();
    			}
    			visible = false;
    		}
        }
	}
	
	/**
	 * Used by the close and logout messages; unlike goBackOrDismiss it does not notify
	 * dismissListener.
	 */
	private void dismissDialog(){
		if(dialog != null){
			dialog.hide();
			visible = false;
		}
	}
	
	private void showLoading(){
		spinner.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	private void setProgress(int progress){

	    progressBar.setProgress(progress);
	
	}

	private void hideLoading(){
		spinner.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	
	/**
	 * Written by the branch for request code 31 and read by the branch for 32, so the user-info
	 * reply can be paired with the token from the earlier reply.
	 */
	private String qqAccessToken;
	
	/**
	 * Each branch first resets its in-flight flag so a later redirect may request again, then
	 * parses the reply and posts either a result message or MSG_ERROR.
	 */
	@Override
	public void onSuccess(int requestcode, Object result) {
		switch (requestcode) {
		// The reply is JSON holding access_token, expires_in and uid; they are stored in a
		// preferences file named after the uid, and uid with the token are then posted as the two
		// list entries.
		case 17:
			mSinaToken = false;
			
			if (result != null && result.toString().length() > 0) {
				String result_string = result.toString();
				String access_token = null, uid = null, expires_in = null;
				if (result_string != null) {
					if (result_string.indexOf("access_token") != -1) {
						try {
							access_token = new JSONObject(result_string).getString("access_token");
							expires_in = new JSONObject(result_string).getString("expires_in");
							uid = new JSONObject(result_string).getString("uid");
							SharedPreferences sharedPreferences = appContext
									.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE);
							sharedPreferences
									.edit()
									.putString("access_token", access_token)
									.putString("expires_in", expires_in)
									.putString("uid", uid)
									.commit();

							if (uid != null) {
								sendMessage(MSG_SINA_LOGIN_OK, uid, access_token);

							} else {
								messageHandler.sendEmptyMessage(MSG_ERROR);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						messageHandler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					messageHandler.sendEmptyMessage(MSG_ERROR);
				}
			} else {
				messageHandler.sendEmptyMessage(MSG_ERROR);
			}
			break;
		// The reply is a query string; for access_token=T&expires_in=3600&refresh_token=R,
		// skipping 13 characters gives T and skipping 12 after &expires_in= gives 3600, cut at the
		// next marker each time.
		case 31:
			mQQToken = false;
			if (result != null && result.toString().length() > 0) {
				String result_string = null, access_token = null, expires_in, openid = null;
				int l_access_token, l_expires_in, l_refresh_token;
				try {
					if (result != null) {
						result_string = result.toString();
						l_access_token = result_string.indexOf("access_token");
						l_expires_in = result_string.indexOf("&expires_in=");
						l_refresh_token = result_string.indexOf("&refresh_token=");
						if (l_access_token != -1) {
							qqAccessToken = result_string.substring(
									l_access_token + 13, l_expires_in);
							expires_in = result_string.substring(
									l_expires_in + 12, l_refresh_token);
							// The user-info request is sent only once while one is pending;
							// mQQOpenId is cleared again when its reply or error arrives.
							if (mQQOpenId == false) {
								SdkRequests.getUserInfo(appContext, this,
										qqAccessToken);
								mQQOpenId = true;
							}
							SharedPreferences sharedPreferences = appContext
									.getSharedPreferences("qq_" + openid,
											Context.MODE_PRIVATE);
							sharedPreferences.edit().putString("access_token",
									qqAccessToken)
									.putString("expires_in", expires_in)
									.putString("openid", openid).commit();
						} else {
							messageHandler.sendEmptyMessage(MSG_ERROR);
						}
					} else {
						messageHandler.sendEmptyMessage(MSG_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(MSG_ERROR);
				}
			} else {
				messageHandler.sendEmptyMessage(MSG_ERROR);
			}
			break;
		// The reply is wrapped as callback( {...} );, so the wrapper and all spaces are stripped
		// before JSON parsing; the openid found is posted together with the token stored in
		// qqAccessToken.
		case 32:
			mQQOpenId = false;
			if (result != null && result.toString().length() > 0) {
				String result_string = result.toString();
				String callback = "callback";
				String open_id = null;
				if (result_string.indexOf(callback) != -1) {
					result_string = result_string.replace("callback(", "");
					result_string = result_string.replace(");", "");
					result_string = result_string.replace(" ", "");
					
					try {
						open_id = new JSONObject(result_string).getString(
								"openid");
						if (open_id != null) {
							sendMessage(MSG_QQ_LOGIN_OK, open_id, qqAccessToken);
						} else {
							messageHandler.sendEmptyMessage(MSG_ERROR);
						}

					} catch (JSONException e) {
						messageHandler.sendEmptyMessage(MSG_ERROR);
						e.printStackTrace();
					}

				} else {
					messageHandler.sendEmptyMessage(MSG_ERROR);
				}
			} else {
				messageHandler.sendEmptyMessage(MSG_ERROR);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only codes 31 and 32 reset a flag here; a failure for any other code leaves its flag
	 * unchanged.
	 */
	@Override
	public void onError(int requestcode, int errorcode) {
		switch (requestcode) {
		case 31:
			mQQToken = false;
			break;
		case 32:
			mQQOpenId = false;
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Re-shows a dialog left visible and resizes the page for the current screen; the pay type is
	 * shown only over AlipayPayActivity, and every other type only over other activities.
	 */
	@Override
	public void onFloatShown(){
		if(dialog != null){
			if(visible && popupType != null){
				if (activityContext instanceof AlipayPayActivity) {
					if (popupType.equals("pay")) {
						updateWebViewSize();
						if (!dialog.isShowing())
							dialog.show();
					}
				}else {
					if (!popupType.equals("pay")) {
						updateWebViewSize();
						if (!dialog.isShowing())
							dialog.show();
					}
				}
			}
		}
	}
	
	/**
	 * Hides without clearing visible, so a later onFloatShown brings the same dialog back; the
	 * static instance reference is dropped, while the dialog stays referenced by this object.
	 */
	@Override
	public void onFloatHidden() {
		if(dialog != null){
			dialog.hide();
		}
		if (instance != null)
			instance = null;
	}

}
