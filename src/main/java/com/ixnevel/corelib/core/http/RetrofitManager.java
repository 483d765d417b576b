package com.ixnevel.corelib.core.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import c.t;
import c.w;

import com.a.a.a.a.g;
import com.ixnevel.corelib.core.http.converter.ConverterFactory;
import com.ixnevel.corelib.core.http.interceptor.HttpLogging;
import com.ixnevel.corelib.util.LogUtil;

import e.l;

/**
 * 构造Retrofit请求的基类
 *
 */
public class RetrofitManager {

    private l retrofit;
    private w okHttpClient;

    protected l createRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl);
    }

    protected l createRetrofitWithoutRxAdapter(String baseUrl) {
        return buildRetrofitWithoutRxAdapter(baseUrl);
    }

    private l buildRetrofit(String baseUrl) {
        w.a_2 clientBuilder = new w.a_2();
        //logging interceptor
        clientBuilder.a(createLogInterceptor());
        //interceptor
        applyInterceptors(clientBuilder);
        okHttpClient = clientBuilder.a();
        retrofit = new l.a_2()
                .a(okHttpClient)
                .a(baseUrl)
                .a(e.a.a.a_2.a())
                .a(ConverterFactory.create())
                .a(g.a()).a();
        return retrofit;
    }


    private l buildRetrofitWithoutRxAdapter(String baseUrl) {
        w.a_2 clientBuilder = new w.a_2();
        //logging interceptor
        clientBuilder.a(createLogInterceptor());
        //interceptor
        applyInterceptors(clientBuilder);
        okHttpClient = clientBuilder.a();
        retrofit = new l.a_2()
                .a(okHttpClient)
                .a(baseUrl)
                .a(ConverterFactory.create())
                .a(g.a()).a();
        return retrofit;
    }

    private t createLogInterceptor() {
        return new HttpLogging(message -> LogUtil.print("WrapperRetrofitManager", message));
    }

    private t createResponseInterceptor() {
        // 以原请求重新构建后继续执行
        return chain -> chain.a(chain.a().e().d());
    }

    public void applyInterceptors(w.a_2 builder) {
        builder.a(createResponseInterceptor());
    }


    protected <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
