/*
 * Toggles the saved-account list: visible means hide it, and both INVISIBLE and GONE count as
 * hidden, so the next tap shows it.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    ToggleClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.accountListView.getVisibility() == View.VISIBLE) {
            owner.hideAccountList();
        } else {
            owner.showAccountList();
        }
    }
}
