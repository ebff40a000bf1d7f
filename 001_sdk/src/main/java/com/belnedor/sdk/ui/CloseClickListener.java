/*
 * Reports a close on any click by calling owner.postResult with code 11001 and empty strings, the
 * same code the back-key listener sends.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final GameWebDialog owner;

            CloseClickListener(GameWebDialog gameWebDialog) {
                owner = gameWebDialog;
            }

            @Override
            public void onClick(View v) {
                owner.postResult(11001, "", "");
            }
        }
