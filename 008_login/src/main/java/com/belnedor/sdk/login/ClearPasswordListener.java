/*
 * Clears the password field of the given phone registration popup when its clear button is
 * clicked.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class ClearPasswordListener implements OnClickListener {
   final PhoneRegisterPopup popup;

   ClearPasswordListener(PhoneRegisterPopup popup) {
       this.popup = popup;
   }

   public void onClick(View v) {
       popup.passwordInput.setText("");
   }
}
