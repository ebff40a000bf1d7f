/*
 * Shows the SDK's web pages (account, gifts, forum, more games, payment history, payment, and
 * Weibo or QQ login) in a full-screen PopupWindow that wraps a WebView, and turns special URLs
 * those pages navigate to into native login and payment steps. getInstance stores the activity in
 * static fields and builds a fresh panel; show then rebuilds the views, sets the header title,
 * pops the window up and loads a URL built from the page id and the session id kept in the "abc"
 * preferences. The WebViewClient scans each intercepted URL for markers and posts coded messages
 * to messageHandler, which runs the matching channel request, SDK launch or login save on the
 * handler's thread. SdkRequests answers through onSuccess/onError with a numeric mark, and those
 * answers post further messages, so a payment passes through several handler hops before
 * notifyPayResult reports it to GMcenter's pay listener. One pending flag per request kind blocks
 * duplicate requests until its callback clears the flag.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.shengpay.smc.sdk.vo.OrderInfo;
import com.belnedor.sdk.AlipayPayActivity;
import com.belnedor.sdk.HeepayPayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.DownloadListener;
import com.belnedor.sdk.util.DisplayUtil;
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

public class WebPanel implements OnFloatListener, CallbackHolder.ResultCallback {

    // Base address of the SDK web api, already carrying the sdk version.
    private static final String API_URL = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
    /**
     * buildUrl appends this value as the sdkversion query parameter for every page whose URL
     * starts from API_URL.
     */
    private static final String SDK_VERSION = "4.1";

    /**
     * Both statics are set by getInstance before the constructor runs, and the constructor and
     * every view it builds read them, so getInstance is the only valid way to create a panel.
     */
    public static Context appContext;
    public static Activity activity;

    private Dialog dialog = null;
    private View contentView = null;
    private PopupWindow popupWindow = null;
    /**
     * Stored by show and called only on the "payback" path of dismissWith, which the back button
     * and the header button reach, so show must receive a non-null listener before either can
     * close the panel.
     */
    private OnDismissListener dismissListener;

    /**
     * anchorView is the view onFloatShown passes when it shows the popup again; titleView is the
     * header text that setTitle fills in.
     */
    private TextView anchorView, titleView;
    private ImageView backIcon;
    private Button hubButton;
    public WebView webView;
    /**
     * money and isuse are only copied into the pay URL. density is the screen scale that every
     * pixel size and margin in buildLayout is multiplied by.
     */
    private float money, density;
    /**
     * Captured in the constructor and refreshed by resizeWebView; buildLayout uses the values from
     * the moment it runs to centre the spinner and size the WebView.
     */
    private int screenWidth, screenHeight, isuse;
    /**
     * page holds the id given to show and selects both the URL and the title. sessionId is
     * reloaded from preferences on each buildUrl call. cpOrderId is the order id sent in the pay
     * URL, overwritten by the id parsed from a payment return URL, and handed to the pay listener
     * on success. accessToken carries the QQ token from the mark 31 answer to the mark 32 answer.
     */
    public String text = "", pageNotFound = "Page not found !", page, sessionId,
            serverId, charId, callbackInfo, cpOrderId, accessToken, productName;
    /**
     * spinner is the indeterminate wheel centred over the content area; progressBar is the thin
     * horizontal bar that tracks page load percentage.
     */
    private ProgressBar progressBar, spinner;

    public GMcenter center;

    /**
     * The what codes understood by messageHandler. Most are sent through postMessage with a
     * two-string list as payload; the Alipay SDK result uses the literal code 1 with a raw string
     * payload.
     */
    final int MSG_HEEPAY_WX_PAY = 1001;
    final int MSG_TOKEN_PAY = 1002;
    final int MSG_SINA_LOGIN = 2001;
    final int MSG_QQ_LOGIN = 2002;
    final int MSG_HEEPAY_ZFB_PAY = 3001;
    final int MSG_PAY_SUCCESS = 4001;
    final int MSG_PAY_CALLBACK_FAIL = 4002;
    final int MSG_ALIPAY_ORDER = 5001;
    final int MSG_ALIPAY_SDK = 5002;
    final int MSG_18ZFWX_PAY = 5003;
    final int MSG_SHENGPAY_ORDER = 6001;
    final int MSG_SHENGPAY_SDK = 6002;
    final int MSG_PAYBACK = 7001;
    final int MSG_PAY_SUCCESS_DIRECT = 8001;
    final int MSG_PAY_FAIL = 8002;
    final int MSG_LOGOUT = 9001;
    final int MSG_WX_INTENT = 10001;
    final int MSG_LOGIN_FAIL = 2003;
    final int MSG_CHECK_ORDER = 11001;

    /**
     * Reads the static context and activity, so it may only run after getInstance has set them; it
     * creates the header widgets once and reuses them across every later buildLayout call.
     */
    private WebPanel() {
        center = GMcenter.getInstance(appContext);
        titleView = new TextView(activity);
        anchorView = new TextView(activity);
        backIcon = new ImageView(activity);
        hubButton = new Button(activity);

        // Screen metrics are read once here, and the layout built next uses them for margins and
        // sizes.
        density = DisplayUtil.getScreenScale(activity);
        screenWidth = DisplayUtil.getScreenWidth(activity);
        screenHeight = DisplayUtil.getScreenHeight(activity);
        webView = new WebView(activity);
        spinner = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        // The first content tree is built here, but show calls recreateViews and rebuilds it
        // before anything is displayed.
        contentView = buildLayout();
    }

    /**
     * Every call builds a new panel and replaces the static instance, so no state (pending flags,
     * cpOrderId, page) carries over from the previous panel; the static fields are rebound to the
     * given activity first because the constructor depends on them.
     */
    public static WebPanel getInstance(final Activity activity) {

        WebPanel.activity = activity;
        appContext = activity.getApplicationContext();
        instance = new WebPanel();
        return instance;
    }

    /**
     * Order matters: any open popup is dismissed first, the listener is stored, a fresh WebView
     * and layout are built, and only then is the title set and the page loaded, so the URL goes
     * into the new WebView.
     */
    public void show(final String id, final OnDismissListener listener) {
        page = id;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.dismissListener = listener;
        recreateViews();
        setTitle(page);
        showPage();
    }

    /**
     * A new WebView is created on each show so the previous page's history and content are not
     * carried over; buildLayout re-attaches the shared header widgets to the new tree.
     */
    public void recreateViews() {
        webView = new WebView(activity);
        contentView = buildLayout();
    }

    /**
     * Wraps the two strings, either of which may be null, in an ArrayList that handleMessage casts
     * back and reads by index 0 and 1. Sending through the handler lets WebView callbacks, network
     * callbacks and the Alipay worker thread all hand their work to the handler's own thread.
     */
    public void postMessage(int what, String arg1, String arg2) {
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        List<String> list = new ArrayList<String>();
        list.add(arg1);
        list.add(arg2);
        msg.obj = list;
        messageHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEEPAY_WX_PAY:
                    ArrayList<String> list1 = (ArrayList<String>) msg.obj;
                    payHeepayWx(list1.get(0));
                    break;
                case MSG_TOKEN_PAY:
                    ArrayList<String> list2 = (ArrayList<String>) msg.obj;
                    launchTokenPay(list2.get(0));
                    break;
                // Raw result string from runAlipay's worker thread. Only status "9000" counts as
                // paid and reports cpOrderId; every other status, including "8000", is reported as
                // failure with a null order id.
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        notifyPayResult("1", cpOrderId);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }
                        notifyPayResult("-1", null);
                    }
                    break;
                // The payment-order cases pass element 0, the whole intercepted quickpay URL, to
                // the channel method that strips its prefix and requests an order.
                case MSG_HEEPAY_ZFB_PAY:
                    ArrayList<String> list3 = (ArrayList<String>) msg.obj;
                    payHeepayZfb(list3.get(0));
                    break;
                // Login cases carry the user id or openid in element 0 and the access token in
                // element 1.
                case MSG_SINA_LOGIN:
                    ArrayList<String> list4 = (ArrayList<String>) msg.obj;
                    saveSinaLogin(list4.get(0), list4.get(1));
                    break;
                case MSG_QQ_LOGIN:
                    ArrayList<String> list5 = (ArrayList<String>) msg.obj;
                    saveQqLogin(list5.get(0), list5.get(1));
                    break;
                case MSG_SHENGPAY_SDK:
                    ArrayList<String> list6 = (ArrayList<String>) msg.obj;
                    performShengpay(list6.get(0));
                    break;
                case MSG_ALIPAY_SDK:
                    ArrayList<String> list7 = (ArrayList<String>) msg.obj;
                    runAlipay(list7.get(0));
                    break;
                case MSG_18ZFWX_PAY:
                    ArrayList<String> list8 = (ArrayList<String>) msg.obj;
                    pay18zfwx(list8.get(0));
                    break;
                case MSG_LOGIN_FAIL:
                    showLoginFailed();
                    break;
                // Element 0 holds the order id that was current when the success was posted, which
                // is the id reported to the pay listener.
                case MSG_PAY_SUCCESS:
                    ArrayList<String> list9 = (ArrayList<String>) msg.obj;
                    notifyPayResult("1", list9.get(0));
                    break;
                case MSG_PAY_CALLBACK_FAIL:
                    ArrayList<String> list0 = (ArrayList<String>) msg.obj;
                    notifyPayResult("-1", null);
                    break;
                case MSG_SHENGPAY_ORDER:
                    ArrayList<String> list10 = (ArrayList<String>) msg.obj;
                    payShengpay(list10.get(0));
                    break;
                case MSG_ALIPAY_ORDER:
                    ArrayList<String> list11 = (ArrayList<String>) msg.obj;
                    payAlipay(list11.get(0));
                    break;
                case MSG_PAY_SUCCESS_DIRECT:
                    notifyPayResult("1", cpOrderId);
                    break;
                case MSG_PAY_FAIL:
                    notifyPayResult("-1", null);
                    break;
                case MSG_CHECK_ORDER:
                    checkOrder();
                    break;
                // Logs the user out in GMcenter and closes the panel without running the dismiss
                // listener.
                case MSG_LOGOUT:
                    center.logout();
                    dismissWith("");
                    break;
                // Closes the panel and runs the dismiss listener supplied to show.
                case MSG_PAYBACK:
                    dismissWith("payback");
                    break;
                case MSG_WX_INTENT:
                    ArrayList<String> list12 = (ArrayList<String>) msg.obj;
                    openWxIntent(list12.get(0));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resizes the WebView after showing the popup so the size matches the screen at that moment.
     * Any exception is only logged, which leaves the panel shown with no page loaded.
     */
    private void showPage() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            showPopup(anchorView);
            resizeWebView();
            webView.loadUrl(buildUrl());
        } catch (Exception e) {
            Utils.E("Error:" + e.toString() + "1111");
        }
    }

    /**
     * The WebView height is the screen height minus 80*density, the offset at which its container
     * starts; with density 2 on a 1920-pixel-tall screen that gives 1920 - 160 = 1760.
     */
    private void resizeWebView() {
        screenHeight = DisplayUtil.getScreenHeight(appContext);
        screenWidth = DisplayUtil.getScreenWidth(appContext);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, screenHeight - (int) (density * 80)));
    }

    /**
     * Returns API_URL with page parameters for the five SDK pages and for pay, a third-party
     * authorize address for the two login pages, and API_URL unchanged for any other id. The
     * session id is reread from the "abc" preferences here, so a session stored by a login save is
     * picked up by the next page; if none is stored, string concatenation writes "null".
     */
    private String buildUrl() {
        String url = null;
        sessionId = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE).getString("sessionid", null);
        url = API_URL;
        if (page.equals("moreapp")) {
            url += "&ac=" + page;
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        } else if (page.equals("payorder")) {
            url += "&ac=" + "paylog";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        } else if (page.equals("pack")) {
            url += "&ac=" + page;
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        } else if (page.equals("manage")) {
            url += "&ac=" + page;
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        } else if (page.equals("bbs")) {
            url += "&ac=" + page;
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        } else if (page.equals("sinalogin")) {
            // The authorization code returns on a URL containing "code=" but no "state=", and
            // shouldOverrideUrlLoading uses that to send it to the Weibo token request.
            url = "https://api.weibo.com/oauth2/authorize?client_id="
                    + GMcenter.getConfigInfo().getSinaAppId() + "&response_type=code&redirect_uri="
                    + API_URL;
        } else if (page.equals("qqlogin")) {
            // The "state=1" parameter is what lets the URL handlers tell this callback apart from
            // the Weibo one, since both carry "code=".
            url = "https://graph.qq.com/oauth2.0/authorize?client_id="
                    + GMcenter.getConfigInfo().getQqAppId() + "&response_type=code&redirect_uri="
                    + URLEncoder.encode(API_URL + "?ac=qqlogin")
                    + "&state=1";
        } else if (page.equals("pay")) {
            // The free-text fields are Uri-encoded because they come from the game; money is
            // written with Java's float formatting, so a price of 6 appears as "6.0".
            url += "&ac=" + page;
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&isuse=" + isuse;
            url += "&money=" + money;
            url += "&productname=" + Uri.encode(productName);
            url += "&charId=" + Uri.encode(charId);
            url += "&serverId=" + Uri.encode(serverId);
            url += "&callbackInfo=" + Uri.encode(callbackInfo);
            url += "&cporderid=" + cpOrderId;
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + SDK_VERSION;
        }
        return url;
    }

    /**
     * The window is created once with the full screen size and reused on later calls; it is made
     * focusable so the WebView's text fields can take keyboard input, and the input mode resizes
     * the window when the keyboard opens.
     */
    private void showPopup(TextView anchorView2) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        TextView preview = new TextView(activity);
        popupWindow.showAtLocation(preview, Gravity.CENTER, 0, 0);
        // Read by onFloatShown to decide whether the popup should come back, and cleared by every
        // dismissWith path.
        popupVisible = true;
    }

    /**
     * Maps each page id that buildUrl knows to its header text; any other id leaves the previous
     * title in place.
     */
    private void setTitle(String title) {
        if (title.equals("moreapp")) {
            titleView.setText("更多游戏");
        } else if (title.equals("payorder")) {
            titleView.setText("充值查询");
        } else if (title.equals("bbs")) {
            titleView.setText("游戏专区");
        } else if (title.equals("pack")) {
            titleView.setText("游戏礼包");
        } else if (title.equals("manage")) {
            titleView.setText("账户中心");
        } else if (title.equals("sinalogin")) {
            titleView.setText("微博登录");
        } else if (title.equals("qqlogin")) {
            titleView.setText("QQ登录");
        } else if (title.equals("pay")) {
            titleView.setText("充值");
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private View buildLayout() {

        RelativeLayout topLayout = new RelativeLayout(activity);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The top bar is 100*density tall, while the WebView container starts at 80*density.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (density * 100));
        LinearLayout topPanel = new LinearLayout(activity);
        topPanel.setBackgroundColor(Color.parseColor("#0086ff"));
        topPanel.setLayoutParams(topBarParams);
        topPanel.setOrientation(LinearLayout.HORIZONTAL);
        topPanel.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        LinearLayout leftBtn = new LinearLayout(activity);
        leftBtn.setLayoutParams(leftBtnParams);

        // With density 2 the back icon is 48 by 70 pixels, with 40 on the left and 20 on the other
        // sides.
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                (int) (density * 24), (int) (density * 35));
        backParams.topMargin = (int) (density * 20);
        backParams.leftMargin = (int) (density * 40);
        backParams.bottomMargin = (int) (density * 20);
        backParams.rightMargin = (int) (density * 20);

        backIcon.setLayoutParams(backParams);
        backIcon.setBackgroundResource(ResourceIds.getIdByName(activity,
                "drawable", "game_sdk_bt_back"));
        // The click listener sits on the wrapping layout, not on the icon, so the whole height of
        // the bar's left end responds to a tap.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackOrClose();
            }
        });

        Utils.removeParentView(backIcon);
        leftBtn.addView(backIcon);

        LinearLayout.LayoutParams hubParams = new LinearLayout.LayoutParams(
                (int) (density * 100), (int) (density * 40));
        hubParams.rightMargin = (int) (density * 20);

        hubButton.setLayoutParams(hubParams);
        hubButton.setTextColor(Color.parseColor("#0086ff"));
        hubButton.setText("");
        hubButton.setBackgroundResource(ResourceIds.getIdByName(activity,
                "drawable", "game_sdk_hdyx"));
        hubButton.setGravity(Gravity.CENTER_VERTICAL);
        hubButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
        hubButton.setRight((int) (density * 10));
        hubButton.getPaint().setFakeBoldText(false);
        // Posts MSG_PAYBACK instead of closing directly, so the close and the dismiss listener run
        // through the handler like the other actions.
        hubButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                postMessage(MSG_PAYBACK, "", "");
            }
        });

        // Weight 1 lets the title fill the width left between the back area and the header button,
        // and its centre gravity keeps the text centred in that space.
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        titleView.setLayoutParams(titleViewParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, (int) (density * 15), 0, 0);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

        Utils.removeParentView(leftBtn);
        Utils.removeParentView(titleView);
        Utils.removeParentView(hubButton);

        topPanel.addView(leftBtn);
        topPanel.addView(titleView);
        topPanel.addView(hubButton);

        RelativeLayout.LayoutParams spinnerProgerssParams = new RelativeLayout.LayoutParams(
                (int) (density * 100), (int) (density * 100));
        spinner.setLayoutParams(spinnerProgerssParams);
        // Centres the 100*density square spinner in the area below the 80*density offset: left =
        // (W - 100d)/2 and top = 80d + (H - 80d - 100d)/2. With density 2 on a 1080 by 1920
        // screen, left = 440 and top = 160 + 780 = 940.
        spinnerProgerssParams.leftMargin = (screenWidth - (int) (density * 100)) / 2;
        spinnerProgerssParams.topMargin = (int) (density * 80)
                + (screenHeight - (int) (density * 180)) / 2;



        RelativeLayout.LayoutParams webProgerssParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (density * 10));
        progressBar.setLayoutParams(webProgerssParams);
        webProgerssParams.topMargin = (int) (density * 65);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout bottomLayout = new LinearLayout(activity);
        bottomLayout.setLayoutParams(webViewParams);
        webViewParams.topMargin = (int) (density * 80);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, screenHeight - (int) (density * 80));
        webView.setLayoutParams(webParams);
        WebSettings webSettings = webView.getSettings();
        // The pages are scripted and drive the native flow by navigating to marker URLs, so
        // JavaScript and DOM storage are on, while file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);

        // Returning true consumes long presses, so no text-selection or context menu appears over
        // the pages.
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Always returns true, so the WebView never follows a link on its own; ordinary links
            // are loaded explicitly at the end. Each marker is an independent indexOf test and the
            // posting checks are separate ifs, so one URL can queue several actions, and all of
            // them run only after this method has returned.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                int apk_status = url.indexOf(".apk");
                int sina_status = url.indexOf("code=");
                int qq_status = url.indexOf("state=");
                int pay_status = url.indexOf("zfb_callback-cporderid");
                int isLogin = url.indexOf("wapcashier_pure_login");
                int isSuccess = url.indexOf("result=success");
                int isBack = url.indexOf("op=close");
                int isLogout = url.indexOf("op=logout");
                int outTrade = url.indexOf("out_trade_no");
                int sdkStatus = url.indexOf(API_URL);
                int alipaySdk = url.indexOf("_alipay");
                int isWebAlipay = url.indexOf("quickpay_alipay");
                int isWebShengpay = url.indexOf("quickpay_shengpay");
                int isWebPayWx = url.indexOf("quickpay_heepaywx");
                int isWebHeepayZfb = url.indexOf("quickpay_heepayzfb");
                int isWeb18zfwx = url.indexOf("http://quickpay_18zfwx:");
                int isWxIntent = url.indexOf("weixin://wap/pay");

                if (isWebPayWx != -1) {
                    postMessage(MSG_HEEPAY_WX_PAY, url, null);
                }

                if (isWebHeepayZfb != -1) {
                    postMessage(MSG_HEEPAY_ZFB_PAY, url, null);
                }

                if (isWebShengpay != -1) {
                    postMessage(MSG_SHENGPAY_ORDER, url, null);
                }

                if (isWebAlipay != -1) {
                    postMessage(MSG_ALIPAY_ORDER, url, null);
                }

                if (isLogout != -1) {
                    postMessage(MSG_LOGOUT, url, null);
                }

                if (isWeb18zfwx != -1) {
                    postMessage(MSG_18ZFWX_PAY, url, null);
                }

                if (isWxIntent != -1) {
                    postMessage(MSG_WX_INTENT, url, null);
                }

                // A payment return URL that is not itself an Alipay or Shengpay quickpay URL or a
                // cashier login page. On "result=success" the order id is cut between
                // "zfb_callback-cporderid-" and "&out_trade_no="; for
                // "...zfb_callback-cporderid-A12&out_trade_no=9" that is "A12", which replaces
                // cpOrderId before the server check. Any other result is reported as failure only
                // when the URL begins with API_URL.
                if (pay_status != -1 && isWebAlipay == -1 && isWebShengpay == -1 && isLogin == -1) {
                    if (isSuccess != -1) {
                        String r_cporderid = url.split("zfb_callback-cporderid-")[1]
                                .split("&out_trade_no=")[0];
                        cpOrderId = r_cporderid;
                        messageHandler.sendEmptyMessage(MSG_CHECK_ORDER);
                    } else {
                        if (sdkStatus == 0) {
                            postMessage(MSG_PAY_CALLBACK_FAIL, null, null);
                        }
                    }
                }
                // Downloads an .apk through ApkDownloader, feeding its progress into the load bar;
                // a return of -1 means the download was refused. The displayed name runs from
                // after the last "/" to ".apk", so ".../files/game.apk" shows "game.apk".
                // hideProgress runs right after download returns as well as from onComplete.
                if (apk_status != -1) {
                    showProgress();
                    ApkDownloader apkDown = ApkDownloader.getInstance(appContext);
                    apkDown.setDownloadListener(new DownloadListener() {

                        @Override
                        public void onProgress(int progress) {
                            setProgress(progress);
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                        }
                    });
                    if (apkDown.download(url) == -1) {
                        ToastUtil.show(appContext, "下载失败");
                    } else {
                        String filePath = url.substring(url.lastIndexOf("/") + 1,
                                url.indexOf(".apk")) + ".apk";
                        ToastUtil.show(appContext, "开始下载 " + filePath);
                    }
                    hideProgress();
                } else if (sina_status != -1) {
                    if (qq_status != -1) {
                        String code = url.substring(sina_status + 5, qq_status - 1);
                        if (!qqAuthPending) {
                            try {
                                SdkRequests
                                        .requestAccessToken(appContext, WebPanel.this, URLEncoder
                                                .encode(GMcenter.getConfigInfo().getQqAppId(),
                                                        "UTF-8"),
                                                GMcenter.getConfigInfo().getQqAppSecret(),
                                                "authorization_code", URLEncoder
                                                        .encode(API_URL +
                                                                "?ac=qqlogin", "UTF-8"),
                                                code
                                        );
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            qqAuthPending = true;
                        }
                    } else {
                        // Without "state=" the URL is taken as the Weibo callback, and everything
                        // after "code=" is used as the code; sinaAuthPending blocks repeats until
                        // mark 17 answers.
                        if (!sinaAuthPending) {
                            try {
                                String sinacode = url.substring(sina_status + 5);
                                SdkRequests.requestWeiboToken(
                                        appContext,
                                        WebPanel.this,
                                        URLEncoder.encode(GMcenter.getConfigInfo()
                                                .getSinaAppId(), "UTF-8"),
                                        URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(),
                                                "UTF-8"),
                                        URLEncoder.encode("authorization_code", "UTF-8"),
                                        API_URL,
                                        URLEncoder.encode(sinacode, "UTF-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sinaAuthPending = true;
                        }
                    }
                } else {
                    // Only URLs with none of the quickpay or WeChat markers are loaded in the
                    // WebView; marked URLs are left to the handler, so the page stays where it was
                    // while the native step runs.
                    if (isWebAlipay == -1 && isWebShengpay == -1 && isWebPayWx == -1
                            && isWebHeepayZfb == -1 && isWeb18zfwx == -1 && isWxIntent == -1) {
                        Utils.E("aibeiWx_status: " + isWxIntent);
                        view.loadUrl(url);
                    } else {
                        Utils.E("aibeiWx_status: " + isWxIntent);
                    }
                }
                return true;
            }

            // Loads an empty HTML body in place of the platform's own error page.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                String errorHtml = "";
                view.loadData(errorHtml, "text/html", "UTF-8");
            }

            // Cancelling stops the load on any certificate error, so such a page never renders.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            // Watches resource loads too, because the QQ callback code can arrive as a subresource
            // rather than a navigation; it shares qqAuthPending with shouldOverrideUrlLoading, so
            // a callback seen by both hooks sends one token request.
            @Override
            public void onLoadResource(WebView view, String url) {
                int qq_status = url.indexOf("code=");
                int api_status = url.indexOf("state=");
                if (qq_status != -1) {
                    if (api_status != -1) {
                        String qqauthcode = url.substring(qq_status + 5, api_status - 1);
                        if (!qqAuthPending) {
                            try {
                                SdkRequests.requestAccessToken(appContext, WebPanel.this,
                                        URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(),
                                                "UTF-8"),
                                        GMcenter.getConfigInfo().getQqAppSecret(),
                                        URLEncoder.encode("authorization_code", "UTF-8"),
                                        URLEncoder.encode(API_URL +
                                                "?ac=qqlogin", "UTF-8"), qqauthcode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            qqAuthPending = true;
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // The spinner and bar appear at each page start and are hidden in onPageFinished.
                showProgress();
                if (url.endsWith(".apk")) {

                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();

                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The flag starts true and is only reset here, so the first history update of this
                // panel object clears the back stack once, and the back button cannot return past
                // that entry.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The platform reports progress as 0 to 100, which matches the maximum set in
                // showProgress.
                setProgress(newProgress);
            }
        });
        Utils.removeParentView(webView);
        Utils.removeParentView(topPanel);
        Utils.removeParentView(bottomLayout);
        Utils.removeParentView(spinner);
        Utils.removeParentView(progressBar);

        // Added in drawing order, so the spinner and load bar sit on top of the WebView and
        // header.
        bottomLayout.addView(webView);
        topLayout.addView(topPanel);
        topLayout.addView(bottomLayout);
        topLayout.addView(spinner);
        topLayout.addView(progressBar);
        return topLayout;
    }

    /**
     * A null uid is ignored without any message. The token is written both as "p" and as
     * "sessionid", so the next buildUrl sends it as the session; commit writes synchronously, so
     * checkLogin sees the values. The user name in GMcenter uses the "s_" prefix while the stored
     * "u" uses "sina_".
     */
    public void saveSinaLogin(String sinauid, String sinatoken) {
        if (sinauid != null) {
            center.setLoginType("2");
            center.setUsername("s_" + sinauid);
            Editor sinaeditor = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
            sinaeditor.putString("p", sinatoken);
            sinaeditor.putString("sessionid", sinatoken);
            sinaeditor.putString("u", "sina_" + sinauid);
            sinaeditor.putString("logintype", "2");
            sinaeditor.putString("sina_" + sinauid + "_" + "logintype", "2");
            sinaeditor.commit();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            center.checkLogin();
        }
    }

    /**
     * openid must be at least 12 characters, because the stored user key uses only its first 12
     * and substring throws on a shorter string; the GMcenter user name keeps the full openid. As
     * with Weibo, the token doubles as the session id, and login type "3" marks QQ.
     */
    public void saveQqLogin(String openid, String accessToken) {
        if (openid != null) {
            center.setLoginType("3");
            center.setUsername("qq_" + openid);
            Editor eQqLogin = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
            eQqLogin.putString("p", accessToken);
            eQqLogin.putString("sessionid", accessToken);
            eQqLogin.putString("u", "qq_" + openid.substring(0, 12));
            eQqLogin.putString("logintype", "3");
            eQqLogin.putString("qq_" + openid.substring(0, 12) + "_" + "logintype", "3");
            eQqLogin.commit();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            center.checkLogin();
        }
    }

    @Override
    public void onSuccess(int mark, Object obj) {
        Utils.E("method： " + mark);
        switch (mark) {
            // Marks 18 and 19 both answer with a token JSON, so both go to launchTokenPay.
            case 18: // heepay wechat order
                heepayWxPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        if (obj.toString() != null) {
                            if ("SUCCESS".equals(obj.toString())) {
                                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                            } else {
                                postMessage(MSG_TOKEN_PAY, obj.toString(), null);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
                break;
            // Mark 17 expects a JSON body with access_token, expires_in and uid, stored in a
            // preferences file named uid + "_sina". A body without "access_token" reports a login
            // failure, while a JSON parse error is only logged and shows no message.
            case 17: // sina access token
                sinaAuthPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    String result = obj.toString();
                    if (result != null) {
                        if (result.indexOf("access_token") != -1) {
                            try {
                                String access_token = (new JSONObject(result))
                                        .getString("access_token");
                                String expires_in = (new JSONObject(result))
                                        .getString("expires_in");
                                String uid = (new JSONObject(result)).getString("uid");
                                Editor eSinaLogin = appContext.getSharedPreferences(
                                        uid + "_sina", Context.MODE_PRIVATE).edit();
                                eSinaLogin.putString("access_token", access_token);
                                eSinaLogin.putString("expires_in", expires_in);
                                eSinaLogin.putString("uid", uid);
                                eSinaLogin.commit();
                                if (uid != null) {
                                    postMessage(MSG_SINA_LOGIN, uid, access_token);
                                } else {
                                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                }
                break;
            // Mark 31 expects a form-style body such as
            // "access_token=T1&expires_in=3600&refresh_token=R": b + 13 skips "access_token=" and
            // a + 12 skips "&expires_in=", giving "T1" and "3600". The token is kept in
            // accessToken for mark 32, and the openid request is sent once per qqTokenPending
            // cycle. A body missing either "&" marker makes substring throw and is reported as a
            // login failure.
            case 31: // qq access token
                qqAuthPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    String openid = null;
                    String result = obj.toString();
                    try {
                        if (result != null) {
                            int b = result.indexOf("access_token");
                            int a = result.indexOf("&expires_in=");
                            int c = result.indexOf("&refresh_token=");
                            if (b != -1) {
                                accessToken = result.substring(b + 13, a);
                                String expires_in = result.substring(a + 12, c);
                                Utils.E(expires_in);
                                if (!qqTokenPending) {
                                    SdkRequests.getUserInfo(appContext, this, accessToken);
                                    qqTokenPending = true;
                                }
                                Editor qqeditor = appContext.getSharedPreferences(
                                        "qq_" + openid, Context.MODE_PRIVATE).edit();
                                qqeditor.putString("access_token", accessToken);
                                qqeditor.putString("expires_in", expires_in);// 有效期
                                qqeditor.putString("openid", openid);
                                qqeditor.commit();
                            } else {
                                messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                }
                break;
            // Mark 32 answers in a callback( ... ); wrapper; stripping the wrapper and every space
            // leaves JSON whose openid is posted with the accessToken saved by mark 31, so that
            // answer must arrive first.
            case 32: // qq openid
                qqTokenPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    String result = obj.toString();
                    if (result.indexOf("callback") != -1) {
                        String s = result.replace("callback(", "").replace(");", "")
                                .replace(" ", "");
                        try {
                            String openid = (new JSONObject(s)).getString("openid");
                            if (openid != null) {
                                postMessage(MSG_QQ_LOGIN, openid, accessToken);
                            } else {
                                messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                            }
                        } catch (JSONException e) {
                            messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                            e.printStackTrace();
                        }

                    } else {
                        messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                }
                break;
            // For Alipay the non-"SUCCESS" body is the signed order string handed to PayTask in
            // runAlipay.
            case 21: // alipay order
                alipayPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        if (obj.toString() != null) {
                            if ("SUCCESS".equals(obj.toString())) {
                                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                            } else {
                                postMessage(MSG_ALIPAY_SDK, obj.toString(), null);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
                break;
            // Mark 22 returns JSON; code 200 with a url opens that url outside the app through
            // openUrl, and anything else reports failure.
            case 22: // 18zf wechat order
                zfwxPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        if (obj.toString() != null) {
                            if ("SUCCESS".equals(obj.toString())) {
                                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                            } else {
                                JSONObject jsonobject = new JSONObject(obj.toString());
                                if (jsonobject != null) {
                                    int code = Utils.checkInt(jsonobject.get("code"));
                                    String url = Utils.checkEmpty(jsonobject.get("url"));
                                    if (code == 200 && url != null) {
                                        openUrl(appContext, url);
                                    } else {
                                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                                    }
                                } else {
                                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                                }
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
                break;
            case 19: // heepay alipay order
                heepayZfbPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        if (obj.toString() != null) {
                            if ("SUCCESS".equals(obj.toString())) {
                                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                            } else {
                                postMessage(MSG_TOKEN_PAY, obj.toString(), null);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
                break;
            // Mark 34 is the order check sent by checkOrder; code 1 means the server has the order
            // as paid. JSONObject.get throws when "orderid" is missing, so such a body closes the
            // panel through the catch without telling the pay listener.
            case 34: // order status
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    int code = Utils.checkInt(object.get("code"));
                    object.get("orderid").toString();
                    if (code == 1) {
                        postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissWith("");
                }
                break;
            // For Shengpay the non-"SUCCESS" body is the order JSON that performShengpay hands to
            // SMCPaymentClient.
            case 20: // shengpay order
                shengpayPending = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        if (obj.toString() != null) {
                            if ("SUCCESS".equals(obj.toString())) {
                                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                            } else {
                                postMessage(MSG_SHENGPAY_SDK, obj.toString(), null);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int mark, int errorCode) {
        switch (mark) {
            case 18:
                heepayWxPending = false;
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            case 31:
                qqAuthPending = false;
                break;
            case 32:
                qqTokenPending = false;
                break;
            case 21:
                alipayPending = false;
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            case 22:
                zfwxPending = false;
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            case 19:
                heepayZfbPending = false;
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            case 34:
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            case 20:
                shengpayPending = false;
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                break;
            default:
                break;
        }
    }

    /**
     * The maximum is set to 100 on each show because onProgressChanged reports percentages.
     */
    public void showProgress() {
        spinner.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        spinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each flag is set when its request is sent and cleared in onSuccess or onError for the
     * matching mark; while one is true, repeated intercepted URLs of that kind are dropped.
     */
    public boolean qqAuthPending, sinaAuthPending, heepayWxPending,
            heepayZfbPending, shengpayPending, alipayPending, zfwxPending, qqTokenPending;

    public void payHeepayWx(String url) {
        String result = url.replace("http://quickpay_heepaywx:", "");
        if (!heepayWxPending) {
            SdkRequests.sendAction18(appContext, this, "pay_order&" + result);
            heepayWxPending = true;
        }
    }

    /**
     * Same stripping as payHeepayWx for its own prefix; the answer returns as mark 19.
     */
    public void payHeepayZfb(String url) {
        String result = url.replace("http://quickpay_heepayzfb:", "");
        if (!heepayZfbPending) {
            SdkRequests.sendAction19(appContext, this, "pay_order&" + result);
            heepayZfbPending = true;
        }
    }

    /**
     * The answer returns as mark 20 with the order JSON for performShengpay.
     */
    public void payShengpay(String url) {
        String result = url.replace("http://quickpay_shengpay:", "");
        if (!shengpayPending) {
            SdkRequests.sendAction20(appContext, this, "pay_order&" + result);
            shengpayPending = true;
        }
    }

    /**
     * The answer returns as mark 21 with the order string for runAlipay.
     */
    public void payAlipay(String url) {
        String result = url.replace("http://quickpay_alipay:", "");
        if (!alipayPending) {
            SdkRequests.sendAction21(appContext, this, "pay_order&" + result);
            alipayPending = true;
        }
    }

    /**
     * The answer returns as mark 22 with the JSON holding the pay url.
     */
    public void pay18zfwx(String url) {
        String result = url.replace("http://quickpay_18zfwx:", "");
        if (!zfwxPending) {
            SdkRequests.sendAction22(appContext, this, "pay_order&" + result);
            zfwxPending = true;
        }
    }

    /**
     * PayTask.pay blocks until the user finishes, so it runs on a new thread and sends its raw
     * result back as what 1; the panel is closed at once while payment continues. Since activity
     * is declared as Activity, the instanceof test fails only when it is null, and then no result
     * is ever sent.
     */
    public void runAlipay(final String payInfo) {
        final String orderInfo = payInfo;
        // 构造PayTask 对象
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                if (activity instanceof Activity) {
                    PayTask alipay = new PayTask((Activity) activity);
                    Utils.E(activity.toString());
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    messageHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        if (popupWindow != null) {
            dismissWith("");
        }
    }

    /**
     * Expects JSON with token_id, agent_id, billno, paytype and cporderid; a token_id of "error"
     * or any missing key reports failure. NEW_TASK is needed because the activity is started from
     * the application context, not from an Activity. The panel closes in every case.
     */
    public void launchTokenPay(String tokenstring) {
        String token_id = tokenstring;
        try {
            JSONObject tokenobject = new JSONObject(token_id);
            Intent webIntent = new Intent(appContext, HeepayPayActivity.class);
            if (tokenobject.getString("token_id").equals("error")) {
                messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
            } else {
                webIntent.putExtra("token_id", tokenobject.getString("token_id"));
                webIntent.putExtra("agent_id", tokenobject.getString("agent_id"));
                webIntent.putExtra("billno", tokenobject.getString("billno"));
                webIntent.putExtra("paytype", tokenobject.getString("paytype"));
                webIntent.putExtra("cporderid", tokenobject.getString("cporderid"));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(webIntent);
            }
        } catch (JSONException e) {
            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
        }
        if (popupWindow != null) {
            dismissWith("");
        }
    }

    /**
     * Passes the order JSON straight to SMCPaymentClient in the PROD stage; its callback counts
     * only transStatus "01" as paid, reports cpOrderId through MSG_PAY_SUCCESS_DIRECT, and treats
     * every other status or unparsable result as failure. The panel closes right after the call
     * starts.
     */
    public void performShengpay(String string) {
        String transparam = string;
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setSignFromClient(false);
        try {
            JSONObject shengjsonobject = new JSONObject(transparam);
            // AbstractPaymentCallback为调用盛付通SDK支付的回调类
            AbstractPaymentCallback paymnetCallback = new AbstractPaymentCallback() {

                @Override
                protected void onPaymentFinished(String jsonResult) {
                    JSONObject temp_jsonobject;
                    try {
                        temp_jsonobject = new JSONObject(jsonResult);
                        if (temp_jsonobject.get("transStatus").equals("01")) {// 支付成功
                            messageHandler.sendEmptyMessage(MSG_PAY_SUCCESS_DIRECT);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                        }
                    } catch (JSONException e) {
                        messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                }
            };

            SMCPaymentClient.performPay(activity, paymnetCallback, shengjsonobject, Stage.PROD);

        } catch (JSONException e) {
            messageHandler.sendEmptyMessage(MSG_PAY_FAIL);
        }
        if (popupWindow != null) {
            dismissWith("");
        }
    }

    /**
     * Hands the url to whatever app handles a VIEW intent for it.
     */
    private void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    private static WebPanel instance;

    /**
     * Consumed by doUpdateVisitedHistory; see there.
     */
    public boolean clearHistoryPending = true;

    /**
     * result "1" is success and "-1" failure; the listener is read from GMcenter on every call, so
     * it must be set before any payment, and failures always pass a null order id.
     */
    public void notifyPayResult(final String result, final String orderid) {
        GMcenter.getPayListener().paySuccessed(result, orderid);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (result.equals("1")) {
            ToastUtil.show(appContext, "支付成功");
        } else {
            ToastUtil.show(appContext, "支付失败");
        }
    }

    /**
     * Closes the panel and shows a toast; no callback reaches the game.
     */
    public void showLoginFailed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ToastUtil.show(appContext, "登录失败,请联系网站");
    }

    public void openWxIntent(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Utils.E("aibwei_wxpay");
            } catch (Exception ex) {
                ToastUtil.showLong(activity, "微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本");
            }
        }
    }

    /**
     * Signs the request with the MD5 of cpOrderId, the app id and a fixed string, in that order,
     * so the URL handler must set cpOrderId before posting MSG_CHECK_ORDER; the answer arrives as
     * mark 34.
     */
    public void checkOrder() {
        String sign = Utils.getMD5Str(cpOrderId + GMcenter.getConfigInfo().getAppId() + "SIGN_SALT_PLACEHOLDER");
        SdkRequests.sendAction34(appContext, this, "chkorder&cporderid=" + cpOrderId + "&appid=" + GMcenter.getConfigInfo().getAppId()
                + "&sign=" + sign + "&ostype=android");
    }

    private boolean popupVisible = true;

    /**
     * Steps back through the WebView history first and closes the panel only on its first page,
     * through the "payback" path that also runs the dismiss listener.
     */
    public void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (popupWindow != null) {
                dismissWith("payback");
                popupVisible = false;
            }
        }
    }

    /**
     * "pay" and any other action only dismiss the window; "payback" also calls the dismiss
     * listener. Every path clears popupVisible so onFloatShown will not bring the panel back, and
     * nothing happens when no window was ever created.
     */
    public void dismissWith(String action) {
        if (action.equals("pay")) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupVisible = false;
            }
        } else if (action.equals("payback")) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                dismissListener.onDismiss();
                popupVisible = false;
            }
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupVisible = false;
            }
        }
    }

    @Override
    public void onFloatShown() {
        if (popupWindow != null && popupVisible && page != null) {
            if (activity instanceof AlipayPayActivity) {
                if (page.equals("pay")) {
                    resizeWebView();
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0,
                                0);
                    }
                }
            } else {
                if (!page.equals("pay")) {
                    resizeWebView();
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0,
                                0);
                    }
                }
            }
        }

    }

    @Override
    public void onFloatHidden() {
        if (popupWindow != null) {
            dismissWith("");
        }
        if (instance != null) {
            instance = null;
        }
    }

}
