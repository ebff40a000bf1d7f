/*
 * Switch-account click handler: it logs out, runs the login check, dismisses the popup, then
 * reports 2 to the account listener.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class SwitchAccountListener implements View.OnClickListener {
	final RealNameDialog owner;

	SwitchAccountListener(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void onClick(View paramView) {
		this.owner.gmCenter.logout();
		this.owner.gmCenter.checkLogin();
		this.owner.popupWindow.dismiss();
	   this.owner.listener.OnSettingComplete(2);
	}
}
