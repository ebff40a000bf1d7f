/*
 * On click, sends message 7001 with empty text in both arguments to the owning WebPanel.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.register.WebPanel;

class PaybackClickListener2 implements View.OnClickListener {
    final WebPanel owner;

    PaybackClickListener2(WebPanel param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        String text = "";
        owner.postMessage(7001, text, text);
    }
}
