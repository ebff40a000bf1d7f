/*
 * Click handler that flips the account list between shown and hidden through the window's own
 * methods.
 */
package com.belnedor.sdk.login;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

    final AccountLoginWindow window;

    ToggleVisibilityListener(AccountLoginWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        // Visibility 0 is View.VISIBLE, so a shown list gets hidden and an invisible or gone one
        // is shown.
        if (this.window.accountListLayout.getVisibility() == 0) {
            this.window.hideAccountList();
        } else {
            this.window.showAccountList();
        }
    }
}
