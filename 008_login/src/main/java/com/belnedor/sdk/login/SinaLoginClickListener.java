package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.common.config.AppConfig;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.VersionUtil;

class SinaLoginClickListener implements OnClickListener {
  final AccountLoginWindow accountWindow;

  SinaLoginClickListener(AccountLoginWindow window)
  {
    this.accountWindow = window;
  }

  public void onClick(View v)
  {
    // Only game "1151" opens the Sina login; the popup used depends on VersionUtil. Every other
    // game just shows a toast.
    if (AppConfig.curGame.equals("1151")) {
      // The account window is dismissed before the Sina login is shown.
      this.accountWindow.dismissWindow();
      if (!VersionUtil.isNewVersion(this.accountWindow.activity)) {
        Utils.E("ToolBarWebPopWindow old");

        LegacyLoginManager.getInstance(this.accountWindow.activity).show("sinalogin", new OldSinaLoginDismissListener(this));
      }
      else {
        Utils.E("ToolBarWebPopWindow new");

        LoginManager.getInstance(this.accountWindow.activity).show("sinalogin", new NewSinaLoginDismissListener(this));
      }
    }
    else
    {
      ToastUtil.show(this.accountWindow.activity, "Google Login");
    }
  }
}
