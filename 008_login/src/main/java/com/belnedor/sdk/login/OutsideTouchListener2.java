/*
 * Closes the account list when a press starts on any view this listener is attached to, other than
 * the account field.
 */
package com.belnedor.sdk.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the account list on a touch down anywhere except the account field.
 */
class OutsideTouchListener2 implements View.OnTouchListener {

    final AccountLoginWindow window;

    OutsideTouchListener2(AccountLoginWindow window) {
        this.window = window;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN, so only the start of a touch counts; moves and lifts are
        // ignored.
        if (event.getAction() == 0 && v != this.window.accountEdit) {
            this.window.hideAccountList();
        }
        // Returning false leaves the touch for the view's own handling.
        return false;
    }
}
