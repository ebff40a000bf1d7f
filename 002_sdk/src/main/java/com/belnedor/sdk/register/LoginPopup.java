/*
 * Builds a login popup in code, restores saved accounts from the "abc" SharedPreferences, sends
 * login requests and saves the result. The constructor reads the account history, fills the
 * dropdown, optionally prefills the last credentials, and posts showPopup, which builds the view
 * tree through createLoginView. The login button encodes a payload and posts it through
 * SdkRequests with this object as the ResultCallback. onSuccess passes a code-1 reply to
 * handleLoginResponse, which stores the session and sends message 1 to messageHandler; any other
 * code sends unknownCode. messageHandler then saves credentials and history, marks the user logged
 * in, closes the popup and may open AccountSecurityPopup.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.WebWindowSelector;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This window supports login functions
 */

public class LoginPopup implements DialogListener, CallbackHolder.ResultCallback {

    /**
     * Design-unit size of the popup; every pixel size here is a design value times scale, so at
     * scale 1.5 the window is 1122 by 870 px.
     */
    private int width = 748;
    private int height = 580;
    /**
     * Used as the Message.what for a failed login, so messageHandler's failure case and
     * onSuccess's non-1 branch share this value.
     */
    private final int unknownCode = -1;

    /**
     * Screen factor from DisplayUtil that turns design units into pixels for sizes, margins and
     * text sizes throughout createLoginView.
     */
    private float scale;
    /**
     * Read only in the constructor, where it decides whether the fields are prefilled from the
     * keys "u" and "p".
     */
    private boolean rememberPassword;

    /**
     * Null until the first showPopup; after that showPopup reuses the same window and content view
     * instead of building new ones.
     */
    private PopupWindow popupWindow;
    private Activity activity;
    private EditText usernameInput;
    private EditText passwordInput;
    private ListView accountList;
    private LinearLayout accountListLayout;
    private LinearLayout bodyLayout;
    private LinearLayout spacerLayout;
    /**
     * Holds the corner view's layout params; createLoginView later declares a local with the same
     * name for the content row, so this field is not that row's params.
     */
    private RelativeLayout.LayoutParams contentParams;
    private ProgressBar progressBar;
    private ProgressBar loadingBar;
    /**
     * Kept as a field so showAccountList can change its margins and move the dropdown under the
     * username field.
     */
    private RelativeLayout.LayoutParams accountListParams;
    /**
     * Index i matches the preference keys "username_i" and "password_i", which selectAccount and
     * messageHandler rely on to find a stored password.
     */
    private ArrayList<String> accountNames;
    private String appId;
    private String appKey;
    private LoginListener loginListener;
    private ConfigInfo dataConfig;
    private WebView webView;
    /**
     * Set when a login request is sent and cleared by onSuccess or onError for action 3; while
     * true, further login clicks are ignored.
     */
    private boolean loginInProgress;

    /**
     * Construction mode of LoginPopup.
     *
     * @param activity
     * @param isRememberPassword
     */
    public LoginPopup(Activity activity, Boolean isRememberPassword, String appId, String appKey, LoginListener loginListener, ConfigInfo dataConfig) {

        // The inputs and list are created here, not in createLoginView, so the constructor can
        // prefill them before the view tree exists.
        this.appId = appId;
        this.appKey = appKey;
        this.activity = activity;
        this.rememberPassword = isRememberPassword;

        usernameInput = new EditText(this.activity);
        passwordInput = new EditText(this.activity);
        accountList = new ListView(this.activity);
        accountListLayout = new LinearLayout(this.activity);
        bodyLayout = new LinearLayout(activity);
        spacerLayout = new LinearLayout(activity);
        this.loginListener = loginListener;
        this.dataConfig = dataConfig;
        webView = new WebView(this.activity);

        progressBar = new ProgressBar(this.activity);
        loadingBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);

        // Read before showPopup runs, because the window size and every child size depend on it.
        scale = DisplayUtil.getScreenScale(activity);

        popupWindow = null;

