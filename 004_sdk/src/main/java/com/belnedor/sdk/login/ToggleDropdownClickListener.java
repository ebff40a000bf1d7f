/*
 * Toggles the account dropdown: when it is VISIBLE (0) the popup hides it, and when it is
 * INVISIBLE or GONE the popup shows it.
 */
package com.belnedor.sdk.login;

import android.view.View;

class ToggleDropdownClickListener implements View.OnClickListener {
	final LoginPopup owner;

	ToggleDropdownClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		if (owner.accountDropdown.getVisibility() == 0) {
			owner.hideDropdown();
		} else {
			owner.showDropdown();
		}
	}
}
