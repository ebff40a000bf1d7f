/*
 * Single callback notified with a uid once initialization succeeds.
 */
package com.belnedor.sdk.plugin.listen;

public interface PInitListener {
	public void  initSuccessed(String uid);
}
