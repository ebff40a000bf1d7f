/*
 * Handles a click on the account security panel by opening a phone-binding dialog. The dialog's
 * result goes to a BindPhoneSettingListener that reaches back to this handler's panel.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BindPhoneClickListener implements OnClickListener {

	final AccountSecurityPanel panel;
	BindPhoneClickListener(AccountSecurityPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		BindPhoneDialogFragment fragment = new BindPhoneDialogFragment(new BindPhoneSettingListener(this ));
		fragment.showIn(panel.activity.getFragmentManager());
	}}
