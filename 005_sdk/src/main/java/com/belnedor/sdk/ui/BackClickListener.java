/*
 * On the back arrow, dismisses the phone register dialog first and then asks the central object to
 * check login again.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhoneRegisterDialog dialog;

    BackClickListener(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.close();
        this.dialog.gmCenter.checkLogin();
    }
}
