/*
 * Gives a button pressed feedback by swapping between two background drawables on touch down and
 * up, resolving them through the owner panel's activity.
 */
package com.belnedor.sdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class ButtonTouchListener implements View.OnTouchListener {
   final AccountSecurityPanel owner;

   ButtonTouchListener(AccountSecurityPanel owner) {
      this.owner = owner;
   }

   public boolean onTouch(View v, MotionEvent event) {
      // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
      if(event.getAction() == 0) {
         v.setBackgroundResource(ResourceUtils.getIdentifier2(this.owner.activity, "drawable", "game_sdk_inputbox2_click"));
      } else if(event.getAction() == 1) {
         v.setBackgroundResource(ResourceUtils.getIdentifier2(this.owner.activity, "drawable", "game_sdk_inputbox2"));
      }

      // Returning false leaves the event unconsumed, so the button's click listener still fires.
      return false;
   }
}
