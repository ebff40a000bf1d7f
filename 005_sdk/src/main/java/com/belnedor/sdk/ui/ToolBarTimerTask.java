/*
 * Posts message 100 to the floating ball's handler when the timer fires, so the collapse runs on
 * the handler's thread rather than the timer thread.
 */
package com.belnedor.sdk.ui;

import android.os.Message;

import java.util.TimerTask;

class ToolBarTimerTask extends TimerTask {
  final FloatBallView toolbar;
  
  ToolBarTimerTask(FloatBallView paramToolBar) {
    this.toolbar = paramToolBar;
  }
  
  @Override
  public void run() {
    Message message = this.toolbar.handler.obtainMessage();
    message.what = 100;
    this.toolbar.handler.sendMessage(message);
  }
}
