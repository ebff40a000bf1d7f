/*
 * Handles the send-code click on the security panel by calling sendCode and then starting the
 * panel's countdown timer.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendCodeClickListener implements OnClickListener {

	final AccountSecurityPanel panel;
	SendCodeClickListener(AccountSecurityPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel. sendCode();
		panel. countDownTimer.start();
	}}
