/*
 * Click listener that forwards every tap to the panel's goBackOrClose, whichever view was clicked.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.register.WebPanel;

class BackClickListener2 implements View.OnClickListener {
    final WebPanel owner;

    BackClickListener2(WebPanel param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        owner.goBackOrClose();
    }
}
