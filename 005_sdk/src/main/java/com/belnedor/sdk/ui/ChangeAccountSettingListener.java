/*
 * Receives the RealNameDialog result for the security panel. Type 1 sets the Shiming flag and
 * closes the popup only if getIsCheck is nonzero. Any other type, or a logout, closes it at once.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.OnAccountManagerListener;

class ChangeAccountSettingListener implements OnAccountManagerListener {

	final ChangeAccountClickListener parent;

	ChangeAccountSettingListener(ChangeAccountClickListener parent) {
		this.parent = parent;
	}

	public void OnSettingComplete(int type) {
		if (type == 1) {
			parent.panel.center.getConfigInfo().setIsShiming(1);
			if (parent.panel.center.getConfigInfo().getIsCheck() != 0) {
				parent.panel. popupWindow.dismiss();
			}
		} else {
			parent.panel. popupWindow.dismiss();
		}
	}

	public void OnLogout() {
		parent.panel.popupWindow.dismiss();
	}
}
