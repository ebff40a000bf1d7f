/*
 * Hands the reset screen's save tap to SecondaryWindow.submitNewPassword; no field reading or
 * checks happen in this listener.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Reset screen: saves the new password.
 */
class SaveClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	SaveClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitNewPassword();
	}
}
