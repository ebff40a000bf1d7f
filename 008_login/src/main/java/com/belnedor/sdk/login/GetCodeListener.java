/*
 * Forwards the get-code tap to PhoneRegisterPopup.requestCode; no field checks happen in this
 * listener.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Phone register: asks for the verification code.
 */
class GetCodeListener implements View.OnClickListener {
	final PhoneRegisterPopup owner;

	GetCodeListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestCode();
	}
}
