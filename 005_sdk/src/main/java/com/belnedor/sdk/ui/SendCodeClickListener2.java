/*
 * Handles the resend button: it asks the fragment to send a code, then starts the countdown after
 * every tap, whatever sendVerifyCode decided.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendCodeClickListener2 implements OnClickListener {
	ResetPasswordFragment resetFragment;

	SendCodeClickListener2(ResetPasswordFragment resetFragment) {
		this.resetFragment = resetFragment;
	}

	@Override
	public void onClick(View v) {
		resetFragment.sendVerifyCode();
		resetFragment.countDownTimer.start();
	}

}
