/*
 * Recomputes the amount still due when the use-balance checkbox is toggled, showing price minus
 * balance when checked and the full price when unchecked.
 */
package com.belnedor.sdk;

import android.view.View;

    class BalanceCheckListener implements View.OnClickListener {
    final PayActivity activity;
    BalanceCheckListener(PayActivity mainactivity) {
        this.activity = mainactivity;
    }

    public void onClick(View v) {
			if(activity.useBalanceBox.isChecked()){
				if(activity.rmb>activity.balance){
					// Two decimals, e.g. rmb 10 and balance 3.5 gives 6.50元, while a balance of 12
					// falls to the else branch and shows 0元.
					activity.payMoneyText.setText(String.format("%.2f", (activity.rmb-activity.balance))+"元");
				}else{
					activity.payMoneyText.setText("0元");
				}
			}else{
				activity.payMoneyText.setText(activity.rmb+"元");
			}
    }
}
