/*
 * Dismiss callback for the more-apps panel; it keeps its owning toolbar but does nothing when the
 * panel closes.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

class MoreAppDismissListener implements PopupWindow.OnDismissListener {
	final ToolbarView owner;

	MoreAppDismissListener(final ToolbarView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
	}
}
