/*
 * Empties the SecondaryWindow's mail-or-phone field on a tap of its clear button; watchers on that
 * field still see the change.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Clears the mail or phone field.
 */
class ClearEmailClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	ClearEmailClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.emailOrPhoneInput.setText("");
	}
}
