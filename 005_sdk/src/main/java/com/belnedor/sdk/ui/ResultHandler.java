/*
 * Turns messages for the phone-binding dialog into actions: 2018 passes the text to selectArea,
 * 2001 shows a toast, reports 1 and closes the dialog, and 2002 and 3001 only show a toast.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

class ResultHandler extends Handler { 
  final BindPhoneDialogFragment owner;

  ResultHandler(BindPhoneDialogFragment paramBindPhoneDialogFragment){
    this.owner = paramBindPhoneDialogFragment;
  }

  @Override
  public void handleMessage(Message paramMessage) { 
    // obj is cast before the switch, so every message must carry a String or null.
    String str = (String)paramMessage.obj; 
    switch (paramMessage.what) {
    case 2018: 
      this.owner.selectArea(paramMessage.obj.toString());
      break;
    case 2001:
      ToastUtil.show(this.owner.activity, str);
      owner.listener.OnSettingComplete(1);
      owner.closeDialog();
      break;
    case 2002:
      ToastUtil.show(this.owner.activity, str);
      break;
    case 3001: 
      ToastUtil.show(owner.activity, str);
    } 


  }
}
