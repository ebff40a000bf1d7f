/*
 * Checks the security reminder the SDK shows after a password login. loggedIn types a
 * server-registered account into the login form, then waits for the login callback and for the
 * reminder. The phone test must first be refused a number bound to another account, then binds a
 * fresh number using the code the server issued. The real-name test turns the check on with
 * isopenshiming, expects a short id to leave the account unchanged, and then waits until both the
 * server account and the SDK's config record the check.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belnedor.sdk.center.GMcenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** The security reminder after login: phone binding and the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	private final List<String> answers = new ArrayList<String>();


	private Activity loggedIn(String user) throws Exception {
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		// The first shown EditText is the user name and the second the password, by their order in
		// the newest window.
		SdkTestSupport.onScreen(android.widget.EditText.class).get(0).setText(user);
		SdkTestSupport.onScreen(android.widget.EditText.class).get(1).setText("secret-9");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		SdkTestSupport.waitForText("安全提醒");
		return game;
	}

	@Test
	public void phoneBindingSendsACodeAndBindsThePhone() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("bindowner1", "x").phone = "13900000002";
		server.service.register("binduser1", "secret-9");
		loggedIn("binduser1");
		SdkTestSupport.click("去绑定手机号");
		SdkTestSupport.waitForText("完成验证");
		SdkTestSupport.typeInto("请输入手机号", "13900000002");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForToast("该手机号码已经绑定其他账号");
		SdkTestSupport.typeInto("请输入手机号", "13900000003");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForToast("验证码已发送到13900000003");
		SdkTestSupport.typeInto("请输入验证码", server.service.lastCode("13900000003"));
		SdkTestSupport.click("完成验证");
		SdkTestSupport.waitForToast("成功绑定13900000003");
		assertEquals("13900000003", server.service.accounts.get("binduser1").phone);
		// After binding, the SDK's config must report isCheck 1, not only the server.
		assertEquals(1, GMcenter.getConfigInfo().getIsCheck());
	}

	@Test
	public void realNameCheckRefusesABadIdAndRecordsTheRealName() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.settings.setProperty("isopenshiming", "2");
		try {
			server.service.register("nameuser1", "secret-9");
			loggedIn("nameuser1");
			SdkTestSupport.click("实名认证");
			SdkTestSupport.waitForText("注销/切换帐号");
			SdkTestSupport.typeInto("请输入真实姓名", "张三");
			SdkTestSupport.typeInto("请输入身份证号", "12345");
			SdkTestSupport.click("实名认证");
			// Asserted right after the click with no wait: the five-digit id must leave isShiming
			// at 0.
			assertEquals(0, server.service.accounts.get("nameuser1").isShiming);
			SdkTestSupport.typeInto("请输入身份证号", "11010119900307123X");
			SdkTestSupport.click("实名认证");
			// The server account is updated first, then the test waits separately for the SDK's
			// own config to follow.
			SdkTestSupport.waitFor(() -> server.service.accounts.get("nameuser1").isShiming == 1);
			SdkTestSupport.waitFor(() -> GMcenter.getConfigInfo().getIsShiming() == 1);
		} finally {
			// The shared server is restored to isopenshiming 1 for later tests.
			server.service.settings.setProperty("isopenshiming", "1");
		}
	}
}
