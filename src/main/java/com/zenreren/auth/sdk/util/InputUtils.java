/*
 * Static helpers: regex checks for user names and passwords, and a UTF-8 URL decoder that returns
 * its input unchanged if the charset is unsupported.
 */
package com.zenreren.auth.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class InputUtils {

	public static boolean isValidUsername(String username) {
		// Accepts 1 to 30 ASCII letters, digits or underscores, and the match must cover the whole
		// string.
		return Pattern.matches("^([0-9_a-zA-Z]){1,30}$", username);
	}

	public static boolean isValidPassword(String password) {
		return Pattern.matches("^[a-zA-Z0-9`~!@#$%^&*()_+-={}|\";'<>?,./\\[\\]\\\\]{1,20}$", password);
	}

	/**
     * 解码编码的URL
     */
    public static String urlDecode(String url) {
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }
}
