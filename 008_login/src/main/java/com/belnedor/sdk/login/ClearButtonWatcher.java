/*
 * Keeps a clear button's visibility in step with its field: after every text change the button is
 * shown if any text is left, and removed from layout otherwise.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Shows a field's clear button while the field has text.
 */
class ClearButtonWatcher implements TextWatcher {
	final Button clearButton;

	ClearButtonWatcher(Button clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so an empty field gives up the button's space; deleting the
		// last character gives length 0 and hides it.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
