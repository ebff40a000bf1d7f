/*
 * Watches the password field and sets its hint again when the text is emptied; the before and
 * after callbacks do nothing.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher2 implements TextWatcher {
	final RegisterDialog2 dialog;

	PasswordWatcher2(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length zero is the only case handled; any other edit leaves the view alone.
		if (s.length() <= 0) {
			dialog.passwordInput.setHint("请输入密码");
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
