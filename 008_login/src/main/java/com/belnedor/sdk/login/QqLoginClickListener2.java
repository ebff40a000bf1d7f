/*
 * Starts a web login with the action "qqlogin" from the account window. Only channel code "1151"
 * gets past the first check. After that, the login window is closed and one of two web popup
 * classes is shown, chosen by WebWindowSelector.useNewWindow. Each popup gets its own dismiss
 * listener that wraps this listener.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.ui.ToolBarWebPopWindowFloat;

import com.belnedor.sdk.dialog.ToolBarWebPopWindow;

import android.content.Context;
import android.view.View;

import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.WebWindowSelector;

/**
 * Starts the web login, choosing the new or legacy manager by version.
 */
class QqLoginClickListener2 implements View.OnClickListener {

    final AccountLoginWindow window;

    QqLoginClickListener2(AccountLoginWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        // Any app id other than "1151", including null, only shows a toast and keeps the login
        // window open.
        if (SdkVersion.channelCode == null || !SdkVersion.channelCode.equals("1151")) {
            ToastUtil.show(this.window.activity, "FaceBook");
            return;
        }
        // The login window is dismissed before the web login popup is shown.
        this.window.dismissWindow();
        // Both popup classes receive the same action name, so only the window type differs between
        // the branches.
        if (WebWindowSelector.useNewWindow((Context) this.window.activity)) {
            Utils.E("ToolBarWebPopWindow new");
            ToolBarWebPopWindow.getInstance(this.window.activity).show("qqlogin", new SecondPopupDismissListener(this));
            // Returning here keeps the older floating popup from opening as well.
            return;
        }
        Utils.E("ToolBarWebPopWindow old");
        ToolBarWebPopWindowFloat.getInstance(this.window.activity).show("qqlogin", new FirstPopupDismissListener(this));
    }
}
