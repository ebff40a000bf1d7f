package com.belnedor.sdk.login;

class DismissLoginCallback implements DialogCallback {
    final PasswordRecoveryDialog owner;

    DismissLoginCallback(PasswordRecoveryDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCancel() {
        this.owner.dialog.dismiss();
    }

    @Override
    public void onLogin() {
        this.owner.dialog.dismiss();
        this.owner.loginCallback.checkLogin();
    }
}
