/*
 * Empties the verification-code field of a PhoneRegisterPopup when its clear button is tapped.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Clears the code field.
 */
class ClearCodeListener implements View.OnClickListener {
	final PhoneRegisterPopup owner;

	ClearCodeListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.codeInput.setText("");
	}
}
