/*
 * Dismiss listener for a second popup of QqLoginClickListener2, writing the same close message
 * through Utils.E whenever that popup closes.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class SecondPopupDismissListener implements PopupWindow.OnDismissListener {

    final QqLoginClickListener2 owner;

    SecondPopupDismissListener(QqLoginClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Utils.E("PopupWindow Close");
    }
}
