/*
 * Whenever the phone register popup is dismissed, by any route, its country list is hidden as
 * well.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow;

/**
 * Phone register's window closed: its country list goes with it.
 */
class DismissListener3 implements PopupWindow.OnDismissListener {
	final PhoneRegisterPopup owner;

	DismissListener3(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.hideCountryList();
	}
}
