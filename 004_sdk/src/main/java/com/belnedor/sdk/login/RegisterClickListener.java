/*
 * Click handler for the register button; it reads the three fields, trims them, and passes them to
 * RegisterDialog.submitRegister.
 */
package com.belnedor.sdk.login;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final RegisterDialog dialog;

	RegisterClickListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		// Only these copies are trimmed; the fields keep their text unchanged.
		String username = dialog.usernameInput.getText().toString().trim();
		String password = dialog.passwordInput.getText().toString().trim();
		String confirm = dialog.confirmInput.getText().toString().trim();
		dialog.submitRegister(username, password, confirm);
	}
}
