/*
 * Mirrors QqLoginDismissListener for the sinalogin PayPanel: on dismissal, a null or empty
 * username in GMcenter triggers checkLogin, while a set username leaves things as they are.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.center.GMcenter;

class SinaLoginDismissListener implements
		android.widget.PopupWindow.OnDismissListener {
	final SinaLoginClickListener owner;

	SinaLoginDismissListener(SinaLoginClickListener slc) {
		this.owner = slc;
	}

	@Override
	public void onDismiss() {
		GMcenter getDismiss = GMcenter
				.getInstance(this.owner.owner.context);
		if ((getDismiss.getUsername() == null || getDismiss.getUsername()
				.equals(""))) {
			getDismiss.checkLogin();
		}
	}
}
