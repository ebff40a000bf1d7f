package com.belnedor.sdk.login;

import android.content.SharedPreferences;

/**
 * Back and close of the security notice's pages. Close keeps the "不再提醒" choice when it is
 * ticked, then closes; back closes and goes back to the login.
 */
class ResetViewCallback implements DialogCallback {
	final ResetPasswordPopup owner;

	ResetViewCallback(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		if (owner.noRemindCheck.isChecked()) {
			SharedPreferences.Editor editor = owner.context.getSharedPreferences("notips", 0).edit();
			editor.putString("notips", "1");
			editor.commit();
		}
		owner.popupWindow.dismiss();
	}

	@Override
	public void onLogin() {
		owner.popupWindow.dismiss();
		owner.gmCenter.checkLogin();
	}
}
