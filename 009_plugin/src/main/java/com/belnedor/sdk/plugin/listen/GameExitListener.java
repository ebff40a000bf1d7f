/*
 * Callback interface receiving a user info string when exit succeeds.
 */
package com.belnedor.sdk.plugin.listen;

public interface GameExitListener {
	public void  exitSuccessed(String userInfo);
}
