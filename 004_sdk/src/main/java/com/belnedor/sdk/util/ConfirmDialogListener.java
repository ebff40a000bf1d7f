/*
 * Dialog button handler that closes the dialog and marks the owning UpdateChecker as cancelled.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

class ConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final UpdateChecker host;

  ConfirmDialogListener(UpdateChecker paramSessionChecker)
  {
    this.host = paramSessionChecker;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.host.cancelled = true;
  }
}
