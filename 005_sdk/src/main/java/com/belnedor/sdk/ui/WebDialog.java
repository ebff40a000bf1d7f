/*
 * Shows a full-screen dialog holding a WebView whose starting address depends on the `type` field:
 * game portal pages (more games, pay history, gift packs, account centre, forum), a payment page,
 * or Weibo and QQ authorisation pages. onCreateView inflates the layout and binds the views, then
 * onActivityCreated sets the title and configures and loads the WebView, so `type` and the payment
 * fields must be set before the fragment reaches that point. Network answers come back through
 * onSuccess and onError, keyed by a request code. They are turned into messages on `handler`, with
 * postResult packing two strings into message.obj. handleBack and handlePayResult close the
 * dialog, clear `busy` and may notify `dismissListener`.
 */
package com.belnedor.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以WebView显示充值、充值查询、礼包、账户中心等页面，以及QQ/微博登录页面
 * 以参数指定加载的内容
 */
public class WebDialog extends DialogFragment implements CallbackHolder.ResultCallback {
    /**
     * Taken from getActivity() in onCreateView and used for resource ID lookups,
     * SharedPreferences, account requests and browser intents.
     */
    Activity activity;

    WebView webView;

    /**
     * 充值的道具金钱数量
     */
    private float money;
    /**
     * Set from the QQ token answer (code 31) and later sent along with the openid in message 2002.
     */
    private String accessToken;
    /**
     * 道具名称
     */
    private String productName;
    /**
     * Sent as the isuse query parameter of the pay URL.
     */
    private int isUse;
    private String charId;
    private String serverId;
    /**
     * 回调信息
     */
    private String callbackInfo;
    /**
     * Appended to the pay URL without encoding, and returned as the first item of every 4001
     * result.
     */
    String cpOrderId;
    /**
     * WEB界面要显示的内容
     */
    String type;
    /**
     * Cleared whenever the dialog closes through handleBack (non-OAuth branch) or handlePayResult;
     * nothing in this class sets it to true.
     */
    private boolean busy;

    private TextView titleView;
    /**
     * Read fresh in every buildUrl call; if the key is absent it stays null and is appended as the
     * text "null".
     */
    private String sessionId;

    /**
     * Cleared when the code 17 (Weibo) answer arrives.
     */
    boolean sinaPending;
    /**
     * Cleared when the code 31 (QQ token) answer arrives, whether it succeeded or failed.
     */
    boolean qqPending;


    /**
     * Each pendingRequestNN flag is cleared by onSuccess or onError for the matching request code.
     */
    private boolean pendingRequest18;

    private boolean pendingRequest19;

    private boolean pendingRequest20;

    private boolean pendingRequest21;

    private boolean pendingRequest22;

    boolean resumed;

    /**
     * Notified before dismissing when back closes a portal page, and after dismissing for a
     * "payback" result.
     */
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Receives every result message; postResult, onSuccess and onError use it without a null
     * check, so it must be assigned before any request answer arrives.
     */
    protected Handler handler;
    /**
     * Stops a second user-info request while one is in flight; it is set after the request is
     * issued in case 31 and cleared by code 32 in onSuccess or onError.
     */
    private boolean qqOpenIdPending;

    GMcenter gmCenter;


