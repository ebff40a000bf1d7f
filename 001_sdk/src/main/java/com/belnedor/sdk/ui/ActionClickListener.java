/*
 * Click handler that posts result code 7001 with empty values to the host window, the same code
 * MessageHandler answers by hiding the dialog.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ToolBarWebPopWindowFloat host;

    ActionClickListener(ToolBarWebPopWindowFloat host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.postResult(7001, "", "");
    }
}
