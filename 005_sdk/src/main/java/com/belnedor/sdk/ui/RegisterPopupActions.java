/*
 * Close and back actions for the register popup: both dismiss its window, and back then also calls
 * GMcenter.checkLogin.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.DialogListener;

class RegisterPopupActions implements DialogListener {
    final RegisterPopup popup;

    RegisterPopupActions(RegisterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClose() {
        this.popup.popupWindow.dismiss();
    }

    @Override
    public void onBack() {
        this.popup.popupWindow.dismiss();
        this.popup.center.checkLogin();
    }
}
