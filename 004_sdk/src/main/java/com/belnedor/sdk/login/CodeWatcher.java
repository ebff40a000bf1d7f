/*
 * Watches the code field and sets its hint again whenever the text becomes empty; the before and
 * after callbacks do nothing.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

class CodeWatcher implements TextWatcher {
	final RegisterDialog2 dialog;

	CodeWatcher(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length zero means the whole text was deleted, the only case that touches the view.
		if (s.length() <= 0) {
			dialog.codeInput.setHint("请输入验证码");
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
