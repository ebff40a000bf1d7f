/*
 * Dismiss callback for the bbs panel; it keeps its owning toolbar but does nothing when the panel
 * closes.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

class BbsDismissListener implements PopupWindow.OnDismissListener {
	final ToolbarView owner;

	BbsDismissListener(final ToolbarView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
	}
}
