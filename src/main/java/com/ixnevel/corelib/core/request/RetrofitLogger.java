/*
 * Forwards every message from OkHttp's HttpLoggingInterceptor to LogUtil.debug under the tag
 * "RetrofitClient", through one shared instance that the private constructor keeps unique.
 */
package com.ixnevel.corelib.core.request;

import com.ixnevel.corelib.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * retrofit日志
 */
final class RetrofitLogger implements HttpLoggingInterceptor.Logger {

    private static final RetrofitLogger INSTANCE = new RetrofitLogger();

    public static HttpLoggingInterceptor.Logger getInstance() {
        return INSTANCE;
    }

    private RetrofitLogger() {
    }

    @Override
    public void log(String message) {
        LogUtil.debug("RetrofitClient", message);
    }
}
