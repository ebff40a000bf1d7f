/*
 * Click listener that calls the owning bind-phone dialog's submit on every tap.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final BindPhoneDialogFragment owner;

    HideClickListener(BindPhoneDialogFragment param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        owner.submit();
    }
}
