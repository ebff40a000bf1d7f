/*
 * Dismiss callback for the web dialog opened by loginWithQq on the new-window path; it only writes
 * a log line.
 */
package com.belnedor.sdk.ui;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class PopupDismissListenerAlt implements PopupWindow.OnDismissListener {
  final LoginDialogFragment dialog;
  
  PopupDismissListenerAlt(LoginDialogFragment loginDialogFragment) {
    this.dialog = loginDialogFragment;
  }
  
  @Override
  public void onDismiss() {
    Utils.E("PopupWindow Close");
  }
}
