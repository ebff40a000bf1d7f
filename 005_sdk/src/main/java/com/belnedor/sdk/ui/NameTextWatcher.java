/*
 * Watches the name field and keeps its clear button visible only while text is present, which
 * afterTextChanged checks after every edit.
 */
package com.belnedor.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NameTextWatcher implements TextWatcher {
	final RealNameDialog owner;

	NameTextWatcher(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void afterTextChanged(Editable paramEditable) {
		if (paramEditable.length() <= 0)
			this.owner.clearNameButton.setVisibility(View.GONE);
		else
			this.owner.clearNameButton.setVisibility(View.VISIBLE);
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		// Restores the hint whenever the text becomes empty, for example after backspacing the
		// last character, and not only through the clear button.
		if (paramCharSequence.length() <= 0)
			this.owner.nameInput.setHint("请输入真实姓名");
	}
}
