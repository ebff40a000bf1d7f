package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;

class PayBackClickListener implements View.OnClickListener {
    final NewPopWindowHelper payDialog;

    PayBackClickListener(NewPopWindowHelper payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(View v) {
        if (!payDialog.loginType.equals("qqlogin") && !payDialog.loginType.equals("sinalogin")) {
            if (GMcenter.getPayListener() != null) {
                GMcenter.getPayListener().payGoBack();
            }
        } else {
            payDialog.gmCenter.checkLogin();
        }

        if (payDialog.payWindow != null) {
            payDialog.payWindow.hide();
        }

    }
}
