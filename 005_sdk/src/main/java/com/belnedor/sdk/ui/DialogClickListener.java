/*
 * Click handler that swaps the login dialog for the forgot-password dialog.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    DialogClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        // Change to forgot password
        owner.close();
        // Runs after close, still using the owner's activity fragment manager.
        new ForgetPasswordDialog().showDialog(owner.activity.getFragmentManager());
    }
}
