/*
 * DialogCallback for a PasswordRecoveryDialog: cancel and login both dismiss the dialog's popup
 * window, and login also calls its sdkCenter's checkLogin.
 */
package com.belnedor.sdk.login;

class DismissLoginCallback implements DialogCallback {
    final PasswordRecoveryDialog owner;

    DismissLoginCallback(PasswordRecoveryDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCancel() {
        this.owner.popupWindow.dismiss();
    }

    @Override
    public void onLogin() {
        this.owner.popupWindow.dismiss();
        this.owner.sdkCenter.checkLogin();
    }
}
