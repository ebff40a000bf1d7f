package com.belnedor.sdk.center;

import android.widget.PopupWindow.OnDismissListener;

class MoreappDismissListener implements OnDismissListener {
	final ToolbarView2 toolbar;

	MoreappDismissListener(ToolbarView2 toolbarView) {
		this.toolbar = toolbarView;
	}

	public void onDismiss() {

	}
}
