/*
 * Text watcher on the dialog's username field; only the on-change callback does anything, and the
 * other two are empty.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher {

	final RegisterDialog dialog;

	UsernameWatcher(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// When the field becomes empty, this sets the same hint string that UsernameClearListener
		// uses, since the field starts with no hint.
		if (text.length() <= 0)
			dialog.usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
