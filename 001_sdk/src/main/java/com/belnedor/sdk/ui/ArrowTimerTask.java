/*
 * Timer task that posts message 100 to the toolbar's handler, moving the hide work off the timer
 * thread into ArrowHandler.
 */
package com.belnedor.sdk.ui;

import android.os.Message;

import java.util.TimerTask;

class ArrowTimerTask extends TimerTask {
	final FloatingToolbar actionBar;

	ArrowTimerTask(FloatingToolbar floatingToolbar) {
        this.actionBar = floatingToolbar;
    }

    public void run() {
        Message msg = this.actionBar.handler.obtainMessage();
        msg.what = 100;
        this.actionBar.handler.sendMessage(msg);
    }
}
