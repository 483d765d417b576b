/*
 * Computes lower-case hex MD5 digests, plus a variant that reverses the hex string.
 */
package com.zenreren.auth.sdk.util;

import java.security.MessageDigest;

public class Md5Util {
	public static String reversedMd5(String str){
		StringBuffer stringBuffer = new StringBuffer("");
		stringBuffer.append(md5Hex(str));
		// Reverses the character order of the 32-character hex, so "ab12" would become "21ba".
		return stringBuffer.reverse().toString();
	}
	
	public static String md5Hex(String str) {
		byte[] digest;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// If MD5 is unavailable, both methods return an empty string.
			return "";
		}
		// Each char is narrowed to its low byte instead of being charset-encoded, so only
		// characters up to U+00FF hash as their Latin-1 bytes.
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		digest = md.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			int val = ((int) digest[i]) & 0xff;
			// Pads each byte to two digits, so 0x0a becomes "0a" and the result always has 32
			// characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
