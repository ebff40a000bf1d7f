/*
 * Turns registration results, keyed by msg.what, into toasts and ignores unknown codes. On success
 * it closes the register dialog, saves the trimmed name and password, and opens the login dialog.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.util.ToastUtil;

class RegisterHandler extends Handler {

    RegisterDialogFragment dialog;

    RegisterHandler(RegisterDialogFragment dialog) {
        this.dialog = dialog;

    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                ToastUtil.show(dialog.activity, "注册成功");
                dialog.closeDialog();
                // The input fields are read after closeDialog, so their text must still be
                // readable once the dialog is closed.
                SessionStore.saveUsername(dialog.activity, dialog.userNameInput.getText().toString().trim());
                SessionStore.savePassword(dialog.activity, dialog.passwordInput.getText().toString().trim());
                // Passes the register dialog's loginListener and accountData on, so the new login
                // dialog reports to the same receiver.
                LoginDialogFragment loginDialog = new LoginDialogFragment(true, dialog.loginListener, dialog.accountData);

                loginDialog.show(dialog.activity.getFragmentManager());

                break;
            case 0:
                ToastUtil.show(dialog.activity, "注册失败");
                break;
            case 400:
                ToastUtil.show(dialog.activity, "用户名已经存在");
                break;
            default:
                break;
        }


    }
}
