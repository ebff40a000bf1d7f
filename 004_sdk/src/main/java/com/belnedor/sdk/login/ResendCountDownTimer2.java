/*
 * Keeps the resend button disabled while the countdown runs and restores it when the countdown
 * ends.
 */
package com.belnedor.sdk.login;

import android.os.CountDownTimer;

/** The security notice's resend countdown on its resend button. */
class ResendCountDownTimer2 extends CountDownTimer {
	final ResetPasswordPopup owner;

	ResendCountDownTimer2(ResetPasswordPopup owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.resendButton.setClickable(false);
		// Shows whole seconds, rounded down: 59 500 ms left shows "59秒".
		owner.resendButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		owner.resendButton.setClickable(true);
		owner.resendButton.setText("重新获取验证码");
	}
}
