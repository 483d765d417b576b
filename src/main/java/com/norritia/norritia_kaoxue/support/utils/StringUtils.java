/*
 * Percent-encodes URL strings lightly or fully, turns curly quotes into ASCII ones, and maps a
 * column number to a capital letter.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * 将url字符串转换为合法链接
     */
    public static String convertUrlToLegal(String url) {

        // Only spaces and the ellipsis U+2026 are encoded; everything else passes through
        // unchanged.
        url = url.replace(" ", "%20");
        url = url.replace("\u2026", "%E2%80%A6");
        return url;
    }
    /**
     * 将字符串转为可翻译的字符串
     */
    public static String convertTextToTranslatable(String content) {
        if (TextUtils.isEmpty(content)){
            return "";
        }
        // Non-empty input gains a leading space, and curly apostrophes and double quotes become
        // ASCII ones.
        content = " "+content;
        content =content.replace("\u2019", "'");
        content =content.replace("\u201D", "\"");
        content =content.replace("\u201C", "\"");
        return content;
    }

    /**
     * 将中文字符转换为ascii码
     */
    public static String escape(String s) {
        List<String> safeList = new ArrayList<String>();
        safeList.add(".");
        safeList.add("_");
        safeList.add("/");
        safeList.add(":");
        safeList.add("%");
        String r = null;
        StringBuffer sb = new StringBuffer();
        sb.ensureCapacity(s.length() * 6);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            String temp=String.valueOf(ch);
            if(" ".endsWith(temp)){
                sb.append("%20");
            }else if(safeList.contains(temp)){
                sb.append(temp);
            }
            else if (Character.isDigit(ch) || Character.isLowerCase(ch)
                    || Character.isUpperCase(ch)) {
                sb.append(ch);
            } else {
                try {
                    // Each such character is UTF-8 encoded on its own, so 中 becomes %E4%B8%AD; if
                    // the charset is refused the original input is returned.
                    sb.append(URLEncoder.encode(String.valueOf(ch), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return s;
                }
            }
        }
        r = sb.toString();
        return r;
    }

    /**
     * 根据列号获取英文字母
     */
    public static String getLetterByIndex(int index){
        // 1-based: 1 gives A and 26 gives Z.
        return ""+((char)((index+64)));
    }
}
