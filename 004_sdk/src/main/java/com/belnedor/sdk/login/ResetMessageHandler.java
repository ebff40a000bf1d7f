/*
 * Turns coded messages posted through PasswordRecoveryDialog.sendMessage into UI actions on the
 * handler's thread. Every listed code shows obj as a short toast, and unlisted codes are ignored.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

    class ResetMessageHandler extends Handler {
  final PasswordRecoveryDialog owner;
  
  ResetMessageHandler(PasswordRecoveryDialog paramPasswordRecoveryDialog) {
    owner = paramPasswordRecoveryDialog;
  }

  public void handleMessage(Message paramMessage) {
    String content = (String)paramMessage.obj;
    switch (paramMessage.what) {
      case 2001:
        Toast.makeText(owner.context, content, 0).show();

        // resetShown lets only the first 2001 switch to the reset screen; later ones only show a
        // toast.
        if (!owner.resetShown) {
          owner.resetShown = true;
          owner.showResetPage();
        }
        break;
      case 2002:
        Toast.makeText(owner.context, content, 0).show();
        break;
      case 3001:
        Toast.makeText(owner.context, content, 0).show();

        // Nulling the window after dismissing it makes any later showPopup build a new window.
        if(owner.popupWindow != null) {
          if(owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
          }
          owner.popupWindow = null;
        }

        owner.sdkCenter.checkLogin();
        break;
      case 3002:
        Toast.makeText(owner.context, content, 0).show();
        break;
      case 4001:
        Toast.makeText(owner.context, content, 0).show();

        if(owner.popupWindow != null) {
          if(owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
          }
          owner.popupWindow = null;
        }

        owner.sdkCenter.checkLogin();
        break;
      case 4002:
        Toast.makeText(owner.context, content, 0).show();
        break;
      default:
        break;
    }
  }
}
