package com.belnedor.sdk.login;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.ResultListener;

/**
 * Holds the click listener so the callback can reach the popup through it. A bound phone is
 * recorded, as the bind task did.
 */
class BindCallback implements ResultListener {
	final BindClickListener owner;

	BindCallback(BindClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int result) {
		if (result == 1) {
			GMcenter.getConfigInfo().setIsCheck(1);
		}
	}
}
