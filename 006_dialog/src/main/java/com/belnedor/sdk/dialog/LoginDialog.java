/*
 * Shows the account login dialog, sends password logins to the server and finishes the session
 * once the server accepts it. Views are bound in onCreateView, and the saved-account list is
 * loaded in onActivityCreated. The window is sized and made non-cancelable in onResume. doLogin
 * posts an encoded request with this fragment as the callback, and onSuccess/onError receive the
 * reply. A successful reply is parsed in handleLoginResponse and passed to the handler, which
 * saves the account and may open follow-up dialogs. Accounts persist in PrefsStore as indexed
 * "username_i"/"password_i" pairs plus a count, and the handler, onActivityCreated and
 * selectAccount all read or write that scheme.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.register.RegisterDialog2;
import com.belnedor.sdk.ui.ToolBarWebPopWindowFloat;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CryptoUtil;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.WebWindowSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面，提供账号、qq、微博、微信等登录方式。
 * 
 *
 */
public class LoginDialog extends DialogFragment implements CallbackHolder.ResultCallback {

    /**
     * Set from getActivity() in onCreateView and used as the Context for every preference,
     * resource and toast call, so no other method works before onCreateView has run.
     */
    private Activity activity;

    private EditText accountInput;
    private EditText passwordInput;
    private TextView forgetPasswordView;
    private ImageView qqLoginView;
    private ImageView sinaLoginView;
    private ImageView wechatLoginView;
    private TextView registerOneView;
    private TextView registerNowView;

    /**
     * 用户选择账号列表
     */
    private ListView accountList;

    /**
     * 所有用户账号列表
     */
    private ArrayList<String> accountNames;

    /**
     * Either passed to the constructor or, when null, taken from GMcenter in onCreateView; the
     * handler calls it with "1" on success and "-1" on failure.
     */
    private LoginListener loginListener;
    private ConfigInfo userInfo;

    /**
     * 是否正在登录请求
     */
    private boolean loginInProgress;

    /**
     * 是否自动填充账号信息
     */
    private boolean autoFillAccount;

    /**
     * Direct constructor; a non-null listener here stops onCreateView from replacing the listener
     * and userInfo with GMcenter's.
     */
    public LoginDialog(Boolean autoFillAccount, LoginListener loginListener, ConfigInfo userInfo) {
        this.autoFillAccount = autoFillAccount;
        this.loginListener = loginListener;
        this.userInfo = userInfo;
    }

    /**
     * Used when the activity is recreated; onCreateView then takes the game's login listener and
     * the config from GMcenter.
     */
    public LoginDialog() {
    }

