/*
 * Runs floating-ball updates on the handler's thread. Code 100, posted by ToolBarTimerTask,
 * collapses the ball into its edge icon and hides the menu; code 200 attaches the ball to the
 * window again. The hideTimerActive flag gates code 100, so the collapse happens once each time
 * the flag is set.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class ToolBarHandler extends Handler {
  final FloatBallView toolbar;
  
  ToolBarHandler(FloatBallView paramToolBar) {
    this.toolbar = paramToolBar;
  }
  
  @Override
  public void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
      default:
        break;
      case 100:
        if (this.toolbar.hideTimerActive) {
          // Cleared before the work, so further 100 messages are ignored until the flag is set
          // again.
          this.toolbar.hideTimerActive = false;
          this.toolbar.setIconSize(60, 120);
          // The edge side picks the right or left icon, and an unread count of exactly 1 picks the
          // letter variant; for example, the right edge with a count of 0 gives the plain right
          // icon.
          if (this.toolbar.onRightEdge) {
            if (this.toolbar.unreadLetterCount == 1) {
              this.toolbar.iconView.setImageResource(ResourceUtils.getIdentifier2(this.toolbar.context, "drawable", "game_sdk_toolbaricon_iconright_letter"));
            } else {
              this.toolbar.iconView.setImageResource(ResourceUtils.getIdentifier2(this.toolbar.context, "drawable", "game_sdk_toolbaricon_iconright"));
            } 
          } else if (this.toolbar.unreadLetterCount == 1) {
            this.toolbar.iconView.setImageResource(ResourceUtils.getIdentifier2(this.toolbar.context, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
          } else {
            this.toolbar.iconView.setImageResource(ResourceUtils.getIdentifier2(this.toolbar.context, "drawable", "game_sdk_toolbaricon_iconleft"));
          } 
          this.toolbar.windowManager.updateViewLayout((View)this.toolbar, this.toolbar.layoutParams);
          this.toolbar.menuLayout.setVisibility(View.GONE);
        } 
        break;
      case 200:
        this.toolbar.attachToWindow();
        break;
    } 
    super.handleMessage(paramMessage);
  }
}
