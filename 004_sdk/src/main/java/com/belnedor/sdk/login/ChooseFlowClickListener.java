package com.belnedor.sdk.login;

import android.view.View;

class ChooseFlowClickListener implements View.OnClickListener {
	final LoginPopup owner;

	ChooseFlowClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		owner.popupWindow.dismiss();

		if (owner.config.getRegisterMode() == 1) {
			new RegisterDialog2(owner.context, owner.loginListener,owner.config);
		} else {
			new PhoneLoginPanel(owner.context, owner.loginListener, owner.config);
		}
	}
}
