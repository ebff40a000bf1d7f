/*
 * Handles the back button on the pay web dialog. For pages of type qqlogin or sinalogin it
 * rechecks login. Otherwise it calls payGoBack on the registered pay listener, if there is one.
 * Either way the inner dialog is then hidden if it exists.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.PayWebDialog;

class PayBackClickListener implements View.OnClickListener {
    final PayWebDialog payDialog;

    PayBackClickListener(PayWebDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(View v) {
        if (!payDialog.pageType.equals("qqlogin") && !payDialog.pageType.equals("sinalogin")) {
            if (GMcenter.getPayListener() != null) {
                GMcenter.getPayListener().payGoBack();
            }
        } else {
            payDialog.gmCenter.checkLogin();
        }

        if (payDialog.dialog != null) {
            payDialog.dialog.hide();
        }

    }
}
