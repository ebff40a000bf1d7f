/*
 * Click listener that calls the owning bind-phone dialog's sendCode on every tap.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ShowClickListener implements View.OnClickListener {
    final BindPhoneDialogFragment owner;

    ShowClickListener(BindPhoneDialogFragment param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        owner.sendCode();
    }
}
