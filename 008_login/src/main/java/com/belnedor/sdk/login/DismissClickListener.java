/*
 * On click, dismisses the account login popup, then creates a SecondaryWindow for the same
 * activity in its place.
 */
package com.belnedor.sdk.login;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AccountLoginWindow window;

    DismissClickListener(AccountLoginWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        this.window.popupWindow.dismiss();
        new SecondaryWindow(this.window.activity);
    }
}
