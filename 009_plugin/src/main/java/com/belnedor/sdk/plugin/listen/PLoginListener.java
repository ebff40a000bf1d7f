/*
 * Callbacks for login success, logout success and login cancellation, each string-based.
 */
package com.belnedor.sdk.plugin.listen;

public interface PLoginListener {
	public void  loginSuccessed(String userId);
	public void  logoutSuccessed(String userId);
	public void  loginCancel(String info);
}
