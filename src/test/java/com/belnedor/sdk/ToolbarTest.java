/*
 * Brings the example game to a logged-in state through a saved session, then works the floating
 * icon that login shows. Tapping the icon opens the toolbar, a toolbar entry opens a web page, a
 * logout URL from that page logs the game out, and disstoolbar hides the icon. A second test
 * confirms exit while the icon is up. Each step waits on recorded answers or on views appearing
 * before it checks anything.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.belnedor.sdk.center.ToolbarView;
import com.belnedor.sdk.example.ExampleGameActivity;
import com.belnedor.sdk.register.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

/** The floating toolbar: shown after login, its pages, a page's logout, hidden by the game. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

	/** The example game logged in with a saved session, the toolbar shown. */
	private static ExampleGameActivity loggedIn() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("baruser1", "secret-7");
		final ExampleGameActivity game = SdkTestSupport.startedExample();
		// The session goes into the "abc" preferences before checkLogin runs, and checkLogin must
		// find it to answer "login 1".
		game.getSharedPreferences("abc", 0).edit().putString("sessionid", "old").putString("u", "baruser1")
				.putString("p", "secret-7").commit();
		game.plugin.checkLogin();
		SdkTestSupport.waitFor(() -> game.answers.contains("login 1"));
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(FloatView.class).isEmpty());
		return game;
	}

	@Test
	public void toolbarOpensItsPagesAndAPageLogsOut() throws Exception {
		final ExampleGameActivity game = loggedIn();
		FloatView icon = SdkTestSupport.onScreen(FloatView.class).get(0);
		// The tap goes to the child view whose id is looked up by the name game_sdk_float_view,
		// not to the FloatView itself.
		SdkTestSupport.tap(icon.findViewById(game.getResources().getIdentifier("game_sdk_float_view", "id", game.getPackageName())));
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(ToolbarView.class).isEmpty());
		SdkTestSupport.waitForText("b");
		SdkTestSupport.click("b");
		WebView page = SdkTestSupport.onScreen(WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("&ac=bbs"));
		// Hands the page's client a URL ending in op=logout, as if the page navigated there; the
		// SDK is expected to log out and answer "logout 1".
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1&op=logout");
		SdkTestSupport.waitFor(() -> game.answers.contains("logout 1"));

		game.plugin.disstoolbar();
		// After disstoolbar, the same icon object found earlier must report GONE.
		assertEquals(View.GONE, icon.getVisibility());
	}

	@Test
	public void exitConfirmedRightAfterTheToolbarShowsEndsWithoutAThrow() throws Exception {
		final ExampleGameActivity game = loggedIn();
		final String[] exit = new String[1];
		game.plugin.GameExit(result -> exit[0] = result);
		SdkTestSupport.waitForText("温馨提示");
		SdkTestSupport.click("确定");
		SdkTestSupport.waitFor(() -> "GAMEEXIT_SUCCESS".equals(exit[0]));
		// Runs whatever is still queued on the main looper, so the icon's removal has happened
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SdkTestSupport.onScreen(FloatView.class).isEmpty());
	}
}
