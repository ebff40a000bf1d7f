/*
 * Callback pair reporting a server info string, or failure without details.
 */
package com.belnedor.sdk.plugin.listen;

public interface LastServerListener {
	public void  OnSuccess(String serverInfo);
	public  void onFailure();
}
