/*
 * Dismisses the login popup first, then opens a PasswordRecoveryDialog on the same context.
 */
package com.belnedor.sdk.login;

import android.view.View;

class CloseAndOpenClickListener implements View.OnClickListener {
	final LoginPopup owner;

	CloseAndOpenClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		owner.popupWindow.dismiss();
		new PasswordRecoveryDialog(owner.context);
	}
}
