/*
 * Forwards the tap to the dialog, which holds the input field and starts the lookup.
 */
package com.belnedor.sdk.login;

import android.view.View;

/** "找回账号": looks the account up. */
class FindAccountClickListener2 implements View.OnClickListener {
	final PasswordRecoveryDialog owner;

	FindAccountClickListener2(PasswordRecoveryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.findAccount();
	}
}
