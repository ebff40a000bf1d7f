/*
 * Dismiss listener for a PopupWindow: it stores the SinaLoginClickListener2 it is given, and when
 * the popup closes it passes "PopupWindow Close" to Utils.E.
 */
package com.belnedor.sdk.login;

import android.widget.PopupWindow.OnDismissListener;

import com.belnedor.sdk.util.Utils;

class NewSinaLoginDismissListener
  implements OnDismissListener
{
  final SinaLoginClickListener2 clickListener;

  NewSinaLoginDismissListener(SinaLoginClickListener2 listener)
  {
    this.clickListener = listener;
  }

  @Override
  public void onDismiss()
  {
    Utils.E("PopupWindow Close");
  }
}
