/*
 * Opens the pay page of the shared GameWebDialog with PayActivity's purchase fields, passing 1
 * when the use-balance box is checked and 0 otherwise, then dismisses any loading overlay.
 */
package com.belnedor.sdk;

import android.view.View;

import com.belnedor.sdk.ui.GameWebDialog;
import com.belnedor.sdk.util.LoadingUtil;

    class PayClickListener implements View.OnClickListener {
    final PayActivity activity;
    PayClickListener(PayActivity mainactivity) {
        this.activity = mainactivity;
    }

    public void onClick(View v) {
			int isUseBalance=0;
			if(activity.useBalanceBox.isChecked()){
					isUseBalance=1;
			}
			activity.payManager=GameWebDialog.getInstance(PayActivity.instance);
			activity.payManager.showPage("pay",isUseBalance,activity.rmb,activity.productName,activity.serverId,activity.charId,activity.cpOrderId,activity.callbackInfo,null);
			LoadingUtil.dismissLoading();
			
    }
}
