/*
 * Dismiss callback for the forum panel opened from ToolbarView2; it keeps a reference to the
 * toolbar and does nothing when the panel closes.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow.OnDismissListener;

class BbsDismissListener2 implements OnDismissListener {
	final ToolbarView2 toolbar;

	BbsDismissListener2(ToolbarView2 toolbarView) {
		this.toolbar = toolbarView;
	}

	public void onDismiss() {

	}
}
