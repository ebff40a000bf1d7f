/*
 * Empty dismiss listener for the register popup, so closing the window triggers nothing further
 * here.
 */
package com.belnedor.sdk.ui;

import android.widget.PopupWindow;

class RegisterDismissListener implements PopupWindow.OnDismissListener {
    final RegisterPopup popup;

    RegisterDismissListener(RegisterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
    }
}
