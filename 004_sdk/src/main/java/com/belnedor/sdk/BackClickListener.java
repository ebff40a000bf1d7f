/*
 * Handles the pay page's back button: it tells the pay listener the user went back through
 * payGoBack, then finishes the given PayActivity.
 */
package com.belnedor.sdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.center.GMcenter;

class BackClickListener implements OnClickListener {
	final PayActivity activity;

	BackClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 返回按钮
		 * */
		GMcenter.getPayListener().payGoBack();
		activity.finish();
	}

}
