/*
 * Pays through the SDK's two entry points, the plug-in's pay and GMcenter's pay, and then plays
 * the web cashier that opens. It fetches the cashier page over HTTP, picks a channel's quickpay
 * link from it and hands that link to the WebView's client as if it had been tapped. Answers reach
 * the paid list through one of two listeners, so each test checks the order of the entries.
 * Alipay's answer is fixed through PayTask.setAnswer and cleared after each test; other channels
 * are checked by the Activity or browser intent they start.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.example.ExampleGameActivity;
import com.belnedor.sdk.plugin.listen.PPayListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.SdkServer;

/** Pay through PluginCenter: the plug-in's order, then the web cashier and its channels. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Shared by both listeners; JUnit makes a new instance for each test, so every test gets a new
	 * list.
	 */
	private final List<String> paid = new ArrayList<String>();

	@After
	public void unpaid() {
		// setAnswer is static, so without this reset the paid answer that one test sets would
		// carry into the next.
		PayTask.setAnswer(null);
	}

	private final PPayListener listener = new PPayListener() {
		@Override
		public void paySuccessed(String order, String channelOrder) {
			// Records "<order> <channelOrder>"; an unpaid Alipay answer arrives as "-1 " because
			// its channel order is empty.
			paid.add(order + " " + channelOrder);
		}

		@Override
		public void payGoBack() {
			paid.add("back");
		}
	};

	/**
	 * Starts a plug-in pay whose cporderid is "cp-" plus the float amount, so 6f gives "cp-6.0",
	 * and returns the cashier WebView once it shows.
	 */
	private WebView cashier(ExampleGameActivity game, float money) throws Exception {
		game.plugin.pay(game, "10", "p1", money, "gems", "s1", "c1", "cp-" + money, "ext", listener);
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(WebView.class).isEmpty());
		return SdkTestSupport.onScreen(WebView.class).get(0);
	}

	/** Plays the cashier page: fetches it from the stand-in and picks the channel's link. */
	private static String channelLink(WebView page, String channel) throws Exception {
		InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		int at = html.indexOf("http://quickpay_" + channel + ":");
		return html.substring(at, html.indexOf('"', at));
	}

	@Test
	public void alipayAnswersUnpaidAndASecondOrderWithinThreeSecondsIsRefused() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		ExampleGameActivity game = SdkTestSupport.startedExample();
		// Orders are counted before paying so the new order can be found at that index, whatever
		// earlier tests left on the server.
		int orders = server.service.pluginOrders.size();
		WebView page = cashier(game, 6f);
		Map<String, String> order = server.service.pluginOrders.get(orders);
		assertEquals("6.0", order.get("money"));
		assertEquals("cp-6.0", order.get("cporderid"));
		// Passing the link to shouldOverrideUrlLoading acts as a tap on the channel in the page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, channelLink(page, "alipay"));
		SdkTestSupport.waitFor(() -> !paid.isEmpty());
		assertEquals("-1 ", paid.get(0));

		// The second pay comes right after the first and must be answered with payGoBack, with no
		// new plug-in order on the server.
		game.plugin.pay(game, "10", "p1", 8f, "gems", "s1", "c1", "cp-8", "ext", listener);
		SdkTestSupport.waitFor(() -> paid.size() == 2);
		assertEquals("back", paid.get(1));
		assertEquals(orders + 1, server.service.pluginOrders.size());
	}

	@Test
	public void alipayPaidAnswerReachesTheGame() throws Exception {
		SdkTestSupport.standIn();
		// A resultStatus of 9000 is the paid answer here, and it is reported as "1 支付成功".
		PayTask.setAnswer("resultStatus={9000};memo={};result={paid}");
		ExampleGameActivity game = SdkTestSupport.startedExample();
		WebView page = cashier(game, 7f);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, channelLink(page, "alipay"));
		SdkTestSupport.waitFor(() -> !paid.isEmpty());
		assertEquals("1 支付成功", paid.get(0));
	}

	private final com.belnedor.sdk.listener.PayListener gmListener = new com.belnedor.sdk.listener.PayListener() {
		@Override
		public void paySuccessed(String result, String order) {
			// GMcenter's listener records "<result> <order>", where a missing order shows as null,
			// as in "-1 null".
			paid.add(result + " " + order);
		}

		@Override
		public void payGoBack() {
			paid.add("back");
		}
	};

	/** The SDK's own web cashier (what PluginCenter's pay opens), for one order. */
	private WebView gmCashier(android.app.Activity game, String cporderid) throws Exception {
		// GMcenter's pay shows its WebView without a wait, so the first WebView is taken at once
		// and checked to carry this cporderid.
		com.belnedor.sdk.center.GMcenter.getInstance(game).pay(game, 5f, "gems", "s1", "c1", cporderid, "ext", gmListener);
		WebView page = SdkTestSupport.onScreen(WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("cporderid=" + cporderid));
		return page;
	}

	@Test
	public void aProductNameWithAnAmpersandReachesTheOrderWhole() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		com.belnedor.sdk.center.GMcenter.getInstance(game).pay(game, 5f, "gems & gold", "s1", "c1", "am-1", "ext", gmListener);
		// channelLink is called only to fetch the cashier page before the order is read; its link
		// is unused.
		channelLink(SdkTestSupport.onScreen(WebView.class).get(0), "alipay");
		// The product name must arrive with its ampersand intact and not be split into another
		// field.
		assertEquals("gems & gold", server.service.orders.get("am-1").fields.get("productname"));
	}

	@Test
	public void theCashierPageGetsNoAccessToTheDevicesFiles() throws Exception {
		SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		assertFalse(gmCashier(game, "fa-1").getSettings().getAllowFileAccess());
	}

	private static void go(WebView page, String url) {
		// Hands the URL to the page's WebViewClient as a navigation the page made.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	@Test
	public void heepayAnswersUnpaidThroughItsActivity() throws Exception {
		SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		WebView page = gmCashier(game, "hp-1");
		go(page, channelLink(page, "heepaywx"));
		// The heepaywx link starts its Activity from the application context, so the intent is
		// looked for there; it must carry the order's cporderid.
		SdkTestSupport.waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		android.content.Intent heepay = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("hp-1", heepay.getStringExtra("cporderid"));
		// Building HeepayPayActivity from that intent and routing its result back must give an
		// unpaid answer for hp-1.
		SdkTestSupport.routeResult(org.robolectric.Robolectric.buildActivity(com.belnedor.sdk.HeepayPayActivity.class,
				heepay).setup().get());
		SdkTestSupport.waitFor(() -> !paid.isEmpty());
		assertEquals("-1 hp-1", paid.get(0));
	}

	@Test
	public void theEarlierPayPanelsQuickAlipayAnswersUnpaidAndItsLogoutKeepsTheLoginWindowClosed() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("paneluser1", "secret-p");
		List<String> answers = new ArrayList<String>();
		android.app.Activity game = SdkTestSupport.startedGame(answers);
		com.belnedor.sdk.center.GMcenter center = com.belnedor.sdk.center.GMcenter.getInstance(game);
		// The saved session and credentials let checkLogin log in without the login window;
		// logintype is set only after that, so the later logout can be seen to remove it.
		game.getSharedPreferences("abc", 0).edit().putString("sessionid", "old").putString("u", "paneluser1")
				.putString("p", "secret-p").commit();
		center.checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		game.getSharedPreferences("abc", 0).edit().putString("logintype", "qq").commit();
		center.setPayListeners(gmListener);
		// PayPanel opens its own cashier, and the pay answer goes to the listener set through
		// setPayListeners.
		new com.belnedor.sdk.login.PayPanel(game, "pay", 1, 3f, "gems", "s1", "c1", "pp-3", "cb", null);
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(WebView.class).isEmpty());
		WebView page = SdkTestSupport.onScreen(WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("cporderid=pp-3"));
		go(page, channelLink(page, "alipay"));
		SdkTestSupport.waitFor(() -> !paid.isEmpty());
		assertEquals("-1 null", paid.get(0));

		// A page navigation to op=logout must log out, leave no login fields on screen and drop
		// logintype from the preferences.
		go(page, "http://api.gamesdk.example/sdkapi.php?op=logout");
		SdkTestSupport.waitFor(() -> answers.contains("logout 1"));
		assertTrue(SdkTestSupport.onScreen(android.widget.EditText.class).isEmpty());
		assertEquals(null, game.getSharedPreferences("abc", 0).getString("logintype", null));
	}

	@Test
	public void theIPayNowHeepayAndBalancePayActivitiesAreDeclared() throws Exception {
		// Each Activity must resolve through the package manager, which means it is declared in
		// the manifest; the class name is the failure message.
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		for (Class<?> screen : new Class<?>[] { com.belnedor.sdk.IPayNowPayActivity.class,
				com.belnedor.sdk.HeePayActivity.class, com.belnedor.sdk.PayActivity.class }) {
			android.content.Intent open = new android.content.Intent(app, screen);
			assertTrue(screen.getName(), app.getPackageManager().resolveActivity(open, 0) != null);
		}
	}

	@Test
	public void shengpayAnswersUnpaidAnd18zfOpensItsPageInTheBrowser() throws Exception {
		SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		WebView page = gmCashier(game, "sp-1");
		go(page, channelLink(page, "shengpay"));
		SdkTestSupport.waitFor(() -> !paid.isEmpty());
		// shengpay answers unpaid with a null order.
		assertEquals("-1 null", paid.get(0));

		page = gmCashier(game, "zf-1");
		go(page, channelLink(page, "18zfwx"));
		SdkTestSupport.waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		android.content.Intent browser = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://api.sdk-host.example/pay18zf?billno="));

		go(page, "weixin://wap/pay?prepayid=1");
		SdkTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("weixin://wap/pay?prepayid=1", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void closingTheCashierChecksTheOrderAndTheCallbackPageReportsSuccess() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		WebView page = gmCashier(game, "ck-1");
		// The cashier page is fetched once before the close button is tapped; the link is unused.
		channelLink(page, "alipay");
		// Tapping game_sdk_hdyx closes the cashier and checks the order; the order is unpaid at
		// first, so the answer is "-1 null".
		SdkTestSupport.clickDrawable("game_sdk_hdyx");
		SdkTestSupport.waitFor(() -> paid.size() == 1);
		assertEquals("-1 null", paid.get(0));

		// After markPaid, closing a cashier for the same cporderid again must report "1 ck-1".
		server.service.markPaid("ck-1");
		page = gmCashier(game, "ck-1");
		SdkTestSupport.clickDrawable("game_sdk_hdyx");
		SdkTestSupport.waitFor(() -> paid.size() == 2);
		assertEquals("1 ck-1", paid.get(1));

		page = gmCashier(game, "cb-1");
		// A callback URL with result=success reports success for the cporderid it carries.
		go(page, "https://api.sdk-host.example/zfb_callback-cporderid-cb-1&out_trade_no=9&result=success");
		SdkTestSupport.waitFor(() -> paid.size() == 3);
		assertEquals("1 cb-1", paid.get(2));

		page = gmCashier(game, "bk-1");
		// game_sdk_bt_back answers payGoBack; the paid.size() waits in this test rely on each step
		// adding exactly one entry.
		SdkTestSupport.clickDrawable("game_sdk_bt_back");
		SdkTestSupport.waitFor(() -> paid.size() == 4);
		assertEquals("back", paid.get(3));
	}

	@Test
	public void nativeCashierShowsTheBalanceOpensTheWebCashierAndGoesBack() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// With a balance of 2.5 and a price of 6, the native cashier must show the balance as 2.5元
		// and the rest due, 6 − 2.5, as 3.50元.
		server.service.register("payuser1", "secret-5").balance = 2.5;
		List<String> answers = new ArrayList<String>();
		android.app.Activity game = SdkTestSupport.startedGame(answers);
		game.getSharedPreferences("abc", 0).edit().putString("sessionid", "old").putString("u", "payuser1")
				.putString("p", "secret-5").commit();
		com.belnedor.sdk.center.GMcenter center = com.belnedor.sdk.center.GMcenter.getInstance(game);
		center.checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		center.setPayListeners(gmListener);
		// The three-argument pay starts AlipayPayActivity instead of showing the web cashier, so
		// the test builds that Activity from the started intent.
		center.pay(game, 6f, "gems");
		android.content.Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals("com.belnedor.sdk.AlipayPayActivity", open.getComponent().getClassName());
		android.app.Activity screen = org.robolectric.Robolectric.buildActivity(com.belnedor.sdk.AlipayPayActivity.class, open)
				.setup().get();
		SdkTestSupport.waitForText("2.5元");
		SdkTestSupport.waitForText("3.50元");
		SdkTestSupport.click("支付");
		WebView page = SdkTestSupport.onScreen(WebView.class).get(0);
		// The web cashier opens for the full 6.0, not for the rest due.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("money=6.0"));
		// The back key on the native screen answers payGoBack and finishes the screen; the last
		// entry is read without a wait, so that answer comes back at once.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("back", paid.get(paid.size() - 1));
		assertTrue(screen.isFinishing());
	}
}
