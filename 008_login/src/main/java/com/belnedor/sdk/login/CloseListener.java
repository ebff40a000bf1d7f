/*
 * Both callbacks dismiss the phone register popup; back then also calls gmCenter.checkLogin, while
 * close stops after the dismiss.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.listener.DialogListener;

/**
 * Phone register's back and close: close the window; back goes to the login.
 */
class CloseListener implements DialogListener {
	final PhoneRegisterPopup owner;

	CloseListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onBack() {
		owner.popupWindow.dismiss();
		owner.gmCenter.checkLogin();
	}

	@Override
	public void onClose() {
		owner.popupWindow.dismiss();
	}
}
