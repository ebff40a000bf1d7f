/*
 * Dismiss listener for a popup opened from the login dialog; it only writes a "PopupWindow Close"
 * log line through Utils.E.
 */
package com.belnedor.sdk.ui;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class PopupCloseListener implements PopupWindow.OnDismissListener {
    final LoginDialogFragment owner;

    PopupCloseListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Utils.E("PopupWindow Close");
    }
}
