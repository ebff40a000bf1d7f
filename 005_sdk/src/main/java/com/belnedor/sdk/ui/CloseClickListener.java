package com.belnedor.sdk.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final WebDialog dialog;

    CloseClickListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleBack();
    }
}
