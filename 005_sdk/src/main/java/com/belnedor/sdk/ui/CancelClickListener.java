/*
 * Cancel button handler for the login dialog: reports the cancel through the shared login listener
 * with code "1", then closes the dialog.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;

class CancelClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    CancelClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        GMcenter.getInstance(owner.activity).getLoginListener().logcancelSuccessed("1");
        owner.close();
    }
}
