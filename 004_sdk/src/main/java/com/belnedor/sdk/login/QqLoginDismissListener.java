/*
 * When the qqlogin PayPanel closes and GMcenter holds no username, null or empty, it calls
 * checkLogin; a set username means nothing more happens.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.center.GMcenter;

class QqLoginDismissListener implements
		android.widget.PopupWindow.OnDismissListener {
	final QqLoginClickListener owner;

	QqLoginDismissListener(QqLoginClickListener qqlc) {
		this.owner = qqlc;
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
