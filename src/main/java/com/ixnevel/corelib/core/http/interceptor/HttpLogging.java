/*
 * OkHttp interceptor that writes two lines per call through the injected Logger: one before
 * handing the request on and one after the response returns.
 */
package com.ixnevel.corelib.core.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the status of its response.
 */
public class HttpLogging implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLogging(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(chain.request());
        // Never reached when proceed throws, so a failed call leaves only the --> line and the
        // IOException propagates to the caller.
        logger.log("<-- " + response.code() + " " + request.url());
        return response;
    }
}
