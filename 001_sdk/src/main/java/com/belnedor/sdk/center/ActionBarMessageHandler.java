/*
 * Moves the toolbar rebuild onto this handler's thread: ActionBarView.onSuccess sends what=200
 * after updating ConfigInfo, and the handler answers by calling initButtons. Any other code is
 * ignored.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

class ActionBarMessageHandler extends Handler {

    final ActionBarView actionBarView;

    ActionBarMessageHandler(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // toolbar settings arrived, rebuild the buttons
                this.actionBarView.initButtons();
                return;
            default:
                return;
        }
    }
}
