/*
 * Watches the ID field and shows its clear button only while the field holds text:
 * afterTextChanged hides it at length 0 and shows it otherwise, and the other two callbacks do
 * nothing.
 */
package com.belnedor.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class IdTextWatcher implements TextWatcher {
	final RealNameDialog owner;

	IdTextWatcher(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void afterTextChanged(Editable paramEditable) {
		if (paramEditable.length() <= 0)
			this.owner.clearIdButton.setVisibility(View.GONE);
		else
			this.owner.clearIdButton.setVisibility(View.VISIBLE);
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
