package com.ixnevel.corelib.core.http.interceptor;

import java.io.IOException;

import c.t;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the status of its response.
 */
public class HttpLogging implements t {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLogging(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response a(t.a_2 chain) throws IOException {
        Request request = chain.a().request;
        logger.log("--> " + request.method() + " " + request.url());
        Response response = chain.a(chain.a());
        logger.log("<-- " + response.code() + " " + request.url());
        return response;
    }
}
