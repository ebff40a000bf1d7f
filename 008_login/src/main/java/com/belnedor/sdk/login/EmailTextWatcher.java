/*
 * Applies the shared clear-button rule to the mail-or-phone field; the window argument is not
 * kept.
 */
package com.belnedor.sdk.login;

import android.widget.Button;

/**
 * The mail or phone field's clear button (see ClearButtonWatcher).
 */
class EmailTextWatcher extends ClearButtonWatcher {
	EmailTextWatcher(SecondaryWindow owner, Button clearButton) {
		super(clearButton);
	}
}
