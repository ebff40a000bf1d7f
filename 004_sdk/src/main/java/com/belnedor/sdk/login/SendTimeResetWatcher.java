/*
 * Clears the dialog's last-send time after any edit to an account field, so a new code can be
 * requested at once.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

    class SendTimeResetWatcher implements TextWatcher {
  final PasswordRecoveryDialog owner;

  SendTimeResetWatcher(PasswordRecoveryDialog paramPasswordRecoveryDialog) {
    owner = paramPasswordRecoveryDialog;
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public void afterTextChanged(Editable paramEditable) {
    // sendCode treats -1 as never sent.
    owner.lastSendTimeSeconds = -1L;
  }
}
