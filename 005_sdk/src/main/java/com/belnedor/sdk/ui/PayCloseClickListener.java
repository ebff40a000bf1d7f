package com.belnedor.sdk.ui;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {
    final NewPopWindowHelper payDialog;

    PayCloseClickListener(NewPopWindowHelper payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(View v) {
        payDialog.close();
    }
}
