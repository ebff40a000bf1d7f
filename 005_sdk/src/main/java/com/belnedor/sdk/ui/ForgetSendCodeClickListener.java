/*
 * Next button of the password-recovery dialog: passes the click to onSendCodeClick for checks and
 * sending.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ForgetSendCodeClickListener implements View.OnClickListener {
	
	final ForgetPasswordDialog dialog;
	
	ForgetSendCodeClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.onSendCodeClick();
	}
}
