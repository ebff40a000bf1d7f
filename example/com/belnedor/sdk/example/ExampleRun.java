package com.belnedor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.belnedor.sdk.util.GameResultService;

import org.junit.Test;
import standin.SdkServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game under Robolectric (the host) against the server stand-in, which it starts:
 * mvn -B -q clean test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		SdkServer.startAsProxy();
		// The host's part: binding the SDK's service hands out its binder.
		GameResultService service = Robolectric.buildService(GameResultService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), GameResultService.class), service.onBind(null));
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		waitForAnswers(game, 1);
	}

	private static void waitForAnswers(ExampleGameActivity game, int count) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (game.answers.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
