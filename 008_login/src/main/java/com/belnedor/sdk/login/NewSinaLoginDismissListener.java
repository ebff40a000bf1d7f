package com.belnedor.sdk.login;

import android.widget.PopupWindow.OnDismissListener;

import com.belnedor.sdk.util.Utils;

class NewSinaLoginDismissListener
  implements OnDismissListener
{
  final SinaLoginClickListener clickListener;

  /**
   * The stored listener is not used; closing only writes a log entry.
   */
  NewSinaLoginDismissListener(SinaLoginClickListener listener)
  {
    this.clickListener = listener;
  }

  @Override
  public void onDismiss()
  {
    Utils.E("PopupWindow Close");
  }
}
