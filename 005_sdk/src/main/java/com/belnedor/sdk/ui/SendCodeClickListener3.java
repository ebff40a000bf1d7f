/*
 * Forwards the send-code tap to sendCode, which checks the number and the 60-second gap before
 * requesting.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class SendCodeClickListener3 implements View.OnClickListener {
    final PhoneRegisterDialog dialog;

    SendCodeClickListener3(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.sendCode();
    }
}
