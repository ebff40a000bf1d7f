/*
 * Toggles the bind-phone dialog's area list on tap: a visible list is hidden, and an INVISIBLE or
 * GONE list is shown.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
    final BindPhoneDialogFragment owner;

    ToggleClickListener2(BindPhoneDialogFragment param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        if (owner.areaList.getVisibility() == View.VISIBLE) {
            owner.hideAreaList();
        } else {
            owner.showAreaList();
        }
    }
}
