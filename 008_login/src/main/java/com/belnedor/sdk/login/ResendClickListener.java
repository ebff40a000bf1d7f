/*
 * Sends the reset screen's resend tap to SecondaryWindow.requestCode, the same call the
 * find-password send button makes.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Reset screen: asks for the code again.
 */
class ResendClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	ResendClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestCode();
	}
}
