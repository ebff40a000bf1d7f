/*
 * Reports whether exiting the SDK succeeded or failed, without data.
 */
package com.belnedor.sdk.listener;

public interface ExitSDKListener {
	public void onSuccess();

	public void onFailure();
}
