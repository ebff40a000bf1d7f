/*
 * Keeps the no-remind checkbox's background image in step with its checked state, because the
 * standard check mark is hidden.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class CheckBoxClickListener implements View.OnClickListener {
   final AccountSecurityPanel owner;

   CheckBoxClickListener(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      // A CheckBox has already toggled when onClick runs, so isChecked gives the new state.
      if(this.owner.noRemindCheckBox.isChecked()) {
         this.owner.noRemindCheckBox.setBackgroundResource(ResourceUtils.getIdentifier2(this.owner.activity, "drawable", "game_sdk_paychecked"));
      } else {
         this.owner.noRemindCheckBox.setBackgroundResource(ResourceUtils.getIdentifier2(this.owner.activity, "drawable", "game_sdk_unpaychecked"));
      }

   }
}
