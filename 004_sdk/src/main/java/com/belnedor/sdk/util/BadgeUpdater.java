/*
 * Posted from ToolBarPlacer.show, it creates the badge view that every later popup anchors to. It
 * then shows the icon popup 100 px below it.
 */
package com.belnedor.sdk.util;

import android.widget.TextView;

class BadgeUpdater
  implements Runnable
{
  final ToolBarPlacer floatWindow;

  BadgeUpdater(ToolBarPlacer paramToolBarPlacer)
  {
    this.floatWindow = paramToolBarPlacer;
  }

  @Override
  public void run()
  {
    this.floatWindow.badge = new TextView(this.floatWindow.context);
    this.floatWindow.popupWindow.showAsDropDown(this.floatWindow.badge, 0, 100);
  }
}
