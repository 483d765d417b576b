/*
 * Declares changeClass, a GET to /student/info/changeclass that sends the map as query parameters
 * and emits the raw body String.
 */
package com.ixnevel.corelib.core.request;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface StudentApi {

    /*
     	切换班级
     */
    @GET("/student/info/changeclass")
    Observable<String> changeClass(
            @QueryMap Map<String, String> params    //请求参数，可变
    );
}
