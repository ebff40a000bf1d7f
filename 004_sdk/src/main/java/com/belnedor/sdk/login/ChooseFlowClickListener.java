/*
 * Closes the login popup and opens registration, choosing RegisterDialog2 when GMcenter's config
 * reports getPhoneRegister() equal to 1 and RegisterDialog for any other value.
 */
package com.belnedor.sdk.login;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;

class ChooseFlowClickListener implements View.OnClickListener {
	final LoginPopup owner;

	ChooseFlowClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		owner.popupWindow.dismiss();

		if (GMcenter.getConfigInfo().getPhoneRegister() == 1) {
			new RegisterDialog2(owner.context, owner.loginListener,owner.config);
		} else {
			new RegisterDialog(owner.context, owner.loginListener, owner.config);
		}
	}
}
