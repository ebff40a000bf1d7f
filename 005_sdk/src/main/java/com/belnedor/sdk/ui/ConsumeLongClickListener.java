package com.belnedor.sdk.ui;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final OldPopWindowHelper owner;

    ConsumeLongClickListener(OldPopWindowHelper param) {
        super();
        owner = param;
    }

    public boolean onLongClick(View v) {
        return true;
    }
}
