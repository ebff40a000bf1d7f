/*
 * Routes a click on the send-code or resend button to PasswordRecoveryDialog.sendCode.
 */
package com.belnedor.sdk.login;

import android.view.View;

    class SendCodeClickListener
  implements View.OnClickListener
{
  final PasswordRecoveryDialog owner;

  SendCodeClickListener(PasswordRecoveryDialog paramPasswordRecoveryDialog)
  {
    owner = paramPasswordRecoveryDialog;
  }

  public void onClick(View paramView)
  {
    owner.sendCode();
  }
}
