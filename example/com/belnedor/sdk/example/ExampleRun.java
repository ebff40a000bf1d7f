/*
 * Drives ExampleGameActivity through a whole session under Robolectric: init, a typed login, a
 * role report, a purchase abandoned with the back button, a room, a cancelled exit, and a logout.
 * Each step waits for the answers list to reach a known size before the next one starts.
 */
package com.belnedor.sdk.example;

import com.belnedor.sdk.SdkTestSupport;

import org.junit.Test;
import standin.SdkServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric (the host) against the server stand-in, which it starts, and
 * plays the player's part on the SDK's screens:
 * mvn -B -q clean test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// These credentials are the ones typed into the login screen below.
		server.service.register("player1", "secret1");
		// The host's part: binding the SDK's service hands out its binder.
		SdkTestSupport.serviceHost();
		final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// The test waits for init before touching any screen, because the login button needs an
		// initialised SDK.
		SdkTestSupport.waitFor(() -> game.answers.contains("init 1"));

		game.login();
		SdkTestSupport.waitForText("登录");
		SdkTestSupport.onScreen(android.widget.EditText.class).get(0).setText("player1");
		SdkTestSupport.onScreen(android.widget.EditText.class).get(1).setText("secret1");
		SdkTestSupport.click("登录");
		// Two answers means init plus the login result.
		SdkTestSupport.waitFor(() -> game.answers.size() == 2);
		game.enterServer();

		game.buy(6f, "order-" + System.currentTimeMillis());
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(android.webkit.WebView.class).isEmpty());
		SdkTestSupport.clickDrawable("game_sdk_bt_back");
		// The cashier's back button adds "pay back" as the third answer.
		SdkTestSupport.waitFor(() -> game.answers.size() == 3);

		game.createRoom();
		SdkTestSupport.waitFor(() -> game.answers.size() == 4);

		game.exit();
		SdkTestSupport.waitForText("退出游戏");
		// Cancelling the exit dialog still answers the exit listener, and logout adds one more
		// line, which makes six.
		SdkTestSupport.click("取消");
		game.logout();
		SdkTestSupport.waitFor(() -> game.answers.size() == 6);
	}
}
