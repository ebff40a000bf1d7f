/*
 * Button listener for the pay result dialog; it only dismisses the dialog and reads nothing from
 * the PayHandler it keeps.
 */
package com.belnedor.sdk;

import android.content.DialogInterface;

/**
 * The "确定" button of the pay result dialog: closes it.
 */
class PayResultDialogListener implements DialogInterface.OnClickListener {
    final PayHandler handler;

    PayResultDialogListener(PayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
