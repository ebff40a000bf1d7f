/*
 * Sends save-button clicks to validateReset, which checks the inputs before any reset request is
 * made.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
   final AccountSecurityPanel owner;

   SubmitClickListener(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      this.owner.validateReset();
   }
}
