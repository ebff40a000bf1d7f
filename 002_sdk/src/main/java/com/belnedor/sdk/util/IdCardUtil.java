/*
 * Stateless regex checks, each returning false for null rather than throwing; the patterns are
 * compiled once and shared by all calls.
 */
package com.belnedor.sdk.util;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens: a username is 6-20 Chinese or English letters and digits, not
 * digits only; an account is a username, a mobile number (mainland or Taiwan) or a mail address; a
 * password is 6-20 characters without blanks; an ID card number has 15 or 18 characters.
 */
public class IdCardUtil {
	/**
	 * The lookahead rejects all-digit names, so "123456" fails while "abc123" passes; underscore
	 * is allowed too.
	 */
	private static final Pattern USERNAME = Pattern.compile("^(?!\\d+$)[\\u4e00-\\u9fa5A-Za-z0-9_]{6,20}$");
	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
	/**
	 * Accepts either 11 digits starting with 1, or 9 digits starting with 9 with an optional
	 * leading 0, so both the 9-digit and 10-digit forms of the second kind pass.
	 */
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0?9\\d{8})$");
	/**
	 * Only the last character of the 18-character form may be X or x.
	 */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

	public static boolean isEmail(String mail) {
		return mail != null && MAIL.matcher(mail).matches();
	}

	public static boolean isValidEmailOrPhone(String text) {
		return isEmail(text) || isPhoneNumber(text);
	}

	public static boolean isValidAccount(String account) {
		// && binds tighter than ||, so the null check guards only the mail test; the two calls
		// before it check for null themselves.
		return isValidUsername(account) || isPhoneNumber(account) || account != null && MAIL.matcher(account).matches();
	}

	public static boolean isValidUsername(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isValidIdCard(String idCard) {
		return idCard != null && ID_CARD.matcher(idCard).matches();
	}
}
