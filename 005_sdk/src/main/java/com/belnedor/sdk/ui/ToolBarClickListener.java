/*
 * Toggles the floating ball's menu between shown and hidden on a tap, but ignores the tap while
 * dragged is set, so ending a drag never flips the menu.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.util.Utils;

class ToolBarClickListener implements View.OnClickListener {
  final FloatBallView toolbar;
  
  ToolBarClickListener(FloatBallView paramToolBar) {
    this.toolbar = paramToolBar;
  }
  
  public void onClick(View paramView) {
    Utils.E("mImageView  onClick mDraging  " + this.toolbar.dragged);
    if (!this.toolbar.dragged) {
      if (this.toolbar.menuLayout.getVisibility() == View.GONE) {
        this.toolbar.menuLayout.setVisibility(View.VISIBLE);
      } else {
        this.toolbar.menuLayout.setVisibility(View.GONE);
      } 
      return;
    } 
  }
}
