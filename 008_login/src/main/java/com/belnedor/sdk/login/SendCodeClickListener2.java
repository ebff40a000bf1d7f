/*
 * Forwards the find-password screen's send-code tap to SecondaryWindow.requestCode, which the
 * resend button also calls.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Find-password screen: asks for the verification code.
 */
class SendCodeClickListener2 implements View.OnClickListener {
	final SecondaryWindow owner;

	SendCodeClickListener2(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestCode();
	}
}
