/*
 * Shared back and close for SecondaryWindow screens; the find-account and reset screens reuse it
 * through subclasses that add nothing.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.listener.DialogListener;

/**
 * A SecondaryWindow screen's back and close: both close the window; back goes back to the login.
 */
class FindPasswordCloseListener implements DialogListener {
	final SecondaryWindow owner;

	FindPasswordCloseListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onBack() {
		owner.popupWindow.dismiss();
		// checkLogin runs only after the popup has been dismissed, and only on back.
		owner.gmCenter.checkLogin();
	}

	@Override
	public void onClose() {
		owner.popupWindow.dismiss();
	}
}
