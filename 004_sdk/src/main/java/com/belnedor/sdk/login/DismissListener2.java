/*
 * Dismiss listener for the registration popup; onDismiss does nothing, so closing changes no
 * dialog state.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow;

class DismissListener2 implements PopupWindow.OnDismissListener {
	final RegisterDialog2 dialog;

	DismissListener2(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {
	}
}
