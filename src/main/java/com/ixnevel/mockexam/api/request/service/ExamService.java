/*
 * Retrofit interface for the mock-exam HTTP endpoints. The two form-encoded POSTs carry the access
 * token as a query parameter and the data as form fields; the GETs send a caller-built map as
 * query parameters. Every path starts with a slash, so Retrofit resolves it from the host root of
 * the client's base URL. Responses are wrapped in BaseEntity2, except the paper view, which is a
 * plain string.
 */
package com.ixnevel.mockexam.api.request.service;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity2;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface ExamService {

    /**
     * The named fields task_id, time and completed are sent alongside every record entry; if
     * record holds the same key, both values are sent.
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity2<String>> submitTask(
            @Query("access-token") String accessToken,
            @Field("task_id") String taskId,
            @Field("time") String time,
            @Field("completed") String completed,
            @FieldMap Map<String, String> record
    );

    /**
     * Same token convention as submitTask; everything else goes through the form map.
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity2<PublishEntity>> publishTask(
            @Query("access-token") String accessToken,
            @FieldMap Map<String, String> params
    );

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value in a
     * QueryMap.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity2<UserInfoSettingEntity>> getUserInfo(
            @QueryMap Map<String, String> params
    );


    /**
     * ExamRepository calls this one through its app-info client, so it goes to a different host
     * from the other calls.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity2<List<SystemInfoEntity>>> getBaseInfo(
            @QueryMap Map<String, String> params
    );

    @GET("/examination/pager/screening")
    Observable<BaseEntity2<ScreeningEntity>> getScreening(
            @QueryMap Map<String, String> params
    );

    @GET("/examination/pager/filter")
    Observable<BaseEntity2<MockExamItemPagerEntity>> getPagerFilter(
            @QueryMap Map<String, String> params
    );

    /**
     * Has the same result type as completedPaper; only the endpoint separates unfinished records
     * from finished ones.
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity2<List<MockExamRecordsEntity>>> getUnfinishedPapers(
            @QueryMap Map<String, String> params
    );


    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity2<List<MockExamRecordsEntity>>> getCompletedPapers(
            @QueryMap Map<String, String> params
    );


    /**
     * Summary and transcript both return AnswerHomeEntity.
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity2<AnswerHomeEntity>> getPagerSummary(
            @QueryMap Map<String, String> params
    );

    @GET("/examination/pager/transcript")
    Observable<BaseEntity2<AnswerHomeEntity>> getPagerTranscript(
            @QueryMap Map<String, String> params
    );

    /**
     * Declared as Observable<String>, which works with ExamRepository's client built without Gson.
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerView(
            @QueryMap Map<String, String> params
    );

    /**
     * Starts a test paper from the query map and returns its StartTestPagerEntity.
     */
    @GET("/examination/task/start")
    Observable<BaseEntity2<StartTestPagerEntity>> startTestPager(
            @QueryMap Map<String, String> params
    );
}
