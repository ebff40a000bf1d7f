/*
 * Pay-now button: opens a PayPanel for the current order with the activity's price, product,
 * server, character, order id and callback info, and flags whether the balance should be used.
 */
package com.belnedor.sdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.login.PayPanel;

class PayClickListener implements OnClickListener {
	final PayActivity activity;

	PayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 立即支付
		 * */
		int proyue = 0;

		if (activity.useBalanceBox.isChecked()) {
			proyue = 1;
		}
		new PayPanel(activity, "pay", proyue, activity.rmb,
			activity.productName, activity.serverId,activity.charId,activity.cpOrderId,
			activity.callbackInfo, new PayCallback(this));
	}

}
