/*
 * Watches keys in the phone field: key code 66 is KEYCODE_ENTER and action 1 is ACTION_UP, so
 * releasing Enter toggles the soft keyboard and consumes the event, while other keys return false
 * and reach the field as usual.
 */
package com.belnedor.sdk.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener {
    final PhoneRegisterDialog dialog;

    EnterKeyListener(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == 66 && event.getAction() == 1) {
            InputMethodManager inputManager = (InputMethodManager) this.dialog.activity.getSystemService("input_method");
            // Flags 0 and 2 mean no show flag and HIDE_NOT_ALWAYS for toggleSoftInput.
            inputManager.toggleSoftInput(0, 2);
            return true;
        } else {
            return false;
        }
    }
}
