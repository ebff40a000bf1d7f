package com.belnedor.sdk.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final OldPopWindowHelper owner;

    BackClickListener2(OldPopWindowHelper param) {
        super();
        owner = param;
    }

    public void onClick(View v) {
        owner.goBack();
    }
}
