/*
 * The list forms build a url-encoded body and post it, and request(url, String) posts a ready
 * body, so every path ends in HttpUtil.
 */
package com.belnedor.sdk.request;

import com.belnedor.sdk.util.HttpUtil;

import java.util.List;

/**
 * The request sender of this SDK's tasks: posts a form and returns the reply's text, or
 * "网络连接失败" when the server can't be reached, which the callers check for.
 */
public class HttpClient {
	public static final String NETWORK_ERROR = "网络连接失败";

	public String post(String url, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				// Pairs are joined with "&": ("ac","findaccount") and ("email","a b") give
				// "ac=findaccount&email=a+b".
				body.append(body.length() == 0 ? "" : "&").append(pair.encoded());
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Reported with the same network error text, so callers need only one failure check.
			return NETWORK_ERROR;
		}
		return request(url, body.toString());
	}

	public String request(String url, List<NameValuePair> params) {
		return post(url, params);
	}

	public String requestWithParams(String url, List<NameValuePair> params) {
		return post(url, params);
	}

	/** Posts the body as it is (a form string, or nothing). */
	public String request(String url, String body) {
		String reply = HttpUtil.post(url, body, "application/x-www-form-urlencoded");
		return reply == null ? NETWORK_ERROR : reply;
	}
}
