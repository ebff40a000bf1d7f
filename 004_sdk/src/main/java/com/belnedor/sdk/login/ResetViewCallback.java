/*
 * Implements DialogCallback for the popup. Both paths dismiss the popup window, and only the login
 * path then calls checkLogin on the shared center.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.util.SharedPrefs;

/**
 * Back and close of the security notice's pages. Close keeps the "不再提醒" choice when it is
 * ticked, then closes; back closes and goes back to the login.
 */
class ResetViewCallback implements DialogCallback {
	final ResetPasswordPopup owner;

	ResetViewCallback(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		if (owner.noRemindCheck.isChecked()) {
			// Written only when the box is ticked, so an unticked close leaves any earlier stored
			// "1" as it was.
			SharedPrefs.getInstance(owner.context, "notips").putString("notips", "1");
		}
		owner.popupWindow.dismiss();
	}

	@Override
	public void onLogin() {
		owner.popupWindow.dismiss();
		owner.gmCenter.checkLogin();
	}
}
