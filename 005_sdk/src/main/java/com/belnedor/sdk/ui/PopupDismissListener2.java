/*
 * Dismiss callback for the web panel opened by loginWithQq on the old-window path; it only writes
 * a log line.
 */
package com.belnedor.sdk.ui;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
  final LoginDialogFragment dialog;
  
  PopupDismissListener2(LoginDialogFragment loginDialogFragment) {
    this.dialog = loginDialogFragment;
  }
  
  @Override
  public void onDismiss() {
    Utils.E("PopupWindow Close");
  }
}
