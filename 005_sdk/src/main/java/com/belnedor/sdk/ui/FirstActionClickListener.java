/*
 * Click handler that passes the tap straight to the login dialog's QQ login, with no checks of its
 * own.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    FirstActionClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.loginWithQq();
    }
}
