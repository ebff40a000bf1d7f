/*
 * Drives the owning dialog's send-code button: every tick keeps it unclickable and shows the
 * seconds left, and on finish it shows the retry label and becomes clickable again.
 */
package com.belnedor.sdk.login;

import android.os.CountDownTimer;

// 重新发送验证码的倒计时器
class ResendCodeTimer extends CountDownTimer {
    final PasswordRecoveryDialog owner;

    public ResendCodeTimer(PasswordRecoveryDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = dialog;
    }

    public void onFinish() {
        this.owner.sendCodeButton.setText("重新验证");
        this.owner.sendCodeButton.setClickable(true);
    }

    public void onTick(long millisUntilFinished) {
        this.owner.sendCodeButton.setClickable(false);
        // Integer division drops the fraction, so 59500 ms remaining shows as 59.
        this.owner.sendCodeButton.setText(millisUntilFinished / 1000L + "秒");
    }
}
