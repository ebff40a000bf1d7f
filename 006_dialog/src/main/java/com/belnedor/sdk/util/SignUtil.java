package com.belnedor.sdk.util;

import java.security.MessageDigest;

/**
 * The sign of a request handed to the companion pay/login app: the MD5 of its bytes, in hex.
 */
public class SignUtil {
	public static String sign(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
