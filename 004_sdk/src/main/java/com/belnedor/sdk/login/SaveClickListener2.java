/*
 * Passes the tap to validateReset on the recovery dialog; this class holds no state of its own.
 */
package com.belnedor.sdk.login;

import android.view.View;

/** "保存": checks the new password and saves it. */
class SaveClickListener2 implements View.OnClickListener {
	final PasswordRecoveryDialog owner;

	SaveClickListener2(PasswordRecoveryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.validateReset();
	}
}
