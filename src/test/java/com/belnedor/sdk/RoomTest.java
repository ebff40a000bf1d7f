/*
 * Plays a two-player room against the server that SdkTestSupport.standIn() returns, with each
 * player a started game logged in from saved preferences. The creator shows the room as a QR code,
 * which is decoded with ZXing, and the joiner feeds that text back as a camera scan result. Scores
 * reach the server from both sides, one of them posted directly over HTTP. The room's outcome
 * comes back through listeners registered on each GMcenter and is recorded in the shared events
 * list. Other tests check the rules of the room calls and that room dialogs survive a recreated
 * host.
 */
package com.belnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.CreateRoomListener;
import com.belnedor.sdk.listener.JoinRoomListener;
import com.belnedor.sdk.listener.JoinRoomUserList;
import com.belnedor.sdk.listener.NoticeGameListener;
import com.belnedor.sdk.listener.SubmitGameResultListener;
import com.belnedor.sdk.ui.GameResultDialog;
import com.belnedor.sdk.ui.RoomDialog;
import com.belnedor.sdk.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** Rooms: one player creates a room and shows its QR code, another scans it and joins, scores decide. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	/**
	 * Every listener of both players writes here, so tests read the last entry to see the latest
	 * event.
	 */
	private final List<String> events = new ArrayList<String>();

	private Activity player(SdkServer server, String user) throws Exception {
		// Registers the user, saves a session and its credentials in the abc preferences, then
		// lets checkLogin log in with no screen; it returns only after "login 1".
		server.service.register(user, "secret-r");
		final List<String> answers = new ArrayList<String>();
		Activity game = SdkTestSupport.startedGame(answers);
		game.getSharedPreferences("abc", 0).edit().putString("sessionid", "old").putString("u", user)
				.putString("p", "secret-r").commit();
		GMcenter.getInstance(game).checkLogin();
		SdkTestSupport.waitFor(() -> answers.contains("login 1"));
		return game;
	}

	/** Reads the QR code the way a camera's scanner would. */
	private static String decode(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
		// which is the layout RGBLuminanceSource takes. The drawable must be a BitmapDrawable or
		// the cast throws, and decode throws if no QR code is found.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/** Another player's device reports its score to the room service. */
	private static void otherDeviceReports(String sessionId, String roomId, int score) throws Exception {
		// The score goes as a string; the request carries the creator's session id, so the server
		// counts the score as that player's.
		String json = new JSONObject().put("ac", "playresult").put("coopid", "1").put("roomid", roomId)
				.put("score", "" + score).toString();
		// params is Utils.toEncode of the JSON, URL-encoded twice, while the session id is
		// URL-encoded once.
		String body = "params=" + URLEncoder.encode(URLEncoder.encode(Utils.toEncode(json), "UTF-8"), "UTF-8")
				+ "&sessionid=" + URLEncoder.encode(sessionId, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sdkhost.example/playapi.php?sdkversion=3.0")
				.openConnection();
		// setDoOutput makes the connection a POST; opening the input stream sends the request and
		// reads the answer, and it throws on an HTTP error status.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		c.getInputStream().close();
	}

	@Test
	public void aRoomIsCreatedShownJoinedByScanAndResolvedFromTheScores() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity alice = player(server, "roomalice");
		String aliceSession = alice.getSharedPreferences("abc", 0).getString("sessionid", null);
		GMcenter center = GMcenter.getInstance(alice);
		center.setCreateRoomListener(new CreateRoomListener() {
			@Override
			public void onSuccess(int gameId, String content) {
				events.add("created " + gameId);
			}

			@Override
			public void onFailure(int gameId, String msg) {
				events.add("create failed " + msg);
			}
		});
		center.setJoinRoomUserListListener(new JoinRoomUserList() {
			@Override
			public void result(int gameId, String body) {
				events.add("users " + body);
			}
		});
		center.createRoom(alice, 1001);
		// Creation answers first and a user list naming roomalice follows, so the room id is read
		// between the two waits.
		SdkTestSupport.waitFor(() -> events.contains("created 1001"));
		final String roomId = center.getRoomId();
		SdkTestSupport.waitFor(() -> events.size() > 1 && events.get(events.size() - 1).contains("roomalice"));
		center.noticeSdkStartGame();
		center.showQrCode();
		// The QR view is found by its resource id among all the ImageViews on screen.
		final int qrId = alice.getResources().getIdentifier("iv_qr_code", "id", alice.getPackageName());
		SdkTestSupport.waitFor(() -> SdkTestSupport.onScreen(ImageView.class).stream().anyMatch(v -> v.getId() == qrId));
		ImageView qr = SdkTestSupport.onScreen(ImageView.class).stream().filter(v -> v.getId() == qrId).findFirst().get();
		String text = decode(qr);
		// The QR text is JSON holding the gameId and the roomId just created.
		assertEquals(1001, new JSONObject(text).getInt("gameId"));
		assertEquals(roomId, new JSONObject(text).getString("roomId"));

		Activity bob = player(server, "roombob");
		GMcenter bobCenter = GMcenter.getInstance(bob);
		bobCenter.setJoinRoomListener(new JoinRoomListener() {
			@Override
			public void onSuccess(int gameId, String content) {
				events.add("joined " + gameId);
			}

			@Override
			public void onFailure(int gameId, String msg) {
				events.add("join failed " + msg);
			}
		});
		bobCenter.setNoticeGameListener(new NoticeGameListener() {
			@Override
			public void startGame(int gameId) {
				events.add("start " + gameId);
			}

			@Override
			public void gameOver(int gameId) {
			}

			@Override
			public void startSingleGame(int gameId) {
			}
		});
		bobCenter.setSubmitGameResultListener(new SubmitGameResultListener() {
			@Override
			public void showGameResult(int gameId, String result) {
				events.add("result " + result);
			}
		});
		bobCenter.scanQrCode(bob);
		Intent scan = shadowOf(bob).getNextStartedActivity();
		Activity scanner = Robolectric.buildActivity(com.belnedor.sdk.ScanQRCodeActivity.class, scan).setup().get();
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// ScanQRCodeActivity starts a camera Activity for result; answering it with SCAN_RESULT
		// set to the decoded text plays the scan.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		SdkTestSupport.waitFor(() -> events.contains("joined 1001"));
		// Joining answers "joined 1001" and also starts the game for the joiner.
		assertTrue(events.contains("start 1001"));

		otherDeviceReports(aliceSession, roomId, 30);
		// With roomalice at 30 and roombob at 50, the room must end as over, with roombob the
		// winner and a reward of 20.
		bobCenter.submitGameResult(50, true);
		SdkTestSupport.waitFor(() -> events.get(events.size() - 1).startsWith("result "));
		// substring(7) drops the seven-character "result " prefix and leaves the JSON.
		JSONObject result = new JSONObject(events.get(events.size() - 1).substring(7));
		assertEquals("over", result.getString("roomstatus"));
		assertEquals("roombob", result.getString("username"));
		assertEquals("20", result.getString("winnerreward"));
	}

	@Test
	public void gameWayScreenCreatesARoomAtItsStakeAndTheRoomCallsCheckTheirRules() throws Exception {
		SdkServer server = SdkTestSupport.standIn();
		Activity game = SdkTestSupport.startedGame(new ArrayList<String>());
		GMcenter center = GMcenter.getInstance(game);
		center.createRoom(game, 1001);
		// createRoom before any login answers only with a toast.
		SdkTestSupport.waitForToast("请先登录");

		game = player(server, "roomcarol");
		center = GMcenter.getInstance(game);
		int rooms = server.service.roomCount();
		// The game-way screen offers room creation at a stake of 10; paying it must add one room
		// on the server and show the QR code.
		center.selectGameWay();
		SdkTestSupport.clickId(game, "ll_create_room");
		SdkTestSupport.waitForText("10");
		SdkTestSupport.clickId(game, "btn_pay");
		SdkTestSupport.waitFor(() -> server.service.roomCount() == rooms + 1);
		final int qrId = game.getResources().getIdentifier("iv_qr_code", "id", game.getPackageName());
		SdkTestSupport.waitFor(() -> SdkTestSupport.onScreen(ImageView.class).stream().anyMatch(v -> v.getId() == qrId));

		center.setCreateRoomListener(new CreateRoomListener() {
			@Override
			public void onSuccess(int gameId, String content) {
			}

			@Override
			public void onFailure(int gameId, String msg) {
			}
		});
		center.setCreateRoomCostListener(new com.belnedor.sdk.listener.CreateRoomCostListener() {
			@Override
			public void onSuccess(int gameId, String cost) {
				events.add("cost " + gameId + " " + cost);
			}

			@Override
			public void onFailure(int gameId, String msg) {
			}
		});
		// The cost call reports the stake for 1001 as 10 through the cost listener.
		center.getCreateRoomCost(game, 1001);
		SdkTestSupport.waitFor(() -> events.contains("cost 1001 10"));

		// Game id 2002 is not this game's, so joinRoom refuses it with a toast.
		center.joinRoom(game, 2002, "1");
		SdkTestSupport.waitForToast("这不是本游戏的房间二维码");

		center.showFinalGameResultDailog("{\"roomstatus\":\"over\",\"username\":\"roomcarol\",\"winnerreward\":\"20\"}");
		SdkTestSupport.waitForText("赢得 20");

		center.setExitSDKListener(new com.belnedor.sdk.listener.ExitSDKListener() {
			@Override
			public void onSuccess() {
				events.add("exit");
			}

			@Override
			public void onFailure() {
				events.add("exit failed");
			}
		});
		// exitSDK answers before it returns, so the last event is read without a wait.
		center.exitSDK();
		assertEquals("exit", events.get(events.size() - 1));
	}

	@Test
	public void theJoinScreenAndTheScoreComeBackWhenTheGameIsRecreated() throws Exception {
		SdkTestSupport.startedGame(new ArrayList<String>());
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		new RoomDialog(1).showDialog(host.get());
		new GameResultDialog("50").showDialog(host.get());
		// Idling the main looper lets both dialogs show before recreate; afterwards their texts
		// must come back, the score behind its resource prefix.
		shadowOf(Looper.getMainLooper()).idle();
		host.recreate();
		SdkTestSupport.waitForText(ResourceUtils.getStringResource(host.get(), "game_sdk_win_join_room"));
		SdkTestSupport.waitForText(ResourceUtils.getStringResource(host.get(), "game_sdk_win_score_") + "50");
	}
}
