/*
 * Dismiss callback that ActionBarView.onClick gives to each toolbar web popup; when a popup closes
 * it only passes "PopupWindow Close" to Utils.E.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class ActionBarDismissListener implements PopupWindow.OnDismissListener {

    final ActionBarView actionBarView;

    ActionBarDismissListener(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        Utils.E("PopupWindow Close");
    }
}
