/*
 * Register button handler that picks the registration screen from the login settings: the phone
 * registration dialog when phoneRegister is 1, otherwise a RegisterPopup, and only a toast when
 * closeReg is 1.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.util.ToastUtil;

class RegisterDialogClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    RegisterDialogClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        // Registration blocked keeps the login dialog open under the toast; otherwise it closes first.
        if (owner.loginSettings.getCloseReg() != 1) {
            owner.close();
        }
        if (owner.loginSettings.getCloseReg() == 1) {
            ToastUtil.show(owner.activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
        } else if (owner.loginSettings.getPhoneRegister() == 1) {
            new PhoneRegisterDialog(owner.loginListener, owner.loginSettings)
                    .show(owner.activity.getFragmentManager());
        } else {
            // Only the constructor is called here; it gets the activity plus the same login
            // listener and settings the phone dialog would.
            new RegisterPopup(owner.activity, owner.loginListener, owner.loginSettings);
        }
    }
}
