/*
 * These are blocking HttpURLConnection calls, so callers must stay off the Android main thread.
 * The two-argument form posts JSON and turns a failure into an empty string.
 */
package com.belnedor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP POST of a text body; the reply as text.
 */
public class HttpUtil {

	public static String post(String url, String body) {
		String reply = post(url, body, "application/json;charset=UTF-8");
		return reply == null ? "" : reply;
	}

	/** Posts the body with the given content type; null when the request fails. */
	public static String post(String url, String body, String contentType) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read may each wait up to 10 000 ms.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the stream ends. An HTTP error status makes getInputStream throw, and
			// the catch turns that into null.
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			Utils.E("HttpUtil.post " + e);
			return null;
		}
	}
}
