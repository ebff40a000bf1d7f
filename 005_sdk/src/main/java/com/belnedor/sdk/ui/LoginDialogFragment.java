/*
 * Shows the account login dialog, fills it from stored credentials and saved accounts, and sends a
 * login request whose result comes back through CallbackHolder.ResultCallback. Taps reach it
 * through small listener classes that call its package-private fields and methods. Outcomes are
 * passed on as Message objects to messageHandler with codes 1, -1 and 2018. The loggingIn flag is
 * set in login() and cleared in onSuccess or onError for request code 3, which keeps one request
 * in flight at a time. The third-party buttons either close the dialog and open a web login for
 * channel 1151, or only show a toast.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.CryptoUtil;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.register.WebPanel;
import com.belnedor.sdk.util.WebWindowSelector;
import com.belnedor.sdk.device.SdkVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialogFragment
        extends DialogFragment implements CallbackHolder.ResultCallback {
    Activity activity;
    EditText accountInput;
    /**
     * Saved account names in stored order, where index j holds the value under username_j. The
     * dropdown row positions and the password_ index used in fillAccount both rely on this order.
     */
    ArrayList accountList;
    ListView accountListView;
    private ImageView qqLoginView;
    private ImageView sinaLoginView;
    private ImageView wechatLoginView;
    private TextView registerOneView;
    private TextView registerNowView;
    private TextView forgetPasswordView;
    EditText passwordInput;
    ConfigInfo loginSettings;
    LoginListener loginListener;
    /**
     * True from the moment a request is sent until onSuccess or onError sees request code 3; while
     * it is true, login() ignores further taps.
     */
    private boolean loggingIn;
    /**
     * Dialog size in dp, converted to pixels with Utils.dip2px in onResume.
     */
    private int dialogWidth = 350;
    private int dialogHeight = 270;
    private final int noValue = -1;
    /**
     * When true, onActivityCreated pre-fills the account and password from SessionStore.
     */
    private boolean rememberPassword;
    /**
     * Receives code 1 on a successful login, -1 on a rejected login, and 2018 from
     * AccountItemClickListener with a picked account name.
     */
    Handler messageHandler = new LoginHandler2(this);

    /**
     * Only stores its arguments; the activity and views are bound later in onCreateView, so UI
     * fields are still null at this point.
     */
    public LoginDialogFragment(Boolean paramBoolean, LoginListener paramLoginListener, ConfigInfo paramUserInfo) {
        this.rememberPassword = paramBoolean;
        this.loginListener = paramLoginListener;
        this.loginSettings = paramUserInfo;
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.activity = getActivity();
        // The layout and every view id are looked up by resource name through ResourceUtils, so
        // renaming one in the resources only shows up at runtime.
        View localView = paramLayoutInflater.inflate(ResourceUtils.getLayoutId(this.activity, "game_sdk_dialog_login"), null);
        initViews(localView);
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // comes before the view is returned.
        getDialog().requestWindowFeature(1);
        return localView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Fills the fields only when the constructor flag is set, and places the cursor at the end
        // of the account text.
        if (this.rememberPassword) {
            this.accountInput.setText(SessionStore.getUsername(this.activity));
            this.passwordInput.setText(SessionStore.getPassword(this.activity));
            this.accountInput.setSelection(this.accountInput.getText().length());
        }
        // Builds accountList from username_0 up to username_(i-1). The loop exits only through the
        // j >= i branch, so setupAccountList runs after the last read. With a count of 0, the list
        // stays empty and no adapter is set.
        int i = SessionStore.getUserRNums(this.activity);
        this.accountList = new ArrayList();
        for (int j = 0; ; j++) {
            if (j >= i) {
                setupAccountList();
                return;
            }
            String str = SessionStore.getString(this.activity, "username_" + j);
            this.accountList.add(str);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key cannot dismiss the dialog. Size, background and attributes are applied
        // again on every resume.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(this.activity, this.dialogWidth), Utils.dip2px(this.activity, this.dialogHeight));
        getDialog().getWindow().setBackgroundDrawableResource(17170445);
        Window localWindow = getDialog().getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // A dimAmount of 0 keeps what is behind the dialog at full brightness; the flag bit is
        // OR'd in so flags already set are kept.
        localLayoutParams.dimAmount = 0.0F;
        localLayoutParams.flags = (0x2 | localLayoutParams.flags);
        localWindow.setAttributes(localLayoutParams);
    }

    private void initViews(View paramView) {
        ImageView dismissButton;

        ImageView iv_back;
        TextView tv_title;
        Button login;
        iv_back = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_back"));
        dismissButton = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_dismiss"));
        tv_title = (TextView) paramView.findViewById(ResourceUtils.getId(this.activity, "tv_title"));

        this.accountInput = (EditText) paramView.findViewById(ResourceUtils.getId(this.activity, "et_account"));
        ImageView accountListButton = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_account_list"));
        this.passwordInput = (EditText) paramView.findViewById(ResourceUtils.getId(this.activity, "et_password"));
        login = (Button) paramView.findViewById(ResourceUtils.getId(this.activity, "btn_login"));
        this.forgetPasswordView = (TextView) paramView.findViewById(ResourceUtils.getId(this.activity, "tv_forget_password"));

        this.qqLoginView = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_qq_login"));
        this.sinaLoginView = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_sina_login"));
        this.wechatLoginView = (ImageView) paramView.findViewById(ResourceUtils.getId(this.activity, "iv_wechat_login"));
        this.registerOneView = (TextView) paramView.findViewById(ResourceUtils.getId(this.activity, "tv_one_register"));
        this.registerNowView = (TextView) paramView.findViewById(ResourceUtils.getId(this.activity, "tv_register_now"));

        this.accountListView = ((ListView) paramView.findViewById(ResourceUtils.getId(this.activity, "lv_account_list")));
        this.registerNowView.setTextColor(Color.rgb(5, 117, 251));
        this.registerOneView.setTextColor(Color.rgb(5, 117, 251));
        this.forgetPasswordView.setTextColor(Color.rgb(5, 117, 251));

        // Label and hint texts are set in code here, not taken from the layout.
        tv_title.setText("账号登录");
        this.accountInput.setHint("账号/手机号");
        this.passwordInput.setHint("密码");
        login.setText("登录");
        this.forgetPasswordView.setText("忘记密码？");
        this.registerOneView.setText("一键注册");
        this.registerNowView.setText("立即注册");
        // Each third-party login icon is shown only when its config flag is exactly 1; any other
        // value hides it.
        if (GMcenter.getConfigInfo().getQqLogin() == 1) {
            this.qqLoginView.setVisibility(View.VISIBLE);
        } else {
            this.qqLoginView.setVisibility(View.GONE);
        }

        if (GMcenter.getConfigInfo().getWeiboLogin() == 1) {
            this.sinaLoginView.setVisibility(View.VISIBLE);
        } else {
            this.sinaLoginView.setVisibility(View.GONE);
        }
        if (GMcenter.getConfigInfo().getWeixinLogin() == 1) {
            this.wechatLoginView.setVisibility(View.VISIBLE);
        } else {
            this.wechatLoginView.setVisibility(View.GONE);
        }

        // Each control gets its own listener object holding this dialog; for example, the login
        // button goes through LoginButtonClickListener to login().
        dismissButton.setOnClickListener(new CancelClickListener(this));
        accountListButton.setOnClickListener(new ToggleClickListener(this));
        forgetPasswordView.setOnClickListener(new DialogClickListener(this));
        registerOneView.setOnClickListener(new RegisterClickListener(this));
        registerNowView.setOnClickListener(new RegisterDialogClickListener(this));
        qqLoginView.setOnClickListener(new FirstActionClickListener(this));
        sinaLoginView.setOnClickListener(new SecondActionClickListener(this));
        wechatLoginView.setOnClickListener(new WeChatClickListener(this));
        login.setOnClickListener(new LoginButtonClickListener(this));

    }

    private void setupAccountList() {
        // With no saved accounts, the list view gets no adapter and no item listener, so the
        // dropdown stays empty.
        if ((this.accountList != null) && (this.accountList.size() > 0)) {
            this.accountListView.setAdapter(new DropdownAdapter(this.activity, this.accountList));
            this.accountListView.setOnItemClickListener(new AccountItemClickListener(this));
        }
    }

    final void loginWithQq() {

        // Only channel code 1151 gets the web login. The dialog closes first, then
        // WebWindowSelector picks the panel or the dialog window. Any other channel only shows a
        // toast.
        if ((SdkVersion.channelCode != null) && (SdkVersion.channelCode.equals("1151"))) {
            close();
            if (!WebWindowSelector.useNewWindow(this.activity)) {
                Utils.E("ToolBarWebPopWindow old");
                // The action string given to show selects the web login flow; each window gets its
                // own dismiss listener, which only logs.
                WebPanel.getInstance(activity).show("qqlogin", new PopupDismissListener2(LoginDialogFragment.this));
            } else {
                Utils.E("ToolBarWebPopWindow new");
                PayWebDialog.getInstance(activity).show("qqlogin", new PopupDismissListenerAlt(LoginDialogFragment.this));
            }
        } else {
            ToastUtil.show(activity, "FaceBook");
        }
    }

    final void loginWithSina() {

        // Same branching as loginWithQq, with the sinalogin action and its own pair of dismiss
        // listeners.
        if (SdkVersion.channelCode.equals("1151")) {
            close();
            if (!WebWindowSelector.useNewWindow(this.activity)) {
                Utils.E("ToolBarWebPopWindow old");
                WebPanel.getInstance(activity).show("sinalogin", new PopupCloseListener(LoginDialogFragment.this));
            } else {
                Utils.E("ToolBarWebPopWindow new");
                PayWebDialog.getInstance(activity).show("sinalogin", new PopupDismissListener(LoginDialogFragment.this));
            }
        } else {
            ToastUtil.show(activity, "Google Login");
        }
    }

    public void login() {
        // A closeLogin value of 1 blocks login before the fields are even read.
        if (this.loginSettings.getCloseLogin() == 1) {
            ToastUtil.show(this.activity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        }
        String str1 = this.accountInput.getText().toString();
        String str2 = this.passwordInput.getText().toString();
        // Both fields must be non-empty; whitespace-only text still passes this check.
        if ((str1 == null) || (str1.equals("")) || (str2 == null) || (str2.equals(""))) {
            ToastUtil.show(this.activity, "账号密码不能为空");
            return;
        }
        // Taps while a request is pending do nothing.
        if (!this.loggingIn) {
            String jsonInfo;
            String paramString = "";

            // 1.拼装参数
            String str = SessionStore.getValue(this.activity, this.accountInput.getText().toString() + "_" + "logintype");
            if (StringUtil.isEmpty(str)) {
                str = "1";
            }
            String logintype = str;
            if (logintype.equals("2")) {
                jsonInfo = Utils.getJsonInfo("sinalogin", this.activity, this.accountInput.getText().toString(), this.passwordInput.getText().toString(), this.loginSettings);
                // The JSON from Utils.getJsonInfo goes through Utils.toEncode and is then
                // URL-encoded; the one-argument URLEncoder.encode uses the platform default
                // charset.
                paramString = URLEncoder.encode(Utils.toEncode(jsonInfo));
            } else if (logintype.equals("3")) {
                jsonInfo = Utils.getJsonInfo("qqlogin", this.activity, this.accountInput.getText().toString(), this.passwordInput.getText().toString(), this.loginSettings);
                paramString = URLEncoder.encode(Utils.toEncode(jsonInfo));
            } else if (logintype.equals("4")) {
                jsonInfo = Utils.getJsonInfo("wxlogin", this.activity, this.accountInput.getText().toString(), this.passwordInput.getText().toString(), this.loginSettings);
                paramString = URLEncoder.encode(Utils.toEncode(jsonInfo));
            } else {
                jsonInfo = Utils.getJsonInfo("login", this.activity, this.accountInput.getText().toString(), this.passwordInput.getText().toString(), this.loginSettings);
                paramString = URLEncoder.encode(Utils.toEncode(jsonInfo));

            }
            // This loading indicator is dismissed in onSuccess or onError for request code 3.
            LoadingUtil.showLoading(this.activity, "");
            AccountRequest.requestSdkParams(this.activity, this, paramString);
            this.loggingIn = true;
        }

    }

    /**
     * Puts the picked name in the account field with the cursor at its end, loads a stored
     * password by list index, then hides the dropdown.
     */
    void fillAccount(String paramString) {

        this.accountInput.setText(paramString);


        this.accountInput.setSelection(paramString.length());
        int i = 0;
        if (paramString != "") {
            // use the index of the last saved account matching this name
            for (int j = 0; j < this.accountList.size(); j++) {
                if (((String) this.accountList.get(j)).equals(paramString)) {
                    i = j;
                }
            }
        }
        // With no match, i stays 0 and password_0 is loaded. For example, list [a, b, a] with name
        // a gives i = 2 and loads password_2.
        this.passwordInput.setText(SessionStore.getPref(this.activity, "password_" + i));
        hideAccountList();
    }

    /**
     * Reads the fields in the order code, sessionid, ischeck, isshiming, uid, and a missing key
     * stops parsing there, leaving later values at null or 0. For example, a body with code 1 but
     * no ischeck still saves the session id, and stores 0 for ischeck, isshiming and uid.
     */
    private void handleLoginResponse(String paramString) {

        int j = 0;
        int k = 0;
        int m = 0;
        int n = 0;

        String str = null;

        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            n = localJSONObject.getInt("code");
            str = localJSONObject.getString("sessionid");
            m = localJSONObject.getInt("ischeck");
            k = localJSONObject.getInt("isshiming");
            j = localJSONObject.getInt("uid");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        // Only code 1 stores the session in SessionStore and the uid and check flags in GMcenter;
        // any other code only logs. The message carries the username from SessionStore, not the
        // text in the field.
        if (n == 1) {
            SessionStore.saveSessionId(this.activity, str);
            GMcenter.getInstance(this.activity).setUid(j);
            GMcenter.getConfigInfo().setIsCheck(m);
            GMcenter.getConfigInfo().setIsShiming(k);
            Message localMessage = new Message();
            // Here what equals n, which is always 1 on this path.
            localMessage.what = n;
            localMessage.obj = SessionStore.getUsername(this.activity);
            this.messageHandler.sendMessage(localMessage);
        } else {
            Utils.E("first Login Error");
        }

    }

    /**
     * Acts only when the list is visible; fillAccount calls it after a pick.
     */
    final void hideAccountList() {
        if (this.accountListView.getVisibility() == View.VISIBLE)
            this.accountListView.setVisibility(View.GONE);
    }

    final void showAccountList() {
        this.accountListView.setVisibility(0);
    }

    @Override
    public void onSuccess(int paramInt, Object paramObject) {
        // Only request code 3 is handled; any other code returns silently.
        switch (paramInt) {
            default:
                return;
            case 3:
                // loggingIn and the loading indicator are reset first, so every outcome below
                // allows another attempt.
                this.loggingIn = false;
                LoadingUtil.dismissLoading();
                // A null or empty result ends here with no toast and no message.
                if ((paramObject != null) && (paramObject.toString().length() > 0)) {
                    // A fixed network-failure text comes back in place of a body and is shown as a
                    // toast.
                    if (paramObject.toString().equals("网络连接失败")) {
                        ToastUtil.show(this.activity, "网络连接失败");
                        return;
                    }
                    try {
                        // The body is decoded by Utils.jsonDecoder, and handleLoginResponse parses
                        // the decoded string again for the remaining fields.
                        String str = Utils.jsonDecoder(paramObject.toString());
                        if (new JSONObject(str).getInt("code") == 1) {
                            handleLoginResponse(str);
                            // After a successful login, the floating ball is attached to the
                            // window unless it already is.
                            if (!FloatBallView.getInstance(this.activity).isAttached()) {
                                FloatBallView.getInstance(this.activity).attachToWindow();
                            }
                            return;
                        }
                        // Any code other than 1 posts -1 to messageHandler with no payload.
                        Message localMessage = new Message();
                        localMessage.what = -1;
                        this.messageHandler.sendMessage(localMessage);
                        return;
                    } catch (Exception localException) {
                        // A decode or parse failure is only logged; no message is posted.
                        localException.printStackTrace();
                    }
                }
                return;
        }

    }

    @Override
    public void onError(int paramInt1, int paramInt2) {
        // Mirrors onSuccess for request code 3: it clears loggingIn and the loading indicator,
        // with no toast or message.
        switch (paramInt1) {
            default:
                return;
            case 3:
                this.loggingIn = false;
                LoadingUtil.dismissLoading();
                return;
        }

    }

    /**
     * If the helper package is installed, launches its MainActivity for a result with request code
     * 1000, passing a sign extra and the way argument. Otherwise it copies the bundled APK out of
     * the assets and opens the installer for it. The dialog closes on both paths.
     */
    final void loginViaApp(String paramString) {
        LoadingUtil.dismissLoading();
        if (Utils.isInstallApp(this.activity, "com.cy.sdk.wan5288")) {
            ComponentName localComponentName = new ComponentName("com.cy.sdk.wan5288", "com.cy.sdk.wan5288.MainActivity");
            Intent localIntent = new Intent();
            localIntent.setComponent(localComponentName);
            localIntent.putExtra("sign", CryptoUtil.encrypt("yyjiasdk".getBytes()));
            localIntent.putExtra("way", paramString);
            // The loading dismissed at the top is shown again before handing over to the other
            // app.
            LoadingUtil.showLoading(this.activity, "");
            activity.startActivityForResult(localIntent, 1000);
        } else {
            // copy the bundled APK out of the assets and open the installer for it
            try {
                InputStream localInputStream = activity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                FileOutputStream localFileOutputStream = this.activity.openFileOutput("MediatorSDK.apk", 1);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] arrayOfByte = new byte[1024];
                for (int i; ; ) {
                    i = localInputStream.read(arrayOfByte);
                    if (i == -1)
                        break;
                    localFileOutputStream.write(arrayOfByte, 0, i);
                }
                localFileOutputStream.flush();
                localInputStream.close();
                localFileOutputStream.close();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            // The installer is pointed at the same files-directory path that openFileOutput wrote
            // to, and is started even when the copy above threw.
            File localFile = new File(this.activity.getFilesDir().getPath() + "/" + "MediatorSDK.apk");
            Intent localIntent = new Intent();
            localIntent.addFlags(268435456);
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
            this.activity.startActivity(localIntent);
        }
        close();
    }

    public void close() {
        dismiss();
    }

    public void show(FragmentManager paramFragmentManager) {
        // Added with toString() as its tag and committed with commitAllowingStateLoss, so showing
        // it after the activity has saved its state does not throw, though the add may be lost on
        // restore.
        paramFragmentManager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

}
