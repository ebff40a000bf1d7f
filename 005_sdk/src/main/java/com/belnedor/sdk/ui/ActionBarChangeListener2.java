/*
 * Only code 1 resets the unread letter count, but every call, whatever the code, hides the menu
 * layout; the code is also logged.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.util.Utils;

class ActionBarChangeListener2 implements ActionBarlistener {
  final FloatBallView dialog;
  
  ActionBarChangeListener2(FloatBallView paramToolBar) {
    this.dialog = paramToolBar;
  }
  
  @Override
  public void changeBar(int paramInt) {
    Utils.E(" changeBar " + paramInt);
    if (paramInt == 1)
      this.dialog.unreadLetterCount = 0; 
    this.dialog.menuLayout.setVisibility(View.GONE);
  }
}
