/*
 * Shows a full-screen Dialog holding a blue toolbar and a WebView, and loads into it either a URL
 * built from a page type, the stored session id and the configured app and coop ids, or a Weibo or
 * QQ OAuth authorize page. show() hides any earlier dialog, builds a fresh WebView and layout,
 * sets the title and then loads the page. The toolbar widgets and both progress bars are created
 * once in the constructor and re-attached to each new layout, while the WebView is replaced on
 * every show(). Login token responses arrive through onSuccess/onError, are saved to
 * SharedPreferences and are passed to the Handler as a two-element string list. The
 * floating-window callbacks hide the dialog and show it again later if it was visible.
 */
package com.belnedor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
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
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarWebPopWindowFloat implements OnFloatListener, CallbackHolder.ResultCallback {
    /**
     * Set by each getInstance call before the constructor runs. The constructor, buildUrl,
     * showDialog and the token handlers all read this context.
     */
    static Context context;
    /**
     * Always replaced by getInstance and cleared by onFloatHidden, so it holds only the most
     * recently created window.
     */
    private static ToolBarWebPopWindowFloat instance = null;
    private String pageType;
    /**
     * Receives login results from onSuccess, as empty messages or as postResult lists.
     */
    protected Handler handler = new MessageHandler(this);
    private Dialog dialog = null;
    private TextView titleText;
    private ImageView backButton;
    private Button rightButton;
    private ProgressBar loadingBar;
    private ProgressBar progressBar;
    /**
     * Root view passed to each new Dialog; rebuildView and the constructor replace it.
     */
    private View contentView = null;
    GMcenter center;
    WebView webView;
    static Context activity;
    private float density;
    private int screenWidth;
    private int screenHeight;
    private PopupWindow popupWindow = null;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Tracks whether the dialog should be on screen. showDialog sets it, goBack and hideDialog
     * clear it, and onFloatShown checks it before showing the dialog again.
     */
    boolean ready = true;
    private String sessionId;
    private TextView hintText;
    private String pendingText = "";
    private final String pageNotFoundText = "Page not found !";
    private boolean visible = true;
    private String accessToken;
    /**
     * Cleared when result code 17 or 31 arrives at onSuccess, or when 31 arrives at onError.
     */
    boolean qqLoginRunning;
    boolean sinaLoginRunning;
    /**
     * Makes a successful code 31 response start at most one ApiClient.getAccessTokenInfo request.
     * It is reset when code 32 arrives at onSuccess or onError.
     */
    private boolean openIdRequested;

    /**
     * Message `what` codes for the handler. In this class only msgSinaLoginDone, msgQqLoginDone
     * and msgLoginFailed are sent.
     */
    final int msgPageStart = 1001;
    final int msgPageFinish = 1002;
    final int msgSinaLoginDone = 2001;
    final int msgQqLoginDone = 2002;
    final int msgLoadError = 3001;
    final int msgShowLoading = 4001;
    final int msgHideLoading = 4002;
    final int msgUrlLoad = 5001;
    final int msgNavigate = 5002;
    final int msgReload = 5003;
    final int msgSetTitle = 6001;
    final int msgClearTitle = 6002;
    final int msgProgressUpdate = 7001;
    final int msgLoginError = 8001;
    final int msgLoginFailed = 8002;
    final int msgClose = 9001;

    /**
     * Never reuses the previous instance. Each call overwrites the static context and builds new
     * widgets, so callers should keep the returned object.
     */
    public static ToolBarWebPopWindowFloat getInstance(Context ctx) {
        Utils.E(ctx.toString());
        context = ctx;
        instance = new ToolBarWebPopWindowFloat();
        return instance;
    }

    /**
     * The order matters here. Density and screen size must be set before createContentView,
     * because it uses them for every margin and size.
     */
    private ToolBarWebPopWindowFloat() {
        center = GMcenter.getCenter(context);
        if (center == null) {
            GMcenter.SystemExit();
        }
        activity = center.getActivity();
        titleText = new TextView(activity);
        hintText = new TextView(activity);
        backButton = new ImageView(activity);
        rightButton = new Button(activity);
        density = DisplayUtils.getDensity(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        webView = new WebView(activity);
        loadingBar = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        contentView = createContentView();
    }

    /**
     * pageType must not be null, because setTitle calls equals on it outside showPage's try block.
     * The earlier dialog is only hidden, and a new one is created in showDialog.
     */
    public void show(String pageType, PopupWindow.OnDismissListener listener    ) {
        this.pageType = pageType;
        if (dialog != null) dialog.hide();
        dismissListener = listener;
        rebuildView();
        setTitle(this.pageType);
        showPage();
    }

    /**
     * A new WebView starts with empty back history, so goBack after show() closes the dialog
     * instead of returning to a page shown earlier.
     */
    public void rebuildView() {
        webView = new WebView(activity);
        contentView = createContentView();
    }

    /**
     * Packs the data as a List with key at index 0 and info1 at index 1. For example, a Sina login
     * posts [uid, access_token] under msgSinaLoginDone.
     */
    protected void postResult(int what, String key, String info1) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        List<String> data = new ArrayList<String>();
        data.add(key);
        data.add(info1);
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Any exception from building or loading is only logged, and the dialog stays open with
     * whatever the WebView shows.
     */
    private void showPage() {
        try {
            if (dialog != null) dialog.hide();
            showDialog(hintText);
            updateLayout();
            String url = buildUrl();
            webView.loadUrl(url);
        } catch (Exception e) {
            Utils.E("ToolBarWebPopWindowFloat Error:" + e.toString());
        }
    }

    /**
     * Reads the screen size again so the dialog fits after rotation. The WebView height leaves 80
     * dp for the toolbar: at density 2 on a 1920 px screen it is 1920 - 160 = 1760 px.
     */
    private void updateLayout(){
        screenHeight = DisplayUtils.getScreenHeight(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight - (int) (density * 80)));
    }

    /**
     * The session id is read on every call. If none is stored, string concatenation appends the
     * text "null".
     */
    private String buildUrl() {
        String url = "http://api.gamesdk.example/playapi.php?sdkversion="
                + "3.0";
        SharedPreferences abcPreferences = context.getSharedPreferences("abc", 0);
        sessionId = abcPreferences.getString("sessionid", null);
        // Each of the five SDK page types appends ac, sessionid, appid, coopid and a second
        // sdkversion. "payorder" maps to ac=paylog, and the others send their own name. Any
        // unknown type returns only the base URL.
        if (pageType.equals("moreapp")) {
            url += "&ac=" + "moreapp";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + "3.0";
        } else if (pageType.equals("payorder")) {
            url += "&ac=" + "paylog";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + "3.0";
        } else if (pageType.equals("pack")) {
            url += "&ac=" + "pack";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + "3.0";

        } else if (pageType.equals("manage")) {
            url += "&ac=" + "manage";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + "3.0";

        } else if (pageType.equals("bbs")) {
            url += "&ac=" + "bbs";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + GMcenter.getConfigInfo().getAppId();
            url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            url += "&sdkversion=" + "3.0";

        }else if(pageType.equals("sinalogin")){
            url = "https://api.weibo.com/oauth2/authorize?client_id=" +
                    GMcenter.getConfigInfo().getSinaAppId() +
                    "&response_type=code&redirect_uri=" +
                    "http://api.gamesdk.example/playapi.php?sdkversion=" + "3.0";
        }else if(pageType.equals("qqlogin")){
            url = "https://graph.qq.com/oauth2.0/authorize?client_id=" +
                    GMcenter.getConfigInfo().getQqAppId() +
                    "&response_type=code&redirect_uri=" +
                    URLEncoder.encode("http://api.gamesdk.example/playapi.php?sdkversion=" + "3.0" + "?ac=qqlogin")
                    + "&state=" + "1";
        }

        // the URL carries the session id, so only the page type is logged
        Utils.E("ToolBarWebPopWindowFloat load: " + pageType);
        return url;
    }

    /**
     * The view argument is not used. The dialog is sized from the default display, and visible is
     * set only when a window exists, because show() is called inside that check.
     */
    private void showDialog(TextView view) {
        dialog = new Dialog(activity, ResourceUtils.getIdentifier2(context, "style", "game_sdk_processDialog"));
        // contentView may still be attached to an earlier hidden dialog, so it is detached before
        // it is set here.
        Utils.removeParentView(contentView);
        dialog.setContentView(contentView);
        Window w = dialog.getWindow();
        if (w != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (display.getWidth()); //设置宽度
            lp.height = (display.getHeight());
            w.setAttributes(lp);
            dialog.show();
            visible = true;
        }
    }

    /**
     * Unknown page types leave the previous title text unchanged, because titleText is reused
     * across shows.
     */
    private void setTitle(String pageType) {

        if (pageType.equals("moreapp")) {
              titleText.setText("更多游戏");
        }else if(pageType.equals("payorder")){
            titleText.setText("充值查询");
        }else if(pageType.equals("bbs")){
            titleText.setText("游戏专区");
        }else if(pageType.equals("pack")){
            titleText.setText("游戏礼包");
        }else if(pageType.equals("manage")){
            titleText.setText("账户中心");
        }else if(pageType.equals("sinalogin")){
            titleText.setText("微博登录");
        }else if(pageType.equals("qqlogin")){
            titleText.setText("QQ登录");
        }
    }

    /**
     * Builds a RelativeLayout with four children in this order: toolbar, web container, centered
     * spinner, and thin horizontal progress bar. Every size is dp times density.
     */
    private View createContentView() {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams toolParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (density * 100));
        LinearLayout toolBar = new LinearLayout(activity);
        toolBar.setBackgroundColor(Color.parseColor("#0086ff"));
        toolBar.setLayoutParams(toolParams);
        toolBar.setOrientation(LinearLayout.HORIZONTAL);
        toolBar.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LinearLayout backLinear = new LinearLayout(activity);
        backLinear.setLayoutParams(backLp);

        LinearLayout.LayoutParams params_back_image = new LinearLayout.LayoutParams((int) (density * 24), (int) (density * 35));
        params_back_image.topMargin = (int) (density * 20);
        params_back_image.leftMargin = (int) (density * 40);
        params_back_image.bottomMargin = (int) (density * 20);
        params_back_image.rightMargin = (int) (density * 20);
        backButton.setLayoutParams(params_back_image);
        backButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_bt_back"));
        // The click listener is set on the wrapping LinearLayout, not the image, so the whole
        // toolbar-height strip responds to taps.
        backLinear.setOnClickListener(new ReloadClickListener(this));

        Utils.removeParentView(backButton);
        backLinear.addView(backButton);

        toolBar.addView(backLinear);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((int) (density * 100), (int) (density * 40));
        rightParams.rightMargin = (int) (density * 20);
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextColor(Color.parseColor("#0086ff"));
        rightButton.setText("");
        rightButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_hdyx"));
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
        rightButton.setRight((int) (density * 10));
        rightButton.getPaint().setFakeBoldText(false);
        rightButton.setOnClickListener(new ActionClickListener(this));

        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        titleText.setLayoutParams(titleLp);
        titleText.setTextColor(-1);
        titleText.setPadding(0, (int) (density * 15), 0, 0);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

        // backLinear was already added above. Detaching it first keeps the final toolbar order as
        // back, title, right button, and lets the reused title and button move from an older
        // layout.
        Utils.removeParentView(backLinear);
        Utils.removeParentView(titleText);
        Utils.removeParentView(rightButton);
        toolBar.addView(backLinear);
        toolBar.addView(titleText);
        toolBar.addView(rightButton);

        // The margins are changed on the params object after it is assigned, which still takes
        // effect because the view holds the same reference. At density 2 on 1080x1920 this gives
        // left (1080-200)/2 = 440 and top 160 + (1920-360)/2 = 940, which centers the spinner
        // below the toolbar.
        RelativeLayout.LayoutParams loadingLayoutPls = new RelativeLayout.LayoutParams((int) (density * 100), (int) (density * 100));
        loadingBar.setLayoutParams(loadingLayoutPls);
        loadingLayoutPls.leftMargin = (screenWidth - (int) (density * 100)) / 2;
        loadingLayoutPls.topMargin = (int) (density * 80) + (screenHeight - (int) (density * 180)) / 2;

        RelativeLayout.LayoutParams progressLayoutPls = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (density * 10));
        progressBar.setLayoutParams(progressLayoutPls);
        // Places the 10 dp bar at 65 dp, near the bottom of the 100 dp toolbar.
        progressLayoutPls.topMargin = (int) (density * 65);


        RelativeLayout.LayoutParams viewLayoutPls = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout webLayout = new LinearLayout(activity);
        webLayout.setLayoutParams(viewLayoutPls);
        // Starts the web container at 80 dp, matching the 80 dp that updateLayout subtracts from
        // the WebView height.
        viewLayoutPls.topMargin = (int) (density * 80);
        webLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight - (int) (density * 80));
        webView.setLayoutParams(webParams);
        WebSettings settings = webView.getSettings();
        // JavaScript, pop-up windows and DOM storage are enabled for the remote pages, while file
        // access is turned off. PayWebViewClient and ProgressChromeClient receive this instance.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setSupportZoom(true);
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));

        Utils.removeParentView(webView);
        Utils.removeParentView(toolBar);
        Utils.removeParentView(webLayout);
        Utils.removeParentView(loadingBar);
        Utils.removeParentView(progressBar);
        webLayout.addView(webView);
        layout.addView(toolBar);
        layout.addView(webLayout);
        layout.addView(loadingBar);
        layout.addView(progressBar);
        return layout;
    }

    /**
     * Steps back through web history first. Only when there is none does it hide the dialog,
     * notify the dismiss listener and mark the dialog as not visible.
     */
    final void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (dialog != null) {
            dialog.hide();
            if (dismissListener != null) dismissListener.onDismiss();
            visible = false;
        }
    }

    /**
     * Unlike goBack, this does not call the dismiss listener.
     */
    final void hideDialog() {
        if (dialog != null){
            dialog.hide();
            visible = false;
        }
    }

    /**
     * Resets the horizontal bar to a 0–100 scale so setProgress values are read as percentages.
     */
    final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }

    void setProgress(int n) {
        progressBar.setProgress(n);
    }

    final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(final int what, Object response) {
        // Only result codes 17, 31 and 32 are handled. Any other code is ignored.
        switch (what) {
            case 17:
                sinaLoginRunning = false;
                // A JSON body containing access_token is stored in a preferences file named by uid
                // plus "_sina". A body with no access_token, or an empty one, sends
                // msgLoginFailed.
                if (response != null && response.toString().length() > 0) {
                    String result = response.toString();
                    if(result != null && result.indexOf("access_token") != -1){
                        try {
                            String access_token = new JSONObject(result).getString("access_token");
                            String expires_in = new JSONObject(result).getString("expires_in");
                            String uid = new JSONObject(result).getString("uid");
                            SharedPreferences sinaPreferences = context.getSharedPreferences(uid + "_sina",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sinaPreferences.edit();
                            editor.putString("access_token", access_token);
                            editor.putString("expires_in", expires_in);
                            editor.putString("uid", uid);
                            editor.commit();
                            if(uid != null){
                                postResult(msgSinaLoginDone,uid,access_token);
                            }else{
                                handler.sendEmptyMessage(msgLoginFailed);
                            }

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }else{
                    handler.sendEmptyMessage(msgLoginFailed);
                }
                break;
            case 31:
                qqLoginRunning = false;
                if (response != null && response.toString().length() > 0) {
                    String result = null;
                    String openId = null;
                    try {
                        result = response.toString();
                        if(result != null){
                            // Parses a form-encoded body by position. For
                            // "access_token=ABC&expires_in=3600&refresh_token=XYZ", index1 is 0,
                            // so the token is substring(13,16) = "ABC" and expires_in is
                            // substring(28,32) = "3600". The 13 and 12 are the lengths of
                            // "access_token=" and "&expires_in=".
                            int index1 = result.indexOf("access_token");
                            int index2 = result.indexOf("&expires_in=");
                            int index3 = result.indexOf("&refresh_token=");
                            if(index1 != -1){
                                accessToken = result.substring(index1 + 13, index2);
                                String expires_in = result.substring(index2 + 12, index3);
                                if(!openIdRequested){
                                    // The accessToken field is kept, because the code 32 branch
                                    // later posts it together with the openid.
                                    ApiClient.getAccessTokenInfo(context,this,accessToken);
                                    openIdRequested = true;
                                }
                                // openId is still null in this branch, so the preferences file
                                // name and the stored openid use that null value.
                                SharedPreferences qqPreferences = context.getSharedPreferences("qq_" + openId,
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = qqPreferences.edit();
                                editor.putString("access_token", accessToken);
                                editor.putString("expires_in", expires_in);
                                editor.putString("openid", openId);
                                editor.commit();
                            }else{
                                handler.sendEmptyMessage(msgLoginFailed);
                            }

                        }else{
                            handler.sendEmptyMessage(msgLoginFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }else{
                    handler.sendEmptyMessage(msgLoginFailed);
                }
            break;

            case 32:
                openIdRequested = false;
                if (response != null && response.toString().length() > 0) {
                    String result = response.toString();
                    if(result != null && result.indexOf("callback") != -1){
                        // Strips the "callback(" wrapper, the closing ");" and every space so the
                        // remaining text can be parsed as JSON. For example, "callback(
                        // {\"openid\":\"X\"} );" becomes {"openid":"X"}.
                        result = result.replace("callback(","").replace(");","").replace(" ","");
                        try {
                            String openId = new JSONObject(result).getString("openid");
                            if(openId != null){
                                    postResult(msgQqLoginDone,openId,accessToken);
                            }else{
                                handler.sendEmptyMessage(msgLoginFailed);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(msgLoginFailed);
                            e.printStackTrace();
                        }

                    }else{
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }else{
                    handler.sendEmptyMessage(msgLoginFailed);
                }
                break;
        }

    }

    @Override
    public void onError(final int what, int statusCode) {
        switch (what){
            case 31:
                qqLoginRunning = false;
                break;
            case 32:
                openIdRequested = false;
                break;
        }
    }

    @Override
    public void onFloatShown() {
        // Shows the dialog again only if it was visible when hidden and the page type is not
        // "pay". The layout is refreshed first in case the screen size changed while the window
        // was away.
        if(dialog != null && visible == true && pageType != null){
            if(!pageType.equals("pay")){
                updateLayout();
                if(!dialog.isShowing()) dialog.show();
            }

        }
    }

    @Override
    public void onFloatHidden(){
        if(dialog != null) dialog.hide();
        if(instance != null) instance = null;
    }
}
