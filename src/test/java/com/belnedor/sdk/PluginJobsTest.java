/*
 * Checks what PluginCenter does by itself and what it passes to GMcenter and both servers. It
 * covers role reports, the server list and last server, the exit dialog and its debug report, the
 * splash screen, the overlay permission request and the bar URLs. Most tests log in first through
 * a saved session and then tell the SDK server's reports from the plug-in server's reports by one
 * key that only one of them carries.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.example.ExampleGameActivity;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.LastServerListener;
import com.belnedor.sdk.plugin.listen.ServerListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.SdkServer;

/** PluginCenter's own jobs and the reports it hands to GMcenter. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

	/**
	 * The saved session id, name and password let checkLogin log in without a screen.
	 */
	private ExampleGameActivity loggedInExample(SdkServer server, String user) throws Exception {
		server.service.register(user, "secret-8");
		final ExampleGameActivity game = SdkTestSupport.startedExample();
		game.getSharedPreferences("abc", 0).edit().putString("sessionid", "old").putString("u", user)
				.putString("p", "secret-8").commit();
		game.plugin.checkLogin();
		SdkTestSupport.waitFor(() -> game.answers.contains("login 1"));
		return game;
	}

	/**
	 * Searches from newest to oldest for the latest report that has the key: SDK reports carry
	 * sessionid and plug-in reports carry channelid. Returns null when no report matches.
	 */
	private static Map<String, String> lastReport(SdkServer server, String key) {
		List<Map<String, String>> reports = server.service.roleReports;
		for (int i = reports.size() - 1; i >= 0; i--)
			if (reports.get(i).containsKey(key))
				return reports.get(i);
		return null;
	}

	@Test
	public void roleReportsReachTheSdkServerAndThePluginServer() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		ExampleGameActivity game = loggedInExample(server, "roleuser1");
		int before = server.service.roleReports.size();
		game.plugin.submitRoleInfo("s2", "Server 2", "r1", "Hero", "10", "1700000000");
		// One submitRoleInfo call produces two reports, one to each server.
		SdkTestSupport.waitFor(() -> server.service.roleReports.size() == before + 2);
		Map<String, String> sdk = lastReport(server, "sessionid");
		assertEquals("r1", sdk.get("roleid"));
		assertEquals("Hero", sdk.get("rolename"));
		assertEquals("10", sdk.get("rolelevel"));
		assertEquals("1700000000", sdk.get("rolectime"));
		assertTrue(server.service.sessions.containsKey(sdk.get("sessionid")));
		Map<String, String> plugin = lastReport(server, "channelid");
		assertEquals("s2", plugin.get("serverId"));
		assertEquals("1001", plugin.get("appid"));
		// The plug-in uid is "101" followed by the account's uid on the server.
		assertEquals("101" + server.service.accounts.get("roleuser1").uid, plugin.get("uid"));

		game.plugin.createRoleInfo("s2", "Server 2", "r2", "Mage", "1700000001");
		SdkTestSupport.waitFor(() -> server.service.roleReports.size() == before + 4);
		// createRoleInfo takes no level, and the SDK report is expected to carry "1".
		assertEquals("1", lastReport(server, "sessionid").get("rolelevel"));
	}

	@Test
	public void serverListAndLastServerComeFromThePluginServer() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		ExampleGameActivity game = loggedInExample(server, "serveruser1");
		final String[] answer = new String[2];
		game.plugin.setServerListListener(new ServerListListener() {
			@Override
			public void onSuccess(String list) {
				answer[0] = list;
			}

			@Override
			public void onFailure() {
				answer[0] = "failure";
			}
		});
		game.plugin.setLastServerListener(new LastServerListener() {
			@Override
			public void OnSuccess(String last) {
				answer[1] = last;
			}

			@Override
			public void onFailure() {
				answer[1] = "failure";
			}
		});
		game.plugin.getServerList();
		SdkTestSupport.waitFor(() -> answer[0] != null);
		assertTrue(answer[0].contains("Server 1") && answer[0].contains("Server 2"));
		// The last server comes from a role report, so one must reach the plug-in server before
		// getLastServer is called.
		game.plugin.submitRoleInfo("s2", "Server 2", "r1", "Hero", "10", "1700000000");
		SdkTestSupport.waitFor(() -> lastReport(server, "channelid") != null);
		game.plugin.getLastServer();
		SdkTestSupport.waitFor(() -> answer[1] != null);
		assertTrue(answer[1].contains("\"serverId\":\"s2\""));
	}

	@Test
	public void exitDialogCancelsOrExitsAndReportsTheDebugInfo() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		ExampleGameActivity game = SdkTestSupport.startedExample();
		final String[] exit = new String[1];
		GameExitListener listener = new GameExitListener() {
			@Override
			public void exitSuccessed(String result) {
				exit[0] = result;
			}
		};
		game.plugin.GameExit(listener);
		SdkTestSupport.waitForText("温馨提示");
		SdkTestSupport.waitForText("退出游戏");
		SdkTestSupport.click("取消");
		// Cancelling answers GAMEEXIT_FAILURE. The report count is taken only after the cancel, so
		// the confirm must add exactly one report.
		assertEquals("GAMEEXIT_FAILURE", exit[0]);
		int reports = server.service.debugReports.size();
		game.plugin.GameExit(listener);
		SdkTestSupport.waitForText("温馨提示");
		SdkTestSupport.click("确定");
		SdkTestSupport.waitFor(() -> "GAMEEXIT_SUCCESS".equals(exit[0]));
		assertEquals(reports + 1, server.service.debugReports.size());
		assertEquals("true", server.service.debugReports.get(reports).get("GameExit"));
	}

	@Test
	public void splashShowsAndClosesAfterASecond() throws Exception {
		SdkTestSupport.standIn();
		ExampleGameActivity game = SdkTestSupport.startedExample();
		game.plugin.showSplash();
		final Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		game.plugin.closeSplash();
		// The splash closes after a delay, so the test polls instead of asserting at once.
		SdkTestSupport.waitFor(() -> !splash.isShowing());
	}

	@Test
	public void overlayPermissionIsAskedInTheSystemSettings() throws Exception {
		SdkTestSupport.standIn();
		ExampleGameActivity game = SdkTestSupport.startedExample();
		game.plugin.checkPermission();
		Intent ask = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
		// The request must name this app as a "package:" URI.
		assertEquals("package:" + game.getPackageName(), ask.getDataString());
	}

	@Test
	public void barUrlsComeFromTheServer() throws Exception {
		SdkTestSupport.standIn();
		android.app.Activity game = SdkTestSupport.startedGame(new java.util.ArrayList<String>());
		final GMcenter center = GMcenter.getInstance(game);
		center.getbarUrl();
		// getbarUrl answers later, so the test waits for the BBS URL before reading the others.
		SdkTestSupport.waitFor(() -> center.getBbsUrl() != null);
		assertEquals("http://api.sdk-host.example/sdkapi.php?ac=moreapp", center.getMoreappUrl());
		assertFalse(center.getPaylogUrl().isEmpty());
	}
}
