/*
 * Callback given to PopWindowLayout; both actions close the popup, and the login action then calls
 * GMcenter.checkLogin.
 */
package com.belnedor.sdk.login;

class RegisterDialogCallback implements com.belnedor.sdk.login.DialogCallback {

	final RegisterDialog dialog;

	RegisterDialogCallback(RegisterDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCancel() {
		dialog.popupWindow.dismiss();
	}

	@Override
	public void onLogin() {
		dialog.popupWindow.dismiss();
		dialog.gmCenter.checkLogin();
	}
}
