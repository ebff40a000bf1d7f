/*
 * Click handler that calls host.goBack() on the host web window whenever the view is tapped.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ToolBarWebPopWindowFloat host;

    ReloadClickListener(ToolBarWebPopWindowFloat host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.goBack();
    }
}
