/*
 * Hands the tap to onSendCodeClick on the owning popup and reads no state itself.
 */
package com.belnedor.sdk.login;

import android.view.View;

/** The security notice's "重新获取验证码". */
class ResendClickListener2 implements View.OnClickListener {
	final ResetPasswordPopup owner;

	ResendClickListener2(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onSendCodeClick();
	}
}
