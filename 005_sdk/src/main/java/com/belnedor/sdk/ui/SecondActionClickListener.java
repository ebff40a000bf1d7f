/*
 * Click handler that passes the tap straight to the login dialog's Sina login, with no checks of
 * its own.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    SecondActionClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.loginWithSina();
    }
}
