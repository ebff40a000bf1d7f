/*
 * When the phone-binding dialog is dismissed, this also dismisses the ResetPasswordPopup window,
 * reached through the owning click listener.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final BindClickListener owner;

	DismissListener(BindClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.owner.popupWindow.dismiss();
	}
}
