/*
 * Builds Retrofit clients for the mock-exam backend and exposes each ExamService call as an
 * Observable passed through applySchedulers. There are three clients: a Gson client on AppConfig's
 * native base URL used by most calls, a client without Gson on the same base for the raw-text
 * paper view, and a Gson client on the app-info base URL for base info. Each public method gets
 * its service when called and returns the observable without mapping the response.
 */
package com.ixnevel.mockexam.api.request;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.http.RetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity2;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.api.request.service.ExamService;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;
import com.singsound.mrouter.session.AppConfig;

import retrofit2.Retrofit;

import java.util.List;
import java.util.Map;

public class ExamRepository extends RetrofitManager {

    /**
     * Holder is first loaded here, so the instance is made lazily, and the JVM's class
     * initialization keeps that thread-safe.
     */
    public static ExamRepository getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final ExamRepository instance = new ExamRepository();
    }

    /**
     * Returns a Gson-converting Retrofit on AppConfig's native base URL; getExamApi uses it for
     * nearly every call.
     */
    protected Retrofit createResponseInterceptor() {
        return this.createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }


    /**
     * Built without Gson on the same base URL; only getPagerView uses it, matching that call's
     * String result.
     */
    protected Retrofit getPaperClient() {
        return this.createRetrofitWithoutGson(AppConfig.getInstance().getNativeUrl2());
    }

    /**
     * Uses AppConfig's app-info URL instead of the native one; only getBaseInfo goes through it.
     */
    protected Retrofit getBaseClient() {
        return this.createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }

    private ExamService getExamApi() {
        return this.createResponseInterceptor().create(ExamService.class);
    }

    private ExamService getPaperApi() {
        return this.getPaperClient().create(ExamService.class);
    }


    public Observable<BaseEntity2<UserInfoSettingEntity>> getUserInfo(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getUserInfo(params));

    }

    public Observable<BaseEntity2<List<SystemInfoEntity>>> getBaseInfo(Map<String, String> params) {
        // Builds its service straight from the base client instead of getExamApi, so this request
        // goes to the app-info host.
        return applySchedulers(this.getBaseClient().create(ExamService.class).getBaseInfo(params));

    }

    public Observable<BaseEntity2<ScreeningEntity>> getScreening(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getScreening(params));

    }

    public Observable<BaseEntity2<MockExamItemPagerEntity>> getPagerFilter(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getPagerFilter(params));

    }

    public Observable<BaseEntity2<List<MockExamRecordsEntity>>> getUnfinishedPapers(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getUnfinishedPapers(params));

    }

    public Observable<BaseEntity2<List<MockExamRecordsEntity>>> getCompletedPapers(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getCompletedPapers(params));

    }

    public Observable<BaseEntity2<AnswerHomeEntity>> getPagerSummary(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getPagerSummary(params));

    }

    public Observable<BaseEntity2<AnswerHomeEntity>> getPagerTranscript(Map<String, String> params) {
        return applySchedulers(this.getExamApi().getPagerTranscript(params));

    }

    public Observable<String> getPagerView(Map<String, String> params) {
        // The response body arrives as raw text rather than a parsed entity.
        return applySchedulers(this.getPaperApi().getPagerView(params));

    }

    public Observable<BaseEntity2<PublishEntity>> publishTask(String token, Map<String, String> options) {
        // The token is sent as the access-token query parameter, and options are sent as form
        // fields.
        return applySchedulers(this.getExamApi().publishTask(token, options));

    }

    public Observable<BaseEntity2<StartTestPagerEntity>> startTestPager(Map<String, String> params) {
        return applySchedulers(this.getExamApi().startTestPager(params));

    }

    public Observable<BaseEntity2<String>> submitTask(String accessToken, String dataId, String time, String score, Map<String, String> record) {
        // Names differ from the service: dataId is sent as task_id and score as completed, with
        // every entry of record added as another form field.
        return applySchedulers(this.getExamApi().submitTask(accessToken, dataId, time, score, record));

    }

}
