/*
 * Listens for keys on the dialog: the back key calls owner.postResult with code 11001 and empty
 * strings, and onKey always returns false so the key is not consumed.
 */
package com.belnedor.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final GameWebDialog owner;

    BackKeyListener(GameWebDialog gameWebDialog) {
        owner = gameWebDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.postResult(11001, "", "");
        }
        return false;
    }
}
