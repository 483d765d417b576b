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

import e.b.c_2;
import e.b.d_2;
import e.b.e_2;
import e.b.f;
import e.b.o;
import e.b.t;
import e.b.u;

import java.util.List;
import java.util.Map;

/**
 * Retrofit-style interface; paths are relative to the client's base URL.
 */
public interface ExamService {

    /**
     * Form-encoded POST: the token goes in the query string, the named values and the record map
     * go in the form body.
     */
    @e_2
    @o(a = "/examination/task")
    Observable<BaseEntity2<String>> submitTask(
            @t(a = "access-token") String accessToken,
            @c_2(a = "task_id") String taskId,
            @c_2(a = "time") String time,
            @c_2(a = "completed") String completed,
            @d_2 Map<String, String> record
    );

    /**
     * The token goes in the query string and the parameters go in the form body.
     */
    @e_2
    @o(a = "/examination/task/publish")
    Observable<BaseEntity2<PublishEntity>> publishTask(
            @t(a = "access-token") String accessToken,
            @d_2 Map<String, String> params
    );

    /**
     * GET requests in this interface send their parameter map as the query string.
     */
    @f(a = "/student/info/getinfo")
    Observable<BaseEntity2<UserInfoSettingEntity>> getUserInfo(
            @u Map<String, String> params
    );


    @f(a = "/business/app/baseInfo")
    Observable<BaseEntity2<List<SystemInfoEntity>>> getBaseInfo(
            @u Map<String, String> params
    );

    @f(a = "/examination/pager/screening")
    Observable<BaseEntity2<ScreeningEntity>> getScreening(
            @u Map<String, String> params
    );

    @f(a = "/examination/pager/filter")
    Observable<BaseEntity2<MockExamItemPagerEntity>> getPagerFilter(
            @u Map<String, String> params
    );

    @f(a = "/examination/pager/unfinishedPaper")
    Observable<BaseEntity2<List<MockExamRecordsEntity>>> getUnfinishedPapers(
            @u Map<String, String> params
    );


    @f(a = "/examination/pager/completedPaper")
    Observable<BaseEntity2<List<MockExamRecordsEntity>>> getCompletedPapers(
            @u Map<String, String> params
    );


    @f(a = "/examination/pager/summary")
    Observable<BaseEntity2<AnswerHomeEntity>> getPagerSummary(
            @u Map<String, String> params
    );

    @f(a = "/examination/pager/transcript")
    Observable<BaseEntity2<AnswerHomeEntity>> getPagerTranscript(
            @u Map<String, String> params
    );

    /**
     * The response type is String, not BaseEntity2, so callers have to parse it themselves.
     */
    @f(a = "/examination/pager/view")
    Observable<String> getPagerView(
            @u Map<String, String> params
    );

    @f(a = "/examination/task/start")
    Observable<BaseEntity2<StartTestPagerEntity>> startTestPager(
            @u Map<String, String> params
    );
}
