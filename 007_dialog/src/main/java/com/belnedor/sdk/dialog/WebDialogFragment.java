/*
 * Shows a full-screen dialog with an X5 WebView that loads one page chosen by a page type string:
 * either an SDK API page picked by an ac parameter, or the QQ or Weibo OAuth authorize page.
 * configure must set the page type before the fragment is shown, because onActivityCreated builds
 * the URL and title from it. The WebViewClient checks every URL it navigates to. It hands payment
 * and chat schemes to other apps, starts APK downloads, opens tel: links in the dialer and catches
 * OAuth code redirects. A code redirect starts a chain of SdkRequests calls whose results come
 * back through onSuccess and onError, each step issuing the next, until a login result posted to
 * messageHandler stores the credentials through PrefsStore and GMcenter and finishes the host
 * activity.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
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
 * Implements ResultCallback so that SdkRequests reports each OAuth step back to onSuccess or
 * onError under the action type it was issued with.
 */
public class WebDialogFragment extends DialogFragment implements CallbackHolder.ResultCallback {
    /**
     * Chooses the URL in buildUrl, the title in updateTitle and the close behavior of the login
     * pages. It is set only by configure, and buildUrl and the click handlers need it to be
     * non-null.
     */
    private String pageType;
    private Context context;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Becomes the whole page body in onReceivedError, replacing the page that failed to load.
     */
    private final String errorPageText = "Page not found !";
    private GMcenter gmCenter;
    /**
     * Read again from preferences on every buildUrl call and appended to each in-app page URL.
     */
    private String sessionId;
    private String orderId;
    /**
     * Set by the token step of either login chain (action 17 or 31). It is then passed to the user
     * info requests and posted as the second value, which the login handlers store as password and
     * session id.
     */
    private String accessToken;
    private boolean autoLoad = true;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Guard for the QQ token request (action 31) while it is in flight. Either
     * shouldOverrideUrlLoading or onLoadResource sets it when issuing the request, and the result
     * for action 31 clears it, so a code seen by both callbacks sends one request.
     */
    private boolean authCodeSent;
    /**
     * The same guard for the Weibo token request (action 17); it is cleared in the onSuccess case
     * for 17.
     */
    private boolean sinaAuthSent;
    /**
     * Guards the openid request (action 32) that the QQ token result issues; cleared when action
     * 32 succeeds or fails.
     */
    private boolean openIdRequested;
    /**
     * True until the first visited-history update, which turns it off and clears the WebView's
     * back list once for the life of the fragment.
     */
    private boolean clearHistoryPending = true;
    /**
     * The URL that was current when the back control last called goBack. A later navigation
     * request to that same URL dismisses the dialog.
     */
    private String lastUrl = "";
    /**
     * Filled from the openid response when the config useUnionId is "1". In that case it replaces
     * the nickname in the QQ username and user id.
     */
    private String unionId = "";

