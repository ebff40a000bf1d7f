/*
 * Runs the UI side of a registration result on the thread of the looper it was bound to. Message 0
 * means success: it shows a "registration succeeded" toast, closes the popup, stores the username
 * and password, then opens LoginDialogFragment with the popup's listener and game data. Message 1
 * only toasts that the username already exists.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.util.ToastUtil;

class RegisterHandler2 extends Handler {
    final RegisterPopup popup;

    RegisterHandler2(RegisterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show(this.popup.activity, "注册成功");
                this.popup.popupWindow.dismiss();
                // The credentials are read again from the fields and trimmed the same way as on
                // submit, so they match what was sent only if the fields were not edited while the
                // request was pending.
                SessionStore.saveUsername(this.popup.activity, this.popup.usernameInput.getText().toString().trim());
                SessionStore.savePassword(this.popup.activity, this.popup.passwordInput.getText().toString().trim());
                new LoginDialogFragment(true, this.popup.loginListener, this.popup.gameData).show(this.popup.activity.getFragmentManager());
                break;
            case 1:
                ToastUtil.show(this.popup.activity, "用户名已经存在");
                break;
        }
    }
}
