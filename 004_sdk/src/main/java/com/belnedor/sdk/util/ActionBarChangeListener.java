/*
 * Collapses the floating toolbar back to its docked icon when a menu view reports a bar change. It
 * resets the shared ToolBarPlacer fields, swaps the popup for a half-width icon popup anchored on
 * the badge, and marks side 2 as the dock.
 */
package com.belnedor.sdk.util;

import android.widget.PopupWindow;

import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.listener.ActionBarlistener;

class ActionBarChangeListener
  implements ActionBarlistener
{
  final ToolBarPlacer floatWindow;

  ActionBarChangeListener(ToolBarPlacer paramToolBarPlacer)
  {
    this.floatWindow = paramToolBarPlacer;
  }

  @Override
  public void changeBar(int paramInt)
  {
    // A value of 1 clears the letter count, so the plain right icon is picked below instead of the
    // letter variant.
    if (paramInt == 1)
      this.floatWindow.letterCount = 0;
    this.floatWindow.layoutParams.width = (int)(80.F * this.floatWindow.density);
    this.floatWindow.layoutParams.height = (int)(80.F * this.floatWindow.density);
    this.floatWindow.state = 0;
    if (this.floatWindow.letterCount > 0)
      this.floatWindow.icon.setBackgroundResource(ResourceUtil.getIdByName(this.floatWindow.context, "drawable", "game_sdk_toolbaricon_iconright_letter"));
    else
      this.floatWindow.icon.setBackgroundResource(ResourceUtil.getIdByName(this.floatWindow.context, "drawable", "game_sdk_toolbaricon_iconright"));
    // The expanded popup is dismissed before it is replaced, so the menu does not stay on screen
    // next to the icon.
    this.floatWindow.popupWindow.dismiss();
    this.floatWindow.popupWindow = new PopupWindow(this.floatWindow.icon, this.floatWindow.layoutParams.width / 2, this.floatWindow.layoutParams.height);
    this.floatWindow.popupWindow.showAsDropDown(this.floatWindow.badge, this.floatWindow.layoutParams.x, this.floatWindow.layoutParams.y);
    this.floatWindow.dockSide = 2;
  }
}
