/*
 * Drives the SDK's login screens through Robolectric against the server that
 * SdkTestSupport.standIn() returns, and checks what each screen does rather than how it looks.
 * Most tests start a game that puts its login answers in the answers list. They then open a
 * screen, type into its fields or tap its labels, and wait for a result such as "login 1". After
 * that they check the server's accounts or codes, or the next started Activity. Several tests
 * recreate the host Activity to show that a screen restores itself and still works.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.dialog.LoginDialog;
import com.belnedor.sdk.example.ExampleGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** The dialog-package screens' own jobs: the notice page, WeChat through the companion app, the login host. */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {
	/**
	 * Collects the game's answers, such as "login 1", once startedGame is handed this list; JUnit
	 * makes a new instance for each test, so every test starts with it empty.
	 */
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Shows a LoginDialog for the game and returns only once an EditText is on screen; callers
	 * then take the first EditText as the account field and the second as the password field.
	 */
	private static void openLoginDialog(Activity game) throws Exception {
		new LoginDialog(true, GMcenter.getInstance(game).getLoginListener(), GMcenter.getConfigInfo())
				.show(game.getFragmentManager());
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(EditText.class).isEmpty());
	}

	@Test
	public void aNoticeFromTheServerOpensAfterLogin() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// Set before the game starts and emptied in the finally block even when an assertion
		// fails, so the notice setting does not outlive this test.
		server.service.settings.setProperty("noticeurl", "http://api.sdk-host.example/sdkapi.php?ac=notice");
		try {
			server.service.register("noticeuser1", "secret-n").isCheck = 1;
			Activity game = SdkTestSupport.startedGame(answers);
			openLoginDialog(game);
			SdkTestSupport.onScreen(EditText.class).get(0).setText("noticeuser1");
			SdkTestSupport.onScreen(EditText.class).get(1).setText("secret-n");
			SdkTestSupport.click("登录");
			SdkTestSupport.waitFor(() -> answers.contains("login 1"));
			// After the login answer, the notice page shows as a WebView whose last loaded URL
			// must be exactly the configured one.
			SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(WebView.class).isEmpty());
			assertEquals("http://api.sdk-host.example/sdkapi.php?ac=notice",
					shadowOf(SdkTestSupport.onScreen(WebView.class).get(0)).getLastLoadedUrl());
		} finally {
			server.service.settings.setProperty("noticeurl", "");
		}
	}

	/**
	 * Lets weChatLogin open either login screen; open may throw because openLoginDialog does.
	 */
	private interface Opener {
		void open(ExampleGameActivity game) throws Exception;
	}

	/** Opens a login screen, taps its WeChat icon and plays the companion app's answer. */
	private void weChatLogin(String companion, Opener loginScreen, String uid) throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		ExampleGameActivity game = SdkTestSupport.startedExample();
		// Both com.tencent.mm and the companion package are installed in the shadow package
		// manager before the screen opens, so the icon tap finds them.
		for (String app : new String[] { "com.tencent.mm", companion }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(game.getPackageManager()).installPackage(info);
		}
		loginScreen.open(game);
		SdkTestSupport.clickId(game, "iv_wechat_login");
		// The tap must start an Activity for result: the companion's MainActivity, with way set to
		// weixin.
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(companion + ".MainActivity", intent.getComponent().getClassName());
		assertEquals("weixin", intent.getStringExtra("way"));
		// the companion app's part: the WeChat account it signed in
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK,
				new Intent().putExtra("action", "onComplete").putExtra("uid", uid));
		SdkTestSupport.waitFor(() -> game.answers.contains("login 1"));
		// The server account is "wx_" plus the first 12 characters of the uid, so
		// "oWx1234567890abc" gives "wx_oWx123456789"; substring(0, 12) throws for a uid shorter
		// than 12.
		assertTrue(server.service.accounts.containsKey("wx_" + uid.substring(0, 12)));
	}

	@Test
	public void weChatLoginGoesThroughTheCompanionApp() throws Exception {
		// Same flow as the next test but through LoginDialog; each test uses its own companion
		// package and uid, so the two accounts differ.
		weChatLogin("cn.cy.sdk.tokyogamenetwork", game -> openLoginDialog(game), "oWx1234567890abc");
	}

	@Test
	public void theLoginFragmentsWeChatButtonGoesThroughTheCompanionApp() throws Exception {
		weChatLogin("com.cy.sdk.wan5288", game -> new com.belnedor.sdk.ui.LoginDialogFragment(false,
				GMcenter.getInstance(game).getLoginListener(), GMcenter.getConfigInfo()).show(game.getFragmentManager()),
				"oWx2222222222abc");
	}

	@Test
	public void loginActivityHostsTheQqPageAndClosesAfterTheLogin() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		SdkTestSupport.startedGame(answers);
		// LoginActivity is built directly with the page extra qqlogin; the game is started first
		// because its answers list is where "login 1" arrives.
		Activity host = Robolectric.buildActivity(com.belnedor.sdk.LoginActivity.class,
				new Intent().putExtra("page", "qqlogin")).setup().get();
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(WebView.class).isEmpty());
		// Once the page's WebView appears, followRedirect moves it on; the login must then both
		// answer the game and finish the host.
		SdkTestSupport.followRedirect();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertTrue(host.isFinishing());
		// The account saved under u in the abc preferences must start with qq_qq and exist on the
		// server.
		String user = host.getSharedPreferences("abc", 0).getString("u", "");
		assertTrue(user.startsWith("qq_qq"));
		assertTrue(server.service.accounts.containsKey(user));
	}

	@Test
	public void theLoginPackagesWindowLogsInAndItsFindPasswordSendsTheCode() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// windowuser1 gets a phone so that the find-password step later has a number the server
		// knows.
		server.service.register("windowuser1", "secret-w").phone = "13600000008";
		Activity game = SdkTestSupport.startedGame(answers);
		// The window is built only for its effect and no reference is kept; typeInto finds its
		// fields by their hint text.
		new com.belnedor.sdk.login.AccountLoginWindow(game, false, "", "", GMcenter.getInstance(game).getLoginListener(),
				GMcenter.getConfigInfo());
		SdkTestSupport.waitForText("账号登录");
		SdkTestSupport.typeInto("账号/手机号", "windowuser1");
		SdkTestSupport.typeInto("密码", "secret-w");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertEquals("windowuser1", GMcenter.getInstance(game).getUsername());

		// SecondaryWindow opens after the login; its first EditText takes the phone number, and
		// tapping 获取验证码 must make the server record a code for it.
		new com.belnedor.sdk.login.SecondaryWindow(game);
		SdkTestSupport.waitForText("找回密码");
		SdkTestSupport.onScreen(EditText.class).get(0).setText("13600000008");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitFor(() -> server.service.lastCode("13600000008") != null);
	}

	@Test
	public void theDialogsRegisterAndForgetScreensOpenAndANoPhoneLoginShowsTheSecurityNotice() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("nophone1", "secret-p");
		server.service.register("phoneowner1", "secret-q").phone = "13600000009";
		Activity game = SdkTestSupport.startedGame(answers);
		openLoginDialog(game);
		SdkTestSupport.click("一键注册");
		SdkTestSupport.waitForText("系统已经自动分配了帐号，为了方便记忆，可自行设置。");
		// One-click register fills the account field with a generated name starting with GM.
		assertTrue(SdkTestSupport.onScreen(EditText.class).get(0).getText().toString().startsWith("GM"));

		// Each step reopens the login dialog, since the previous step navigated away from it.
		openLoginDialog(game);
		SdkTestSupport.waitForText("忘记密码");
		SdkTestSupport.click("忘记密码");
		SdkTestSupport.waitForText("找回密码");
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13600000009");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForText("重置密码");
		assertTrue(server.service.lastCode("13600000009") != null);

		openLoginDialog(game);
		SdkTestSupport.waitForText("账号登录");
		// nophone1 was registered without a phone, so after its login the security notice with its
		// bind-phone button must appear.
		SdkTestSupport.onScreen(EditText.class).get(0).setText("nophone1");
		SdkTestSupport.onScreen(EditText.class).get(1).setText("secret-p");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		SdkTestSupport.waitForText("安全提醒");
		SdkTestSupport.waitForText("去绑定手机号");
	}

	@Test
	public void theLoginFragmentsRegisterAndForgetScreensOpen() throws Exception {
		SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(answers);
		new com.belnedor.sdk.ui.LoginDialogFragment(false, GMcenter.getInstance(game).getLoginListener(),
				GMcenter.getConfigInfo()).show(game.getFragmentManager());
		// The fragment variant reaches register and forget-password by view id rather than by
		// label; a fresh fragment is shown before each, since the first click leaves the login
		// page.
		SdkTestSupport.clickId(game, "tv_one_register");
		SdkTestSupport.waitForText("系统已经自动分配了帐号，为了方便记忆，可自行设置。");
		new com.belnedor.sdk.ui.LoginDialogFragment(false, GMcenter.getInstance(game).getLoginListener(),
				GMcenter.getConfigInfo()).show(game.getFragmentManager());
		SdkTestSupport.clickId(game, "tv_forget_password");
		SdkTestSupport.waitForText("找回密码");
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13600000010");
	}

	@Test
	public void theLoginScreenComesBackAndStillLogsInWhenTheGameIsRecreated() throws Exception {
		SdkTestSupport.standIn().service.register("rotateuser1", "secret-r");
		SdkTestSupport.startedGame(answers);
		// The dialog is hosted by a plain Activity under an ActivityController so that recreate
		// can tear it down and rebuild it; the game is started first for its answers list.
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		openLoginDialog(host.get());
		// After recreate the login fields must come back, and a login from them must still reach
		// the answers list.
		host.recreate();
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(EditText.class).isEmpty());
		SdkTestSupport.onScreen(EditText.class).get(0).setText("rotateuser1");
		SdkTestSupport.onScreen(EditText.class).get(1).setText("secret-r");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
	}

	@Test
	public void theResetPasswordScreensKeepTheirAccountWhenTheGameIsRecreated() throws Exception {
		SdkTestSupport.startedGame(answers);
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		// Each screen gets its own number so the two restored labels can be told apart; idling the
		// main looper lets both show before recreate.
		new com.belnedor.sdk.dialog.ResetPasswordDialog("13600000011").show(host.get().getFragmentManager());
		new com.belnedor.sdk.ui.ResetPasswordFragment("13600000012").showDialog(host.get().getFragmentManager());
		shadowOf(Looper.getMainLooper()).idle();
		host.recreate();
		// The dialog's label is built from the string resource game_sdk_win_account_curacc, while
		// the fragment's label is matched literally.
		SdkTestSupport.waitForText(ResourceUtils.getStringResource(host.get(), "game_sdk_win_account_curacc") + "13600000011");
		SdkTestSupport.waitForText("当前账号:13600000012");
	}
}
