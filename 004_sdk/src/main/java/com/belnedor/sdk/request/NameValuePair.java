/*
 * Immutable name and value pair. encoded URL-encodes both in UTF-8 and turns a null value into an
 * empty one, giving "name=".
 */
package com.belnedor.sdk.request;

/**
 * One form field of a request sent by {@link HttpClient}.
 */
public class NameValuePair {
	private final String name;
	private final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	String encoded() throws java.io.UnsupportedEncodingException {
		return java.net.URLEncoder.encode(name, "UTF-8") + "=" + (value == null ? "" : java.net.URLEncoder.encode(value, "UTF-8"));
	}
}
