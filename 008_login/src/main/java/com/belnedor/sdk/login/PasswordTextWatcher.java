/*
 * Applies the shared clear-button rule to the password field; the popup argument is not kept.
 */
package com.belnedor.sdk.login;

import android.widget.Button;

/**
 * The password field's clear button (see ClearButtonWatcher).
 */
class PasswordTextWatcher extends ClearButtonWatcher {
	PasswordTextWatcher(PhoneRegisterPopup owner, Button clearButton) {
		super(clearButton);
	}
}
