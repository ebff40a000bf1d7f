/*
 * Register button handler: with closeReg equal to 1 it only toasts that registration is
 * unavailable and the login dialog stays; otherwise it closes the dialog and opens
 * RegisterDialogFragment with the same listener and settings.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.util.ToastUtil;

class RegisterClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    RegisterClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view){
        if (owner.loginSettings.getCloseReg() == 1) {
            ToastUtil.show(owner.activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
        } else {
            owner.close();
            new RegisterDialogFragment(owner.loginListener, owner.loginSettings).showIn(owner.activity.getFragmentManager());
        }
    }
}
