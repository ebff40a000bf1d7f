/*
 * A countdown that disables the panel's spareButton while it runs and shows the whole seconds left
 * on each tick. When it finishes, it clears the text and enables the button again.
 */
package com.belnedor.sdk.ui;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {

	final AccountSecurityPanel panel;

	public CodeCountDownTimer(AccountSecurityPanel panel, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.panel = panel;
	}

	@Override
	public void onFinish() {
		panel.spareButton.setText("");
		panel.spareButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		panel.spareButton.setClickable(false);
		// Integer division truncates, so 45300 ms left shows "45".
		panel.spareButton.setText(millisUntilFinished / 1000 + "");
	}}
