/*
 * Robolectric tests drive the game's start-up update flow end to end: each starts the server from
 * SdkTestSupport.standIn(), launches the game, waits for the update prompt and taps one of its
 * buttons. Results are read from the downloaded file in external storage's download folder, from
 * toasts and from the activity the game asks to start. Two tests change shared state (the server's
 * update.file setting and the http.proxyPort system property) and put it back in finally, so later
 * tests see the default.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.SdkServer;

/** The update check at start: the version request, the dialog, the ranged download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void updateDownloadsTheServedFileInRangesAndOpensTheInstaller() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		// The game writes the update into this folder, so it must exist before the download
		// starts.
		File folder = new File(Environment.getExternalStorageDirectory(), "download");
		folder.mkdirs();
		final Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		SdkTestSupport.waitForText("检查到新版本,立即更新");
		SdkTestSupport.click("更新");
		// The installer is started only once the download is done, so polling for a started
		// activity waits for the whole transfer.
		SdkTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(folder, "game-update.apk");
		assertEquals("file://" + apk, install.getDataString());
		// Byte-for-byte equality shows that every downloaded range landed at its offset, with
		// nothing missing or repeated.
		assertArrayEquals(server.service.updateFile(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		new File(Environment.getExternalStorageDirectory(), "download").mkdirs();
		SdkTestSupport.startedGame(new ArrayList<String>());
		SdkTestSupport.waitForText("检查到新版本,立即更新");
		// This is set after the prompt shows, so the version check still succeeds and only the
		// file request fails.
		server.service.settings.setProperty("update.file", "gone.apk");
		try {
			SdkTestSupport.click("更新");
			SdkTestSupport.waitForToast("网络连接失败");
			assertFalse(SdkTestSupport.onScreen(android.widget.ProgressBar.class).size() > 0);
		} finally {
			server.service.settings.setProperty("update.file", "game-update.apk");
		}
	}

	@Test
	public void aFileWhoseLengthCantBeReadIsAFailedDownloadNotAnEmptyInstall() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		new File(Environment.getExternalStorageDirectory(), "download").mkdirs();
		final Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		SdkTestSupport.waitForText("检查到新版本,立即更新");
		// the download host answers in chunks, without a Content-Length
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes the JDK server send a chunked body, so the client gets
			// no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(server.service.updateFile());
			exchange.close();
		});
		chunked.start();
		String proxyPort = System.getProperty("http.proxyPort");
		// Port 0 above bound a free port, and pointing the client's proxy port there sends the
		// download to this server.
		System.setProperty("http.proxyPort", String.valueOf(chunked.getAddress().getPort()));
		try {
			SdkTestSupport.click("更新");
			SdkTestSupport.waitForToast("网络连接失败");
			// No install intent shows that an unreadable length was not taken as a finished, empty
			// file.
			assertEquals(null, shadowOf(game).peekNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
			chunked.stop(0);
		}
	}

	@Test
	public void laterClosesThePromptWithoutDownloading() throws Exception {
		SdkTestSupport.standIn();
		File apk = new File(new File(Environment.getExternalStorageDirectory(), "download"), "game-update.apk");
		// This removes a file left by an earlier test, so the exists() check below reflects only
		// this run.
		apk.delete();
		final Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		SdkTestSupport.waitForText("检查到新版本,立即更新");
		SdkTestSupport.click("稍后更新");
		assertFalse(apk.exists());
		assertEquals(null, shadowOf(game).peekNextStartedActivity());
	}
}
