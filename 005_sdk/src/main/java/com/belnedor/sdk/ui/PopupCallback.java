package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.PopWindowInterface;

class PopupCallback implements PopWindowInterface {
   final AccountSecurityPanel owner;

   PopupCallback(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   @Override
   public void closewindow() {
      this.owner.popupWindow.dismiss();
   }

   @Override
   public void backbuttonclick() {
      // Back also restarts the login check.
      this.owner.popupWindow.dismiss();
      this.owner.center.checkLogin();
   }
}
