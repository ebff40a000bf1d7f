/*
 * Passes the tap to onSaveClick on the owning ResetPasswordPopup; the listener keeps only that
 * reference.
 */
package com.belnedor.sdk.login;

import android.view.View;

/** The security notice's "保存": checks the new password and saves it. */
class SaveClickListener3 implements View.OnClickListener {
	final ResetPasswordPopup owner;

	SaveClickListener3(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onSaveClick();
	}
}
