/*
 * Dialog callbacks for the security panel's popup. Closing posts message 4002 instead of
 * dismissing when getIsOpenShiming is 2 and getIsShiming is 0. Otherwise it stores "notips" as "1"
 * in private preferences if the no-remind box is checked, then dismisses the popup. Back dismisses
 * the popup and calls checkLogin.
 */
package com.belnedor.sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belnedor.sdk.listener.DialogListener;

class PopWindowHandler implements DialogListener {

	final AccountSecurityPanel panel;
	PopWindowHandler(AccountSecurityPanel panel) {
		this.panel = panel;
	}

	public void onClose() {
		if (panel.center.getConfigInfo().getIsOpenShiming() == 2
				&& panel.center.getConfigInfo().getIsShiming() == 0) {
			panel.postMessage(4002, "");
		} else {
			if (panel.noRemindCheckBox.isChecked()) {
				SharedPreferences shared = panel. activity.getSharedPreferences(
						"notips", Context.MODE_PRIVATE);
				Editor editor = shared.edit();
				editor.putString("notips", "1");
				editor.commit();
			}
			panel. popupWindow.dismiss();
		}
	}

	public void onBack() {
		panel. popupWindow.dismiss();
		panel.center.checkLogin();
	}
}
