/*
 * Applies the shared clear-button rule to the phone field; the popup argument is not kept.
 */
package com.belnedor.sdk.login;

import android.widget.Button;

/**
 * The phone field's clear button (see ClearButtonWatcher).
 */
class PhoneTextWatcher extends ClearButtonWatcher {
	PhoneTextWatcher(PhoneRegisterPopup owner, Button clearButton) {
		super(clearButton);
	}
}
