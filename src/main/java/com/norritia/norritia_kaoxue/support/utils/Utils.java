/*
 * getSign and doCheck both go through sign, so a string built by getNoSign checks out against its
 * own sign.
 */
package com.norritia.norritia_kaoxue.support.utils;

import com.norritia.norritia_kaoxue.support.utils.pay.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signing of pay parameters: the text to sign is "key=value" of every non-empty parameter but
 * "sign", in key order, joined by "&"; the sign is its upper-case MD5.
 */
public class Utils {

    public static String getNoSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order without touching the caller's map.
        // For example, {b=2, sign=x, a=1, c=""} gives a=1&b=2.
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || "".equals(e.getValue().toString())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String getSign(Map<String, Object> params) {
        return sign(getNoSign(params));
    }

    public static boolean doCheck(String content, String sign) {
        // Case is ignored in the comparison. A null content or sign, or a failed digest, gives
        // false.
        return content != null && sign != null && sign.equalsIgnoreCase(sign(content));
    }

    private static String sign(String content) {
        try {
            return MD5.getMessageDigest(content.getBytes("UTF-8")).toUpperCase();
        } catch (Exception e) {
            // Null when UTF-8 encoding throws, which doCheck treats as a mismatch.
            return null;
        }
    }
}
