/*
 * Handles a click on the security panel by opening a RealNameDialog. The dialog reports to a
 * ChangeAccountSettingListener tied to this handler.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ChangeAccountClickListener implements OnClickListener {

	final AccountSecurityPanel panel;

	ChangeAccountClickListener(AccountSecurityPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		new RealNameDialog(panel.activity, new ChangeAccountSettingListener(this));
	}}
