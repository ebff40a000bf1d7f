/*
 * Popup dismiss listener that keeps a reference to the RegisterDialog it serves.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow.OnDismissListener;

class DismissListener4 implements OnDismissListener {

	final RegisterDialog dialog;

	DismissListener4(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {

	}

}
