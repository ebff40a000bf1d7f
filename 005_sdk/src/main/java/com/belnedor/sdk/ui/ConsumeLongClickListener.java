/*
 * Long-click listener that always returns true, consuming the long press so the view's default
 * long-press handling never runs.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.register.WebPanel;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final WebPanel owner;

    ConsumeLongClickListener(WebPanel param) {
        super();
        owner = param;
    }

    public boolean onLongClick(View v) {
        return true;
    }
}
