/*
 * Accepts an 11-digit mobile number after trimming: a 1, then a digit from 3 to 9, then nine more
 * digits. Null gives false.
 */
package com.norritia.norritia_kaoxue.support.utils;

import java.util.regex.Pattern;

public class CheckUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
