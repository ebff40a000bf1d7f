/*
 * Dismiss listener that showPopup installs on the real-name popup; onDismiss takes no action.
 */
package com.belnedor.sdk.ui;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final RealNameDialog owner;

	DismissListener(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	@Override
	public void onDismiss() {
	}
}
