/*
 * Runs one login attempt from the account window's two fields. A click passes three gates in
 * order: the config's close-login flag, both fields being non-empty, and the window's requesting
 * flag being clear. Only then is the body built: JSON from Utils.getJsonInfo, passed through
 * Utils.toEncode, then URL-encoded, and posted with the window itself as the receiver. The
 * requesting flag is shared with the window, which must clear it when the reply arrives, or every
 * later click is ignored.
 */
package com.belnedor.sdk.login;

import android.view.View;

import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

/**
 * Handles the login button: validates both fields, picks the login action from the account's saved
 * type and sends one request at a time.
 */
class LoginClickListener2 implements View.OnClickListener {

    /**
     * Login window whose fields, config, activity and requesting flag this listener reads and
     * writes.
     */
    final AccountLoginWindow window;

    LoginClickListener2(AccountLoginWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        // Login state 1 blocks every attempt before the fields are even read.
        if (this.window.loginConfig.getCloseLogin() == 1) {
            ToastUtil.show(this.window.activity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        }
        String mAccount = this.window.accountEdit.getText().toString();
        String mPassword = this.window.passwordEdit.getText().toString();
        // Only an exact empty string is rejected; a field holding a single space passes and is
        // sent as is.
        if (mAccount == null || mAccount.equals("") || mPassword == null || mPassword.equals("")) {
            ToastUtil.show(this.window.activity, "账号密码不能为空");
        } else if (!this.window.requesting) {
            String data = "";
            // The login type saved for this account decides which login action is sent
            String logintype = PrefsStore.getString(this.window.activity, new StringBuilder(String.valueOf(this.window.accountEdit.getText().toString())).append("_").append("logintype").toString());
            // An account with no saved type falls back to "1", which takes the plain "login"
            // branch.
            if (StringUtil.isEmpty(logintype)) {
                logintype = "1";
            }
            // Stored "2", "3" and "4" select the sinalogin, qqlogin and wxlogin actions; anything
            // else, such as "7", uses login. The key read above is the account text plus
            // "_logintype", so account "abc" reads "abc_logintype".
            if (logintype.equals("2")) {
                // The fields are read again here instead of using the locals above; both reads
                // happen in the same click, so they hold the checked text.
                data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("sinalogin", this.window.activity, this.window.accountEdit.getText().toString(), this.window.passwordEdit.getText().toString(), this.window.loginConfig)));
            } else if (logintype.equals("3")) {
                data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("qqlogin", this.window.activity, this.window.accountEdit.getText().toString(), this.window.passwordEdit.getText().toString(), this.window.loginConfig)));
            } else if (logintype.equals("4")) {
                data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("wxlogin", this.window.activity, this.window.accountEdit.getText().toString(), this.window.passwordEdit.getText().toString(), this.window.loginConfig)));
            } else {
                data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("login", this.window.activity, this.window.accountEdit.getText().toString(), this.window.passwordEdit.getText().toString(), this.window.loginConfig)));
            }
            // The loading dialog goes up before the post, and this method never hides it.
            LoadingDialog.showLoading(this.window.activity, "");
            // The window is passed as the receiver of the result, so the reply reaches the same
            // object whose requesting flag is set next.
            SdkRequests.postParams(this.window.activity, this.window, data);
            // Setting the flag after request() means a request that completes synchronously would
            // have its reset overwritten.
            this.window.requesting = true;
        }
    }
}
