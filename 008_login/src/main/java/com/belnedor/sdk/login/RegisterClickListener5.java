/*
 * Handles the register tap on the account login window and always opens RegisterDialog when
 * registration is allowed; only the close-register flag is consulted.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.RegisterDialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.util.ToastUtil;

class RegisterClickListener5 implements OnClickListener {
  final AccountLoginWindow accountWindow;

  RegisterClickListener5(AccountLoginWindow window)
  {
    this.accountWindow = window;
  }

  public void onClick(View v)
  {
    // A register flag of 1 blocks registration with a message; any other value closes the login
    // popup and opens RegisterPopup.
    if (this.accountWindow.loginConfig.getCloseReg() == 1) {
      ToastUtil.show(this.accountWindow.activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
    }
    else {
      this.accountWindow.popupWindow.dismiss();
      // The dialog is built from the window's activity, login listener and config and is not
      // stored; the login popup is already dismissed by then.
      new RegisterDialog(this.accountWindow.activity, this.accountWindow.loginListener, this.accountWindow.loginConfig);
    }
  }
}
