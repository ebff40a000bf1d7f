/*
 * OnSettingComplete carries an int result whose values the setting screens define.
 */
package com.belnedor.sdk.listener;

/**
 * The result of an account setting screen (phone binding, real name): done with a result, or the
 * player logs out.
 */
public interface OnAccountManagerListener {
	public void OnSettingComplete(int result);

	public void OnLogout();
}
