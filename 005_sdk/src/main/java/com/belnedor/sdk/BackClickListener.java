/*
 * Handles the pay screen's back button by notifying the registered PayListener through payGoBack,
 * if one is set, and then always finishing the activity, just as PayActivity's hardware back key
 * does.
 */
package com.belnedor.sdk;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.PayListener;

    class BackClickListener implements View.OnClickListener {
    final PayActivity activity;
    BackClickListener(PayActivity mainactivity) {
        this.activity = mainactivity;
    }

    public void onClick(View v) {
    	PayListener listener = GMcenter.getPayListener();
		if(listener!=null){
			listener.payGoBack();
		}
    		activity.finish();
    }
}
