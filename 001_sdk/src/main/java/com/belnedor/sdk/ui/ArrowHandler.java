/*
 * Handles message 100, posted by ArrowTimerTask, on the handler's thread. If the toolbar has a
 * hide pending, it clears the flag, shrinks the logo and picks its image from the docked side and
 * letterNum. It then pushes the new layout to the window manager and hides the container. Any
 * other message, or a 100 with nothing pending, changes nothing.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.center.ResourceUtils;

class ArrowHandler extends Handler {
    final FloatingToolbar actionBar;

    ArrowHandler(FloatingToolbar floatingToolbar) {
        this.actionBar = floatingToolbar;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                if (this.actionBar.hidePending) {
                    // Clearing the flag first makes a repeated 100 a no-op until the toolbar sets
                    // hidePending again.
                    this.actionBar.hidePending = false;
                    this.actionBar.setLogoSize(60, 120);
                    if (this.actionBar.docked) {
                        if (this.actionBar.letterNum == 1) {
                            this.actionBar.logo.setImageResource(ResourceUtils.getIdentifier2(this.actionBar.context, "drawable", "game_sdk_toolbaricon_iconright_letter"));
                        } else {
                            this.actionBar.logo.setImageResource(ResourceUtils.getIdentifier2(this.actionBar.context, "drawable", "game_sdk_toolbaricon_iconright"));
                        }
                    } else if (this.actionBar.letterNum == 1) {
                        this.actionBar.logo.setImageResource(ResourceUtils.getIdentifier2(this.actionBar.context, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
                    } else {
                        this.actionBar.logo.setImageResource(ResourceUtils.getIdentifier2(this.actionBar.context, "drawable", "game_sdk_toolbaricon_iconleft"));
                    }
                    // The toolbar lives directly in the WindowManager, so size and image changes
                    // show only after updateViewLayout with its layoutParams.
                    this.actionBar.windowManager.updateViewLayout(this.actionBar, this.actionBar.layoutParams);
                    this.actionBar.container.setVisibility(8);
                    break;
                }
                break;
        }
        super.handleMessage(message);
    }
}
