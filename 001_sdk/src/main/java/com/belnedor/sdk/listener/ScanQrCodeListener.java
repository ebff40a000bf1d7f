/*
 * Receives a scanned QR code's result as one string.
 */
package com.belnedor.sdk.listener;

public interface ScanQrCodeListener {
	public void showResult(String result);
}
