package com.belnedor.sdk.login;

import android.os.CountDownTimer;

/**
 * The reset screen's 60-second wait before the code can be asked again, on its resend button.
 */
class ResendCountDownTimer extends CountDownTimer {
	final SecondaryWindow owner;

	ResendCountDownTimer(SecondaryWindow owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick keeps the button disabled and shows whole seconds left; 59400 ms shows 59,
		// because integer division drops the fraction.
		owner.countingDown = true;
		owner.resendButton.setClickable(false);
		owner.resendButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		// countingDown is cleared together with re-enabling the button, so the window's flag and
		// the button stay in step.
		owner.countingDown = false;
		owner.resendButton.setClickable(true);
		owner.resendButton.setText("重新获取验证码");
	}
}
