/*
 * Runs the resend button's cooldown. On each one-second tick it makes the button unclickable and
 * shows the whole seconds left, for example 59500 ms as "59秒". When it finishes, it sets the retry
 * label and makes the button clickable again.
 */
package com.belnedor.sdk.ui;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
class SendCodeCountDownTimer extends CountDownTimer {
	ResetPasswordFragment resetFragment;

	public SendCodeCountDownTimer(ResetPasswordFragment resetFragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.resetFragment = resetFragment;
	}

	@Override
	public void onFinish() {
		resetFragment.regainCodeButton.setText("重新验证");
		resetFragment.regainCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		resetFragment.regainCodeButton.setClickable(false);
		resetFragment.regainCodeButton.setText((millisUntilFinished / 1000) + "秒");
	}
}
