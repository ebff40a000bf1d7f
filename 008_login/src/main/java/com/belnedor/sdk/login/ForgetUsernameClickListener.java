/*
 * Switches the SecondaryWindow to its find-account content by calling refreshFindAccountView; no
 * new window is created here.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Find-password screen: "忘记用户名" opens the find-account screen.
 */
class ForgetUsernameClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	ForgetUsernameClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.refreshFindAccountView();
	}
}
