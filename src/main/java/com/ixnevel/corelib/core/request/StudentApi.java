package com.ixnevel.corelib.core.request;

import b.a.g_2;

import e.b.f;
import e.b.u;

import java.util.Map;

public interface StudentApi {

    /*
     	切换班级
     */
    @f(a = "/student/info/changeclass")
    g_2<String> changeClass(
            @u Map<String, String> params    //请求参数，可变
    );
}
