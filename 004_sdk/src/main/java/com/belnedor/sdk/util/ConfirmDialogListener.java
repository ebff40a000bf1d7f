package com.belnedor.sdk.util;

import android.content.DialogInterface;

class ConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final SessionChecker host;

  ConfirmDialogListener(SessionChecker paramSessionChecker)
  {
    this.host = paramSessionChecker;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.host.confirmed = true;
  }
}
