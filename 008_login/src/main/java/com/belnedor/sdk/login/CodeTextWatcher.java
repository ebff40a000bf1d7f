/*
 * Applies the shared clear-button rule to the code field; the popup argument is not kept.
 */
package com.belnedor.sdk.login;

import android.widget.Button;

/**
 * The code field's clear button (see ClearButtonWatcher).
 */
class CodeTextWatcher extends ClearButtonWatcher {
	CodeTextWatcher(PhoneRegisterPopup owner, Button clearButton) {
		super(clearButton);
	}
}
