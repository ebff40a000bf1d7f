/*
 * Key code 4 is KEYCODE_BACK: pressing back on the pay dialog posts message 11001, which the pay
 * handler routes to checkOrder. Returning false lets the dialog's default key handling run as
 * well.
 */
package com.belnedor.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belnedor.sdk.register.PayWebDialog;

class PayCancelKeyListener implements DialogInterface.OnKeyListener {
    final PayWebDialog payDialog;

    PayCancelKeyListener(PayWebDialog payDialog) {
        this.payDialog = payDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            payDialog.postMessage(11001, "", "");
        }

        return false;
    }
}
