/*
 * Text helper: isEmpty treats null and whitespace-only strings alike, so "  " counts as empty.
 */
package com.belnedor.sdk.util;

public class StringUtil {
	static int sLimit = 90;
	private static int sCounter = 0;

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
