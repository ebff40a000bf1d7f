/*
 * Handles the register button by passing the trimmed user name and trimmed password to register.
 * The same password text fills both the password and the repeat argument.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RegisterSubmitClickListener implements OnClickListener {

	final RegisterDialogFragment parent;
	RegisterSubmitClickListener(RegisterDialogFragment parent) {
		this.parent = parent;
	}

	public void onClick(View v) {
		parent.register(parent.userNameInput.getText().toString().trim(),
				parent.passwordInput.getText().toString().trim(),
				parent.passwordInput.getText().toString().trim());
	}
}