        // Generate a list based on the username saved by preferences.
        accountNames = new ArrayList<String>();
        // History is stored as a count under "userrnums" plus indexed keys; a missing "username_i"
        // yields null and is still added, so indices stay aligned with the stored passwords.
        SharedPreferences sp = this.activity.getSharedPreferences("abc", Activity.MODE_PRIVATE);

        int userCount = sp.getInt("userrnums", 0);
        for (int i = 0; i < userCount; i++) {
            String username = sp.getString("username_" + i, null);
            accountNames.add(username);
        }
        // Generate the view of account list
        populateAccountList();
        // Get saved username and password from preferences
        if (this.rememberPassword) {
            // The popup appears through a posted Runnable, so the text set on the next lines is
            // already in place when the view is attached.
            showPopupDelayed();
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            // "u" and "p" hold the last successful login, written by messageHandler case 1; if
            // they are absent, setText(null) leaves the fields empty.
            String name = sharedPreferences.getString("u", null);
            String pwd = sharedPreferences.getString("p", null);
            usernameInput.setText(name);
            passwordInput.setText(pwd);
            // Puts the caret at the end of the prefilled name; with an empty name the length is 0
            // and the caret sits at the start.
            usernameInput.setSelection(usernameInput.getText().length());
        } else {
            showPopupDelayed();
        }
    }

    /**
     * Defers showPopup to a later turn of the constructing thread's looper, so the rest of the
     * constructor finishes first.
     */
    private void showPopupDelayed() {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                showPopup(activity);
            }
        });
    }

    /**
     * Show login window
     *
     * @param context
     */
    private void showPopup(Context context) {
        // An existing window is dismissed and then shown again with its old content view, because
        // the null check below only builds a window the first time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createLoginView(), (int) (width * scale),
                    (int) (height * scale));
        }

        // Focusable lets the inputs receive the keyboard; outside touches do not close the window,
        // so it closes only through the code paths that call dismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set the animation style for PopupWindow
        popupWindow.setAnimationStyle(ResourceIds.getIdByName(activity, "style", "game_sdk_PopupAnimation"));
        // Applies the focus, touch, input-mode and animation settings to the window.
        popupWindow.update();

        // Use fake TextView to display PopupWindow
        TextView textView = new TextView(activity);
        Utils.E("createPopWindow  " + activity.toString());
        // The throwaway TextView is the parent view passed to showAtLocation; CENTER with zero
        // offsets centres the popup.
        popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private View createLoginView() {
        // Root is a RelativeLayout the size of the popup, so the account dropdown added last can
        // overlay the form at absolute margins.
        RelativeLayout totalLayout = new RelativeLayout(activity);
        totalLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * scale),
                (int) (height * scale)));

        // This popup is passed in as the DialogListener, whose onBack and onClose are implemented
        // below.
        CornerButtonView cornerBtnView = new CornerButtonView(activity, scale, false, false, true, this);


        // Height 580 matches the popup's design height, so the corner view fills the window.
        contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (580 * scale));
        cornerBtnView.setLayoutParams(contentParams);


        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout titleLayout = new LinearLayout(activity);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Title sits 48 design units from the top; the content row below starts at 144, leaving
        // room for the title.
        titleParams.topMargin = (int) (48 * scale);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView titleTextView = new TextView(activity);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("账号登录");
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);

        titleLayout.addView(titleTextView);

        // Version label sits beside the title with a fixed 60-unit height and 5 units of bottom
        // padding.
        LinearLayout.LayoutParams versionNumParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (60*scale));
        TextView versionText = new TextView(activity);
        versionText.setLayoutParams(versionNumParams);
        versionText.setText("v4.2");
        versionText.getPaint().setFakeBoldText(true);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
        versionText.setTextColor(Color.rgb(155, 155, 155));
        versionText.setPadding((int)(16*scale), 0, (int)(16*scale), (int)(5*scale));
        titleLayout.addView(versionText);

        /** content layout start ***/
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Content row starts at 144 design units, below the title row.
        contentParams.topMargin = (int) (144 * scale);
        contentLayout.setGravity(Gravity.CENTER);

        /** account container start ***/
        LinearLayout.LayoutParams userNameLayoutParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        LinearLayout userNameLayout = new LinearLayout(activity);
        userNameLayout.setLayoutParams(userNameLayoutParams);
        userNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One background drawable is shared by the username row, the password row and the password
        // input.
        Drawable background = activity.getResources().getDrawable(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        Utils.setBackground(userNameLayout, background);
        userNameLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams userTagParams = new LinearLayout.LayoutParams((int) (33 * scale), (int) (30 * scale));
        userTagParams.leftMargin = (int) (8 * scale);
        userTagParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams usernameInputParams = new LinearLayout.LayoutParams(
                (int) (600 *scale), (int) (72 * scale));
        usernameInputParams.bottomMargin = 0;
        usernameInputParams.topMargin = 0;
        usernameInputParams.gravity = Gravity.CENTER;
        // 24 units of left padding keep the text off the rounded edge of the input box background.
        usernameInput.setPadding((int) (24 * scale), 0, 0, 0);
        usernameInput.setLayoutParams(usernameInputParams);
        usernameInput.setHint("账号/手机号");
        usernameInput.setHintTextColor(Color.GRAY);
        usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        usernameInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        usernameInput.setSingleLine(true);
        Utils.setBackground(usernameInput);
        usernameInput.setGravity(Gravity.CENTER_VERTICAL);
        userNameLayout.addView(usernameInput);

        /** password container start ***/
        LinearLayout.LayoutParams passLayoutParams = new LinearLayout.LayoutParams(
                (int) (660 * scale), (int) (72 * scale));
        LinearLayout passLayout = new LinearLayout(activity);
        passLayoutParams.topMargin = (int) (36 * scale);
        passLayout.setLayoutParams(passLayoutParams);
        passLayout.setOrientation(LinearLayout.HORIZONTAL);
        Utils.setBackground(passLayout, background);
        passLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(
                (int) (660 * scale), (int) (72 * scale));
        passwordInputParams.bottomMargin = 0;
        passwordInputParams.topMargin = 0;
        passwordInputParams.gravity = Gravity.CENTER;
        passwordInput.setPadding((int) (24 * scale), 0, 0, 0);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordInput.setHint("密码");
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        passwordInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        passwordInput.setSingleLine(true);
        Utils.setBackground(passwordInput, background);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // The password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() <= 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                }

            }
        });
        passLayout.addView(passwordInput);
        // The dropdown button is built after the password row but added to the username row, so it
        // sits to the right of the username input.
        LinearLayout.LayoutParams listButtonParams = new LinearLayout.LayoutParams((int) (60 * scale), (int) (72 * scale));
        listButtonParams.gravity = Gravity.CENTER_VERTICAL;
        Button listButton = new Button(activity);
        listButton.setTextColor(Color.GREEN);
        listButton.setLayoutParams(listButtonParams);
        userNameLayout.addView(listButton);

        listButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_accountlist"));

        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles the history dropdown based on its current visibility.
                if (accountListLayout.getVisibility() == View.VISIBLE) {
                    hideAccountList();
                } else {
                    showAccountList();
                }
            }
        });

        /** login buttons start ***/
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        LinearLayout loginLayout = new LinearLayout(activity);
        loginLayoutParams.topMargin = (int) (36 * scale);
        loginLayout.setLayoutParams(loginLayoutParams);
        loginLayout.setOrientation(LinearLayout.HORIZONTAL);
        loginLayout.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
                "game_sdk_login"));
        loginLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(
                (int) (660 * scale), (int) (72 * scale));
        loginButtonParams.bottomMargin = 0;
        loginButtonParams.topMargin = 0;
        loginButtonParams.gravity = Gravity.CENTER;
        Button loginButton = new Button(activity);
        loginButton.setLayoutParams(loginButtonParams);
        loginButton.setText("登录");
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        loginButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
        loginButton.setSingleLine(true);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.getPaint().setFakeBoldText(true);
        loginLayout.addView(loginButton);

        /** huanban ***/
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Stacks the username, password and login rows vertically.
        LinearLayout accountWrapLayout = new LinearLayout(activity);
        accountWrapLayout.setLayoutParams(accountLayoutParams);
        accountWrapLayout.setOrientation(LinearLayout.VERTICAL);

        accountWrapLayout.addView(userNameLayout);
        accountWrapLayout.addView(passLayout);
        accountWrapLayout.addView(loginLayout);

        // This horizontal row holds the links and third-party icons, not a username field; it sits
        // 56 units under the login row.
        LinearLayout.LayoutParams usernameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        usernameLayoutParams.topMargin = (int) (56 * scale);

        LinearLayout usernameLayout = new LinearLayout(activity);
        usernameLayout.setLayoutParams(usernameLayoutParams);
        usernameLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Shared by the forgot-password text and the one-tap register text, so both are 60 units
        // tall.
        LinearLayout.LayoutParams forgetParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (60 * scale));
        forgetParams.bottomMargin = 0;
        forgetParams.topMargin = 0;
        forgetParams.gravity = Gravity.CENTER;
        TextView forgetText = new TextView(activity);
        forgetText.setLayoutParams(forgetParams);
        forgetText.setText("忘记密码？");
        forgetText.getPaint().setFakeBoldText(true);
        forgetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        forgetText.setTextColor(Color.rgb(5, 117, 251));
        forgetText.setPadding(0, 0, 0, 0);
        usernameLayout.addView(forgetText);
        forgetText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes this popup before opening RecoverDialog, so only one window is on screen.
                popupWindow.dismiss();
                new RecoverDialog(activity);
            }
        });
        // When the third-party flag is 1, two 60-unit icons with 40-unit left margins are added to
        // the links row.
        if (GMcenter.getConfigInfo().getThirdStatus() == 1) {

            LinearLayout.LayoutParams tencentLoginParams = new LinearLayout.LayoutParams(
                    (int) (60 * scale), (int) (60 * scale));
            tencentLoginParams.bottomMargin = 0;
            tencentLoginParams.topMargin = 0;
            tencentLoginParams.leftMargin = (int) (40 * scale);
            tencentLoginParams.gravity = Gravity.CENTER;
            ImageView tencentLoginBtn = new ImageView(activity);
            tencentLoginBtn.setLayoutParams(tencentLoginParams);
            tencentLoginBtn.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
                    "game_sdk_qq"));
            tencentLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only when SdkVersion.channelCode equals "1151" does the icon open a web
                    // login window; otherwise it only shows a toast.
                    if (SdkVersion.channelCode != null && SdkVersion.channelCode.equals("1151")) {
                        dismissPopup();
                        // WebWindowSelector picks between WebPanel and PayWebDialog; both are
                        // opened on the "qqlogin" page and their dismiss listeners only log.
                        if (!WebWindowSelector.useNewWindow((Context) activity)) {
                            Utils.E("ToolBarWebPopWindow old");
                            WebPanel.getInstance(activity).show("qqlogin", new OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    Utils.E("PopupWindow Close");

                                }
                            });
                        } else {
                            Utils.E("ToolBarWebPopWindow new");
                            PayWebDialog.getInstance(activity).show("qqlogin", new OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    Utils.E("PopupWindow Close");

                                }
                            });

                        }

                    } else {
                        ToastUtil.show(activity, "FaceBook");
                    }
                }
            });

            // Uses the same params and behaviour as the first icon, but opens the "sinalogin"
            // page.
            ImageView tencentLoginBtn2 = new ImageView(activity);
            tencentLoginBtn2.setLayoutParams(tencentLoginParams);
            tencentLoginBtn2.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
                    "game_sdk_sina"));

            tencentLoginBtn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (SdkVersion.channelCode != null && SdkVersion.channelCode.equals("1151")) {
                        dismissPopup();
                        if (!WebWindowSelector.useNewWindow((Context) activity)) {
                            Utils.E("ToolBarWebPopWindow old");
                            WebPanel.getInstance(activity).show("sinalogin", new OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    Utils.E("PopupWindow Close");

                                }
                            });
                        } else {
                            Utils.E("ToolBarWebPopWindow new");
                            PayWebDialog.getInstance(activity).show("sinalogin", new OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    Utils.E("PopupWindow Close");

                                }
                            });

                        }

                    } else {
                        ToastUtil.show(activity, "Google Login");
                    }
                }
            });

            usernameLayout.addView(tencentLoginBtn);
            usernameLayout.addView(tencentLoginBtn2);

        }
        TextView registerText = new TextView(activity);
        registerText.setLayoutParams(forgetParams);
        registerText.setText("一键注册");
        registerText.getPaint().setFakeBoldText(true);
        registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        registerText.setTextColor(Color.rgb(5, 117, 251));
        // The icons take 2 × (60 + 40) = 200 units, so the 240-unit padding used without them is
        // 40 + 200 and keeps the register text in the same place either way.
        if (GMcenter.getConfigInfo().getThirdStatus() == 1) {
            registerText.setPadding((int) (40 * scale), 0, 0, 0);
        } else {
            registerText.setPadding((int) (240 * scale), 0, 0, 0);
        }

        // The one-tap register text is added only when getOneRegister is 1, but its click listener
        // is attached in both cases.
        if (dataConfig.getOneRegister() == 1) {
        usernameLayout.addView(registerText);
        }

        registerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // When getCloseReg is 1, registration is refused with a toast and the popup stays
                // open; otherwise the popup closes and RegisterDialog opens.
                if (dataConfig.getCloseReg() == 1) {
                    ToastUtil.show(activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
                } else {
                    popupWindow.dismiss();
                    new RegisterDialog(activity, loginListener, dataConfig);
                }

            }
        });

        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (60 * scale));

        TextView registerTextView = new TextView(activity);
        registerTextView.setLayoutParams(registerParams);
        registerTextView.setText("立即注册");
        registerTextView.getPaint().setFakeBoldText(true);
        registerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        registerTextView.setTextColor(Color.rgb(5, 117, 251));
        registerTextView.setPadding((int) (36 * scale), 0, 0, 0);
        usernameLayout.addView(registerTextView);

        registerTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The popup is dismissed only when registration is open, so a refused click leaves
                // the login form on screen.
                if (dataConfig.getCloseReg() != 1) {
                    popupWindow.dismiss();
                }
                if (dataConfig.getCloseReg() == 1) {
                    ToastUtil.show(activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
                } else if (dataConfig.getPhoneRegister() == 1) {
                    new RegisterDialog2(activity, loginListener, dataConfig);
                } else {
                    new RegisterDialog3(activity, loginListener, dataConfig);
                }

            }
        });
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A local that shadows the field of the same name; this local is the one placed in the
        // layout.
        LinearLayout bodyLayout = new LinearLayout(activity);
        bodyLayout.setLayoutParams(linearLayoutParams);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);

        bodyLayout.addView(accountWrapLayout);
        bodyLayout.addView(usernameLayout);
        contentLayout.addView(bodyLayout);
        cornerBtnView.addView(titleLayout);
        cornerBtnView.addView(contentLayout);
        // Login goes through four checks in order: getCloseLogin, empty fields, loginInProgress,
        // and the stored login type.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dataConfig.getCloseLogin() == 1) {
                    ToastUtil.show(activity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
                } else {
                    String username = usernameInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    // getText().toString() does not return null, so the empty-string checks are
                    // the ones that decide this branch.
                    if (username == null || username.equals("") || password == null
                            || password.equals("")) {
                        // username and password cannot be empty
                        ToastUtil.show(activity, "账号密码不能为空");
                    } else {
                        if (!loginInProgress) {
                            // Logon
                            String logintaype = "";
                            SharedPreferences temp = activity.getSharedPreferences("abc", Activity.MODE_PRIVATE);
                            // The login type is read per user from the key "<username>_logintype",
                            // for example "alice_logintype"; if it is missing, "1" is used.
                            logintaype = temp.getString(usernameInput.getText().toString() + "_" + "logintype", null);
                            if (logintaype == null) {
                                logintaype = "1";
                            }
                            String dataInfo = null;
                            // "2" builds a "sinalogin" payload, "3" a "qqlogin" payload, and any
                            // other value a plain "login" payload; each is encoded with
                            // Utils.toEncode and then URL-encoded.
                            if (logintaype.equals("2")) {
                                dataInfo = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("sinalogin", activity,
                                        usernameInput.getText().toString(), passwordInput.getText()
                                                .toString(), dataConfig)));
                            } else if (logintaype.equals("3")) {
                                dataInfo = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("qqlogin", activity,
                                        usernameInput.getText().toString(), passwordInput.getText()
                                                .toString(), dataConfig)));
                            } else {
                                dataInfo = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("login", activity,
                                        usernameInput.getText().toString(), passwordInput.getText()
                                                .toString(), dataConfig)));
                            }
                            LoadingDialog.showLoading(activity, "");
                            // The reply comes back through onSuccess or onError on this object,
                            // and both clear the loading dialog and loginInProgress for action 3.
                            SdkRequests.postParams(activity, LoginPopup.this, dataInfo);

                            // Blocks further clicks from sending a second request until a callback
                            // clears the flag.
                            loginInProgress = true;
                        }
                    }
                }
            }
        });

        /** account list start ***/
        accountListParams = new RelativeLayout.LayoutParams((int) (600 * scale),
                LayoutParams.WRAP_CONTENT);
        accountListLayout.setLayoutParams(accountListParams);
        accountListLayout.setOrientation(LinearLayout.HORIZONTAL);
        accountListLayout.setGravity(Gravity.CENTER);
        accountListLayout.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
                "game_sdk_downwindow"));
        // Starts hidden; showAccountList and hideAccountList switch it between VISIBLE and GONE.
        accountListLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params16 = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params16.leftMargin = (int) (15 * scale);
        accountList.setLayoutParams(params16);
        // A transparent cache colour hint keeps the list from drawing a solid colour behind rows
        // while scrolling.
        accountList.setCacheColorHint(0x00000000);
        accountListLayout.addView(accountList);

        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Each row view is cast to TextView to read the account name, which is then sent to
            // messageHandler as message 2018 and handled by selectAccount.
            public void onItemClick(AdapterView<?> adapter, View view, int location, long id) {
                TextView textView = (TextView) view;
                CharSequence account = textView.getText();
                Message message = new Message();
                message.what = 2018;
                message.obj = account.toString();
                messageHandler.sendMessage(message);
            }
        });

        // The dropdown is added last so it draws above the form in the RelativeLayout.
        totalLayout.addView(cornerBtnView);
        totalLayout.addView(spacerLayout);
        totalLayout.addView(accountListLayout);

        // Any touch-down on the form hides the dropdown; the listener is on the corner view, so
        // view is never usernameInput. Returning false lets the touch continue to the children.
        cornerBtnView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view != usernameInput) {
                        hideAccountList();
                    }
                }
                return false;
            }

        });

        return totalLayout;
    }

    /**
     * Generate the list of previous account
     */
    private void populateAccountList() {
        // With no saved accounts no adapter is set and the dropdown stays empty. This runs only in
        // the constructor, so an account added by a login appears only in a later LoginPopup.
        if (accountNames != null && accountNames.size() > 0) {
            StringListAdapter listAdapter = new StringListAdapter(activity, 26 * scale,
                    accountNames);
            accountList.setAdapter(listAdapter);
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the popup. Login results and list selections are both handled through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: the listener gets "-1", any stored "sessionid" is removed, and an
                // error toast is shown.
                case unknownCode:
                    loginListener.loginSuccessed("-1");
                    SharedPreferences.Editor editorn = activity.getSharedPreferences("abc",
                            Context.MODE_PRIVATE).edit();
                    editorn.remove("sessionid");
                    editorn.commit();
                    ToastUtil.show(activity, "账号或密码有误");
                    break;
                case 1:
                    // Success path: this reads the input fields, not msg.obj.
                    GMcenter.getInstance(activity).setUsername(usernameInput.getText().toString());
                    loginListener.loginSuccessed("1");
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("abc",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saves the last credentials under "u" and "p"; the constructor reads them
                    // back when rememberPassword is set.
                    editor.putString("u", usernameInput.getText().toString());
                    editor.putString("p", passwordInput.getText().toString());
                    // Copies the per-user login type into the shared "logintype" key, defaulting
                    // to "1" like the login click.
                    String tempstr = sharedPreferences.getString(usernameInput.getText().toString() + "_" + "logintype", null);
                    if (tempstr == null) {
                        tempstr = "1";
                    }
                    editor.putString("logintype", tempstr);
                    editor.commit();
                    // A known account only gets its stored password updated at its index; a new
                    // account is appended after the loop.
                    int count = 0;
                    int userrn = 0;
                    if (accountNames != null) {
                        count = accountNames.size();
                        for (int i = 0; i < count; i++) {
                            if (accountNames.get(i).equals(usernameInput.getText().toString())) {
                                userrn = 1;
                                SharedPreferences.Editor sqlEditor = sharedPreferences.edit();
                                sqlEditor.putString("password_" + i, passwordInput.getText().toString());
                                sqlEditor.commit();
                            }
                        }
                    }

                    // A new name is stored at index count and the total becomes count + 1; with
                    // three saved accounts it goes to "username_3" and "password_3" and
                    // "userrnums" becomes 4. The in-memory accountNames list is not changed.
                    if (userrn != 1) {
                        SharedPreferences.Editor sqlEditor = sharedPreferences.edit();
                        sqlEditor.putString("username_" + count, usernameInput.getText().toString());
                        sqlEditor.putString("password_" + count, passwordInput.getText().toString());
                        sqlEditor.putInt("userrnums", count * 1 + 1);
                        sqlEditor.commit();
                    }
                    GMcenter.getInstance(activity).setIsLogin(1);
                    CustomToast.getInstance(activity).showMessage("欢迎回来,\r\n" + sharedPreferences.getString("u", null));

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // With no stored tips setting, the config flags decide; otherwise
                    // AccountSecurityPopup is shown unless the setting is "1".
                    String IsNoTips = GMcenter.getInstance(activity).getISNOTIPS();
                    if (IsNoTips == null) {
                        int isCheck = dataConfig.getIsCheck();
                        int isShiMing = dataConfig.getIsShiming();
                        // && binds tighter than ||, so the popup shows when isCheck is 0, or when
                        // isShiming is 0 and isOpenShiming is above 1; isCheck 1, isShiming 0,
                        // isOpenShiming 2 shows it, while isOpenShiming 1 does not.
                        if (isCheck == 0 || isShiMing == 0
                                && dataConfig.getIsOpenShiming() > 1) {
                            new AccountSecurityPopup(activity);
                        }
                    } else {
                        if (!IsNoTips.equals("1")) {
                            new AccountSecurityPopup(activity);
                        }
                    }
                    break;
                // Row selection from the dropdown; it falls through into default, which only
                // breaks.
                case 2018:
                    String account = msg.obj.toString();
                    selectAccount(account);
                default:
                    break;
            }
        }
    };

    /**
     * Select the history account and retrieve the password
     *
     * @param account: Account currently selected
     */
    private void selectAccount(String account) {
        // Fills the name first, then looks up the stored password by the account's index in
        // accountNames.
        usernameInput.setText(account);
        usernameInput.setSelection(account.length());
        // If no entry matches, pos stays 0 and the first saved password is used; with duplicate
        // names the last match wins.
        int pos = 0;
        if (account != "") {
            for (int i = 0; i < accountNames.size(); i++) {
                if (accountNames.get(i).equals(account)) {
                    pos = i;
                }
            }
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences("abc", Context.MODE_PRIVATE);
        // Reads "password_" plus the index; a missing key gives null, which clears the password
        // field.
        String password = sharedPreferences.getString("password_" + pos, null);
        passwordInput.setText(password);
        hideAccountList();
    }

    /**
     * Hide the list of history account
     */
    private void hideAccountList() {
        // Only changes visibility when the list is shown, so calling this repeatedly is harmless.
        if (accountListLayout.getVisibility() == View.VISIBLE) {
            accountListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Display the list of history account
     */
    private void showAccountList() {
        // Places the dropdown just under the username input using its position in the window. At
        // scale 1.5, an input at y 200 with height 108 gives a top margin of 200 + 108 − 12 = 296.
        int[] location = {
                0, 0
        };
        usernameInput.getLocationInWindow(location);
        Utils.E("showAccountList" + location.toString());
        location[1] += usernameInput.getHeight() - (int) (8 * scale);
        accountListParams.leftMargin = location[0];
        accountListParams.topMargin = location[1];
        // Making the layout visible triggers a new layout pass, which applies the margins just set
        // on accountListParams.
        accountListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack() {
    }

    /**
     * Closing reports a cancel through GMcenter's stored login listener, not the loginListener
     * given to the constructor, and then dismisses the popup.
     */
    @Override
    public void onClose() {
        GMcenter.getInstance(activity).getLoginListener().logcancelSuccessed("1");
        popupWindow.dismiss();
    }

    /**
     * Called by the third-party icons before they open a web login window.
     */
    public void dismissPopup() {
        popupWindow.dismiss();
    }

    @Override
    public void onSuccess(int action, Object data) {

        // Only action 3 is handled; loading and the in-progress flag are cleared before the data
        // is checked, so a null reply still re-enables login.
        switch (action) {
            case 3:

                loginInProgress = false;
                LoadingDialog.dismiss();

                if (data == null) {
                    return;
                }

                if (data.toString().length() > 0) {
                    try {
                        // A reply equal to the network-failure text is shown as a toast instead of
                        // being parsed.
                        if (data.toString().equals("网络连接失败")) {
                            ToastUtil.show(activity, "网络连接失败");
                        } else {
                            // The reply is decoded with Utils.jsonDecoder before parsing. Code 1
                            // goes to handleLoginResponse, any other code to the failure message;
                            // a parse exception is only printed and the form stays as it is.
                            String loginJson = Utils.jsonDecoder(data.toString());
                            JSONObject jsonObject = new JSONObject(loginJson);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                handleLoginResponse(loginJson);
                            } else {
                                Message message = new Message();
                                message.what = unknownCode;
                                messageHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int action, int statusCode) {
        // Only action 3 is handled: the loading dialog closes and login is re-enabled, with no
        // message shown.
        switch (action) {
            case 3:
                loginInProgress = false;
                LoadingDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Handle the operation of login response
     *
     * @param loginResult
     */
    private void handleLoginResponse(String loginResult) {
        // Defaults stay in place for any field after a parse failure. If "ischeck" is missing,
        // code and sessionid are already read, so login still proceeds with ischeck, isshiming and
        // uid all 0.
        String mSessionId = null;
        int logincode = 0;
        int checkFlag = 0;
        int nameFlag = 0;
        int uid = 0;
        try {
            JSONObject object = new JSONObject(loginResult);
            logincode = object.getInt("code");
            mSessionId = object.getString("sessionid");
            checkFlag = object.getInt("ischeck");
            nameFlag = object.getInt("isshiming");
            uid = object.getInt("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a code of 1 stores the session and notifies messageHandler; if "code" itself is
        // missing it stays 0 and nothing happens.
        if (logincode == 1) {
            SharedPreferences sp = activity.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("sessionid", mSessionId);
            edit.commit();
            GMcenter.getInstance(activity).setUid(uid);
            // The server's flags are written into GMcenter's config before message 1 is sent,
            // since messageHandler later checks the same kind of flags to decide on
            // AccountSecurityPopup.
            GMcenter.getConfigInfo().setIsCheck(checkFlag);
            GMcenter.getConfigInfo().setIsShiming(nameFlag);
            Message message = new Message();
            message.what = logincode;
            // The obj is read from "u" before case 1 saves the new name, so it holds the previous
            // user; case 1 does not read it.
            message.obj = sp.getString("u", null);
            messageHandler.sendMessage(message);
        }
    }
}
