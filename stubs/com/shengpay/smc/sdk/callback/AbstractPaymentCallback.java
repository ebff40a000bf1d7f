// Stand-in for Shengpay's payment callback type, which no registry serves.
package com.shengpay.smc.sdk.callback;

public abstract class AbstractPaymentCallback {
	protected abstract void onPaymentFinished(String result);

	public void finish(String result) {
		onPaymentFinished(result);
	}
}
