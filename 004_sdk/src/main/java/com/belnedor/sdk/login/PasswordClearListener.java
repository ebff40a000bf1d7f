/*
 * Click handler for the password clear button; it empties the dialog's password field and
 * reapplies the hint string the layout set.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordClearListener implements OnClickListener {

	final RegisterDialog dialog;

	PasswordClearListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.passwordInput.setText("");
		dialog.passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
	}
}
