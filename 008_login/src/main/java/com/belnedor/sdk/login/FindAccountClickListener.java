/*
 * Hands the find-account button tap straight to SecondaryWindow.submitFindAccount; no checks
 * happen in this listener.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Find-account screen: sends the request.
 */
class FindAccountClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	FindAccountClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitFindAccount();
	}
}
