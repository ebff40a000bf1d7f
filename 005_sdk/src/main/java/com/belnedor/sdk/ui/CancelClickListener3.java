/*
 * Click listener that closes the owning bind-phone dialog through closeDialog on every tap.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
    final BindPhoneDialogFragment owner;

    CancelClickListener3(BindPhoneDialogFragment param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        owner.closeDialog();
    }
}
