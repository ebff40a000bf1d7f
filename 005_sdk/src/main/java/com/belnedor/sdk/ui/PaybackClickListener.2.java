package com.belnedor.sdk.ui;

import android.view.View;

class PaybackClickListener implements View.OnClickListener {
    final OldPopWindowHelper owner;

    PaybackClickListener(OldPopWindowHelper param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        String text = "";
        owner.dispatch(7001, text, text);
    }
}
