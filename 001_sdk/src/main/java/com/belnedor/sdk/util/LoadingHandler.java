/*
 * Main-thread side of LoadingDialogHelper: it receives the messages posted by showLoading and
 * dismissLoading and creates, retitles or destroys the dialog through that class's static fields.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnedor.sdk.center.ResourceUtils;

final class LoadingHandler extends Handler
{
  LoadingHandler(Looper paramLooper)
  {
    super(paramLooper);
  }

  // 0: show the dialog, 1: update its title, 2: dismiss it
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 0:
      String str2 = (String)paramMessage.obj;
      // A null or empty title falls back to a string resource, so case 0 never calls
      // showLoadingDialog with an empty title.
      if (StringUtil.isEmpty(str2))
        str2 = ResourceUtils.getStringResource(LoadingDialogHelper.appContext, "game_sdk_win_loding");
      // Any dialog still open is closed first, so only one exists at a time.
      if (LoadingDialogHelper.loadingDialog != null)
      {
        LoadingDialogHelper.loadingDialog.dismiss();
        LoadingDialogHelper.loadingDialog = null;
      }
      LoadingDialogHelper.showLoadingDialog(str2);
      // These calls run after showLoadingDialog and so override its outside-touch setting of
      // false.
      LoadingDialogHelper.setDialogCanceledOnTouchOutside(true);
      LoadingDialogHelper.setDialogCancelable(true);
      return;
    case 1:
      String str1 = (String)paramMessage.obj;
      // Case 1 reads titleView directly, so it expects a dialog that case 0 has built and that has
      // not yet been dismissed.
      if (LoadingDialogHelper.titleView.getVisibility() == 0)
      {
        if (StringUtil.isEmpty(str1))
        {
          LoadingDialogHelper.titleView.setVisibility(8);
          return;
        }
        LoadingDialogHelper.titleView.setText(str1);
        return;
      }
      if (!StringUtil.isEmpty(str1))
      {
        LoadingDialogHelper.titleView.setText(str1);
        LoadingDialogHelper.titleView.setVisibility(0);
      }
      return;
    case 2:
      if (LoadingDialogHelper.loadingDialog != null)
      {
        LoadingDialogHelper.loadingDialog.dismiss();
        LoadingDialogHelper.loadingDialog.cancel();
        LoadingDialogHelper.loadingDialog = null;
        LoadingDialogHelper.titleView = null;
      }
      return;
    }
  }
}
