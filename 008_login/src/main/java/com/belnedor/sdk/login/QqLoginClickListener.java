package com.belnedor.sdk.login;

import android.content.Context;
import android.view.View;

import com.belnedor.sdk.core.config.AppConfig;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.VersionUtil;

/**
 * Starts the web login, choosing the new or legacy manager by version.
 */
class QqLoginClickListener implements View.OnClickListener {

    final AccountLoginWindow window;

    QqLoginClickListener(AccountLoginWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        // Any app id other than "1151", including null, only shows a toast and keeps the login
        // window open.
        if (AppConfig.appId == null || !AppConfig.appId.equals("1151")) {
            ToastUtil.show(this.window.activity, "FaceBook");
            return;
        }
        // The login window is dismissed before the web login popup is shown.
        this.window.dismissWindow();
        if (VersionUtil.isNewVersion((Context) this.window.activity)) {
            Utils.E("ToolBarWebPopWindow new");
            LoginManager.getInstance(this.window.activity).show("qqlogin", new SecondPopupDismissListener(this));
            return;
        }
        Utils.E("ToolBarWebPopWindow old");
        LegacyLoginManager.getInstance(this.window.activity).show("qqlogin", new FirstPopupDismissListener(this));
    }
}
