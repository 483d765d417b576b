/*
 * Day boundaries and age are computed from server time, which is the device clock plus offsetTime.
 * Dates are formatted with fixed patterns in the China locale.
 */
package com.norritia.norritia_kaoxue.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Server time less the device's time, in milliseconds, set at login. */
    public static long offsetTime = 0;

    private static long serverNow() {
        return System.currentTimeMillis() + offsetTime;
    }

    /**
     * A new formatter is made on every call, so callers never share one SimpleDateFormat across
     * threads.
     */
    public static SimpleDateFormat getDateFmt() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * True when the time lies on a day before today (server time), or is not known.
     */
    public static boolean isoOverADay(Date time) {
        if (time == null) {
            return true;
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(serverNow());
        // The server's current time is truncated to midnight in the device's default time zone,
        // and anything earlier belongs to a past day. For example, 23:59 yesterday gives true and
        // 00:00 today gives false.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return time.getTime() < today.getTimeInMillis();
    }

    /**
     * Full years from the birthday to today.
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(serverNow());
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One is subtracted when this year's birthday is still ahead. For example, now at month 2
        // day 10 against a birth at month 2 day 15 turns a year difference of 20 into 19.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static String convert(Date date) {
        return getDateFmt().format(date);
    }

    public static String convertToDatetime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
