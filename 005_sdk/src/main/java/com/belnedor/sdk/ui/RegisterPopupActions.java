package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.PopWindowInterface;

class RegisterPopupActions implements PopWindowInterface {
    final RegisterPopup popup;

    RegisterPopupActions(RegisterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void closewindow() {
        this.popup.popupWindow.dismiss();
    }

    @Override
    public void backbuttonclick() {
        this.popup.popupWindow.dismiss();
        this.popup.center.checkLogin();
    }
}
