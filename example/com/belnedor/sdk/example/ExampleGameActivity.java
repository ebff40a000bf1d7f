/*
 * Plays the host game for the SDK. onCreate takes the PluginCenter instance for this activity,
 * registers the init and login listeners, and then calls init() and onCreate(this). The lifecycle
 * overrides forward resume, pause and activity results to that same instance. Each public action
 * starts one SDK job, and every listener turns its answer into a short line through answer(). The
 * answers list is therefore the one record a test polls to learn what the SDK reported and in what
 * order.
 */
package com.belnedor.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.CreateRoomListener;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: one Activity that starts the SDK through PluginCenter as a game does and
 * prints each answer that comes back.
 */
public class ExampleGameActivity extends Activity {
	/**
	 * Entries arrive in order, one per callback, such as "login " plus the user id. Tests wait on
	 * the list's size, so one extra or missing entry shifts every later wait.
	 */
	public final List<String> answers = new ArrayList<String>();
	/**
	 * This is null until onCreate runs, so every action below assumes the activity has already
	 * been created.
	 */
	public PluginCenter plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plugin = PluginCenter.getInstance(this);
		// Both listeners are set before init() and onCreate(this), so the answers those calls
		// trigger have a listener to reach.
		plugin.setpInitListener(new PInitListener() {
			@Override
			public void initSuccessed(String result) {
				answer("init " + result);
			}
		});
		plugin.setLoginListener(new PLoginListener() {
			@Override
			public void loginSuccessed(String userId) {
				answer("login " + userId);
			}

			@Override
			public void logoutSuccessed(String userId) {
				answer("logout " + userId);
			}

			@Override
			public void loginCancel(String info) {
				answer("login cancel " + info);
			}
		});
		plugin.init();
		plugin.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugin.onResume(this);
	}

	@Override
	protected void onPause() {
		plugin.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		plugin.onActivityResult(requestCode, resultCode, data);
	}

	/** What the game's buttons call: login, role report, pay, a room, logout and exit. */
	public void login() {
		plugin.checkLogin();
	}

	public void enterServer() {
		// The last argument is the current time in whole seconds, so 5000 ms becomes "5".
		plugin.submitRoleInfo("1", "Server 1", "r1", "Hero", "1", String.valueOf(System.currentTimeMillis() / 1000));
	}

	public void buy(float rmb, String orderId) {
		// A new listener is made for each order, so each purchase reports back separately; orderId
		// comes from the caller so that repeated purchases stay distinct.
		plugin.pay(this, "10", "gems", rmb, "60 gems", "1", "r1", orderId, "ext", new PPayListener() {
			@Override
			public void paySuccessed(String order, String channelOrder) {
				answer("pay " + order + " " + channelOrder);
			}

			@Override
			public void payGoBack() {
				answer("pay back");
			}
		});
	}

	public void createRoom() {
		// This goes to GMcenter rather than PluginCenter, and the listener is set before
		// createRoom so that its answer is caught.
		GMcenter center = GMcenter.getInstance(this);
		center.setCreateRoomListener(new CreateRoomListener() {
			@Override
			public void onSuccess(int gameId, String content) {
				answer("room " + gameId + " " + content);
			}

			@Override
			public void onFailure(int gameId, String message) {
				answer("room failed " + message);
			}
		});
		center.createRoom(this, 1001);
	}

	public void logout() {
		plugin.logout();
	}

	public void exit() {
		plugin.GameExit(new GameExitListener() {
			@Override
			public void exitSuccessed(String result) {
				answer("exit " + result);
			}
		});
	}

	public void answer(String text) {
		answers.add(text);
		System.out.println("[game] " + text);
	}
}
