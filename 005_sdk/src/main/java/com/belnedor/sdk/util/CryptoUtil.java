/*
 * Wraps MD5 only; encrypt returns digest unchanged, so a sign is the same lowercase hex string.
 */
package com.belnedor.sdk.util;

import java.security.MessageDigest;

/**
 * Digests for the companion app's login: the MD5 of the bytes, in hex (32 characters).
 */
public class CryptoUtil {
	public static String digest(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			// %02x pads and treats bytes as unsigned: 0x0a gives "0a" and -1 gives "ff", so 16
			// bytes always make 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The sign handed to the companion app with a request. */
	public static String encrypt(byte[] data) {
		return digest(data);
	}
}
