/*
 * Receives the phone-binding result for the security panel. Type 1 marks the account as checked.
 * The popup then closes unless getIsOpenShiming exceeds 1 while getIsShiming is 0. A logout always
 * closes it.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.OnAccountManagerListener;

class BindPhoneSettingListener implements OnAccountManagerListener {

	final BindPhoneClickListener parent;
	BindPhoneSettingListener(BindPhoneClickListener parent) {
		this.parent = parent;
	}

	public void OnSettingComplete(int type) {
		if (type == 1) {
			parent.panel.center.getConfigInfo().setIsCheck(1);
		}
		if (parent.panel.center.getConfigInfo().getIsOpenShiming() > 1
				&& parent.panel.center.getConfigInfo().getIsShiming() == 0) {
			return;
		}
		parent.panel.popupWindow.dismiss();
	}

	public void OnLogout() {
		parent.panel.popupWindow.dismiss();
	}}
