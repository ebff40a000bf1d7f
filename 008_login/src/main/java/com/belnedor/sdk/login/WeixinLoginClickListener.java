/*
 * Click handler for a login button on AccountLoginWindow. When SdkVersion.channelCode is "1151"
 * and Utils.isInstallApp finds the named package, it shows a loading dialog and calls
 * launchPaySdk("weixin"); if the package is missing it shows a toast asking the user to install
 * it. Any other channel only shows a "Google Login" toast.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

class WeixinLoginClickListener implements OnClickListener {
  final AccountLoginWindow accountWindow;

  WeixinLoginClickListener(AccountLoginWindow window)
  {
    this.accountWindow = window;
  }

  public void onClick(View v)
  {
    if (SdkVersion.channelCode.equals("1151")) {
      if (Utils.isInstallApp(this.accountWindow.activity, "com.tencent.mm")) {
        LoadingDialog.showLoading(this.accountWindow.activity, "");

        this.accountWindow.launchPaySdk("weixin");
      }
      else
      {
        ToastUtil.show(this.accountWindow.activity, "您还未安装微信，请先安装");
      }
    }
    else
    {
      ToastUtil.show(this.accountWindow.activity, "Google Login");
    }
  }
}
