/*
 * Turns the codes posted by AccountSecurityPanel.postMessage into a toast of the posted text plus,
 * for some codes, a popup change. Code 2001 switches to the reset form once. Codes 3001 and 4001
 * dismiss and drop the popup and then call checkLogin. Failure codes only show the toast.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

class ResetMessageHandler extends Handler {
   final AccountSecurityPanel owner;

   ResetMessageHandler(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message msg) {
      // The cast holds because postMessage always stores a String in obj.
      String data = (String)msg.obj;
      switch(msg.what) {
         case 2001:
            ToastUtil.show(this.owner.activity, data);
            if(!this.owner.resetShown) {
               this.owner.resetShown = true;
               this.owner.refreshPage();
            }
            break;
         case 2002:
            ToastUtil.show(this.owner.activity, data);
            break;
         case 3001:
            ToastUtil.show(this.owner.activity, data);
            if(this.owner.popupWindow != null) {
               if(this.owner.popupWindow.isShowing()) {
                  this.owner.popupWindow.dismiss();
               }

               // Dropping the window means any later show builds a new PopupWindow instead of
               // reusing this one.
               this.owner.popupWindow = null;
            }

            this.owner.center.checkLogin();
            break;
         case 3002:
            ToastUtil.show(this.owner.activity, data);
            break;
         case 4001:
            ToastUtil.show(this.owner.activity, data);
            if(this.owner.popupWindow != null) {
               if(this.owner.popupWindow.isShowing()) {
                  this.owner.popupWindow.dismiss();
               }

               this.owner.popupWindow = null;
            }

            this.owner.center.checkLogin();
            break;
         case 4002:
            ToastUtil.show(this.owner.activity, data);
      }

   }
}
