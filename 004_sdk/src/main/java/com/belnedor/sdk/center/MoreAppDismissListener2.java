/*
 * Dismiss listener for a popup window; it keeps a reference to the toolbar view that built it.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow.OnDismissListener;

class MoreAppDismissListener2 implements OnDismissListener {
	final ToolbarView2 toolbar;

	MoreAppDismissListener2(ToolbarView2 toolbarView) {
		this.toolbar = toolbarView;
	}

	public void onDismiss() {

	}
}
