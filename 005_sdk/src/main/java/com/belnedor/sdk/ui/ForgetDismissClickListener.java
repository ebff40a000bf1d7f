/*
 * Close button of the password-recovery dialog: dismisses it and starts no other action.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ForgetDismissClickListener implements View.OnClickListener {
	
	final ForgetPasswordDialog dialog;
	
	ForgetDismissClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.closeDialog();
	}
}
