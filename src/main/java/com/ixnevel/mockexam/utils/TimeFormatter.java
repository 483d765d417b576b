/*
 * Formats a count of seconds as padded minutes and seconds, adding an hours field once the value
 * reaches 3600, with ZeroPadFormatter producing each field.
 */
package com.ixnevel.mockexam.utils;

public class TimeFormatter {
    /**
     * 格式化时间20:53  ---> 20分53秒
     */
    public static String formatDuration(double time) {
        StringBuilder stringBuilder = new StringBuilder();
        // Fractions are truncated: 1253.7 gives second 53 and minute 20, so formatDuration returns
        // "20分53秒".
        int second = (int) (time % 60.0);
        int minute = (int) (time / 60.0 % 60.0);
        int hour = 0;
        if (time / 60.0 > 59) {
            hour = (int) ((time / 60.0) / 60.0);
        }
        if (hour > 0) {
            stringBuilder.append(ZeroPadFormatter.formatPadded(hour)).append(":");
        }
        stringBuilder.append(ZeroPadFormatter.formatPadded(minute)).append("分");
        stringBuilder.append(ZeroPadFormatter.formatPadded(second)).append("秒");
        return stringBuilder.toString();

    }
    /**
     * 格式化时间 20:53
     */
    public static String formatClock(double time) {
        StringBuilder stringBuilder = new StringBuilder();
        int second = (int) (time % 60.0);
        int minute = (int) (time / 60.0 % 60.0);
        int hour = 0;
        // Minutes wrap at 60, and hours appear once time is 3600 or more: 3725 gives hour 1,
        // minute 2, second 5 and "01:02:05".
        if (time / 60.0 > 59) {
            hour = (int) ((time / 60.0) / 60.0);
        }
        if (hour > 0) {
            stringBuilder.append(ZeroPadFormatter.formatPadded(hour)).append(":");
        }
        stringBuilder.append(ZeroPadFormatter.formatPadded(minute)).append(":");
        stringBuilder.append(ZeroPadFormatter.formatPadded(second));
        return stringBuilder.toString();

    }
}
