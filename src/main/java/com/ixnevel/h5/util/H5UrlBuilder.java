/*
 * Builds full H5 page addresses by taking the base URL from AppConfig and appending the session's
 * access token, app id and environment, then device and user ids. Values are joined as they are,
 * with no URL encoding, and only fixed messages are logged so the token never appears in the log.
 */
package com.ixnevel.h5.util;

import android.text.TextUtils;
import android.util.Log;

import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.UserInfo2;

import ly.count.android.sdk.e_2;

/**
 * desc   : 处理H5地址
 */
public class H5UrlBuilder {

    /**
     * Produces base + "/exam_details?result_id=" + examId, then the shared query parameters;
     * examId is inserted as given, so a null becomes the text "null".
     */
    public static String buildExamDetailsUrl(String examId) {
        String sb = AppConfig.getInstance().getH5Url() +
                "/exam_details" +
                "?result_id=" +
                examId +
                "&access_token=" +
                getAccessToken() +
                "&appid=" +
                AppConfig.getInstance().getAppId() +
                "&env=" +
                AppConfig.getInstance().getEnv() + buildUserParams();
        Log.w("H5PathUtils", "exam details url built");
        return sb;
    }

    /**
     * url is appended straight after the base and the next part starts with "&", so url should
     * already contain "?". For "/list?type=1" the result is base + "/list?type=1&access_token=…".
     * A null or empty url leaves base + "&access_token=…".
     */
    public static String buildPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.getInstance().getH5Url())
                .append(url)
                .append("&access_token=")
                .append(getAccessToken())
                .append("&appid=")
                .append(AppConfig.getInstance().getAppId())
                .append("&env=")
                .append(AppConfig.getInstance().getEnv())
                .append(buildUserParams());
        Log.w("Tester_0001", "page url built");
        return sb.toString();
    }

    private static String getAccessToken() {
        return AppConfig.getInstance().getAccessToken();
    }


    /**
     * Starts with "&", so it must follow a query that is already open; both builders append it
     * last.
     */
    public static String buildUserParams() {
        String sb2 = "&device_id=" + e_2.a().v() +
                "&user_id=" +
                UserInfo2.getInstance().getUserId();
        return sb2;
    }
}
