/*
 * Close-button listener that routes the tap through the dialog's handleBack instead of dismissing
 * the dialog itself.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {

    final WebDialog dialog;

    CloseClickListener3(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleBack();
    }
}
