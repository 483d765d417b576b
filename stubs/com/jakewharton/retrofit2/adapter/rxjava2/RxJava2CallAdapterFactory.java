// Stand-in for the RxJava 2 call adapter factory: makes retrofit2 calls into io.reactivex Observables.
package com.jakewharton.retrofit2.adapter.rxjava2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RxJava2CallAdapterFactory extends CallAdapter.Factory {

    public static RxJava2CallAdapterFactory a() {
        return new RxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            public Type responseType() {
                return body;
            }

            public Observable<Object> adapt(Call<Object> call) {
                return Observable.fromCallable(() -> {
                    Response<Object> r = call.clone().execute();
                    if (!r.isSuccessful()) {
                        throw new HttpException(r);
                    }
                    return r.body();
                });
            }
        };
    }
}
