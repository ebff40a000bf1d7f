/*
 * Text watcher on the dialog's password field; only the on-change callback does anything, and the
 * other two are empty.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {

	final RegisterDialog dialog;

	PasswordWatcher(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// When the field becomes empty, this reapplies the hint string the dialog first set, so
		// the prompt shows again.
		if (text.length() <= 0)
			dialog.passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
