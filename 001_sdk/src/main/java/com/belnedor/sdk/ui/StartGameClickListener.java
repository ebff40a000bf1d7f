/*
 * Handles the QR dialog's dismiss icon: first closes the dialog, which stops its refresh
 * scheduler, then tells the game's notice listener to start with the configured app id.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;

class StartGameClickListener implements View.OnClickListener {

    final QrCodeDialog owner;

            StartGameClickListener(QrCodeDialog qrCodeDialog) {
                owner = qrCodeDialog;
            }

            @Override
            public void onClick(View v) {
                owner.closeDialog();
                GMcenter.getInstance(owner.activity).getNoticeGameListener().startGame(GMcenter.getConfigInfo().getAppId());
            }
        }
