/*
 * Opens PhoneBindDialog in the popup's context when clicked, passing a callback that records a
 * successful bind and a listener that closes the popup when the dialog is dismissed.
 */
package com.belnedor.sdk.login;

import android.view.View;

import com.belnedor.sdk.register.PhoneBindDialog;

class BindClickListener implements View.OnClickListener {
	final ResetPasswordPopup owner;

	BindClickListener(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	public void onClick(View paramView) {
		new PhoneBindDialog(this.owner.context, new BindCallback(this),
				new DismissListener(this));
	}
}