    @Nullable
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity is the context for every resource lookup, preference read and intent
        // in this class.
        context = getActivity();
        // The layout is found by name through ResourceUtils rather than through a generated R
        // constant, so the names used here and in initViews must match the resources.
        View view = inflater.inflate(ResourceUtils.getLayoutId(context,"game_sdk_dialog_webview"), null);
        initViews(view);
        // The title feature must be removed before the dialog's content is set, and DialogFragment
        // sets it later, in onActivityCreated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super attaches the view returned by onCreateView to the dialog. Only after that are the
        // center, the title and the WebView set up.
        super.onActivityCreated(savedInstanceState);
        gmCenter = GMcenter.getInstance(context);
        updateTitle(pageType);
        // Starts the first page load. pageType must already be set through configure, or buildUrl
        // fails on null.
        setupWebView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Installed in onStart because the dialog exists by then.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the key release acts, so one back press finishes a hosting LoginActivity
                // once. Returning false lets the dialog's own back handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (getActivity() instanceof LoginActivity) {
                        getActivity().finish();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置windowFlag
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Size and background are applied on every resume so the dialog fills the screen with no
        // frame, leaving the layout's top bar and WebView to cover it.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND stays on but with a zero dim amount, so whatever is behind the dialog is
        // not darkened.
        lp.dimAmount = 0.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.loadUrl("");
    }

    private void initViews(View view) {
        // Views are looked up by name. titleView, webView and progressBar are kept in fields for
        // later updates; the others only get a color or a click listener here.
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId(context,"rl_top"));
        FrameLayout backLayout = (FrameLayout) view.findViewById(ResourceUtils.getId(context,"fl_back"));
        titleView = (TextView) view.findViewById(ResourceUtils.getId(context,"tv_title"));
        ImageView dismissView = (ImageView) view.findViewById(ResourceUtils.getId(context,"iv_dismiss"));
        webView = (WebView) view.findViewById(ResourceUtils.getId(context,"web_view"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getId(context,"progress_bar"));

        topLayout.setBackgroundColor(Color.parseColor("#0086ff"));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control's behavior differs for login and browsing pages; see
                // goBackOrDismiss.
                goBackOrDismiss();
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the two login pages, closing also finishes the host activity and asks the
                // center to check login again. Every page type then dismisses the dialog.
                if (pageType.equals("qqlogin")
                        || pageType.equals("sinalogin")) {
                    getActivity().finish();
                    gmCenter.checkLogin();
                }
                dismissDialog();
            }
        });
    }

    private void setupWebView() {
        // Enables JavaScript, script-opened windows and DOM storage, and turns file access off.
        // Wide viewport with overview mode fits the page width to the screen, and zoom stays
        // allowed without on-screen controls.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        // buildUrl also refreshes sessionId from preferences before it returns the URL.
        webView.loadUrl(buildUrl());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.E("FloatView WebView = " + url);
                // A request for the URL left by the last goBack closes the dialog, but the checks
                // below still run for that URL.
                if (lastUrl.equals(url)) {
                    dismissDialog();
                }
                // Every marker is searched up front as a plain substring anywhere in the URL, so
                // query values that contain these texts also match; -1 means absent.
                int apkPos = url.indexOf(".apk");
                int qqCodePos = url.indexOf("code=");
                int qqStatePos = url.indexOf("state=");

                int resultAliPayPos = url.indexOf("zfb_callback-cporderid");
                int rechargeUrlPos = url
                        .indexOf("wapcashier_pure_login");
                int payResultPos = url.indexOf("result=success");
                int isUserLoginOut_for_WEB = url.indexOf("op=close");
                int isUserLoginOutNew_for_WEB = url
                        .indexOf("op=logout");
                int outTradeNoPos = url.indexOf("out_trade_no");

                // Compared with 0 below: a match at that index means the URL starts with the base
                // API address.
                int alipaysPos = url.indexOf("http://api.gamesdk.example/sdkapi.php?sdkversion=5.4&");

                int isAlipay = url.indexOf("_alipay");
                int isQuickpay_Alipay = url
                        .indexOf("quickpay_alipay");
                int isQuickpay_Shengpay = url
                        .indexOf("quickpay_shengpay");
                int isQuickpay_HeepayWX = url
                        .indexOf("quickpay_heepaywx");
                int isQuickpay_HeepayZFB = url
                        .indexOf("quickpay_heepayzfb");
                int isQuickpay_18zf = url
                        .indexOf("http://quickpay_18zfwx:");

                int isOpenSdk = url.indexOf("mqqopensdkapi");
                int isOpenSdk2 = url
                        .indexOf("mqqwpa://im/chat?chat_type=wpa");

                // Mapped to the same -1 convention as the indexOf results so the tel: check reads
                // like the others.
                int tel = url.startsWith("tel:") ? 1 : -1; // 手机通信
                int tenpay = url.indexOf("https://wx.tenpay.com/");
                int weixin = url.indexOf("weixin://wap/pay");
                int alipays = url.indexOf("alipays://platformapi");
                int isQuickpay = url.indexOf("quickpay_");

                // These independent checks post payment and logout codes to messageHandler before
                // any navigation decision. One URL can post several codes and still reach the
                // branches below. MSG_LOGOUT makes the handler log out and dismiss the dialog.
                if (isQuickpay_HeepayWX != -1) {
                    postResult(RESULT_HEEPAY_WX, url, null);
                }
                if (isQuickpay_HeepayZFB != -1) {
                    postResult(RESULT_ALIPAY_WEB, url, null);
                }
                if (isQuickpay_Shengpay != -1) {
                    postResult(RESULT_SHENGPAY, url, null);
                }
                if (isQuickpay_Alipay != -1) {
                    postResult(RESULT_QUICKPAY_ALI, url, null);
                }
                if (isUserLoginOutNew_for_WEB != -1) {
                    postResult(MSG_LOGOUT, url, null);
                }
                if (isQuickpay_18zf != -1) {
                    postResult(RESULT_QUICKPAY_18ZF, url, null);
                }
                // QQ chat and open-SDK links go to another app through an implicit view intent.
                // Returning true keeps the WebView from loading them; if no app accepts the
                // intent, false hands the URL back to the WebView.
                if (isOpenSdk != -1 || isOpenSdk2 != -1) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (alipays != -1) {
                    // Alipay app links are always consumed, even when no app can open them, so the
                    // WebView never tries to load that scheme itself.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else if (weixin != -1) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        context.startActivity(intent);
                        // After handing a WeChat pay link to its app, the dialog is hidden rather
                        // than dismissed, so the fragment and its page stay alive.
                        hideDialog();
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else if (url.indexOf("ac=chkwxh5order") > 0) {
                    if (url.indexOf("result=success") > 0) {

                        postResult(RESULT_ORDER_OK, orderId, null);
                        dismissDialog();
                    } else if (url.indexOf("result=fail") > 0) {
                        dismissDialog();
                    }
                    hideDialog();
                }
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // returning true keeps the WebView off the tel: URL.
                if (tel != -1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } else {
                    // Handles an Alipay web callback that is outside the quickpay and cashier
                    // flows. With result=success, the text between the markers is posted as the
                    // order id. Without it, a URL that starts with the base API address posts
                    // RESULT_PACK_OK.
                    if (resultAliPayPos != -1 && isQuickpay_Alipay == -1
                            && isQuickpay_Shengpay == -1
                            && rechargeUrlPos == -1) {
                        if (payResultPos != -1) {
                            // For example, ...zfb_callback-cporderid-A1&out_trade_no=B2 gives A1.
                            // If &out_trade_no= is absent, the second split returns the whole
                            // tail.
                            String desc = url.split("zfb_callback-cporderid-")[1]
                                    .split("&out_trade_no=")[0];
                            postResult(RESULT_ORDER_OK, desc, null);
                        } else {
                            if (alipaysPos == 0) {
                                postResult(RESULT_PACK_OK, null, null);
                            }
                        }
                    }
                    // URLs that are not APKs are checked for an OAuth code redirect; APK links go
                    // to the downloader in the else branch.
                    if (apkPos == -1) {
                        // code= together with state= is taken as the QQ redirect, which matches
                        // buildUrl adding state only to the QQ authorize URL. code= alone is taken
                        // as the Weibo redirect.
                        if (qqCodePos != -1) {
                            if (qqStatePos != -1) {
                                // Takes the text from after code= up to the character before
                                // state=, so ?code=ABC&state=123 gives ABC. state must come after
                                // code with one separator between them, or substring throws.
                                String code = url.substring(qqCodePos + 5,
                                        qqStatePos - 1);
                                if (!authCodeSent) {
                                    try {
                                        // Issues the action 31 request with the app id and
                                        // redirect address URL-encoded and the secret sent as is.
                                        // Its result arrives in onSuccess or onError under action
                                        // 31, which clears authCodeSent.
                                        SdkRequests.requestAccessToken(context,WebDialogFragment.this,
                                                URLEncoder.encode(GMcenter
                                                        .getConfigInfo().getQqAppId(),
                                                        "UTF-8"),
                                                GMcenter.getConfigInfo().getQqAppSecret(),
                                                "authorization_code",
                                                URLEncoder.encode(
                                                        "http://api.gamesdk.example/sdkapi.php",
                                                        "UTF-8"), code);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    authCodeSent = true;
                                }
                            } else {
                                if (!sinaAuthSent) {
                                    try {
                                        // Everything after code= is the Weibo code. Every argument
                                        // except the redirect address is URL-encoded before the
                                        // action 17 request.
                                        String code = url.substring(qqCodePos + 5);
                                        SdkRequests.requestWeiboToken(context,WebDialogFragment.this,
                                                URLEncoder.encode(
                                                        GMcenter.getConfigInfo().getSinaAppId(),
                                                        "UTF-8"),
                                                URLEncoder.encode(
                                                        GMcenter.getConfigInfo().getSinaAppSecret(),
                                                        "UTF-8"),
                                                URLEncoder.encode(
                                                        "authorization_code", "UTF-8"),
                                                "http://api.gamesdk.example/sdkapi.php?sdkversion=5.4&",
                                                URLEncoder.encode(code, "UTF-8"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    sinaAuthSent = true;
                                }
                            }
                        } else if (isQuickpay_Alipay == -1
                                && isQuickpay_Shengpay == -1
                                && isQuickpay_HeepayWX == -1
                                && isQuickpay_HeepayZFB == -1
                                && isQuickpay_18zf == -1) {
                            // Reached only when no quickpay marker handled above matched. Any
                            // other quickpay_ link is swallowed, and every remaining URL loads
                            // normally in the WebView.
                            if (isQuickpay != -1) {
                                return true;
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        } else {
                            // Quickpay links of the known kinds were already posted above and are
                            // not loaded.
                            return true;
                        }
                    } else {
                        // Finishing the download dismisses this dialog; download progress is
                        // ignored.
                        ApkDownloader downloader = ApkDownloader.getInstance(context);
                        downloader.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onComplete() {
                                dismissDialog();
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                        // A return of -1L means the download did not start and shows the error
                        // toast. Otherwise the toast names the file.
                        if (downloader.download(url) == -1L) {
                            ToastUtil.show(context, ResourceUtils.getStringResource(context,
                                    "game_sdk_win_tool_down_error"));
                        } else {
                            // The file name is the path segment just before .apk, so a path
                            // /dl/game.apk?v gives game.apk.
                            String fileName = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1,
                                    url.indexOf(".apk")) + ".apk";
                            ToastUtil.show(context, ResourceUtils.getStringResource(context,
                                    "game_sdk_win_tool_down_ing") + " " + fileName);
                        }
                    }
                    // APK links and code redirects also end here, so the default handling still
                    // decides whether the WebView loads them.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error shows the network toast and replaces the page with errorPageText
                // as inline HTML.
                ToastUtil.show(context, ResourceUtils.getStringResource(context,
                        "game_sdk_win_tool_networkerr"));
                view.loadData(errorPageText, "text/html", "UTF-8");
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Catches a QQ code that shows up in a subresource URL rather than a navigation.
                // It uses the same extraction and the same authCodeSent guard as
                // shouldOverrideUrlLoading, so both paths together send one token request.
                String code = "";
                int qqCodePos = url.indexOf("code=");
                int qqStatePos = url.indexOf("state=");
                if (qqCodePos != -1) {
                    if (qqStatePos != -1) {
                        code = url.substring(qqCodePos + 5, qqStatePos - 1);
                        if (!authCodeSent) {
                            try {
                                SdkRequests.requestAccessToken(context,WebDialogFragment.this,
                                        URLEncoder.encode(GMcenter
                                                .getConfigInfo().getQqAppId(), "UTF-8"),
                                        GMcenter.getConfigInfo().getQqAppSecret(),
                                        URLEncoder.encode("authorization_code",
                                                "UTF-8"),
                                        URLEncoder.encode(
                                                "http://api.gamesdk.example/sdkapi.php",
                                                "UTF-8"), code);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            authCodeSent = true;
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
                if (url.endsWith(".apk")) {

                }
                // The progress bar shows for the whole load and is hidden in onPageFinished;
                // onProgressChanged does not update it.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.E("onPageFinished:" + url);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                Utils.E("doUpdateVisitedHistory:" + url);
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs once: the first history update clears the back list, so canGoBack in
                // goBackOrDismiss counts only from the first loaded page.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }
        });

    }

    /**
     * Must be called before show, because onActivityCreated and the click handlers read pageType.
     */
    public void configure(String pageType, PopupWindow.OnDismissListener listener) {
        this.pageType = pageType;
        dismissListener = listener;
    }

    /**
     * Codes shared by postResult and messageHandler, which switches on msg.what. The values
     * handled there must differ from each other and from MSG_LOGIN_FAILED, since all of them
     * travel through the same handler.
     */
    final int RESULT_HEEPAY_WX = 1001;
    final int RESULT_ORDER_OK = 4001;
    final int RESULT_PACK_OK = 4002;
    final int RESULT_ALIPAY_WEB = 3001;
    final int RESULT_QUICKPAY_ALI = 5001;
    final int RESULT_QUICKPAY_18ZF = 5003;
    final int RESULT_SHENGPAY = 6001;
    final int MSG_LOGOUT = 9001;
    final int MSG_QQ_LOGIN = 2002;
    final int MSG_SINA_LOGIN = 2001;
    final int MSG_ALT_8001 = 8001;
    final int MSG_ALT_8002 = 8002;
    final int MSG_DISMISS = 7001;
    final int RESULT_QUICKPAY_ALT = 5002;
    final int RESULT_ALT_6002 = 6002;
    final int RESULT_UNUSED_1002 = 1002;

    /**
     * Created without a Looper argument, so it runs messages on the looper of the thread that
     * constructs the fragment. Login results and failures pass through it before they touch the
     * UI, preferences or the activity.
     */
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QQ_LOGIN:
                    // msg.obj is the two-element list built by postResult, with the nickname first
                    // and the access token second, as onSuccess posts them.
                    ArrayList<String> qqList = (ArrayList<String>) msg.obj;
                    handleQqLogin(qqList.get(0), qqList.get(1));
                    break;
                case MSG_SINA_LOGIN:
                    ArrayList<String> sinaList = (ArrayList<String>) msg.obj;
                    handleSinaLogin(sinaList.get(0), sinaList.get(1));
                    break;
                // Posted when a URL contains op=logout.
                case MSG_LOGOUT:
                    gmCenter.logout();
                    dismissDialog();
                    break;
                case MSG_DISMISS:
                    dismissDialog();
                    break;
                // Sent as an empty message by the failure paths of both login chains. It closes
                // the dialog and shows the login-failure toast.
                case MSG_LOGIN_FAILED:
                    dismissDialog();
                    ToastUtil.show(context, ResourceUtils.getStringResource(context,
                            "game_sdk_win_account_loginfail"));
                    break;
            }
        }
    };

    /**
     * Puts the two strings into msg.obj as [obj1, obj2] so the handlers read them by index. Either
     * may be null; RESULT_PACK_OK, for example, sends both as null.
     */
    protected void postResult(int code, String obj1, String obj2) {
        Message msg4 = messageHandler.obtainMessage();
        msg4.what = code;
        List<String> list4 = new ArrayList<String>();
        list4.add(obj1);
        list4.add(obj2);
        msg4.obj = list4;
        messageHandler.sendMessage(msg4);
    }

    private String buildUrl() {
        // Read again from the preferences file named abc on every call; a missing entry yields
        // null.
        sessionId = context.getSharedPreferences("abc", Context.MODE_PRIVATE)
                .getString("sessionid", null);

        // Base API address used by the in-app pages. The login types replace it with an authorize
        // URL, and an unknown page type returns it unchanged.
        String url = "http://api.gamesdk.example/sdkapi.php?sdkversion=5.4&";
        if (pageType.equals("moreapp")) {
            url += "&ac=moreapp";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        } else if (pageType.equals("payorder")) {
            url += "&ac=paylog";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        } else if (pageType.equals("pack")) {
            url += "&ac=pack";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        } else if (pageType.equals("manage")) {
            url += "&ac=manage";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        } else if (pageType.equals("bbs")) {
            url += "&ac=bbs";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        } else if (pageType.equals("sinalogin")) {
            // Weibo authorize URL with the base API address as redirect_uri, added without
            // encoding. The redirect that comes back carries code= and is caught in
            // shouldOverrideUrlLoading.
            url = "https://api.weibo.com/oauth2/authorize?client_id="
                    + GMcenter.getConfigInfo().getSinaAppId()
                    + "&response_type=code&redirect_uri="
                    + "http://api.gamesdk.example/sdkapi.php?sdkversion=5.4&";
        } else if (pageType.equals("qqlogin")) {
            // QQ authorize URL. The redirect address is encoded with the one-argument URLEncoder,
            // which uses the platform default charset, and state is the current time in
            // milliseconds. The redirect returns state with the code, and shouldOverrideUrlLoading
            // uses it to tell QQ from Weibo.
            url = "https://graph.qq.com/oauth2.0/authorize?client_id="
                    + GMcenter.getConfigInfo().getQqAppId()
                    + "&response_type=code&redirect_uri="
                    + URLEncoder.encode("http://api.gamesdk.example/sdkapi.php")
                    + "&state=" + System.currentTimeMillis();
        } else if (pageType.equals("customerService")) {
            url += "&ac=contact&source=sdk";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
        }
        Utils.E(url);
        return url;
    }

    /**
     * Compares with the constant first, so a null or unknown page type leaves the title untouched
     * instead of throwing.
     */
    private void updateTitle(String pageType) {
        if ("moreapp".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_moreapp"));
            return;
        }
        if ("payorder".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_paylog"));
            return;
        }
        if ("bbs".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_shequ"));
            return;
        }
        if ("pack".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_pack"));
            return;
        }
        if ("manage".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_manage"));
            return;
        }
        if ("sinalogin".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_sinalogin"));
            return;
        }
        if ("qqlogin".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_qqlogin"));
            return;
        }
        if ("customerService".equals(pageType)) {
            titleView.setText(ResourceUtils.getStringResource(context, "game_sdk_win_tool_customer_service"));
            return;
        }
    }

    /**
     * Runs on messageHandler with obj1 as the Weibo nickname and obj2 as the access token; a null
     * nickname does nothing.
     */
    private void handleSinaLogin(String obj1, String obj2) {
        if (obj1 != null) {
            // Login type "2" marks Weibo here, as "3" marks QQ below. The token is stored as both
            // password and session id, and the user id comes from the nickname that action 36
            // saved to preferences.
            gmCenter.setLoginType("2");
            gmCenter.setUsername("s_" + obj1);
            PrefsStore.savePassword(context, obj2);
            PrefsStore.saveSessionId(context, obj2);
            PrefsStore.saveUserId(context, "sina_" + PrefsStore.getString(context, "nickname"));
            PrefsStore.saveLoginType(context, "2");
            // setIsLogin(1) is called before checkLogin, and a hosting LoginActivity, if there is
            // one, is finished afterwards.
            gmCenter.setIsLogin(1);
            gmCenter.checkLogin();
            if (getActivity() instanceof LoginActivity) {
                getActivity().finish();
            }
        }
    }

    private void handleQqLogin(String obj1, String obj2) {
        if (obj1 != null) {
            gmCenter.setLoginType("3");
            PrefsStore.savePassword(context, obj2);
            PrefsStore.saveSessionId(context, obj2);
            PrefsStore.saveLoginType(context, "3");
            // With useUnionId "1", the identity is the unionid saved in onSuccess for action 32;
            // otherwise it is the nickname.
            if (GMcenter.getConfigInfo().getUseUnionId().equals("1")) {
                gmCenter.setUsername("qq_" + unionId);
                PrefsStore.saveUserId(context, "qq_" + unionId);
            } else {
                gmCenter.setUsername("qq_" + obj1);
                PrefsStore.saveUserId(context, "qq_" + obj1);
            }
            gmCenter.setIsLogin(1);
            gmCenter.checkLogin();
            if (getActivity() instanceof LoginActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * On login pages, back means cancel: dismiss, finish the host activity and report cancellation
     * to the login listener with "1". On other pages it steps back in WebView history and records
     * lastUrl, dismissing only when no history is left.
     */
    private void goBackOrDismiss() {
        if ("qqlogin".equals(pageType) || "sinalogin".equals(pageType)) {
            dismissDialog();
            getActivity().finish();
            GMcenter.getInstance(context).getLoginListener()
                    .logcancelSuccessed("1");
        } else {
            if (webView.canGoBack()) {
                lastUrl = webView.getUrl();
                webView.goBack();
            } else {
                dismissDialog();
            }
        }
    }

    // 第三方登录失败
    private final int MSG_LOGIN_FAILED = 2003;

    /**
     * Takes each SdkRequests result by action type and issues the next request of the login chain.
     * Failures are reported by sending MSG_LOGIN_FAILED to messageHandler. The token and openid
     * cases clear their in-flight flag first so that a later redirect can retry.
     */
    @SuppressWarnings("unused")
    @Override
    public void onSuccess(int actionType, Object obj) {
        switch (actionType) {
            case 17:// 获取sina_access_token
                sinaAuthSent = false;
                // The Weibo token response is JSON with access_token, expires_in and uid. A
                // missing key throws into the catch, which prints the trace.
                if (obj != null && obj.toString().length() > 0) {
                    // 成功
                    String str = obj.toString();
                    if (str != null) {
                        if (str.indexOf("access_token") != -1) {
                            try {
                                accessToken = new JSONObject(str)
                                        .getString("access_token");
                                new JSONObject(str).getString("expires_in");

                                String openID = new JSONObject(str)
                                        .getString("uid");
                                if (openID != null) {
                                    // The uid is saved as openid, and the Weibo user info request
                                    // (action 36) follows with the token.
                                    PrefsStore.saveString(context, "openid", openID);
                                    SdkRequests.requestSinaUserInfo(context,WebDialogFragment.this,
                                            accessToken, openID);
                                } else {
                                    messageHandler
                                            .sendEmptyMessage(MSG_LOGIN_FAILED);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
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
            case 31:// QQ获取access_token
                authCodeSent = false;

                if (obj != null && obj.toString().length() > 0) {

                    try {

                        String str = obj.toString();
                        if (str != null) {
                            // The QQ token response is a form string such as
                            // access_token=T&expires_in=3600&refresh_token=R. +13 skips
                            // access_token= and +12 skips &expires_in=, giving T and 3600. If
                            // either delimiter is missing, substring throws and the catch reports
                            // failure.
                            int accessTokenPos = str.indexOf("access_token");
                            int expiresInPos = str.indexOf("&expires_in=");
                            int refreshTokenPos = str.indexOf("&refresh_token=");
                            if (accessTokenPos != -1) {
                                accessToken = str.substring(
                                        accessTokenPos + 13, expiresInPos);
                                String expires_in = str.substring(
                                        expiresInPos + 12, refreshTokenPos);
                                // The openid request (action 32) is guarded, so a repeated token
                                // result sends it only once.
                                if (!openIdRequested) {
                                    SdkRequests.getUserInfo(context,WebDialogFragment.this,
                                            accessToken);
                                    openIdRequested = true;
                                }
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
            case 32:// QQ登录第三步获取openid
                openIdRequested = false;
                if (obj != null && obj.toString().length() > 0) {
                    String resStr = obj.toString();
                    // The openid response comes wrapped as callback( {...} );, so the wrapper and
                    // all spaces are removed before it is parsed as JSON.
                    if (resStr.indexOf("callback") != -1) {
                        resStr = resStr.replace("callback(", "");
                        resStr = resStr.replace(");", "");
                        resStr = resStr.replace(" ", "");
                        String openID = "";
                        try {
                            // unionid is read only when configured, and then a missing unionid
                            // fails the whole step through the catch.
                            if (GMcenter.getConfigInfo().getUseUnionId().equals("1")) {
                                unionId = new JSONObject(resStr)
                                        .getString("unionid");
                            }
                            openID = new JSONObject(resStr).getString("openid");
                            // An empty openid fails. Otherwise the openid is saved and the QQ user
                            // info request (action 35) is sent with the token and the app id.
                            if (openID.equals("")) {
                                messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            } else {
                                PrefsStore.saveString(context, "openid", openID);
                                SdkRequests.requestQqUserInfo(context,WebDialogFragment.this,
                                        accessToken, GMcenter.getConfigInfo()
                                                .getQqAppId(), openID);
                            }
                        } catch (JSONException e) {
                            // 登录失败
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
            case 36:// 获取sina用户信息
                if (obj != null && obj.toString().length() > 0) {
                    String resStr = obj.toString();
                    try {
                        // The Weibo name is saved as nickname, then read back from preferences for
                        // the login message, paired with the token from action 17.
                        String username = new JSONObject(resStr)
                                .getString("name");
                        PrefsStore.saveString(context, "nickname", username);
                        postResult(MSG_SINA_LOGIN, PrefsStore.getString(context, "nickname"),accessToken);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 35:// 获取QQ用户信息
                if (obj != null && obj.toString().length() > 0) {
                    String resStr = obj.toString();
                    try {
                        // The QQ nickname is saved and read back the same way and posted with the
                        // token from action 31 for handleQqLogin.
                        String nickname = new JSONObject(resStr)
                                .getString("nickname");
                        PrefsStore.saveString(context, "nickname", nickname);
                        postResult(MSG_QQ_LOGIN, PrefsStore.getString(context, "nickname"),
                                accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
        }
    }

    @Override
    public void onError(int actionType, int fakeCode) {
        // Handles only the three QQ steps, clearing the guards for actions 31 and 32 so that a
        // later redirect can retry; any other action type is ignored.
        switch (actionType) {
            case 31:// QQ获取access_token
                authCodeSent = false;
                messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                break;
            case 32:// QQ登录第三步获取openid
                openIdRequested = false;
                messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                break;
            case 35:// 获取QQ用户信息
                messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                break;
        }
    }

    public void show(FragmentManager fm) {
        // Adds the fragment with no container, tagged by its toString. commitAllowingStateLoss
        // lets this run even after the host has saved its state, but the transaction can then be
        // lost on restore.
        fm.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        // getDialog is null before the dialog is created or when the fragment shows none, so both
        // helpers check it before acting.
        if (null != getDialog()) {
            getDialog().dismiss();
        }
    }

    public void hideDialog() {
        if (null != getDialog()) {
            // hide keeps the dialog and its WebView alive while invisible, unlike dismiss, which
            // closes them.
            getDialog().hide();
        }
    }

}
