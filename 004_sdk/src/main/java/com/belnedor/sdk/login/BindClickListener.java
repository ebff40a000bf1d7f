package com.belnedor.sdk.login;

import android.view.View;

class BindClickListener implements View.OnClickListener {
	final ResetPasswordPopup owner;

	BindClickListener(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	/**
	 * Opens a BindDialog. Its dismiss callback closes this popup too.
	 */
	public void onClick(View paramView) {
		new BindDialog(this.owner.context, new BindCallback(this),
				new DismissListener(this));
	}
}
