/*
 * When the pay popup is dismissed, calls payGoBack on the static GMcenter.payListeners, which must
 * be set by then.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

class PayDismissListener implements PopupWindow.OnDismissListener {
	final GMcenter center;

	PayDismissListener(GMcenter mcenter) {
		this.center = mcenter;
	}

	@Override
	public void onDismiss() {
		GMcenter.payListeners.payGoBack();
	}
}
