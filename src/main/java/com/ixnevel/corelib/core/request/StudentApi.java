package com.ixnevel.corelib.core.request;

import b.a.g_2;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface StudentApi {

    /*
     	切换班级
     */
    @GET("/student/info/changeclass")
    g_2<String> changeClass(
            @QueryMap Map<String, String> params    //请求参数，可变
    );
}
