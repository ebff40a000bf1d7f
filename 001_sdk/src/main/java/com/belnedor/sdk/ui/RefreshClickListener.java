/*
 * Calls owner.handleBack on the owning GameWebDialog for every click, whichever view was clicked.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final GameWebDialog owner;

    RefreshClickListener(GameWebDialog gameWebDialog) {
        owner = gameWebDialog;
    }

    @Override
    public void onClick(View v) {
        owner.handleBack();
    }
}
