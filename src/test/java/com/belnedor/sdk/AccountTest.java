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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final List<String> answers = new ArrayList<String>();

	private static SharedPreferences abc(Activity game) {
		return game.getSharedPreferences("abc", Context.MODE_PRIVATE);
	}

	@Test
	public void autoLoginWithTheSavedSessionChecksTheSavedPassword() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		server.service.register("autouser1", "secret1");
		Activity game = SdkTestSupport.startedGame(answers);
		abc(game).edit().putString("sessionid", "old").putString("u", "autouser1").putString("p", "secret1").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertEquals("autouser1", GMcenter.getInstance(game).getUsername());
		assertEquals(1, GMcenter.getInstance(game).getIsLogin());
		assertTrue(abc(game).getString("sessionid", "").startsWith("sid"));

		abc(game).edit().putString("p", "wrong").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login -1"));
		assertNull(abc(game).getString("sessionid", null));
	}

	private static void type(String... texts) throws Exception {
		List<EditText> fields = SdkTestSupport.onScreen(EditText.class);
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
		SdkTestSupport.click("登录");
		assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
		type("screenuser1", "secret2");
		SdkTestSupport.click("登录");
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		assertEquals("screenuser1", abc(game).getString("u", null));
		assertEquals("secret2", abc(game).getString("p", null));
		assertEquals("screenuser1", abc(game).getString("username_0", null));
		assertEquals(1, abc(game).getInt("userrnums", 0));
	}

	@Test
	public void closingTheLoginScreenReportsTheCancel() throws Exception {
		SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(answers);
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> !SdkTestSupport.onScreen(EditText.class).isEmpty());
		SdkTestSupport.tapCorner(true);
		assertEquals("cancel 1", answers.get(answers.size() - 1));
	}
}
