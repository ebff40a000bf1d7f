package com.belnedor.sdk.util;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens: account and username 6-20 letters (Chinese or English) or
 * digits, password 6-20 characters without blanks, a mainland or Taiwan mobile number, an 15- or
 * 18-character ID card number.
 */
public class IdCardUtil {
	private static final Pattern ACCOUNT = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]{6,20}$");
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0?9\\d{8})$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

	public static boolean isValidAccount(String account) {
		return account != null && ACCOUNT.matcher(account).matches();
	}

	public static boolean isValidUsername(String username) {
		return isValidAccount(username);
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
