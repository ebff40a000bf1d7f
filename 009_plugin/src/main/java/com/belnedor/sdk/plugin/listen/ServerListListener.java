/*
 * Callback pair reporting a server info string on success, or failure.
 */
package com.belnedor.sdk.plugin.listen;

public interface ServerListListener {
	public void  onSuccess(String serverInfo);
	public void  onFailure();
}
