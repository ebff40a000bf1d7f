/*
 * All three constructors only pass their owner up, so the resend button's pressed and released
 * backgrounds match SaveTouchListener's for each owner type.
 */
package com.belnedor.sdk.login;

/**
 * The resend button's pressed look (the same as the save button's).
 */
class ResendTouchListener extends SaveTouchListener {
	ResendTouchListener(SecondaryWindow owner) {
		super(owner);
	}

	ResendTouchListener(PasswordRecoveryDialog owner) {
		super(owner);
	}

	ResendTouchListener(ResetPasswordPopup owner) {
		super(owner);
	}
}
