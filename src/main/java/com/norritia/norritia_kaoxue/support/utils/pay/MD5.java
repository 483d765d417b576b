/*
 * Formats an MD5 digest as lower-case hex.
 */
package com.norritia.norritia_kaoxue.support.utils.pay;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lower-case hex MD5 of the bytes; null if MD5 is not available.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                // Writes the high nibble, then the low nibble, each through Character.forDigit. A
                // byte 0x0a gives "0a", so the result is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
