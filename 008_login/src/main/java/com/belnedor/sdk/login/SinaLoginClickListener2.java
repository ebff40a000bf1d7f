/*
 * Starts a web login with the action "sinalogin" from the account window. Only channel code "1151"
 * proceeds. The account window is then closed and one of two web popup classes is shown, chosen by
 * WebWindowSelector.useNewWindow. Each popup gets its own dismiss listener wrapping this listener.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.ui.ToolBarWebPopWindowFloat;

import com.belnedor.sdk.dialog.ToolBarWebPopWindow;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.WebWindowSelector;

class SinaLoginClickListener2 implements OnClickListener {
  final AccountLoginWindow accountWindow;

  SinaLoginClickListener2(AccountLoginWindow window)
  {
    this.accountWindow = window;
  }

  public void onClick(View v)
  {
    // Only game "1151" opens the Sina login; the popup used depends on VersionUtil. Every other
    // game just shows a toast.
    if (SdkVersion.channelCode.equals("1151")) {
      // The account window is dismissed before the Sina login is shown.
      this.accountWindow.dismissWindow();
      // The test is negated here, so false picks the older floating popup and true picks
      // ToolBarWebPopWindow.
      if (!WebWindowSelector.useNewWindow(this.accountWindow.activity)) {
        Utils.E("ToolBarWebPopWindow old");

        ToolBarWebPopWindowFloat.getInstance(this.accountWindow.activity).show("sinalogin", new OldSinaLoginDismissListener(this));
      }
      else {
        Utils.E("ToolBarWebPopWindow new");

        ToolBarWebPopWindow.getInstance(this.accountWindow.activity).show("sinalogin", new NewSinaLoginDismissListener(this));
      }
    }
    else
    {
      // The account window stays open on this path, unlike on the "1151" path.
      ToastUtil.show(this.accountWindow.activity, "Google Login");
    }
  }
}
