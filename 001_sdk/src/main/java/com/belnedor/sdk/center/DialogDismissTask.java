/*
 * Timer task that closes GMcenter's dialog when it fires, and does nothing if the dialog is null
 * or has no window.
 */
package com.belnedor.sdk.center;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {

    final GMcenter center;

    DialogDismissTask(GMcenter gMcenter) {
        this.center = gMcenter;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.center.dialog != null && this.center.dialog.getWindow() != null) {
            this.center.dialog.dismiss();
        }
    }
}
