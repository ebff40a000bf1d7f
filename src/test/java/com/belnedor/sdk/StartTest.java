/*
 * Checks how GMcenter starts: with the server it fills the config from the answer, and without it
 * the init listener gets "4" and the config keeps its defaults. The splash opens as a window of
 * the game. Static singletons are reset before each test, so every test starts from a new GMcenter
 * and PluginCenter.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.example.ExampleGameActivity;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.plugin.PluginCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void reset() throws Exception {
		// serviceHost runs first; the static fields are then named as strings, so renaming them in
		// GMcenter or PluginCenter breaks this setup.
		SdkTestSupport.serviceHost();
		SdkTestSupport.resetStatic(GMcenter.class, "mCenter");
		SdkTestSupport.resetStatic(PluginCenter.class, "pCenter");
		SdkTestSupport.resetStatic(PluginCenter.class, "mGMcenter");
	}

	@Test
	public void pluginInitGetsTheConfigTheServerServes() throws Exception {
		SdkTestSupport.standIn();
		final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// The example game's first answer must be "init 1", after which the config holds the
		// server's values.
		SdkTestSupport.waitFor(() -> !game.answers.isEmpty());
		assertEquals("init 1", game.answers.get(0));
		assertEquals("QQ 800800", GMcenter.getConfigInfo().getKefu());
		assertEquals(1, GMcenter.getConfigInfo().getIsOpenShiming());
		assertEquals(1001, GMcenter.getConfigInfo().getAppId());
	}

	@Test
	public void initWithoutServerAnswersTheCodesFailure() throws Exception {
		SdkTestSupport.noServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> answers = new ArrayList<String>();
		GMcenter.getInstance(game).setInitListener(new InitListener() {
			@Override
			public void initSuccessed(String result) {
				answers.add(result);
			}
		});
		SdkTestSupport.waitFor(() -> !answers.isEmpty());
		// Without a server the answer is "4" and one-click register stays on at 1.
		assertEquals("4", answers.get(0));
		assertEquals(1, GMcenter.getConfigInfo().getOneRegister());
	}

	@Test
	public void theSplashOpensAsAWindowOfTheGameNotAToast() throws Exception {
		SdkTestSupport.noServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GMcenter.getInstance(game).showSplash();
		// The splash's window type must be TYPE_APPLICATION, an ordinary window of the game rather
		// than a toast.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION,
				ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
	}
}
