/*
 * Declares the entry points a game uses on the plug-in: login and logout, toolbar and splash
 * display, role reporting, payment and user ids. The Activity lifecycle methods take the game's
 * activity or the callback's own arguments, so an implementation can follow the host activity.
 * Exit and payment report back through the listener objects passed in, not through return values.
 */
package com.belnedor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.PPayListener;

/**
 * What a game calls on the plug-in (PluginCenter).
 */
public interface PCenter {
	public void showtoolbar();

	public void disstoolbar();

	public void checkLogin();

	public void logout();

	public void GameExit(GameExitListener gameExitListener);

	public String getSid();

	/**
	 * The lifecycle methods from here down mirror the Activity callbacks of the same names and
	 * take the same arguments.
	 */
	public void onCreate(Activity activity);

	public void onNewIntent(Intent intent);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onDestroy(Activity activity);

	public void onSaveInstanceState(Bundle outState);

	public void onConfigurationChanged(Configuration newConfig);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Role details arrive as strings, including level and creation time.
	 */
	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String roleCTime);

	public void enterGame(String serverId, String serverName, String roleId, String roleName, String roleLevel);

	public void createRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleCTime);

	public void roleUpgrade(String serverId, String serverName, String roleId, String roleName, String roleLevel);

	/**
	 * rmb is a float amount while changeRate, the ids and callbackInfo are strings; the outcome
	 * comes back through payListener.
	 */
	public void pay(Context context, String changeRate, String productId, float rmb, String productname,
			String serverId, String charId, String cporderid, String callbackInfo, PPayListener payListener);

	public String getUsername();

	public String getUid();

	public String getCuid();

	public void showSplash();

	public void closeSplash();
}
