/*
 * Turns a tap on a saved-account row into a message with code 2018 that carries that account name,
 * and posts it to the login dialog's messageHandler instead of filling the field directly.
 */
package com.belnedor.sdk.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
  final LoginDialogFragment dialog;
  
  AccountItemClickListener(LoginDialogFragment paramLoginDialogFragment) {
    this.dialog = paramLoginDialogFragment;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The position indexes accountList, the same list handed to DropdownAdapter in
    // setupAccountList, so rows and names line up.
    String acc = (String) this.dialog.accountList.get(paramInt);
    Message localMessage = new Message();
    localMessage.what = 2018;
    localMessage.obj = acc.toString();
    this.dialog.messageHandler.sendMessage(localMessage);
  }
}
