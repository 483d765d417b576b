/*
 * Pads a number to at least two integer digits with DecimalFormat, so 7 becomes "07" and 123 stays
 * "123".
 */
package com.ixnevel.mockexam.utils;

import java.text.DecimalFormat;

/**
 * 数字补零格式化
 */
public class ZeroPadFormatter {

    /**
     * 格式化为至少两位整数,不足位以0填充
     */
    public static String formatPadded(double data) {
        DecimalFormat instance = new java.text.DecimalFormat("#####00");
        return instance.format(data);
    }
}