    /**
     * Takes the listener and config from GMcenter only when no listener was passed in, then
     * inflates the layout by resource name and binds all views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (loginListener == null) {
            loginListener = GMcenter.getInstance(activity).getLoginListener();
            userInfo = GMcenter.getConfigInfo();
        }

        // The layout id is looked up by name at runtime through ResourceUtils, so the layout must
        // exist under that exact name in the host app's resources.
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_login"), null);

        bindViews(view);

        // Requested here because the dialog's content view is only attached later in the
        // DialogFragment lifecycle, and window features must be requested before content is added.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Runs after bindViews, so accountInput, passwordInput and accountList already exist when they
     * are filled here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prefills the last saved user id and password only when the constructor flag was true;
        // the no-arg constructor leaves it false.
        if (autoFillAccount) {
            accountInput.setText(PrefsStore.getUserId(activity));
            passwordInput.setText(PrefsStore.getPassword(activity));

            // 光标出在最后
            accountInput.setSelection(accountInput.getText().length());
        }

        // 获取所有账号信息
        int count = PrefsStore.getUserCount(activity);

        // Reads count entries from "username_0" to "username_(count-1)"; a count of 0 gives an
        // empty list, and setupAccountList then attaches no adapter or click listener.
        accountNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String username = PrefsStore.getString(activity, "username_" + i);
            accountNames.add(username);
        }

        setupAccountList();
    }

    /**
     * Window settings are applied here rather than earlier because the dialog window is fully set
     * up by the time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 不能用back关闭
        this.getDialog().setCancelable(false);

        // Converts the 350 by 270 dp size in dialogWidth/dialogHeight to pixels for the current
        // screen density.
        this.getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 alongside FLAG_DIM_BEHIND leaves the content behind the dialog without
        // visible darkening.
        lp.dimAmount = 0;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment; message 1 comes from handleLoginResponse, -1 from onSuccess, and 2018 from an
     * account-list click.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 登录成功
                    GMcenter.getInstance(activity).setUsername(accountInput.getText().toString());
                    loginListener.loginSuccessed("1"); // 登录成功后会回调函数
                    PrefsStore.saveUserId(activity, accountInput.getText().toString());
                    PrefsStore.savePassword(activity, passwordInput.getText().toString());
                    // 保存登录类型
                    String accname = accountInput.getText().toString() + "_" + "logintype";
                    String logintype = PrefsStore.getSetting(activity, accname);
                    if (TextUtils.isEmpty(logintype)) {
                        logintype = "1";
                    }
                    PrefsStore.saveLoginType(activity, logintype);

                    // Updates the password of every list entry equal to the account. For example,
                    // with ["a","b"] and account "b", "password_1" is overwritten and flag becomes
                    // 1.
                    String str = null;
                    int c = 0;
                    int flag = 0;
                    if (accountNames != null) {
                        c = accountNames.size();
                        for (int i = 0; i < c; i++) {
                            str = accountNames.get(i);
                            if (str.equals(accountInput.getText().toString())) {
                                flag = 1;
                                PrefsStore.saveString(activity, "password_" + i, passwordInput.getText().toString());
                            }
                        }
                    }
                    // When no entry matched, the account is appended at index c. For example, with
                    // two saved names and new account "c", it writes "username_2" and "password_2"
                    // and sets the count to 3.
                    if (flag != 1) {
                        // 保存账密码
                        PrefsStore.saveString(activity, "username_" + c, accountInput.getText().toString());
                        PrefsStore.saveString(activity, "password_" + c, passwordInput.getText().toString());
                        PrefsStore.saveUserCount(activity, c * 1 + 1);
                    }
                    // 设置登录标志
                    GMcenter.getInstance(activity).setIsLogin(1);
                    CustomToast.getInstance(activity).showMessage(ResourceUtils.getStringResource(activity, "game_sdk_win_login_back") + PrefsStore.getUserId(activity));

                    // The dialog is dismissed before the follow-up checks, so any NoticeDialog or
                    // PasswordResetDialog opens after the login dialog is gone.
                    dismissDialog();
                    // An empty ISNOTIPS value defers to the server's flags, any value other than
                    // "1" always shows PasswordResetDialog, and "1" shows nothing.
                    String ISWIN = GMcenter.getInstance(activity).getISNOTIPS();
                    if (!needsPhoneBind()) {
                        if (StringUtil.isEmpty(ISWIN)) {
                            int checkStatus = userInfo.getIsCheck();
                            int realNameStatus = userInfo.getIsShiming();
                            // Shows PasswordResetDialog when ischeck is 0, or when isshiming is 0
                            // and getIsOpenShiming() exceeds 1. For example, ischeck 1, isshiming
                            // 0 and open value 2 shows it, but the same values with open value 1
                            // do not.
                            if (checkStatus == 0 || (realNameStatus == 0 && userInfo.getIsOpenShiming() > 1)) {
                                new PasswordResetDialog(activity);
                            }
                        } else {
                            if (!ISWIN.equals("1")) {
                                new PasswordResetDialog(activity);
                            }
                        }
                    }

                    break;
                case -1:
                    // 登录失败
                    loginListener.loginSuccessed("-1");
                    PrefsStore.clearSessionId(activity);
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_login_fail"));
                    break;
                case 2018:
                    // 账号列表中挑选了一个账号
                    selectAccount(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 绑定控件，添加点击等事件
     * 
     * @param view
     */
    private void bindViews(View view) {
        // Every view is looked up by its id name through ResourceUtils, so all of these ids must
        // exist in the inflated layout.
        ImageView backView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_back"));
        ImageView dismissView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
        TextView switchAccount = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_title"));
        accountInput = (EditText) view.findViewById(ResourceUtils.getId(activity, "et_account"));
        ImageView accountListView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_account_list"));
        passwordInput = (EditText) view.findViewById(ResourceUtils.getId(activity, "et_password"));
        Button loginView = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_login"));
        forgetPasswordView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_forget_password"));
        qqLoginView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_qq_login"));
        sinaLoginView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_sina_login"));
        wechatLoginView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_wechat_login"));
        registerOneView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_one_register"));
        registerNowView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_register_now"));
        accountList = (ListView) view.findViewById(ResourceUtils.getId(activity, "lv_account_list"));

        switchAccount.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_loginacc"));
        accountInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_login_account"));
        passwordInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_login_pass"));
        loginView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_login"));
        forgetPasswordView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_forgetpassandacc"));
        registerOneView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_oneregister"));
        registerNowView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_fastregister"));

        // Each third-party login button is visible only when its config flag equals exactly 1; any
        // other value hides it.
        if (GMcenter.getConfigInfo().getQqLogin() == 1) {
            qqLoginView.setVisibility(View.VISIBLE);
        } else {
            qqLoginView.setVisibility(View.GONE);
        }

        if (GMcenter.getConfigInfo().getWeiboLogin() == 1) {
            sinaLoginView.setVisibility(View.VISIBLE);
        } else {
            sinaLoginView.setVisibility(View.GONE);
        }

        if (GMcenter.getConfigInfo().getWeixinLogin() == 1) {
            wechatLoginView.setVisibility(View.VISIBLE);
        } else {
            wechatLoginView.setVisibility(View.GONE);
        }

        // Reports the cancel through GMcenter's listener rather than the loginListener field, then
        // closes the dialog.
        dismissView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 关闭登录界面
                GMcenter.getInstance(activity).getLoginListener().logcancelSuccessed("1");
                dismissDialog();
            }
        });

        // Toggles the saved-account list based on its current visibility.
        accountListView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (accountList.getVisibility() == View.VISIBLE) {
                    hideAccountList();
                } else {
                    showAccountList();
                }
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭登录框，打开找回密码界面
                dismissDialog();
                // The login dialog is dismissed before ForgetPasswordDialog is shown, so both
                // dialogs are never on screen together.
                new ForgetPasswordDialog().showDialog(activity.getFragmentManager());
            }
        });

        registerOneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks closed registration before dismissing, so when registration is closed the
                // login dialog stays open under the toast.
                int isClose = userInfo.getCloseReg();
                if (isClose == 1) {// 是否关闭注册
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_closereg"));
                } else {
                    dismissDialog();
                    new RegisterDialog(loginListener, userInfo).showInManager(activity.getFragmentManager());
                }
            }
        });

        registerNowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭面板
                dismissDialog();
                // This handler dismisses first, so when registration is closed only the toast
                // remains. Otherwise getPhoneRegister() == 1 selects RegisterDialog2, and any
                // other value selects FastRegisterPopup.
                int isClose = userInfo.getCloseReg();
                if (isClose == 1) {// 是否关闭注册
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_closereg"));
                } else if (userInfo.getPhoneRegister() == 1) {
                    // 后台设置只显示手机注册
                    new RegisterDialog2(activity, loginListener, userInfo);
                } else {
                    // 快速注册
                    new FastRegisterPopup(activity, loginListener, userInfo);
                }
            }
        });

        qqLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // QQ登录
                loginWithQq();
            }
        });

        sinaLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sina登录
                loginWithSina();
            }
        });

        wechatLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Continues only when the package com.tencent.mm is installed. The loading
                // indicator shown next is dismissed at the start of launchWeixinLogin.
                if (Utils.isInstallApp(activity, "com.tencent.mm")) {
                    LoadingUtil.showLoading(activity, "");
                    launchWeixinLogin("weixin");
                } else {
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_uninstalled_weixin"));
                }
            }
        });

        loginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 登录账号
                doLogin();
            }
        });
    }

    /**
     * 账号列表相关处理，设置适配器和点击事件
     */
    private void setupAccountList() {
        // Without saved accounts no adapter is set, so the list stays empty and item clicks are
        // never handled.
        if (accountNames != null && accountNames.size() > 0) {
            StringListAdapter adapter = new StringListAdapter(activity, accountNames);
            accountList.setAdapter(adapter);

            accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Posts the name through the handler with what 2018 instead of calling
                    // selectAccount directly, so the selection runs in handleMessage.
                    String name = accountNames.get(i);
                    Message m = new Message();
                    m.what = 2018;
                    m.obj = name.toString();
                    handler.sendMessage(m);
                }
            });
        }
    }

    /**
     * 调起QQ登录
     */
    private void loginWithQq() {
        // Only channel code "1151" opens the web login window; every other channel, including a
        // null code, only shows a fixed literal toast and keeps the dialog open.
        if (SdkVersion.channelCode != null && SdkVersion.channelCode.equals("1151")) {
            dismissDialog();
            // WebWindowSelector decides between ToolBarWebPopWindow and ToolBarWebPopWindowFloat;
            // both receive the same "qqlogin" key, and their dismiss listeners only log.
            if (WebWindowSelector.useNewWindow(activity)) {
                Utils.E("ToolBarWebPopWindow new");
                ToolBarWebPopWindow.getInstance(activity).show("qqlogin", new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Utils.E("PopupWindow Close");
                    }
                });
            } else {
                Utils.E("ToolBarWebPopWindow old");
                ToolBarWebPopWindowFloat.getInstance(activity).show("qqlogin", new PopupWindow.OnDismissListener() {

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

    /**
     * 调起新浪微博登录
     */
    private void loginWithSina() {
        // Same channel check and window choice as loginWithQq, but with the "sinalogin" key and a
        // different literal toast.
        if (SdkVersion.channelCode != null && SdkVersion.channelCode.equals("1151")) {
            dismissDialog();
            if (WebWindowSelector.useNewWindow(activity)) {
                Utils.E("ToolBarWebPopWindow new");
                ToolBarWebPopWindow.getInstance(activity).show("sinalogin", new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Utils.E("PopupWindow Close");
                    }
                });
            } else {
                Utils.E("ToolBarWebPopWindow old");
                ToolBarWebPopWindowFloat.getInstance(activity).show("sinalogin", new PopupWindow.OnDismissListener() {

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

    /**
     * 处理用户根据用户填写的输入框发起登录请求
     */
    public void doLogin() {
        // A closed-login flag of 1 stops every password login here, before the input is read.
        if (userInfo.getCloseLogin() == 1) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_closelogin"));
            return;
        }
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (account != null && !account.equals("") && password != null && !password.equals("")) {
            // Prevents a second request while one is pending; onSuccess and onError reset the flag
            // for response type 3.
            if (!loginInProgress) {
                String post = "";
                // The per-account login type picks the request action. For example, with
                // "alice_logintype" set to "3", the post is built with "qqlogin", and with no
                // value it defaults to "1" and uses "login".
                String accname = accountInput.getText().toString() + "_" + "logintype";
                String logintype = PrefsStore.getSetting(activity, accname);
                if (StringUtil.isEmpty(logintype)) {
                    logintype = "1";
                }
                // Every branch runs the same three steps, getJsonInfo, toEncode and URL encoding,
                // and differs only in the action string.
                if (logintype.equals("2")) {
                    post = Utils.getJsonInfo("sinalogin", activity, accountInput.getText().toString(), passwordInput.getText().toString(), userInfo);
                    post = Utils.toEncode(post);
                    post = URLEncoder.encode(post);
                } else if (logintype.equals("3")) {
                    post = Utils.getJsonInfo("qqlogin", activity, accountInput.getText().toString(), passwordInput.getText().toString(), userInfo);
                    post = Utils.toEncode(post);
                    post = URLEncoder.encode(post);
                } else if (logintype.equals("4")) {
                    post = Utils.getJsonInfo("wxlogin", activity, accountInput.getText().toString(), passwordInput.getText().toString(), userInfo);
                    post = Utils.toEncode(post);
                    post = URLEncoder.encode(post);
                } else {
                    post = Utils.getJsonInfo("login", activity, accountInput.getText().toString(), passwordInput.getText().toString(), userInfo);
                    post = Utils.toEncode(post);
                    post = URLEncoder.encode(post);
                }
                // This fragment is passed as the CallbackHolder.ResultCallback, so the reply
                // arrives in onSuccess or onError.
                LoadingUtil.showLoading(activity, "");
                SdkRequests.postParams(activity, this, post);

                loginInProgress = true;
            }
        } else {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_loginerrorinfo"));
        }
    }

    /**
     * 从账号列表中选择一个账号
     * 
     * @param account
     *            其中一个账号
     */
    private void selectAccount(String account) {
        // Moves the cursor to the end of the chosen name.
        accountInput.setText(account);
        accountInput.setSelection(account.length());

        // 根据选中的账号找到密码并填上
        String storedPassword = "";
        int size = 0;
        int i;
        String str = "";
        // Keeps the last index whose name matches. For example, with ["a","b","a"] and account
        // "a", size ends at 2; when nothing matches it stays 0 and "password_0" is loaded.
        if (account != "") {
            for (i = 0; i < accountNames.size(); i++) {
                str = accountNames.get(i);
                if (str.equals(account)) {
                    size = i;
                }
            }
        }
        // Reads the password from the same "password_<index>" key the handler writes on success.
        storedPassword = PrefsStore.getString(activity, "password_" + size);
        passwordInput.setText(storedPassword);

        hideAccountList();
    }

    /**
     * 登录响应，处理登录的返回信息
     * 
     * @param json
     *            登录返回的json
     */
    private void handleLoginResponse(String json) {
        // Each value keeps its default of 0 or null until parsed; if a key is missing, the
        // exception stops parsing and the fields after it keep their defaults.
        int code = 0, ischeck = 0, isshiming = 0, uid = 0;
        String xstoken = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getInt("code");
            xstoken = jsonObject.getString("sessionid");
            ischeck = jsonObject.getInt("ischeck");
            isshiming = jsonObject.getInt("isshiming");
            uid = jsonObject.getInt("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only code 1 stores the session id, uid and the ischeck/isshiming flags; any other code
        // is only logged.
        if (code == 1) {
            PrefsStore.saveSessionId(activity, xstoken);
            GMcenter.getInstance(activity).setUid(uid);

            GMcenter.getConfigInfo().setIsCheck(ischeck);
            GMcenter.getConfigInfo().setIsShiming(isshiming);

            // 成功登录
            Message m = new Message();
            // what is set to code, which is 1 here, so the handler runs its success branch; obj is
            // not read by that branch.
            m.what = code;
            m.obj = PrefsStore.getUserId(activity);
            handler.sendMessage(m);
        } else {
            Utils.E("first Login Error");
        }
    }

    /**
     * 隐藏账号列表
     */
    private void hideAccountList() {
        // Only changes visibility when the list is showing, so calling it while hidden does
        // nothing.
        if (accountList.getVisibility() == View.VISIBLE) {
            accountList.setVisibility(View.GONE);
        }
    }

    /**
     * 显示账号列表
     */
    private void showAccountList() {
        accountList.setVisibility(View.VISIBLE);
    }

    /**
     * Only response type 3, the login request, is handled; other types are ignored.
     */
    @Override
    public void onSuccess(int type, Object object) {
        switch (type) {
            case 3:
                // The flag is reset and loading dismissed before the content is checked, so an
                // empty or failed reply still allows another attempt.
                loginInProgress = false;
                LoadingUtil.dismissLoading();
                if (object != null && object.toString().length() > 0) {
                    try {
                        // The reply is compared with the localized network-error string, so a
                        // network failure shows that toast and sends no handler message.
                        if (object.toString().equals(ResourceUtils.getStringResource(activity, "game_sdk_win_net_error"))) {
                            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_net_error"));
                            return;
                        }
                        // The reply is decoded and parsed once here to read "code", and decoded
                        // text is parsed again in handleLoginResponse on success.
                        String result = Utils.jsonDecoder(object.toString());
                        JSONObject jObject = new JSONObject(result);
                        int code = jObject.getInt("code");
                        // On code 1 the session is stored first and the floating view shown
                        // afterwards; any other code sends message -1 to the handler.
                        if (code == 1) {
                            handleLoginResponse(result);
                            GMcenter.getInstance(activity).showFloatingView();
                        } else {
                            Message m = new Message();
                            m.what = -1;
                            handler.sendMessage(m);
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

    /**
     * For type 3, a request error only clears the pending flag and the loading indicator, with no
     * toast and no listener call.
     */
    @Override
    public void onError(int type, int code) {
        switch (type) {
            case 3:
                loginInProgress = false;
                LoadingUtil.dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 启动微信登录
     * 
     * @param way
     */
    private void launchWeixinLogin(String way) {
        // Dismisses the loading indicator shown by the click handler, and shows it again only on
        // the path that starts another activity.
        LoadingUtil.dismissLoading();
        // Tries the cn.cy.sdk.tokyogamenetwork package first and falls back to installing the
        // bundled MediatorSDK.apk.
        if (Utils.isInstallApp(activity, "cn.cy.sdk.tokyogamenetwork")) {
            ComponentName cn = new ComponentName("cn.cy.sdk.tokyogamenetwork", "cn.cy.sdk.tokyogamenetwork.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            String jsonStr = "yyjiasdk";// 传过去的信息
            String sign = CryptoUtil.encrypt(jsonStr.getBytes());
            intent.putExtra("sign", sign);
            intent.putExtra("way", way);
            LoadingUtil.showLoading(activity, "");
            // Started through the activity with request code 1000, so the result goes to the host
            // activity's onActivityResult, not to this fragment.
            activity.startActivityForResult(intent, 1000);
            dismissDialog();
        } else {
            try {
                // Reads the APK as a classpath resource and copies it into the app's files
                // directory in 1024-byte chunks until read returns -1.
                InputStream is = activity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                String name = "MediatorSDK.apk";
                FileOutputStream fos = activity.openFileOutput(name, Context.MODE_WORLD_READABLE);
                int count = 0;
                byte[] buffer = new byte[1024];
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                is.close();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the copy threw, opening the installer on whatever file exists under
            // that name.
            String name = "MediatorSDK.apk";
            File f = new File(activity.getFilesDir().getPath() + "/" + name);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * 关闭登录框UI
     */
    public void dismissDialog() {
        // Calls DialogFragment.dismiss; every path that leaves the dialog goes through this
        // method.
        super.dismiss();
    }

    /**
     * 显示登录框UI
     * 
     * @param manager
     */
    public void show(FragmentManager manager) {
        // Adds the fragment with its own toString() as tag, and commitAllowingStateLoss keeps the
        // commit from throwing after the activity's state has been saved.
        manager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    /**
     * 登录成功后按需弹出提示框
     * 
     * @return true 如果已弹出提示框
     */
    private boolean needsPhoneBind() {
        // Despite its name, this returns true only after showing a NoticeDialog, which happens
        // when ischeck is 1 and a notice URL is set; the handler skips PasswordResetDialog in that
        // case.
        if (userInfo.getIsCheck() == 1 && !StringUtil.isEmpty(userInfo.getNoticeUrl())) {
            new NoticeDialog().showNotice(activity, false);
            return true;
        }
        return false;
    }

    /** UI宽 **/
    private int dialogWidth = 350;
    /** UI高 **/
    private int dialogHeight = 270;

    private final int UNUSED_CODE = -1;
}
