/*
 * Applies the shared clear-button rule to the find-account field; the owner argument is accepted
 * but never stored.
 */
package com.belnedor.sdk.login;

import android.widget.Button;

/**
 * The find-account field's clear button (see ClearButtonWatcher).
 */
class AccountTextWatcher extends ClearButtonWatcher {
	AccountTextWatcher(SecondaryWindow owner, Button clearButton) {
		super(clearButton);
	}
}
