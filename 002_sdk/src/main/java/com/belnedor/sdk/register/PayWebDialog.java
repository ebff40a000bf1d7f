/*
 * Shows a full-screen dialog that hosts a WebView loading the SDK server's pages (more games,
 * order log, gift packs, account, forum, payment) or a Weibo or QQ OAuth page, and turns special
 * URLs those pages navigate to into native payment, login, download and app-launch actions. The
 * WebViewClient inspects each URL and posts a message to messageHandler, whose handler calls the
 * pay*, handle* or start* methods; those send SdkRequests calls whose replies come back through
 * onSuccess or onError, keyed by request type, and post further messages that end in onPayResult,
 * a login handler or a failure toast. One shared instance from getInstance holds the views, the
 * current page type and the order fields, and the *Pending flags block a second request of a kind
 * while one is outstanding. The float-window callbacks re-show or hide the dialog and drop the
 * shared instance.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.shengpay.smc.sdk.vo.OrderInfo;
import com.belnedor.sdk.HeepayPayActivity;
import com.belnedor.sdk.AlipayPayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.ApkDownloader;
import com.belnedor.sdk.util.DownloadListener;
import com.belnedor.sdk.util.CallbackHolder.ResultCallback;
import com.belnedor.sdk.util.DisplayUtil;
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
 * Serves both as the float-window listener (onFloatShown, onFloatHidden) and as the ResultCallback
 * that receives every SdkRequests reply to which it passes itself.
 */
