package com.belnedor.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayCancelKeyListener implements DialogInterface.OnKeyListener {
    final NewPopWindowHelper payDialog;

    PayCancelKeyListener(NewPopWindowHelper payDialog) {
        this.payDialog = payDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            payDialog.postMessage(11001, "", "");
        }

        return false;
    }
}
