/*
 * Empties the find-account field of the given SecondaryWindow on a tap; setting the text also
 * fires that field's text watchers.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Clears the find-account field.
 */
class ClearAccountClickListener implements View.OnClickListener {
	final SecondaryWindow owner;

	ClearAccountClickListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.findAccountInput.setText("");
	}
}
