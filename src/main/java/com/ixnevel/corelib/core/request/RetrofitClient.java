/*
 * Builds the Retrofit stubs for the student API: two StudentApi instances over OkHttp clients with
 * 10-second connect and read timeouts, a string body converter and RxJava2 call adapters, one for
 * each base URL from AppConfig. getInstance constructs a fresh client on every call, and getApi
 * hands out the one bound to the second base URL.
 */
package com.ixnevel.corelib.core.request;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.ixnevel.corelib.core.converter.StringConverterFactory;
import com.singsound.mrouter.session.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    private StudentApi apiService;
    private StudentApi secondApiService;

    /**
     * No instance is cached; every call rebuilds both OkHttp clients and Retrofit objects and
     * reads the base URLs from AppConfig at that moment.
     */
    public static RetrofitClient getInstance() {
        return new RetrofitClient();
    }

    private RetrofitClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        //添加日志拦截器
        clientBuilder.addInterceptor(createLogInterceptor());
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(createLogInterceptor());

        Retrofit xsyRetrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getNativeUrl())
                .client(clientBuilder.build())
                .addConverterFactory(StringConverterFactory.create())   /*解析自定义类型的解析器*/
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Shares the builder, and with it the same timeouts and interceptors, while build() makes
        // a separate OkHttpClient for it.
        Retrofit xsyRetrofit2 = new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getNativeUrl2())
                .client(clientBuilder.build())
                .addConverterFactory(StringConverterFactory.create())   /*解析自定义类型的解析器*/
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = xsyRetrofit.create(StudentApi.class);
        secondApiService = xsyRetrofit2.create(StudentApi.class);
    }

    /**
     * Callers such as RequestUtil.modifyClass reach the service whose base URL comes from
     * getNativeUrl2.
     */
    public StudentApi getApi() {
        return secondApiService;
    }

    /**
     * Each call wraps the shared RetrofitLogger in a new interceptor.
     */
    private Interceptor createLogInterceptor() {
        return new HttpLoggingInterceptor(RetrofitLogger.getInstance());
    }

}
