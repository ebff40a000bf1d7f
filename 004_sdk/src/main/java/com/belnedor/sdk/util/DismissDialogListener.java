/*
 * Dialog button handler that only closes the dialog; the UpdateChecker it holds is never touched.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final UpdateChecker host;

  DismissDialogListener(UpdateChecker paramSessionChecker)
  {
    this.host = paramSessionChecker;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
