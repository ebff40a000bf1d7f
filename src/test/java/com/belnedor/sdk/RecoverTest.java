/*
 * Drives password recovery through the SDK's own screens, against the SdkServer that standIn()
 * returns. Each test gives a server account a bound phone and opens the recovery screen from the
 * login window. It first tries a number bound to no account and expects a refusal, then uses the
 * bound one.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belnedor.sdk.center.GMcenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** Password recovery from the login screen: send code, reset, find account. */
@RunWith(RobolectricTestRunner.class)
public class RecoverTest {
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Each screen opens asynchronously on the main looper, so every click waits for the next
	 * screen's title before the test acts on it.
	 */
	private void recoverScreen() throws Exception {
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitForText("登录");
		SdkTestSupport.click("忘记密码？");
		SdkTestSupport.waitForText("找回密码");
	}

	@Test
	public void resetNeedsTheCodeSentToTheBoundPhone() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// The phone is set on the account object that register returns, so the server treats that
		// number as bound.
		server.service.register("recoveruser1", "old-pass").phone = "13700000004";
		recoverScreen();
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13700000005");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForToast("该密保手机不存在");
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13700000004");
		SdkTestSupport.click("获取验证码");
		SdkTestSupport.waitForText("保存");
		// The code is read back from the server instead of being typed as a constant, so the test
		// works with whatever code the server generated.
		SdkTestSupport.typeInto("请输入验证码", server.service.lastCode("13700000004"));
		SdkTestSupport.typeInto("请输入新密码", "new-pass");
		// The confirmation differs from the new password on purpose, so the save must be refused
		// before any reset.
		SdkTestSupport.typeInto("确认新密码", "other-pass");
		SdkTestSupport.click("保存");
		SdkTestSupport.waitForToast("输入的两次密码不一致");
		SdkTestSupport.typeInto("确认新密码", "new-pass");
		SdkTestSupport.click("保存");
		SdkTestSupport.waitForToast("密码已重置");
		// The new password is checked in the server's account store, not only in the toast.
		assertEquals("new-pass", server.service.accounts.get("recoveruser1").password);
		SdkTestSupport.waitForText("登录");
	}

	@Test
	public void findAccountSendsTheNameToTheBoundPhone() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("recoveruser2", "pass-2").phone = "13700000006";
		recoverScreen();
		SdkTestSupport.click("忘记用户名");
		SdkTestSupport.waitForText("找回账号");
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13700000007");
		SdkTestSupport.click("找回账号");
		// A number bound to no account must fail before the bound one succeeds.
		SdkTestSupport.waitForToast("找回账号失败");
		SdkTestSupport.typeInto("请输入邮箱或手机号", "13700000006");
		SdkTestSupport.click("找回账号");
		SdkTestSupport.waitForToast("用户名已发送到您的13700000006");
	}
}
