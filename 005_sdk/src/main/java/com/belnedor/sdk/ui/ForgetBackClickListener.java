/*
 * Back button of the password-recovery dialog: closes it and returns to the login check through
 * the dialog's center.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ForgetBackClickListener implements View.OnClickListener {
	
	final ForgetPasswordDialog dialog;
	
	ForgetBackClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.closeDialog();
		dialog.center.checkLogin();
	}
}
