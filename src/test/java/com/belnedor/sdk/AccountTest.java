/*
 * Checks account handling against the SdkServer through the "abc" preferences the SDK keeps. It
 * covers auto-login from a saved session and password, typed login and the saved-account list,
 * cancelling, QQ and Weibo OAuth, logout from the game and from a page, and the stored-account
 * loader. Every test seeds or reads those preferences and then waits on the answers that
 * startedGame's listeners record.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import android.widget.EditText;

import com.belnedor.sdk.center.GMcenter;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * startedGame fills this with lines such as "login 1", "login -1", "cancel 1" and "logout 1".
	 */
	private final List<String> answers = new ArrayList<String>();

	/**
	 * The keys these tests use here are sessionid, u, p, logintype, username_0 and userrnums.
	 */
	private static SharedPreferences abc(Activity game) {
		return game.getSharedPreferences("abc", Context.MODE_PRIVATE);
	}

	@Test
	public void autoLoginWithTheSavedSessionChecksTheSavedPassword() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("autouser1", "secret1");
		Activity game = SdkTestSupport.startedGame(answers);
		// A saved session id together with a name and password lets checkLogin log in without a
		// screen. The test then expects the placeholder "old" session id to be replaced by one
		// that starts with "sid".
		abc(game).edit().putString("sessionid", "old").putString("u", "autouser1").putString("p", "secret1").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertEquals("autouser1", GMcenter.getInstance(game).getUsername());
		assertEquals(1, GMcenter.getInstance(game).getIsLogin());
		assertTrue(abc(game).getString("sessionid", "").startsWith("sid"));

		// When only the saved password is wrong, the login must fail with "login -1" and the saved
		// session id must be removed.
		abc(game).edit().putString("p", "wrong").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login -1"));
		assertNull(abc(game).getString("sessionid", null));
	}

	private static void type(String... texts) throws Exception {
		List<EditText> fields = SdkTestSupport.onScreen(EditText.class);
		// Fields are filled in screen order; any fields beyond the number of texts given are left
		// untouched.
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
	}

	@Test
	public void loginScreenLogsInSavesTheAccountAndRefusesEmptyFields() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("screenuser1", "secret2");
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(EditText.class).isEmpty());
		// Both fields are still empty here, so the click must only raise a toast and must not log
		// in.
		SdkTestSupport.click("登录");
		assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
		type("screenuser1", "secret2");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertEquals("screenuser1", abc(game).getString("u", null));
		assertEquals("secret2", abc(game).getString("p", null));
		// The account list is stored as numbered keys plus a count, so a single account gives
		// username_0 and userrnums 1.
		assertEquals("screenuser1", abc(game).getString("username_0", null));
		assertEquals(1, abc(game).getInt("userrnums", 0));

		GMcenter.getInstance(game).logout();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		// The fields are cleared first, so any values that appear afterwards can only come from
		// the picked saved account.
		type("", "");
		SdkTestSupport.clickDrawable("game_sdk_accountlist");
		android.widget.ListView saved = SdkTestSupport.onScreen(android.widget.ListView.class).get(0);
		// Clicking row 0 picks the first saved account, and the test waits for the password field
		// to fill from it.
		saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
		SdkTestSupport.waitFor(() -> "secret2".equals(SdkTestSupport.onScreen(EditText.class).get(1).getText().toString()));
		assertEquals("screenuser1", SdkTestSupport.onScreen(EditText.class).get(0).getText().toString());
	}

	@Test
	public void closingTheLoginScreenReportsTheCancel() throws Exception {
		SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(EditText.class).isEmpty());
		// Tapping the corner closes the screen, and the closing must be reported as "cancel 1".
		SdkTestSupport.tapCorner(true);
		assertEquals("cancel 1", answers.get(answers.size() - 1));
	}

	@Test
	public void qqLoginGoesThroughTheOAuthPageAndLogsInWithTheToken() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		SdkTestSupport.clickDrawable("game_sdk_qq");
		SdkTestSupport.followRedirect();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		String user = abc(game).getString("u", "");
		assertTrue(user.startsWith("qq_"));
		// The login type is stored as a number: "3" after QQ and "2" after Weibo below.
		assertEquals("3", abc(game).getString("logintype", null));
		assertTrue(server.service.accounts.containsKey(user));
	}

	@Test
	public void weiboLoginGoesThroughTheOAuthPageAndLogsInWithTheToken() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		SdkTestSupport.clickDrawable("game_sdk_sina");
		SdkTestSupport.followRedirect();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		String user = abc(game).getString("u", "");
		assertTrue(user.startsWith("sina_"));
		assertEquals("2", abc(game).getString("logintype", null));
		assertTrue(server.service.accounts.containsKey(user));
	}

	private Activity autoLoggedIn(SdkServer server, String user) throws Exception {
		server.service.register(user, "secret-3");
		Activity game = SdkTestSupport.startedGame(answers);
		abc(game).edit().putString("sessionid", "old").putString("u", user).putString("p", "secret-3").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		return game;
	}

	@Test
	public void logoutEndsTheSessionFromTheGameAndFromAPage() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = autoLoggedIn(server, "logoutuser1");
		final String sid = abc(game).getString("sessionid", null);
		GMcenter.getInstance(game).logout();
		// The test polls until the server itself has dropped the old session id, not only the
		// local copy.
		SdkTestSupport.waitFor(() -> !server.service.sessions.containsKey(sid));
		assertEquals("logout 1", answers.get(answers.size() - 1));
		assertNull(abc(game).getString("sessionid", null));
		assertEquals(0, GMcenter.getInstance(game).getIsLogin());

		answers.clear();
		// The logout removed sessionid, so it is seeded again while u and p remain, letting
		// checkLogin log in without a screen.
		abc(game).edit().putString("sessionid", "old").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		GMcenter.getInstance(game).pay(game, 6f, "gems", "s1", "hero", "r1", "order-logout", null);
		android.webkit.WebView page = SdkTestSupport.onScreen(android.webkit.WebView.class).get(0);
		// Here the logout comes from a link the pay page follows, not from the game, and it must
		// give the same answer and clear the session.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1&op=logout");
		SdkTestSupport.waitFor(() -> answers.contains("logout 1"));
		assertNull(abc(game).getString("sessionid", null));
	}

	@Test
	public void theStoredAccountLoaderReadsThePropertiesStoreWithItsDefaults() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The "stauts" key is spelled as the loader reads it. Keys that are not set must come back
		// as their defaults: "-1", "0" and null.
		app.getSharedPreferences("propertiesInfo", 0).edit().putString("username", "stored1")
				.putString("stauts", "2").putString("uuid", "u-1").commit();
		com.belnedor.sdk.data.AccountInfo2 account = new com.belnedor.sdk.data.AccountInfo2(app);
		com.belnedor.sdk.data.AccountInfoLoader.loadAccountInfo(app, account);
		assertEquals("stored1", account.username);
		assertEquals("2", account.status);
		assertEquals("u-1", account.uuid);
		assertEquals("-1", account.accountType);
		assertEquals("0", account.sourceId);
		assertNull(account.timestamp);
	}
}
