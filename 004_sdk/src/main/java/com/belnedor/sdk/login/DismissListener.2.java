package com.belnedor.sdk.login;

import android.widget.PopupWindow.OnDismissListener;

class DismissListener implements OnDismissListener {

	final RegisterDialog dialog;

	DismissListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {

	}

}
