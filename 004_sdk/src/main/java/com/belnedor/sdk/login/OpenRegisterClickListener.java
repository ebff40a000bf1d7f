/*
 * Dismisses the login popup and always opens RegisterDialog, skipping the phone-register check
 * that ChooseFlowClickListener makes.
 */
package com.belnedor.sdk.login;

import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
	final LoginPopup owner;

	OpenRegisterClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		owner.popupWindow.dismiss();
		new RegisterDialog(owner.context, owner.loginListener, owner.config);
	}
}