public class PayWebDialog
  implements OnFloatListener, ResultCallback
{
  /**
   * Set once in getInstance from the first non-null activity; used for preferences, toasts, the
   * download helper and each WebView made by recreateViews.
   */
  public static Context appContext;
  public GMcenter gmCenter;
  public WebView webView;
  /**
   * Replaced by a new Dialog on every showDialog call; most paths only hide it, and only
   * dismissDialog("destroy") dismisses it.
   */
  public Dialog dialog = null;
  private View contentView = null;
  private TextView titleView;
  private TextView hintView;
  private ImageView backIcon;
  private Button rightButton;
  private PopupWindow popupWindow = null;
  /**
   * Invoked only from dismissDialog("payback"); showPay does not touch it, so an earlier listener
   * stays in place.
   */
  private PopupWindow.OnDismissListener dialogDismissListener;
  /**
   * Screen scale factor that multiplies every size in createContentView; at 2.0 the 100-unit title
   * bar is 200 px tall.
   */
  private float density = 0.0F;
  private int screenWidth = 0;
  private int screenHeight = 0;
  /**
   * Filled from the type 31 token reply and sent with the open id in MSG_QQ_LOGIN once the type 32
   * user-info reply arrives.
   */
  private String accessToken;
  private String empty = "";
  private ProgressBar loadingView;
  private ProgressBar progressBar;
  private final String pageNotFound = "Page not found !";
  /**
   * The activity given to the first getInstance call that created the instance; later calls do not
   * replace it while the instance exists.
   */
  public static Activity activity;
  /**
   * onFloatShown re-shows the dialog only while this is true, so an explicit close keeps it hidden
   * when the float returns.
   */
  private boolean isDialogShowing = true;
  /**
   * Starts true; the first history update of the WebView clears its back stack and sets this
   * false, and this class never sets it back.
   */
  public boolean clearHistory = true;
  /**
   * Selects the URL in buildUrl and the title in setTitleText, and decides in onFloatShown whether
   * the dialog may reappear.
   */
  public String pageType;
  private String sessionId;
  private int isUse;
  private float money;
  private String productName;
  private String charId;
  private String serverId;
  private String callbackInfo;
  /**
   * The game's order id: reported on success paths and signed into the order check in checkOrder.
   */
  public String cpOrderId;
  private static PayWebDialog instance;
  /**
   * Message codes handled by messageHandler; code 1, used for the raw Alipay SDK result, is not
   * among these constants.
   */
  final int MSG_HEEPAY_WX = 1001;
  final int MSG_WX_TOKEN = 1002;
  final int MSG_SINA_LOGIN = 2001;
  final int MSG_QQ_LOGIN = 2002;
  final int MSG_HEEPAY_ZFB = 3001;
  final int MSG_PAY_SUCCESS = 4001;
  final int MSG_PAY_FAIL_SIMPLE = 4002;
  final int MSG_ALIPAY = 5001;
  final int MSG_ALIPAY_THREAD = 5002;
  final int MSG_18ZFWX = 5003;
  final int MSG_SHENGPAY = 6001;
  final int MSG_SHENGPAY_RESULT = 6002;
  final int MSG_PAYBACK = 7001;
  final int MSG_PAY_OK = 8001;
  final int MSG_PAY_ERROR = 8002;
  final int MSG_LOGOUT = 9001;
  final int MSG_OPEN_URL = 10001;
  final int MSG_LOGIN_FAIL = 2003;
  final int MSG_CLOSE = 11001;
  /**
   * Each flag is set when its request is sent and cleared in onSuccess or onError for its type (18
   * heepayWx, 19 heepayZfb, 20 shengpay, 21 alipay, 22 wx18, 31 qqLogin, 32 qqToken, 17
   * sinaLogin); while set, a repeated trigger URL sends nothing.
   */
  private boolean heepayWxPending;
  public boolean qqLoginPending;
  public boolean sinaLoginPending;
  private boolean heepayZfbPending;
  private boolean shengpayPending;
  private boolean alipayPending;
  private boolean wx18Pending;
  private boolean qqTokenPending;

  /**
   * Built with the no-argument constructor, so it runs on the looper of the thread that created
   * the instance; the payment thread and request callbacks post here so that view and dialog work
   * happens on that thread.
   */
  @SuppressLint({"HandlerLeak"})
  public Handler messageHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      // Messages from postMessage carry a two-element list: index 0 holds the first string and
      // index 1 the second, which only the login cases read.
      switch (msg.what)
      {
      case 1:
        PayResult payResult = new PayResult((String)msg.obj);

        String resultStatus = payResult.resultStatus;

        // Status "9000" counts as success and reports cpOrderId; every other status, "8000"
        // included, falls through to a "-1" failure report.
        if (TextUtils.equals(resultStatus, "9000")) {
          PayWebDialog.this.onPayResult("1", PayWebDialog.this.cpOrderId);
          break;
        }
        if (TextUtils.equals(resultStatus, "8000")) {}
        PayWebDialog.this.onPayResult("-1", null);

        break;
      case MSG_PAY_ERROR:
        PayWebDialog.this.onPayResult("-1", null);
        break;
      case MSG_PAY_OK:
        PayWebDialog.this.onPayResult("1", PayWebDialog.this.cpOrderId);
        break;
      case MSG_PAY_SUCCESS:
        // Index 0 is either the order id cut from an Alipay callback URL or cpOrderId after a
        // server-side success reply.
        ArrayList list2 = (ArrayList)msg.obj;
        PayWebDialog.this.onPayResult("1", (String)list2.get(0));
        break;
      case MSG_PAY_FAIL_SIMPLE:
        ArrayList failList = (ArrayList)msg.obj;
        PayWebDialog.this.onPayResult("-1", null);
        break;
      // Logs out through the center first, then hides the dialog without notifying the dismiss
      // listener.
      case MSG_LOGOUT:
        PayWebDialog.this.gmCenter.logout();
        PayWebDialog.this.dismissDialog("");
        break;
      case MSG_PAYBACK:
        PayWebDialog.this.dismissDialog("payback");
        break;
      case MSG_OPEN_URL:
        ArrayList list10 = (ArrayList)msg.obj;
        PayWebDialog.this.openExternalUrl((String)list10.get(0));
        break;
      // Sent by the back key and the right button: the dialog is not closed here; the order check
      // reply (type 34) decides between success and failure.
      case MSG_CLOSE:
        PayWebDialog.this.checkOrder();
        break;
      // Each quickpay case hands the raw URL from index 0 to its pay method, which strips the
      // marker prefix and sends the server request.
      case MSG_HEEPAY_WX:
        ArrayList list5 = (ArrayList)msg.obj;
        String val5 = (String)list5.get(0);
        PayWebDialog.this.payHeepayWx(val5);
        break;
      case MSG_HEEPAY_ZFB:
        ArrayList list6 = (ArrayList)msg.obj;
        String val6 = (String)list6.get(0);
        PayWebDialog.this.payHeepayZfb(val6);
        break;
      case MSG_SHENGPAY:
        ArrayList list7 = (ArrayList)msg.obj;
        String val7 = (String)list7.get(0);
        PayWebDialog.this.payShengpay(val7);
        break;
      case MSG_ALIPAY:
        ArrayList list8 = (ArrayList)msg.obj;
        String val8 = (String)list8.get(0);
        PayWebDialog.this.payAlipay(val8);
        break;
      case MSG_18ZFWX:
        ArrayList list9 = (ArrayList)msg.obj;
        String val9 = (String)list9.get(0);
        PayWebDialog.this.pay18zfwx(val9);
        break;

      // Index 0 is the Weibo uid and index 1 its access token, as posted by the type 17 reply
      // handler.
      case MSG_SINA_LOGIN:
        ArrayList list11 = (ArrayList)msg.obj;
        String val10 = (String)list11.get(0);
        String val11 = (String)list11.get(1);
        PayWebDialog.this.handleSinaLogin(val10, val11);
        break;
      // Index 0 is the QQ open id and index 1 the access token saved from the type 31 reply.
      case MSG_QQ_LOGIN:
        ArrayList list12 = (ArrayList)msg.obj;
        String val12 = (String)list12.get(0);
        String val13 = (String)list12.get(1);
        PayWebDialog.this.handleQqLogin(val12, val13);
        break;
      case MSG_LOGIN_FAIL:
        PayWebDialog.this.showLoginFailed();
        break;
      // These three cases carry a server reply body in index 0 and pass it to the matching SDK
      // launcher.
      case MSG_ALIPAY_THREAD:
        ArrayList list = (ArrayList)msg.obj;
        String orderInfo = (String)list.get(0);
        PayWebDialog.this.startAlipay(orderInfo);
        break;
      case MSG_SHENGPAY_RESULT:
        ArrayList list3 = (ArrayList)msg.obj;
        String orderInfo3 = (String)list3.get(0);
        PayWebDialog.this.startShengpay(orderInfo3);
        break;
      case MSG_WX_TOKEN:
        ArrayList list4 = (ArrayList)msg.obj;
        String orderInfo4 = (String)list4.get(0);
        PayWebDialog.this.startWxToken(orderInfo4);
      }
    }
  };


  /**
   * Creates the shared instance only when an activity is given; a call with null before any
   * instance exists returns null. Once an instance exists the argument is ignored, even if it is a
   * different activity. After onFloatHidden or destroy drop the instance, the next call with an
   * activity builds a new one around that activity.
   */
  public static PayWebDialog getInstance(Activity activity1)
  {
    if (instance == null)
    {
      if (activity1 != null)
      {
        activity = activity1;
        appContext = activity.getApplicationContext();
        instance = new PayWebDialog();
      }
    }
    else return instance;
    return  instance;
  }

  /**
   * Needs activity and appContext set by getInstance first; the title widgets, loading views and
   * progress bar made here are reused by every rebuilt layout.
   */
  private PayWebDialog()
  {
    gmCenter = GMcenter.getInstance(appContext);
    titleView = new TextView(activity);
    hintView = new TextView(activity);
    backIcon = new ImageView(activity);
    rightButton = new Button(activity);
    density = DisplayUtil.getScreenScale(activity);
    screenWidth = DisplayUtil.getScreenWidth(activity);
    screenHeight = DisplayUtil.getScreenHeight(activity);
    webView = new WebView(activity);
    loadingView = new ProgressBar(activity);
    progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    contentView = createContentView();
  }

  /**
   * Opens a non-payment page; order fields from an earlier showPay stay as they were, and openPage
   * builds a fresh dialog after the old one is hidden.
   */
  public void show(String type, PopupWindow.OnDismissListener onDismissListener)
  {
    this.pageType = type;

    if (dialog != null)
      dialog.hide();
    dialogDismissListener = onDismissListener;



    this.recreateViews();

    setTitleText(type);
    openPage();

  }

  /**
   * A new WebView per page means no history or page state carries over; the reused widgets are
   * moved into the new layout by createContentView.
   */
  public void recreateViews() {
    this.webView = new WebView(appContext);
    this.contentView = createContentView();
  }

  /**
   * Stores the order data that buildUrl puts into the "pay" URL and that checkOrder and the
   * success paths report back.
   */
  public void showPay(String type, int isUse, float money, String productName, String serverId, String charId, String payOrderId, String callbackInfo)
  {
    this.pageType = type;
    this.isUse = isUse;
    this.money = money;
    this.productName = productName;
    this.serverId = serverId;
    this.charId = charId;
    this.cpOrderId = payOrderId;
    this.callbackInfo = callbackInfo;
    if (dialog != null) {
      dialog.hide();
    }
    this.recreateViews();

    setTitleText(type);
    openPage();
  }

  /**
   * Same as showPay but also sets the dismiss listener; the old dialog is not hidden here, since
   * openPage hides it before building a new one.
   */
  public void showPayWithListener(String type, int isUse, float money, String productName, String serverId, String charId, String payOrderId, String callbackInfo, PopupWindow.OnDismissListener onDismissListener)
  {
    this.pageType = type;
    this.isUse = isUse;
    this.money = money;
    this.productName = productName;
    this.serverId = serverId;
    this.charId = charId;
    this.cpOrderId = payOrderId;
    this.callbackInfo = callbackInfo;
    dialogDismissListener = onDismissListener;
    this.recreateViews();
    setTitleText(type);
    openPage();
  }

  /**
   * Can be called from any thread; sendMessage queues the list so the handler reads it on its own
   * thread, and null entries are allowed.
   */
  public void postMessage(int what, String a, String b)
  {
    Message msg = messageHandler.obtainMessage();
    msg.what = what;
    List list = new ArrayList();
    list.add(a);
    list.add(b);
    msg.obj = list;
    messageHandler.sendMessage(msg);
  }



  /**
   * The dialog is built and shown before layout and loading so the WebView is attached to a
   * window; any exception is only logged.
   */
  private void openPage()
  {
    try
    {
      if (dialog != null) dialog.hide();
      showDialog(hintView);

      updateWebLayout();
      String url = buildUrl();
      webView.loadUrl(url);
    } catch (Exception e) {
      Utils.E("Error:" + e.toString() + "1111");
    }
  }

  /**
   * Screen size is re-read each time so a rotation is picked up; the WebView height leaves 80
   * units for the title offset, e.g. 1920 px high at density 3 gives 1920 - 240 = 1680 px.
   */
  private void updateWebLayout() {
    this.screenHeight = DisplayUtil.getScreenHeight(appContext);
    this.screenWidth = DisplayUtil.getScreenWidth(appContext);
    LinearLayout.LayoutParams webViewparam = new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight - (int)(80.0F * this.density));
    this.webView.setLayoutParams(webViewparam);
  }

  /**
   * Reads the session id that the login handlers store in preferences "abc" and builds the URL for
   * the current pageType. Server pages carry session, app id, coop id and sdk version; "pay" adds
   * the order fields, with only productname and callbackInfo URL-encoded. For example "pack" gives
   * the base URL plus "&ac=pack&sessionid=...&appid=...&coopid=...".
   */
  private String buildUrl() {
    String subUrl = null;
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("abc", 0);
    this.sessionId = sharedPreferences.getString("sessionid", null);

    String baseUrl = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1";
    if (this.pageType.equals("moreapp")) {
      subUrl = baseUrl + "&ac=moreapp";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    }
    else if (this.pageType.equals("payorder")) {
      subUrl = baseUrl + "&ac=paylog";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    } else if (this.pageType.equals("pack")) {
      subUrl = baseUrl + "&ac=pack";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    } else if (this.pageType.equals("manage")) {
      subUrl = baseUrl + "&ac=manage";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    } else if (this.pageType.equals("bbs")) {
      subUrl = baseUrl + "&ac=bbs";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    } else if (this.pageType.equals("sinalogin")) {
      // The Weibo redirect points back at the base URL so the returned "code=" is caught by the
      // WebViewClient; a URL without "state=" is treated as Weibo there.
      subUrl = "https://api.weibo.com/oauth2/authorize?client_id=" + GMcenter.getConfigInfo().getSinaAppId() + "&response_type=code&redirect_uri=" + baseUrl;
    }
    else if (this.pageType.equals("qqlogin")) {
      // The QQ redirect is encoded and "state=1" is added; the presence of "state=" in the
      // callback is how the WebViewClient tells a QQ code from a Weibo one.
      subUrl = "https://graph.qq.com/oauth2.0/authorize?client_id=" + GMcenter.getConfigInfo().getQqAppId() + "&response_type=code&redirect_uri=" + URLEncoder.encode(baseUrl + "?ac=qqlogin") + "&state=1";
    }
    else if (this.pageType.equals("pay")) {
      subUrl = baseUrl + "&ac=" + "pay";
      subUrl = subUrl + "&sessionid=" + this.sessionId;
      subUrl = subUrl + "&appid=" + GMcenter.getConfigInfo().getAppId();
      subUrl = subUrl + "&isuse=" + this.isUse;
      subUrl = subUrl + "&money=" + this.money;
      subUrl = subUrl + "&productname=" + encodeParam(this.productName);
      subUrl = subUrl + "&charId=" + this.charId;
      subUrl = subUrl + "&serverId=" + this.serverId;
      subUrl = subUrl + "&callbackInfo=" + encodeParam(this.callbackInfo);
      subUrl = subUrl + "&cporderid=" + this.cpOrderId;
      subUrl = subUrl + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
      subUrl = subUrl + "&sdkversion=" + "4.1";
    }

    // unknown page types fall back to the base API url
    return subUrl != null ? subUrl : baseUrl;
  }

  /**
   * A null value stays null and appears as the text "null" when concatenated into the URL; UTF-8
   * is always supported, so the catch only satisfies the checked exception.
   */
  private static String encodeParam(String value) {
    if (value == null) return null;
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }



  /**
   * A view can have only one parent, so the content view is detached from the previous dialog
   * before being set here. The back key (code 4) posts MSG_CLOSE and returns false, so the
   * dialog's default back handling still runs. If the window is null the dialog is never shown and
   * isDialogShowing is left unchanged.
   */
  private void showDialog(TextView hintView)
  {
    dialog = new Dialog(activity, ResourceIds.getIdByName(appContext, "style", "game_sdk_processDialog"));
    Utils.removeParentView(contentView);
    dialog.setContentView(contentView);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        if (keyCode == 4) {
          PayWebDialog.this.postMessage(MSG_CLOSE, "", "");
        }
        return false;
      }
    });
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }
    // The dialog window is sized to the whole default display so the page covers the screen.
    Display d = ((WindowManager)appContext.getSystemService("window")).getDefaultDisplay();

    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = d.getWidth();
    lp.height = d.getHeight();
    window.setAttributes(lp);
    dialog.show();
    isDialogShowing = true;
  }

  /**
   * An unknown type leaves the previous title text in place.
   */
  private void setTitleText(String type) {
    if (type.equals("moreapp"))
      titleView.setText("更多游戏");
    else if (type.equals("payorder"))
      titleView.setText("充值查询");
    else if (type.equals("bbs"))
      titleView.setText("游戏专区");
    else if (type.equals("pack"))
      titleView.setText("游戏礼包");
    else if (type.equals("manage"))
      titleView.setText("账户中心");
    else if (type.equals("sinalogin"))
      titleView.setText("微博登录");
    else if (type.equals("qqlogin"))
      titleView.setText("QQ登录");
    else if (type.equals("pay"))
      titleView.setText("充值");
  }

  /**
   * Builds the page layout: a blue title bar with back icon, title and right button, a
   * LinearLayout holding the WebView 80 units below the top, a centred spinner and a thin
   * horizontal progress bar 65 units down. It also installs the WebViewClient that routes URLs and
   * the WebChromeClient that drives the progress bar.
   */
  @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
  private View createContentView()
  {
    RelativeLayout webRelativeLayout = new RelativeLayout(activity);
    webRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

    LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(-1, (int)(100.0F * this.density));

    LinearLayout webTitle = new LinearLayout(activity);
    webTitle.setBackgroundColor(Color.parseColor("#0086ff"));
    webTitle.setLayoutParams(titleParam);
    webTitle.setOrientation(0);
    webTitle.setGravity(3);

    LinearLayout.LayoutParams titleTextParam = new LinearLayout.LayoutParams(-2, -1);

    // The whole back area, not just the icon, takes the click, which goes through goBackOrDismiss.
    final LinearLayout backBtnLinearLayout = new LinearLayout(activity);

    backBtnLinearLayout.setLayoutParams(titleTextParam);
    LinearLayout.LayoutParams backIconParam = new LinearLayout.LayoutParams((int)(24.0F * this.density), (int)(35.0F * this.density));


    backIconParam.topMargin = ((int)(20.0F * this.density));
    backIconParam.leftMargin = ((int)(40.0F * this.density));
    backIconParam.bottomMargin = ((int)(20.0F * this.density));
    backIconParam.rightMargin = ((int)(20.0F * this.density));

    backIcon.setLayoutParams(backIconParam);
    backIcon.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_bt_back"));

    backBtnLinearLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PayWebDialog.this.goBackOrDismiss();
      }
    });
    Utils.removeParentView(backIcon);
    backBtnLinearLayout.addView(backIcon);

    LinearLayout.LayoutParams rightBtnParam = new LinearLayout.LayoutParams((int)(100.0F * this.density), (int)(40.0F * this.density));

    rightBtnParam.rightMargin = ((int)(20.0F * this.density));
    rightButton.setLayoutParams(rightBtnParam);
    rightButton.setTextColor(Color.parseColor("#0086ff"));
    rightButton.setText("");
    rightButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_hdyx"));
    rightButton.setGravity(16);
    rightButton.setTextSize(0, 18.0F * this.density);
    rightButton.setRight((int)(10.0F * this.density));
    rightButton.getPaint().setFakeBoldText(false);

    rightButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PayWebDialog.this.postMessage(MSG_CLOSE, "", "");
      }
    });
    LinearLayout.LayoutParams titleMiddleViewParam = new LinearLayout.LayoutParams(-1, -2, 1.0F);

    titleView.setLayoutParams(titleMiddleViewParam);
    titleView.setTextColor(-1);
    titleView.setPadding(0, (int)(15.0F * this.density), 0, 0);
    titleView.setGravity(1);
    titleView.getPaint().setFakeBoldText(true);
    titleView.setTextSize(0, 35.0F * this.density);

    // The reused widgets still sit in the previous layout after recreateViews, so they are
    // detached before being added again.
    Utils.removeParentView(backBtnLinearLayout);
    Utils.removeParentView(titleView);
    Utils.removeParentView(rightButton);

    webTitle.addView(backBtnLinearLayout);
    webTitle.addView(titleView);
    webTitle.addView(rightButton);

    RelativeLayout.LayoutParams loadingViewParam = new RelativeLayout.LayoutParams((int)(100.0F * this.density), (int)(100.0F * this.density));



    // The margins below still take effect because the same params object is attached to the view.
    loadingView.setLayoutParams(loadingViewParam);
    // Centres the 100-unit spinner in the area below the title: at width 1080, height 1920 and
    // density 3, left = (1080 - 300) / 2 = 390 and top = 240 + (1920 - 540) / 2 = 930.
    loadingViewParam.leftMargin = ((this.screenWidth - (int)(100.0F * this.density)) / 2);
    loadingViewParam.topMargin = ((int)(80.0F * this.density) + (this.screenHeight - (int)(180.0F * this.density)) / 2);


    RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(-1, (int)(10.0F * this.density));

    progressBar.setLayoutParams(progressBarParam);

    progressBarParam.topMargin = ((int)(65.0F * this.density));

    RelativeLayout.LayoutParams webViewLayoutParam = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(webViewLayoutParam);
    webViewLayoutParam.topMargin = ((int)(80.0F * this.density));
    layout.setGravity(1);

    // Uses the screen height read at construction; updateWebLayout replaces these params with
    // freshly measured ones before each load.
    LinearLayout.LayoutParams webViewparam = new LinearLayout.LayoutParams(-1, this.screenHeight - (int)(80.0F * this.density));
    this.webView.setLayoutParams(webViewparam);

    // JavaScript, pop-up windows and DOM storage are turned on for the server pages, and file
    // access is off.
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(false);

    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(false);

    settings.setSupportZoom(true);

    this.webView.setWebViewClient(new WebViewClient()
    {
      // Every navigation passes here and the method always returns true, so the WebView never
      // follows a link itself. The markers are checked independently, so one URL can post more
      // than one message, and a plain URL is loaded explicitly at the end only when no payment or
      // app-scheme marker matched.
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        Utils.E("WebView: " + url);
        int quickpayapk = url.indexOf(".apk");
        int callBackCode = url.indexOf("code=");
        int weiboSuccess = url.indexOf("state=");
        int zfbCallBack = url.indexOf("zfb_callback-cporderid");
        int wapcashierPayLogin = url.indexOf("wapcashier_pure_login");
        int returnStatus = url.indexOf("result=success");
        int mainPageClose = url.indexOf("op=close");
        int mainPageLogout = url.indexOf("op=logout");
        int mainPageFlush = url.indexOf("out_trade_no");
        int mainPageOrderClose = url.indexOf("https://api.sdkhost.example/sdkapi.php?sdkversion=4.1");

        int alipay = url.indexOf("_alipay");
        int quickpay_alipay = url.indexOf("quickpay_alipay");
        int quickpay_shengpay = url.indexOf("quickpay_shengpay");
        int quickpay_heepaywx = url.indexOf("quickpay_heepaywx");
        int quickpay_heepayzfb = url.indexOf("quickpay_heepayzfb");
        int quickpay_18zfwx = url.indexOf("http://quickpay_18zfwx:");

        // WeChat, Alipay and QQ app schemes cannot load in the WebView and are handed to
        // openExternalUrl to open the installed app.
        int quickpay_wxWap = url.indexOf("weixin://wap/pay");
        int quickpay_aliPay = url.indexOf("alipays://platformapi/startApp");
        int quickpay_qq = url.indexOf("mqqapi://forward");

        if (quickpay_heepaywx != -1) {
          PayWebDialog.this.postMessage(MSG_HEEPAY_WX, url, null);
        }

        if (quickpay_heepayzfb != -1) {
          PayWebDialog.this.postMessage(MSG_HEEPAY_ZFB, url, null);
        }

        if (quickpay_shengpay != -1) {
          PayWebDialog.this.postMessage(MSG_SHENGPAY, url, null);
        }

        if (quickpay_alipay != -1){
          PayWebDialog.this.postMessage(MSG_ALIPAY, url, null);
        }

        if (mainPageLogout != -1) {
          PayWebDialog.this.postMessage(MSG_LOGOUT, url, null);
        }
        if (quickpay_18zfwx != -1) {
          PayWebDialog.this.postMessage(MSG_18ZFWX, url, null);
        }

        if (quickpay_wxWap != -1) {
          PayWebDialog.this.postMessage(MSG_OPEN_URL, url, null);
        }
        if (quickpay_aliPay != -1) {
          PayWebDialog.this.postMessage(MSG_OPEN_URL, url, null);
        }
        if (quickpay_qq != -1) {
          PayWebDialog.this.postMessage(MSG_OPEN_URL, url, null);
        }

        // An Alipay callback such as
        // "...zfb_callback-cporderid-A123&out_trade_no=X&result=success" yields order id "A123"
        // and a success message; without "result=success", a URL starting with the base API URL
        // reports failure.
        if ((zfbCallBack != -1) && (quickpay_alipay == -1) && (quickpay_shengpay == -1) && (wapcashierPayLogin == -1)) {
          if (returnStatus != -1) {
            String[] subParams = url.split("zfb_callback-cporderid-");
            String[] subParams2 = subParams[1].split("&out_trade_no=");
            String cporderId = subParams2[0];

            PayWebDialog.this.postMessage(MSG_PAY_SUCCESS, cporderId, null);
          } else if (mainPageOrderClose == 0) {
            PayWebDialog.this.postMessage(MSG_PAY_FAIL_SIMPLE, null, null);
          }
        }

        // An .apk link is downloaded instead of loaded; -1 from download means it could not start.
        // The name is the text between the last "/" before ".apk" and ".apk", so
        // ".../files/game.apk?v=2" gives "game.apk". The spinner is hidden at once, while the
        // listener keeps updating the progress bar.
        if (quickpayapk != -1)
        {
          PayWebDialog.this.showLoading();
          ApkDownloader apkDownloader = ApkDownloader.getInstance(PayWebDialog.appContext);
          apkDownloader.setDownloadListener(new DownloadListener()
          {
            @Override
            public void onComplete() {
              PayWebDialog.this.hideLoading();
            }
            @Override
            public void onProgress(int progress) {
               PayWebDialog.this.setProgress(progress);
            }
          });
          long downloadId = apkDownloader.download(url);
          if (downloadId == -1L) {
            ToastUtil.show(PayWebDialog.appContext, "下载失败");
          } else {
            String apkname = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1, url.indexOf(".apk")) + ".apk";
            ToastUtil.show(PayWebDialog.appContext, "开始下载 " + apkname);
          }

          PayWebDialog.this.hideLoading();

        }
        else if (callBackCode != -1) {
          if (weiboSuccess != -1) {
            String code = url.substring(callBackCode + 5, weiboSuccess - 1);
            if (!PayWebDialog.this.qqLoginPending) {
              try {
                SdkRequests.requestAccessToken(PayWebDialog.appContext, PayWebDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), "authorization_code", URLEncoder.encode("https://api.sdkhost.example/sdkapi.php?sdkversion=4.1?ac=qqlogin", "UTF-8"), code);
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
              PayWebDialog.this.qqLoginPending = true;
            }
          } else if (!PayWebDialog.this.sinaLoginPending) {
            try {
              String code = url.substring(callBackCode + 5);
              SdkRequests.requestWeiboToken(PayWebDialog.appContext, PayWebDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppId(), "UTF-8"), URLEncoder.encode(GMcenter.getConfigInfo().getSinaAppSecret(), "UTF-8"), URLEncoder.encode("authorization_code", "UTF-8"), "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1", URLEncoder.encode(code, "UTF-8"));
            }
            catch (Exception e) {
              e.printStackTrace();
            }
            PayWebDialog.this.sinaLoginPending = true;
          }
        } else if ((quickpay_alipay == -1) && (quickpay_shengpay == -1) && (quickpay_heepaywx == -1) && (quickpay_heepayzfb == -1) && (quickpay_18zfwx == -1) && (quickpay_wxWap == -1) && (quickpay_aliPay == -1) && (quickpay_qq == -1)){
          view.loadUrl(url);
        }

        return true;
      }


      // Replaces the failed page with empty content rather than the WebView's own error page.
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        view.loadData("", "text/html", "UTF-8");
      }

      // Any certificate error cancels the load.
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
      {
        handler.cancel();
      }

      @Override
      public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
      {
        return super.shouldOverrideKeyEvent(view, event);
      }

      // Resource loads can carry the QQ callback without passing through shouldOverrideUrlLoading;
      // sharing qqLoginPending with that method keeps the token request to one.
      @Override
      public void onLoadResource(WebView view, String url)
      {
        Utils.E("onLoadResource:" + url);
        int callBackCode = url.indexOf("code=");
        int weiboSuccess = url.indexOf("state=");

        if (callBackCode != -1)
          if (weiboSuccess != -1) {
            String code = url.substring(callBackCode + 5, weiboSuccess - 1);
            if (!PayWebDialog.this.qqLoginPending) {
              try {
                SdkRequests.requestAccessToken(PayWebDialog.appContext, PayWebDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getQqAppId(), "UTF-8"), GMcenter.getConfigInfo().getQqAppSecret(), URLEncoder.encode("authorization_code", "UTF-8"), URLEncoder.encode("https://api.sdkhost.example/sdkapi.php?sdkversion=4.1?ac=qqlogin", "UTF-8"), code);
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
              PayWebDialog.this.qqLoginPending = true;
            }
          } else {
            super.onLoadResource(view, url);
          }
        else
          super.onLoadResource(view, url);
      }

      // Shows the spinner and resets the bar's maximum to 100 for each page; onPageFinished hides
      // them again.
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        Utils.E("onPageStarted:" + url);
        PayWebDialog.this.showLoading();
        if (!url.endsWith(".apk")) {}
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url)
      {
        Utils.E("onPageFinished:" + url);
        PayWebDialog.this.hideLoading();
        super.onPageFinished(view, url);
      }

      // Clearing the back stack on the first history entry makes the opening page the root, so the
      // back icon then closes the dialog instead of returning to an older page.
      @Override
      public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
      {
        Utils.E("doUpdateVisitedHistory:" + url);
        super.doUpdateVisitedHistory(view, url, isReload);
        if (PayWebDialog.this.clearHistory) {
          PayWebDialog.this.clearHistory = false;
          PayWebDialog.this.webView.clearHistory();
        }
      }
    });
    // Feeds load progress, 0 to 100, into the bar whose maximum showLoading sets to 100.
    this.webView.setWebChromeClient(new WebChromeClient()
    {
      public void onProgressChanged(WebView view, int newProgress) {
        PayWebDialog.this.setProgress(newProgress);
      }
    });
    Utils.removeParentView(this.webView);
    Utils.removeParentView(webTitle);
    Utils.removeParentView(layout);
    Utils.removeParentView(loadingView);
    Utils.removeParentView(progressBar);

    layout.addView(this.webView);
    webRelativeLayout.addView(webTitle);
    webRelativeLayout.addView(layout);
    webRelativeLayout.addView(loadingView);
    webRelativeLayout.addView(progressBar);

    return webRelativeLayout;
  }

  /**
   * a is the Weibo uid and b the access token; a null uid does nothing and leaves the dialog up.
   * The token is saved as both "p" and "sessionid" so later page URLs carry it, and the center
   * gets the "s_" name while preferences get the "sina_" name. commit writes synchronously, so
   * checkLogin sees the new values.
   */
  public void handleSinaLogin(String a, String b)
  {
    if (a != null) {
      gmCenter.setLoginType("2");
      gmCenter.setUsername("s_" + a);

      SharedPreferences sharedPreferences = appContext.getSharedPreferences("abc", 0);
      // 存入数据
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("p", b);
      editor.putString("sessionid", b);
      editor.putString("u", "sina_" + a);
      editor.putString("logintype", "2");
      editor.putString("sina_" + a + "_" + "logintype", "2");
      editor.commit();
      if (dialog != null) dialog.hide();

      gmCenter.checkLogin();
    }
  }

  /**
   * a is the QQ open id and b the access token; the stored name uses the first 12 characters of a,
   * so a must be at least 12 characters long or substring throws. As with Weibo, the token becomes
   * the session id before checkLogin runs.
   */
  public void handleQqLogin(String a, String b)
  {
    if (a != null) {
      gmCenter.setLoginType("3");
      gmCenter.setUsername("qq_" + a);

      SharedPreferences sharedPreferences = appContext.getSharedPreferences("abc", 0);
      // 存入数据
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("p", b);
      editor.putString("sessionid", b);
      editor.putString("u", "qq_" + a.substring(0, 12));
      editor.putString("logintype", "3");
      editor.putString("qq_" + a.substring(0, 12) + "_" + "logintype", "3");
      editor.commit();
      if (dialog != null) {
        dialog.hide();
      }
      gmCenter.checkLogin();
    }
  }

  /**
   * Forwards both outcomes to the pay listener: "1" with an order id, or "-1" with null, then
   * hides the dialog and shows a toast.
   */
  public void onPayResult(String result, String payOrderId)
  {
    GMcenter.getPayListener().paySuccessed(result, payOrderId);
    if (dialog != null) dialog.hide();
    if (result.equals("1"))
      ToastUtil.show(appContext, "支付成功");
    else
      ToastUtil.show(appContext, "支付失败");
  }

  public void showLoginFailed()
  {
    if (dialog != null) dialog.hide();
    ToastUtil.show(appContext, "登录失败,请联系网站");
  }

  /**
   * PayTask.pay blocks, so it runs on a new thread and its raw result is posted as message 1. The
   * instanceof test is false only when activity is null. The dialog is hidden as soon as the
   * thread starts, without waiting for the result.
   */
  public void startAlipay(final String orderInfo)
  {
    Runnable payRunnable = new Runnable() {
      public void run() {
        PayTask alipay = null;
        if ((PayWebDialog.activity instanceof Activity))
          alipay = new PayTask(PayWebDialog.activity);
        else {
          return;
        }
        Utils.E(PayWebDialog.activity.toString());
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        PayWebDialog.this.messageHandler.sendMessage(msg);
      }
    };
    Thread payThread = new Thread(payRunnable);
    payThread.start();
    if (dialog != null) dismissDialog("");
  }

  /**
   * Takes the JSON body of a type 18 or 19 reply; token_id "error" or any missing key reports
   * failure. Otherwise the five fields go to HeepayPayActivity, started with flag 268435456
   * (FLAG_ACTIVITY_NEW_TASK) because the application context has no task of its own.
   */
  public void startWxToken(String orderInfo) {
    try {
      JSONObject jsonObject = new JSONObject(orderInfo);
      Intent intent = new Intent(appContext, HeepayPayActivity.class);
      if (jsonObject.getString("token_id").equals("error")) {
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
      } else {
        intent.putExtra("token_id", jsonObject.getString("token_id"));
        intent.putExtra("agent_id", jsonObject.getString("agent_id"));
        intent.putExtra("billno", jsonObject.getString("billno"));
        intent.putExtra("paytype", jsonObject.getString("paytype"));
        intent.putExtra("cporderid", jsonObject.getString("cporderid"));

        intent.setFlags(268435456);
        appContext.startActivity(intent);
      }
    } catch (JSONException e) {
      messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
    }
    if (dialog != null) dismissDialog("");
  }

  /**
   * Passes the server's order JSON to SMCPaymentClient in production stage; the callback reports
   * success for transStatus "01" and failure for any other value or unreadable result.
   */
  public void startShengpay(String orderInfo) {
    OrderInfo mOrderInfo = new OrderInfo();
    mOrderInfo.setSignFromClient(false);
    try {
      JSONObject jsonObject = new JSONObject(orderInfo);
      AbstractPaymentCallback mCallback = new AbstractPaymentCallback() {
        protected void onPaymentFinished(String resultInfo) {
          try {
            JSONObject jsonObject = new JSONObject(resultInfo);
            if (jsonObject.get("transStatus").equals("01"))
              PayWebDialog.this.messageHandler.sendEmptyMessage(MSG_PAY_OK);
            else
              PayWebDialog.this.messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
          catch (JSONException e) {
            PayWebDialog.this.messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        }
      };
      SMCPaymentClient.performPay(activity, mCallback, jsonObject, Stage.PROD);
    } catch (JSONException e) {
      messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
    }
    if (dialog != null) dismissDialog("");
  }

  public void payHeepayWx(String orderInfo) {
    orderInfo = orderInfo.replace("http://quickpay_heepaywx:", "");
    if (!heepayWxPending) {
      SdkRequests.sendAction18(appContext, this, "pay_order&" + orderInfo);
      heepayWxPending = true;
    }
  }

  /**
   * Same flow as payHeepayWx with its own marker and flag; the reply arrives as type 19.
   */
  public void payHeepayZfb(String orderInfo) {
    orderInfo = orderInfo.replace("http://quickpay_heepayzfb:", "");
    if (!heepayZfbPending) {
      SdkRequests.sendAction19(appContext, this, "pay_order&" + orderInfo);
      heepayZfbPending = true;
    }
  }

  /**
   * Same flow with the shengpay marker; the reply arrives as type 20.
   */
  public void payShengpay(String orderInfo) {
    orderInfo = orderInfo.replace("http://quickpay_shengpay:", "");
    if (!shengpayPending) {
      SdkRequests.sendAction20(appContext, this, "pay_order&" + orderInfo);
      shengpayPending = true;
    }
  }

  /**
   * Same flow with the alipay marker; the reply arrives as type 21.
   */
  public void payAlipay(String orderInfo) {
    orderInfo = orderInfo.replace("http://quickpay_alipay:", "");
    if (!alipayPending) {
      SdkRequests.sendAction21(appContext, this, "pay_order&" + orderInfo);
      alipayPending = true;
    }
  }

  /**
   * Same flow with the 18zfwx marker; the reply arrives as type 22.
   */
  public void pay18zfwx(String orderInfo) {
    orderInfo = orderInfo.replace("http://quickpay_18zfwx:", "");
    if (!wx18Pending) {
      SdkRequests.sendAction22(appContext, this, "pay_order&" + orderInfo);
      wx18Pending = true;
    }
  }

  public void openExternalUrl(String url) {
    if ((!TextUtils.isEmpty(url)) && (!url.startsWith("http")) && (!url.startsWith("https")))
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.addFlags(67108864);
        activity.startActivity(intent);
      } catch (Exception e) {
        ToastUtil.showLong(activity, "手机没有安装支付宝或者微信,或者安装支付宝或者微信的版本过低.");
      }
  }

  /**
   * The sign is the MD5 of cpOrderId, the app id and a fixed key string, concatenated in that
   * order; the reply comes back to onSuccess or onError as type 34.
   */
  public void checkOrder()
  {
    String sign = Utils.getMD5Str(cpOrderId + GMcenter.getConfigInfo().getAppId() + "SIGN_KEY_PLACEHOLDER");
    SdkRequests.sendAction34(appContext, this, "chkorder&cporderid=" + cpOrderId + "&appid=" + GMcenter.getConfigInfo().getAppId() + "&sign=" + sign + "&ostype=android");
  }

  /**
   * Steps back through the WebView history first, and only at its start closes the dialog as
   * "payback" so the dismiss listener is told.
   */
  private void goBackOrDismiss() {
    if (this.webView.canGoBack())
      this.webView.goBack();
    else if (dialog != null) {
      dismissDialog("payback");
      isDialogShowing = false;
    }
  }

  /**
   * A null dialog makes every mode a no-op. "payback" also notifies the dismiss listener,
   * "destroy" dismisses the dialog for good, and "pay" or any other value only hides it.
   */
  public void dismissDialog(String op) {
    if (op.equals("pay")) {
      if (dialog != null) {
        dialog.hide();
        isDialogShowing = false;
      }
    } else if (op.equals("payback")) {
      if (dialog != null) {
        dialog.hide();
        if (dialogDismissListener != null) {
          dialogDismissListener.onDismiss();
        }
        isDialogShowing = false;
      }
    } else if (op.equals("destroy")) {
      if (dialog != null) {
        dialog.hide();
        dialog.dismiss();
        isDialogShowing = false;
      }
    }
    else if (dialog != null) {
      dialog.hide();
      isDialogShowing = false;
    }
  }

  /**
   * Shows both the spinner and the horizontal bar; the bar's maximum matches the 0 to 100 range
   * from onProgressChanged.
   */
  public void showLoading()
  {
    loadingView.setVisibility(View.VISIBLE);
    progressBar.setMax(100);
    progressBar.setVisibility(View.VISIBLE);
  }

  public void setProgress(int a) {
    progressBar.setProgress(a);
  }

  public void hideLoading()
  {
    loadingView.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is needed because the caller passes the application context rather than
   * an activity.
   */
  private void openInBrowser(Context context, String url) {
    Intent intent = new Intent();

    intent.setAction("android.intent.action.VIEW");

    Uri content_url = Uri.parse(url);
    intent.setData(content_url);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Dispatches server replies by request type; each case clears its pending flag and posts to
   * messageHandler rather than touching views directly. A "SUCCESS" body means the order is
   * already paid; any other non-empty body is the data for the next payment step.
   */
  @Override
  public void onSuccess(int type, Object data) {
    switch (type) {
      // Order check reply: code 1 reports success with cpOrderId and any other code reports
      // failure; a missing or unreadable field only hides the dialog, with no result sent to the
      // pay listener.
      case 34:
        try {
          JSONObject json = new JSONObject(data.toString());
          int code = Utils.checkInt(json.get("code"));
          String orderid = json.get("orderid").toString();
          if (code == 1) {
            postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
          } else {
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          dismissDialog("");
        }

        break;
      // A non-SUCCESS body is the order string handed to the Alipay SDK by startAlipay; an empty
      // body reports failure.
      case 21:
        alipayPending = false;
        if ((data != null) && (data.toString().length() > 0))
          try {
            if (data.toString() != null) {
              if ("SUCCESS".equals(data.toString()))
                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
              else
                postMessage(MSG_ALIPAY_THREAD, data.toString(), null);
            }
            else {
              messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        else {
          messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        }
        break;
      // A non-SUCCESS body is the JSON that startWxToken turns into a HeepayPayActivity launch.
      case 18:
        heepayWxPending = false;

        if ((data != null) && (data.toString().length() > 0))
          try {
            if (data.toString() != null) {
              if ("SUCCESS".equals(data.toString()))
                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
              else
                postMessage(MSG_WX_TOKEN, data.toString(), null);
            }
            else {
              messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        else {
          messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        }
        break;
      // Uses the same startWxToken launch as type 18, so both quickpay heepay routes open
      // HeepayPayActivity.
      case 19:
        heepayZfbPending = false;
        if ((data != null) && (data.toString().length() > 0))
          try {
            if (data.toString() != null) {
              if ("SUCCESS".equals(data.toString()))
                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
              else
                postMessage(MSG_WX_TOKEN, data.toString(), null);
            }
            else {
              messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        else {
          messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        }
        break;
      // A non-SUCCESS body is the order JSON passed to startShengpay.
      case 20:
        shengpayPending = false;
        if ((data != null) && (data.toString().length() > 0))
          try {
            if (data.toString() != null) {
              if ("SUCCESS".equals(data.toString()))
                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
              else
                postMessage(MSG_SHENGPAY_RESULT, data.toString(), null);
            }
            else {
              messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        else {
          messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        }
        break;
      // The body is JSON; code 200 with a url opens that url in the external browser and no
      // payment result is reported at this point, while any other code reports failure.
      case 22:
        wx18Pending = false;
        if ((data != null) && (data.toString().length() > 0))
          try {
            if (data.toString() != null) {
              if ("SUCCESS".equals(data.toString())) {
                postMessage(MSG_PAY_SUCCESS, cpOrderId, null);
                return;
              }
              JSONObject jsonObject = new JSONObject(data.toString());
              if (jsonObject != null) {
                int code = Utils.checkInt(jsonObject.get("code"));
                String url = Utils.checkEmpty((Object) jsonObject.get("url"));
                if ((code == 200) && (url != null)) {
                  openInBrowser(appContext, url);
                } else {
                  messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
                }
              } else {
                messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
              }
            }
            else {
              messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
          }
        else {
          messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        }
        break;


      // The QQ token reply is query text such as
      // "access_token=T&expires_in=7776000&refresh_token=R": the token starts 13 characters after
      // "access_token" and expiry 12 after "&expires_in=", giving "T" and "7776000". A missing
      // field makes substring throw, which is caught as a login failure. The user-info request
      // that follows replies as type 32.
      case 31:
        qqLoginPending = false;
        String openId = null;
        if ((data != null) && (data.toString().length() > 0)) {
          try {
            String result = data.toString();
            if (result != null) {
              int tokenIndex = result.indexOf("access_token");
              int expiresIndex = result.indexOf("&expires_in=");
              int openIdIndex = result.indexOf("&refresh_token=");
              if (tokenIndex != -1) {
                accessToken = result.substring(tokenIndex + 13, expiresIndex);
                String expiresIn = result.substring(expiresIndex + 12, openIdIndex);
                if (!qqTokenPending) {
                  SdkRequests.getUserInfo(appContext, this, accessToken);
                  qqTokenPending = true;
                }

                SharedPreferences sharedPreferences = appContext.getSharedPreferences("qq" + "_" + openId, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("access_token", accessToken);
                editor.putString("expires_in", expiresIn);
                editor.putString("openid", openId);
                editor.commit();
              } else {
                messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
              }
            } else {
              messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }

          }
          catch (Exception e)
          {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
          }
        }
        else {
          messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        }
        break;
      // The reply is wrapped as "callback( {...} );"; the wrapper and every space are removed
      // before the JSON is parsed, and the open id is posted with the token saved from type 31.
      case 32:
        qqTokenPending = false;
        if ((data != null) && (data.toString().length() > 0)) {
          String result = data.toString();
          if (result.indexOf("callback") != -1) {
            String jsonStr = result.replace("callback(", "").replace(");", "").replace(" ", "");
            try {
              JSONObject json = new JSONObject(jsonStr);
              String qqOpenId = json.getString("openid");
              if (qqOpenId != null)
                postMessage(MSG_QQ_LOGIN, qqOpenId, accessToken);
              else
                messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }
            catch (JSONException e) {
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
      // The Weibo reply is JSON with access_token, expires_in and uid; they are saved in a private
      // preferences file named after the uid before MSG_SINA_LOGIN is posted.
      case 17:
        sinaLoginPending = false;

        if ((data != null) && (data.toString().length() > 0)) {
          String res = data.toString();
          if (res != null)
            if (res.indexOf("access_token") != -1) {
              try {
                String access_token = new JSONObject(res).getString("access_token");
                String expires_in = new JSONObject(res).getString("expires_in");
                String uid = new JSONObject(res).getString("uid");
                SharedPreferences sharedPreferences = appContext.getSharedPreferences(uid + "_" + "sina", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("access_token", access_token);
                editor.putString("expires_in", expires_in);
                editor.putString("uid", uid);
                editor.commit();
                if (uid != null)
                  postMessage(MSG_SINA_LOGIN, uid, access_token);
                else
                  messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
              }
              catch (JSONException e) {
                e.printStackTrace();
              }
            }
            else messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
          else messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        } else
          messageHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        break;
    }
  }

  /**
   * Clears the pending flag for the failed request type; payment types and the order check report
   * failure to the pay listener, while the QQ types 31 and 32 only clear their flags.
   */
  @Override
  public void onError(int code, int errMsg)
  {
    switch (code) {
      case 21:
        alipayPending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        break;
      case 20:
        shengpayPending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        break;
      case 19:
        heepayZfbPending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        break;
      case 18:
        heepayWxPending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        break;
      case 31:
        qqLoginPending = false;
        break;
      case 32:
        qqTokenPending = false;
        break;
      case 22:
        wx18Pending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
        break;
      case 34:
        shengpayPending = false;
        messageHandler.sendEmptyMessage(MSG_PAY_ERROR);
    }
  }

  /**
   * When the float returns, re-shows a dialog that was open: inside AlipayPayActivity only the pay
   * page, elsewhere only non-pay pages, with the layout re-measured first.
   */
  @Override
  public void onFloatShown()
  {
    if ((dialog != null) && (isDialogShowing) && (pageType != null)) {
      if ((activity instanceof AlipayPayActivity)) {
        if (pageType.equals("pay")) {
          updateWebLayout();
          if (!dialog.isShowing())
            dialog.show();
        }
      }
      else if (!pageType.equals("pay")) {
        updateWebLayout();
        if (!dialog.isShowing())
          dialog.show();
      }
    }
  }

  /**
   * Hides the dialog without dismissing it and drops the shared instance, so the next getInstance
   * call with an activity builds new views.
   */
  @Override
  public void onFloatHidden()
  {
    if (dialog != null) {
      dismissDialog("");
    }
    if (instance != null) {
      instance = null;
    }
  }

  /**
   * Dismisses the dialog for good and drops the shared instance; a later getInstance with an
   * activity starts over.
   */
  public void destroy() {
    if (dialog != null) {
      dismissDialog("destroy");
    }
    if (instance != null)
      instance = null;
  }
}
