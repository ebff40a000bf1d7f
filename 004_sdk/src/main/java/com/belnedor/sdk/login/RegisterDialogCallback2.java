/*
 * Callback for the registration popup: close dismisses it, while back dismisses it and asks
 * GMcenter to check the login.
 */
package com.belnedor.sdk.login;

class RegisterDialogCallback2 implements DialogCallback {
	final RegisterDialog2 dialog;

	RegisterDialogCallback2(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.popup.dismiss();
		
	}

	@Override
	public void onLogin() {
		dialog.popup.dismiss();
		dialog.center.checkLogin();
	}

	
}
