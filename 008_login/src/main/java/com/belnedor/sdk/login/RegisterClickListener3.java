/*
 * Reads the phone, password and code, trims each, and passes them to register in that order; blank
 * fields are not filtered here, so register can receive "".
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Phone register: registers with the phone, password and code.
 */
class RegisterClickListener3 implements View.OnClickListener {
	final PhoneRegisterPopup owner;

	RegisterClickListener3(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.register(owner.phoneInput.getText().toString().trim(), owner.passwordInput.getText().toString().trim(), owner.codeInput.getText().toString().trim());
	}
}
