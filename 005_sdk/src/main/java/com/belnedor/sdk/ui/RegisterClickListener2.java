/*
 * Register button handler: reads the username, password and confirmation fields, trims each value,
 * and passes them to RegisterPopup.register for validation and sending.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {
    final RegisterPopup popup;

    RegisterClickListener2(RegisterPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.register(this.popup.usernameInput.getText().toString().trim(), this.popup.passwordInput.getText().toString().trim(), this.popup.confirmPasswordInput.getText().toString().trim());
    }
}
