/*
 * Handles the reset form's dialog actions by dismissing the owner's popup; going back also calls
 * checkLogin. popupWindow must be non-null when either action fires.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.DialogListener;

class PopupCallback implements DialogListener {
   final AccountSecurityPanel owner;

   PopupCallback(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClose() {
      this.owner.popupWindow.dismiss();
   }

   @Override
   public void onBack() {
      this.owner.popupWindow.dismiss();
      this.owner.center.checkLogin();
   }
}
