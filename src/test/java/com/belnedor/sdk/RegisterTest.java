/*
 * Exercises each registration path from the login window: quick register with a name the server
 * offers, phone register with an SMS code, registration closed by a server setting, and username
 * register refusing a taken name. Each successful path is checked twice, once for the account the
 * SdkServer recorded and once for the name the SDK saved under key u in its abc preferences. The
 * server object is shared by every test in the JVM, so any test that changes a server setting
 * restores it in a finally block.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belnedor.sdk.center.GMcenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * startedGame appends the SDK's init and login callback results here and waits on this list
	 * for the init answer.
	 */
	private final List<String> answers = new ArrayList<String>();

	private Activity loginScreen() throws Exception {
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		return game;
	}

	/**
	 * Opens the SDK's private preferences file; the tests read the saved user name from its key u.
	 */
	private static SharedPreferences abc(Activity game) {
		return game.getSharedPreferences("abc", Context.MODE_PRIVATE);
	}


	@Test
	public void quickRegisterSavesTheOfferedAccountAndReopensLogin() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = loginScreen();
		SdkTestSupport.click("一键注册");
		SdkTestSupport.waitForText("注册");
		// The quick-register form arrives prefilled with the offered name in its first EditText;
		// that name is the key later used to find the account on the server.
		String offered = SdkTestSupport.onScreen(EditText.class).get(0).getText().toString();
		SdkTestSupport.typeInto("请输入密码", "123");
		SdkTestSupport.click("注册");
		// The three-character password fails the 6 to 20 length rule. The toast is read right
		// after the click's looper idle, with no waitFor, so the refusal comes before any waiting.
		assertEquals("密码长度为6-20位,不含非法字符", ShadowToast.getTextOfLatestToast());
		SdkTestSupport.typeInto("请输入密码", "quick-pass");
		SdkTestSupport.click("注册");
		SdkTestSupport.waitForToast("注册成功");
		assertEquals("quick-pass", server.service.accounts.get(offered).password);
		assertEquals(offered, abc(game).getString("u", null));
		SdkTestSupport.waitForText("登录");
	}

	@Test
	public void phoneRegisterNeedsTheCodeSentToThePhone() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = loginScreen();
		SdkTestSupport.click("立即注册");
		SdkTestSupport.waitForText("获取验证码");
		SdkTestSupport.typeInto("请输入手机号", "13800000001");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForToast("验证码已发送到13800000001");
		SdkTestSupport.typeInto("请输入密码", "phone-pass");
		// Picks a code that always differs from the one the server issued: 111111 if the real code
		// happens to be 000000, otherwise 000000. This guarantees the first attempt fails.
		SdkTestSupport.typeInto("请输入验证码", "000000".equals(server.service.lastCode("13800000001")) ? "111111" : "000000");
		SdkTestSupport.click("注册");
		SdkTestSupport.waitForToast("验证码有误");
		SdkTestSupport.typeInto("请输入验证码", server.service.lastCode("13800000001"));
		SdkTestSupport.click("注册");
		SdkTestSupport.waitForToast("注册成功");
		assertEquals("phone-pass", server.service.accounts.get("13800000001").password);
		assertEquals("13800000001", abc(game).getString("u", null));
	}

	@Test
	public void aClosedRegistrationKeepsTheLoginWindowOpen() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// With closereg at 1 the register link only shows a toast, and the finally block puts 0
		// back for later tests.
		server.service.settings.setProperty("closereg", "1");
		try {
			loginScreen();
			SdkTestSupport.click("立即注册");
			assertEquals("抱歉,您当前版本不支持注册，请安装最新版或联系客服", ShadowToast.getTextOfLatestToast());
			// The login form's fields still being shown proves the login window stayed open.
			assertTrue(SdkTestSupport.onScreen(EditText.class).size() > 0);
		} finally {
			server.service.settings.setProperty("closereg", "0");
		}
	}

	@Test
	public void usernameRegisterRefusesATakenName() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// With phoneregister at 0 the register link opens the username form, which has the
		// user-name and confirm-password hints typed into below.
		server.service.settings.setProperty("phoneregister", "0");
		try {
			server.service.register("takenname1", "whatever");
			Activity game = loginScreen();
			SdkTestSupport.click("立即注册");
			SdkTestSupport.waitForText("注册");
			SdkTestSupport.typeInto("请输入用户名", "takenname1");
			SdkTestSupport.typeInto("请输入密码", "name-pass");
			SdkTestSupport.typeInto("请确认密码", "name-pass");
			SdkTestSupport.click("注册");
			SdkTestSupport.waitForToast("用户名已经存在");
			// Only the name changes on the retry; both password fields keep the values typed
			// before.
			SdkTestSupport.typeInto("请输入用户名", "freshname1");
			SdkTestSupport.click("注册");
			SdkTestSupport.waitForToast("注册成功");
			assertTrue(server.service.accounts.containsKey("freshname1"));
			assertEquals("freshname1", abc(game).getString("u", null));
		} finally {
			server.service.settings.setProperty("phoneregister", "1");
		}
	}
}
