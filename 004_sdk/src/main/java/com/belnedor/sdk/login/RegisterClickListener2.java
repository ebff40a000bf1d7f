/*
 * Register-button handler that reads the phone, password and code fields, trims each, and passes
 * them in that order to RegisterDialog2.register.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class RegisterClickListener2 implements OnClickListener {
	final RegisterDialog2 dialog;

	RegisterClickListener2(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The code text arrives in register's email parameter.
		dialog.register(dialog.phoneInput.getText()
				.toString().trim(), dialog.passwordInput.getText()
				.toString().trim(), dialog.codeInput.getText().toString()
				.trim());
	}
}
