package com.belnedor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import standin.SdkServer;
import java.util.concurrent.Callable;

/** Test helpers: run the main looper until a condition holds; reset the SDK's singletons. */
public final class SdkTestSupport {
	private SdkTestSupport() {
	}

	private static SdkServer server;

	/** The server stand-in, started once and set as this JVM's proxy. */
	public static SdkServer standIn() throws Exception {
		if (server == null)
			server = SdkServer.startAsProxy();
		server.useAsProxy();
		return server;
	}

	/** No server: the proxy settings are cleared, so the code's hosts can't be reached. */
	public static void noServer() {
		for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
			System.clearProperty(key);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static void resetStatic(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