    /**
     * 建立界面
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned first because initViews needs it to resolve view IDs by name.
        activity = getActivity();
        // The layout is found by name at run time, and it is inflated without a parent, so
        // onResume sets the window size explicitly.
        View layoutView = inflater.inflate(ResourceUtils.getLayoutId(activity,"game_sdk_dialog_webview"), null);
        initViews(layoutView);
        //去掉标题导航栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return layoutView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so titleView and webView already exist; `type` must be non-null
        // here, since setTitleByType and buildUrl call equals on it.
        gmCenter=GMcenter.getInstance(activity);
        setTitleByType(type);
        initWebView();
    }

    /**
     * 对话框大小与背景调整
     */
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to the full screen and clears its default background, so
        // only the inflated layout is visible.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置透明的遮挡层
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // A dim amount of zero with FLAG_DIM_BEHIND set keeps the dim layer but makes it fully
        // clear, so the game behind is not darkened.
        lp.dimAmount = 0.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(lp);
    }

    public void onDestroy() {
        super.onDestroy();
        System.out.println("--->onDestroy");
    }

    /**
     * 加载布局控件
     */
    private void initViews(View layoutView) {
        // Every view is looked up through ResourceUtils by name rather than through a generated R
        // class.
        RelativeLayout rl_top= (RelativeLayout) layoutView.findViewById(ResourceUtils.getId(activity,"rl_top"));
        FrameLayout fl_back = (FrameLayout) layoutView.findViewById(ResourceUtils.getId(activity,"fl_back"));
        titleView = (TextView) layoutView.findViewById(ResourceUtils.getId(activity,"tv_title"));
        ImageView iv_dismiss = (ImageView) layoutView.findViewById(ResourceUtils.getId(activity,"iv_dismiss"));
        webView = (WebView) layoutView.findViewById(ResourceUtils.getId(activity,"web_view"));
        // Paints the top title bar a fixed blue.
        rl_top.setBackgroundColor(Color.parseColor("#0086ff"));
        // Both listener classes receive this dialog, so their clicks can act on it.
        fl_back.setOnClickListener(new CloseClickListener3(this));

        iv_dismiss.setOnClickListener(new DismissClickListener(this));

    }


    /**
     * 设置WEB界面的属性并加载WEB内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Pages need JavaScript, script-opened windows and DOM storage; local file access is
        // turned off.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(false);
        // A wide viewport combined with overview mode scales each page to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(true);


        // The address comes from buildUrl, which also refreshes sessionId as a side effect.
        webView.loadUrl(buildUrl());
        webView.setWebChromeClient(new ProgressChromeClient2(this));
        webView.setWebViewClient(new PayWebViewClient4(this));
    }

    /**
     * The receiver gets `what` set to the result code and a two-item list in obj. For example,
     * postResult(2002, openid, accessToken) sends [openid, accessToken], and postResult(4001,
     * cpOrderId, null) sends [cpOrderId, null]. The parameter `type` hides the field of the same
     * name.
     */
    protected void postResult(int type, String p1, String p2) {
        Message message = handler.obtainMessage();
        message.what = type;
        List<String> list = new ArrayList<String>();
        list.add(p1);
        list.add(p2);
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * 根据不同业务，构造一个URL
     */
    private String buildUrl() {
        Object account=null;
        // The base already carries sdkversion=5.0, so the portal and pay branches below end up
        // with a second sdkversion parameter.
        String temp = "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0";

        // Read from the private preferences file "abc" under the key "sessionid".
        sessionId = activity.getSharedPreferences("abc", Context.MODE_PRIVATE).getString("sessionid", null);
        // The five portal types build the same parameter list and differ only in the ac value. A
        // type that matches no branch returns the base address unchanged.
        if (type.equals("moreapp")) {//更多游戏
            temp += "&ac=moreapp";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        } else if (type.equals("payorder")) {  //充值明细界面
            temp += "&ac=paylog";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        } else if (type.equals("pack")) {//游戏礼包
            temp += "&ac=pack";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        } else if (type.equals("manage")) {//账户中心界面
            temp += "&ac=manage";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        } else if (type.equals("bbs")) {//论坛
            temp += "&ac=bbs";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        } else if (type.equals("sinalogin")) {//微博登陆
            // The two OAuth branches replace the address entirely, so no session or app ID from
            // GMcenter's config is sent, only the provider's client ID.
            temp = "https://api.weibo.com/oauth2/authorize?client_id=" + GMcenter.getConfigInfo().getSinaAppId() + "&response_type=code&redirect_uri="
                    + "http://api.gamesdk.example/sdkapi.php?sdkversion=5.0";
        } else if (type.equals("qqlogin")) {//qq登陆
            // The one-argument URLEncoder.encode uses the platform default charset.
            temp = "https://graph.qq.com/oauth2.0/authorize?client_id=" + GMcenter.getConfigInfo().getQqAppId() + "&response_type=code&redirect_uri="
                    + URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=5.0?ac=qqlogin") + "&state=1";
        } else if (type.equals("pay")) {//充值
            // Free-text fields go through String.valueOf before encoding, so a null field is sent
            // as "null". The float money prints with a decimal, so 6 becomes "&money=6.0".
            temp += "&ac=pay";
            temp += "&sessionid=" + sessionId;
            temp += "&appid=" + GMcenter.getConfigInfo().getAppId();
            temp += "&isuse=" + isUse;
            temp += "&money=" + money;
            temp += "&productname=" + URLEncoder.encode(String.valueOf(productName));
            temp += "&charId=" + URLEncoder.encode(String.valueOf(charId));
            temp += "&serverId=" + URLEncoder.encode(String.valueOf(serverId));
            temp += "&callbackInfo=" + URLEncoder.encode(String.valueOf(callbackInfo));
            temp += "&cporderid=" + cpOrderId;
            temp += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            temp += "&sdkversion=" + "5.0";
        }
        return temp;
    }

    /**
     * 根据类型设置TITle
     *
     * @param type
     */
    private void setTitleByType(String type) {
        // A type that matches no branch leaves whatever text the layout gives the title.
        if (type.equals("moreapp")) {
            titleView.setText("更多游戏");
        } else if (type.equals("payorder")) {
            titleView.setText("充值查询");
        } else if (type.equals("bbs")) {
            titleView.setText("游戏专区");
        } else if (type.equals("pack")) {
            titleView.setText("游戏礼包");
        } else if (type.equals("manage")) {
            titleView.setText("账户中心");
        } else if (type.equals("sinalogin")) {
            titleView.setText("微博登录");
        } else if (type.equals("qqlogin")) {
            titleView.setText("QQ登录");
        } else if (type.equals("pay")) {
            titleView.setText("充值");
        }
    }

    /**
     * 处理返回键
     * 不是QQ或微博登录时，WebView能回退则回退到前一个页面，否则关闭界面
     */
    final void handleBack() {
        // For the QQ and Weibo login pages, back closes the dialog at once, without page history,
        // without notifying dismissListener and without touching busy.
        if (!"qqlogin".equals(type) && !"sinalogin".equals(type)) {// 不是qq或者微博登陆时，需要判断是否可以回退
            if (webView.canGoBack()) {//WebView 能返回
                webView.goBack();// 返回前一个页面
            } else {
                // The listener is told before the dialog goes away.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissDialog();
                busy = false;
            }
        } else {// qq或者微博登陆时，直接关闭界面
            dismissDialog();
        }
    }

    /**
     * 处理充值返回事件
     *
     * @param message
     */
    final void handlePayResult(String message) {
        // Every branch dismisses the dialog and clears busy; only "payback" also notifies
        // dismissListener, and it does so after dismissing. message must be non-null because
        // equals is called on it.
        if (message.equals("pay")) {  //支付返回
            dismissDialog();
            busy = false;
        } else if (message.equals("payback")) {
            dismissDialog();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            busy = false;
        } else {  //其他返回
            dismissDialog();
            busy = false;
        }
    }

    /**
     * 以浏览器打开URL
     *
     * @param context
     * @param url
     */
    private void openBrowser(Context context, String url) {
        // Sends an implicit ACTION_VIEW intent; startActivity throws ActivityNotFoundException if
        // no installed app can show the URL.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);

    }


    @Override
    public void onSuccess(int code, Object object) {
        // Each branch first clears the pending flag for its request code, then turns the answer
        // into a handler message; a null or empty answer posts the failure code for that group
        // (2003 for login, 8002 for payment).
        switch (code) {

            //QQ登录获取access_token
            case 31:
                qqPending = false;
                String strOpenID = null;
                if (object != null && object.toString().length() > 0) {
                    try {
                        String r = object.toString();
                        if (r != null) {
                            // The token answer is parsed as query text. Example:
                            // "access_token=AB&expires_in=60&refresh_token=CD" gives atkIndex 0
                            // and expiresInIndex 15, so substring(13, 15) is "AB", which skips the
                            // 13 characters of "access_token=". The "&expires_in=" marker is 12
                            // characters long, so the second substring starts at 27 and ends at
                            // 29, giving "60". If either marker is missing, substring throws, and
                            // the catch below posts 2003.
                            int atkIndex = r.indexOf("access_token");// 监听返回页面时是否包含access_token
                            int expiresInIndex = r.indexOf("&expires_in=");
                            int refreshTokenIndex = r.indexOf("&refresh_token=");
                            if (atkIndex != -1) {// 登陆成功
                                // 获取access_token
                                String access_token = r.substring(atkIndex + 13, expiresInIndex);
                                // 获取过期时间
                                String expires_in = r.substring(expiresInIndex + 12, refreshTokenIndex);
                                // 重置AccessToken
                                accessToken = access_token;
                                // 获取用户信息
                                if (!qqOpenIdPending) {
                                    // Asks for the QQ user info with the new token; its answer
                                    // comes back as code 32.
                                    AccountRequest.requestOAuthUserInfo(activity, this, accessToken);
                                    qqOpenIdPending = true;
                                }
                                // 保存用户信息
                                SharedPreferences.Editor prefs = activity.getSharedPreferences("qq_" + strOpenID, Context.MODE_PRIVATE).edit();
                                prefs.putString("access_token", access_token);
                                prefs.putString("expires_in", expires_in);
                                prefs.putString("openid", strOpenID);
                                prefs.commit();
                            } else {
                                handler.sendEmptyMessage(2003);
                            }
                        } else {
                            handler.sendEmptyMessage(2003);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2003);
                    }
                } else {
                    handler.sendEmptyMessage(2003);
                }
                break;

            //qq登录获取openid
            case 32:
                qqOpenIdPending = false;
                String userInfo = null;
                if (object != null && object.toString().length() > 0) {
                    String result = object.toString();
                    // The answer is JSONP. Removing "callback(", ");" and every space turns
                    // 'callback( {"openid":"X"} );' into '{"openid":"X"}'. Spaces inside values
                    // are removed too.
                    if (result.indexOf("callback") != -1) {
                        userInfo = result.replace("callback(", "").replace(");", "").replace(" ", "");
                        try {
                            JSONObject json = new JSONObject(userInfo);
                            // getString throws JSONException when the key is absent, and the catch
                            // then posts 2003.
                            String openid = json.getString("openid");
                            if (openid != null) {
                                // Sends [openid, accessToken], where the token comes from the
                                // earlier code 31 answer.
                                postResult(2002, openid, accessToken);
                            } else {
                                handler.sendEmptyMessage(2003);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(2003);
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(2003);
                    }
                } else {
                    handler.sendEmptyMessage(2003);
                }
                break;

            //微博登录
            case 17:
                sinaPending = false;
                if (object != null && object.toString().length() > 0) {
                    String rSina = object.toString();
                    if (rSina != null) {
                        // The Weibo answer is treated as JSON once it contains "access_token"; any
                        // other non-empty text posts 2003.
                        if (rSina.indexOf("access_token") != -1) {
                            try {
                                // 获取access_token
                                String access_token = new JSONObject(rSina).getString("access_token");
                                // 获取过期时间
                                String expires_in = new JSONObject(rSina).getString("expires_in");
                                // 获取用户id
                                String uid = new JSONObject(rSina).getString("uid");
                                // 保存用户信息
                                SharedPreferences.Editor prefs = activity.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE).edit();
                                prefs.putString("access_token", access_token);
                                prefs.putString("expires_in", expires_in);
                                prefs.putString("uid", uid);
                                prefs.commit();
                                // 处理结果
                                if (uid != null) {
                                    // Sends [uid, access_token] under 2001.
                                    postResult(2001, uid, access_token);
                                } else {
                                    handler.sendEmptyMessage(2003);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessage(2003);
                        }
                    } else {
                        handler.sendEmptyMessage(2003);
                    }
                } else {
                    handler.sendEmptyMessage(2003);
                }
                break;
            //充值
            case 18:
                // Cases 18 to 21 share one shape. An exact "SUCCESS" posts 4001 with cpOrderId,
                // and any other non-empty text is passed on as the first item (1002 for 18 and 19,
                // 6002 for 20, 5002 for 21). Empty text or an exception posts 8002.
                pendingRequest18 = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        String r = object.toString();
                        if (r != null) {
                            if ("SUCCESS".equals(r.toString())) {
                                postResult(4001, cpOrderId, null);
                            } else {
                                postResult(1002, r.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(8002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(8002);
                    }
                } else {
                    handler.sendEmptyMessage(8002);
                }
                break;
        //充值
        case 19:
            pendingRequest19 = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        String r = object.toString();
                        if (r != null) {
                            if ("SUCCESS".equals(r.toString())) {
                                postResult(4001, cpOrderId, null);
                            } else {
                                postResult(1002, r.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(8002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(8002);
                    }
                } else {
                    handler.sendEmptyMessage(8002);
                }
                break;


            //充值
            case 20:
                pendingRequest20 = false;
                    if (object != null && object.toString().length() > 0) {
                        try {
                            String r = object.toString();
                            if (r != null) {
                                if ("SUCCESS".equals(r.toString())) {
                                    postResult(4001, cpOrderId, null);
                                } else {
                                    postResult(6002, r.toString(), null);
                                }
                            } else {
                                handler.sendEmptyMessage(8002);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(8002);
                        }
                    } else {
                        handler.sendEmptyMessage(8002);
                    }
                break;


            //充值
            case 21:
                pendingRequest21 = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        String r = object.toString();
                        if (r != null) {
                            if ("SUCCESS".equals(r.toString())) {
                                postResult(4001, cpOrderId, null);
                            } else {
                                postResult(5002, r.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(8002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(8002);
                    }
                } else {
                    handler.sendEmptyMessage(8002);
                }

                break;

            //返回支付地址时以浏览器打开
            case 22:
                pendingRequest22 = false;
                    if (object != null && object.toString().length() > 0) {
                        try {
                            String rWeb = object.toString();
                            if (rWeb != null) {
                                if ("SUCCESS".equals(rWeb.toString())) {
                                    postResult(4001, cpOrderId, null);
                                } else {
                                    // Any answer other than "SUCCESS" must be JSON carrying code
                                    // and url. Only code 200 with a non-null url opens the
                                    // external browser; in that path no handler message is posted
                                    // and the dialog stays open.
                                    JSONObject json = new JSONObject(rWeb.toString());
                                    if (json != null) {
                                        int code1 = Utils.checkInt(json.get("code"));
                                        String url = Utils.checkEmpty(json.get("url"));
                                        if (code1 == 200 && url != null) {
                                            openBrowser(activity, url);
                                        } else {
                                            handler.sendEmptyMessage(8002);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(8002);
                                    }
                                }
                            } else {
                                handler.sendEmptyMessage(8002);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(8002);
                        }
                    } else {
                        handler.sendEmptyMessage(8002);
                    }

                break;

            case 34://充值结果获取
                try {
                    // Expects JSON with "code" and "orderid". Code 1 posts 4001, and any other
                    // code posts 8002. A parse failure or a missing key goes to
                    // handlePayResult(""), which closes the dialog and clears busy without posting
                    // a message.
                    JSONObject jobect = new JSONObject(object.toString());
                    int code1 = Utils.checkInt(jobect.get("code"));
                    String paydesc = jobect.get("orderid").toString();
                    if (code1 == 1) {
                        postResult(4001, cpOrderId, null);
                    } else {
                        handler.sendEmptyMessage(8002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlePayResult("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int code, int status) {
        // The status argument is not read. Codes 31 and 32 only clear their flags and post
        // nothing, while payment codes clear a flag and post 8002; codes with no case, including
        // 17, are ignored.
        switch (code) {
            case 32:
                qqOpenIdPending = false;
                break;
            case 31:
                qqPending = false;
                break;
            case 18:
                pendingRequest18 = false;
                handler.sendEmptyMessage(8002);

                break;

            case 19:
                pendingRequest19 = false;
                handler.sendEmptyMessage(8002);

                break;

            case 20:
                pendingRequest20 = false;
                handler.sendEmptyMessage(8002);

                break;

            case 21:
                pendingRequest21 = false;
                handler.sendEmptyMessage(8002);

                break;

            case 22:
                pendingRequest22 = false;
                handler.sendEmptyMessage(8002);

                break;

            case 34:
                pendingRequest20 = false;
                handler.sendEmptyMessage(8002);
                break;
            default:
                break;
        }
    }

    /**
     * Used by every close path in this class, so closing always goes through the fragment's
     * dismiss.
     */
    public void dismissDialog() {
        dismiss();
    }


    //隐藏界面
    public void hideDialog(){
        // Hides the dialog window while the fragment stays attached. getDialog() is null when the
        // fragment is not shown as a dialog, hence the check.
        if(getDialog()!=null){
            getDialog().hide();
        }
    }
}
