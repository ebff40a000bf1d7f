/*
 * Forwards a click on the login button to the dialog's login(), which checks the input and starts
 * the request.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginDialogFragment dialog;

	LoginButtonClickListener(LoginDialogFragment paramLoginDialogFragment) {
		this.dialog = paramLoginDialogFragment;
	}

	public void onClick(View paramView) {

		this.dialog.login();

	}
}
