/*
 * Empties the PhoneRegisterPopup's phone field when its clear button is tapped.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Clears the phone field.
 */
class ClearPhoneListener implements View.OnClickListener {
	final PhoneRegisterPopup owner;

	ClearPhoneListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.phoneInput.setText("");
	}
}
