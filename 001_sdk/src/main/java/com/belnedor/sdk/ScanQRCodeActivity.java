/*
 * Has no layout of its own: it only launches the scan intent and routes the result, closing itself
 * whatever the outcome. A registered ScanQrCodeListener takes precedence over the built-in room
 * join.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.Information;
import com.belnedor.sdk.util.JsonUtils;
import com.belnedor.sdk.util.Utils;

/**
 * Scans a room's QR code: asks the camera's scanner for the code's text, then hands the text to
 * the game's ScanQrCodeListener or, without one, joins the room the code names.
 */
public class ScanQRCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launched straight from onCreate, so the activity is only a host for the scan request.
		// The request code lets onActivityResult ignore any other result.
		startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), Information.REQUEST_SCAN_QR_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Information.REQUEST_SCAN_QR_CODE && resultCode == RESULT_OK && data != null) {
			String text = data.getStringExtra("SCAN_RESULT");
			GMcenter center = GMcenter.getInstance(this);
			if (center.getScanQrCodeListener() != null) {
				center.getScanQrCodeListener().showResult(text);
			} else {
				center.joinRoom(this, Utils.checkInt(JsonUtils.getJsonString(text, "gameId")),
						JsonUtils.getJsonString(text, "roomId"));
			}
		}
		// Also runs for cancelled scans and for other request codes, so the host never stays open
		// after a scan attempt.
		finish();
	}
}
