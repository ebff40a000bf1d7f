/*
 * The close button on the pay web dialog does not dismiss directly; it calls checkOrder, the same
 * path the back key reaches through message 11001.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.register.PayWebDialog;

class PayCloseClickListener implements View.OnClickListener {
    final PayWebDialog payDialog;

    PayCloseClickListener(PayWebDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(View v) {
        payDialog.checkOrder();
    }
}
