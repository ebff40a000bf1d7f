/*
 * Logs a fixed close message through Utils.E each time the popup it is registered on is dismissed,
 * keeping its QqLoginClickListener2 owner.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class FirstPopupDismissListener implements PopupWindow.OnDismissListener {

    final QqLoginClickListener2 owner;

    FirstPopupDismissListener(QqLoginClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Utils.E("PopupWindow Close");
    }
}
