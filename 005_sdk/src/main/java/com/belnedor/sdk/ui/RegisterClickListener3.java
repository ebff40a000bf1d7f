/*
 * Reads the phone, password and code fields, trims each and passes them to doRegister, which
 * validates them and sends the registration request.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class RegisterClickListener3 implements View.OnClickListener {
    final PhoneRegisterDialog dialog;

    RegisterClickListener3(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.doRegister(this.dialog.phoneEdit.getText().toString().trim(), this.dialog.passwordEdit.getText().toString().trim(), this.dialog.codeEdit.getText().toString().trim());
    }
}
