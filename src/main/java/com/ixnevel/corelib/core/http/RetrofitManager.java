/*
 * Base class that builds Retrofit on an OkHttpClient carrying a logging interceptor and the
 * interceptors from applyInterceptors, with RxJava2 call adaptation. Subclasses call
 * createRetrofit or createRetrofitWithoutGson with a base URL. Each call builds a new client and
 * Retrofit and overwrites the stored fields, so they hold only the latest build. applySchedulers
 * subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package com.ixnevel.corelib.core.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.ixnevel.corelib.core.http.converter.ConverterFactory;
import com.ixnevel.corelib.core.http.interceptor.HttpLogging;
import com.ixnevel.corelib.util.LogUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构造Retrofit请求的基类
 *
 */
public class RetrofitManager {

    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    protected Retrofit createRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl);
    }

    protected Retrofit createRetrofitWithoutGson(String baseUrl) {
        return buildRetrofitWithoutGson(baseUrl);
    }

    private Retrofit buildRetrofit(String baseUrl) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //logging interceptor
        clientBuilder.addInterceptor(createLogInterceptor());
        //interceptor
        applyInterceptors(clientBuilder);
        okHttpClient = clientBuilder.build();
        // Retrofit asks converter factories in the order they were added, and Gson's factory
        // accepts any type, so Gson handles bodies here before ConverterFactory is consulted.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit;
    }


    private Retrofit buildRetrofitWithoutGson(String baseUrl) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //logging interceptor
        clientBuilder.addInterceptor(createLogInterceptor());
        //interceptor
        applyInterceptors(clientBuilder);
        okHttpClient = clientBuilder.build();
        // Only ConverterFactory is registered, so every response body becomes a String and request
        // bodies go through RequestBodyConverter.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit;
    }

    private Interceptor createLogInterceptor() {
        // Every logged HTTP line is printed under the tag "WrapperRetrofitManager".
        return new HttpLogging(message -> LogUtil.print("WrapperRetrofitManager", message));
    }

    /**
     * Passes on an unchanged copy of the current request.
     */
    private Interceptor createResponseInterceptor() {
        // 以原请求重新构建后继续执行
        return chain -> chain.proceed(chain.request().newBuilder().build());
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so the logging interceptor
     * sees each request before any interceptor added here changes it.
     */
    public void applyInterceptors(OkHttpClient.Builder builder) {
        builder.addInterceptor(createResponseInterceptor());
    }


    protected <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
