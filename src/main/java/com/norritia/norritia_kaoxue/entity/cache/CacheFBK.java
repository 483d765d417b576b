/*
 * Loads a sealLesson question set for a type2Id from the server and merges in answers this user
 * saved locally through QuestionDao. It then works out which question group to resume at and
 * downloads any mp3 or mp4 attached to a group. submit sends a score for a type2Id and, only when
 * the server accepts it, deletes the saved answers. The loaded SealLessonResult and currentPage
 * are kept on the single lazily created instance and read through the getters after a questions
 * request finishes.
 */
package com.norritia.norritia_kaoxue.entity.cache;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.dao.QuestionDao;
import com.norritia.norritia_kaoxue.entity.CacheModule;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.fbk.SealLessonResult;
import com.norritia.norritia_kaoxue.support.file.FileUtils;
import com.norritia.norritia_kaoxue.support.http.HttpProcess;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqHelper;
import com.norritia.norritia_kaoxue.support.service.CacheTask;

import java.io.File;
import java.util.List;

/**
 * sealLesson 题目获取及积分结算缓存
 */
public class CacheFBK extends CacheModule<CacheFBK.FBKReqType> {

    /**
     * Selects the branch in executing. toString returns the descriptive label.
     */
    public enum FBKReqType {
        questions("获取题目"),
        submit("结算积分");

        private String type;

        FBKReqType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    private static CacheFBK instance;
    /**
     * Replaced by each questions request. It becomes null after clear or after a failed load.
     */
    private SealLessonResult questions;
    /**
     * Zero-based index of the group to resume at, recomputed on every questions request.
     */
    private int currentPage = 0;

    private CacheFBK() {

    }

    public static CacheFBK getInstance() {
        if (instance == null) {
            instance = new CacheFBK();
        }
        return instance;
    }

    @Override
    public void clear() {
        questions = null;
    }

    /**
     * obs[0] is the type2Id and is sent and matched as its toString value.
     */
    public void reqQuestions(ICacheCallback<Void> callback, Object... obs) {
        new CacheTask<>(FBKReqType.questions, this, callback, obs);
    }

    /**
     * obs[0] is the score and obs[1] is the type2Id.
     */
    public void submit(ICacheCallback<Void> callback, Object... obs) {
        new CacheTask<>(FBKReqType.submit, this, callback,obs);
    }

    @Override
    public CacheTask.CacheResult executing(FBKReqType feedbackReqType, Object... obs) {
        RestResult result=null;
        CacheTask.CacheResult cacheResult=new CacheTask.CacheResult();
        switch (feedbackReqType) {
            case questions:
                try {
                    // Network errors are swallowed; result then stays null, and the method
                    // returns below without reading the question groups.
                    result=HttpReqFactory.getServerResultByTokenForCache(SealLessonResult.class,
                            "/api/v1.2/sealLesson/questions",
                            new HttpReqFactory.ReqParam("type2Id", obs[0].toString()));
                }catch (Exception e){
                }
                questions = (SealLessonResult) result;
                if (questions == null) {
                    cacheResult.isSuccess = false;
                    return cacheResult;
                }
                // Saved answers for this user and type2Id, indexed by question version. If two
                // saved questions share a version, the later one overwrites the earlier in the
                // LongSparseArray.
                List<QuestionDTO> list= new QuestionDao().getQuestions(ImageLoader.getInstance().getUserCache().getLoginName2(), obs[0].toString());
                LongSparseArray<QuestionDTO> map=new LongSparseArray<>();
                for (QuestionDTO q:list) {
                    map.put(q.getVersion(),q);
                }
                currentPage = 0;
                // 只统计从头开始连续答完的题组
                Boolean flag = true;
                for (QuestionGroupDTO g : questions.getQuestionGroupDtos()) {
                    for (QuestionDTO q : g.getQuestionDtos()) {
                        String userAnswer= map.get(q.getVersion())==null?null:map.get(q.getVersion()).getUserAnswer();
                        // A question with version 0 counts as unanswered even if an answer was
                        // saved. Saved answers are still copied onto later questions after flag
                        // has turned false, so the UI can show them.
                        if(userAnswer==null||q.getVersion()==0){
                            flag = false;
                        }else {
                            q.setUserAnswer(userAnswer);
                            q.setRight(map.get(q.getVersion()).isRight());
                        }
                    }
                    // The list size check stops a group with no questions from advancing the page
                    // when nothing at all was saved.
                    if (flag&&list.size()>0) {
                        currentPage++;
                    }
                    //获取audio或video
                    if(!TextUtils.isEmpty(g.getUrl())){
                        // Extensions are compared case-insensitively. Only mp4 and mp3 are
                        // fetched, one at a time inside this call, and filePath becomes null if
                        // download returns null.
                        if(g.getUrl().toUpperCase().endsWith(".MP4")||g.getUrl().toUpperCase().endsWith(".MP3")){
                            g.setFilePath(download(g.getUrl()));
                        }
                    }
                }

                // Clamps to the last group. With three groups all answered, currentPage goes from
                // 3 to 2. With no groups, it becomes -1.
                if(currentPage>=questions.getQuestionGroupDtos().size()){
                    currentPage=questions.getQuestionGroupDtos().size()-1;
                }
                break;
            case submit:
                try {
                    // If the settlement fails, the local answers below are kept.
                    result=HttpReqFactory.getServerResultByTokenForCache(RestResult.class,
                            "/api/v1.2/sealLesson/settlement",
                            new HttpReqFactory.ReqParam("score", obs[0]),
                            new HttpReqFactory.ReqParam("type2Id", obs[1].toString()));
                }catch (Exception e){
                }
                // Any code other than 0 fails the submit and keeps the local answers.
                if (result == null || result.getCode() != 0) {
                    cacheResult.isSuccess = false;
                    return cacheResult;
                }
                // Saved answers for this type2Id are deleted only after the server has accepted
                // the settlement.
                new QuestionDao().deleteQuestion(ImageLoader.getInstance().getUserCache().getLoginName2(), obs[1].toString());
                break;
        }
        return cacheResult;
    }

    /**
     * Reuses a file already in the fbk directory under the URL's file name. Otherwise it downloads
     * to a temporary file and returns the final path. It returns null when downloadState's param
     * has been set, which errorHandler does.
     */
    private String download(String url){
        HttpProcess.DownloadState downloadState = new HttpProcess.DownloadState();
        File f=new File(SdCardCache.getFbkDir() + FileUtils.getFileName(url));
        String localpath=null;
        if (f.exists()){
            localpath=(f.getAbsolutePath());
        }else{
            f.getParentFile().mkdirs();
            downloadState.setNewNameFile(f);
            // The download goes to the target name with ".c" appended, and only completeHandler
            // renames it. The exists check above therefore sees only the completed name.
            File tmpF = new File(downloadState.getNewNameFile()
                    .getAbsolutePath() + ".c");
            HttpReqFactory.createDownloadFileReq(new HttpReqHelper.DownloadFileListener() {
                @Override
                public void startHandler(long totalSize) {
                }

                @Override
                public void progressHandler(long curPos, long totalSize) {

                }

                @Override
                public void errorHandler(Exception e, String message) {
                    downloadState.setParam(false);
                    // Every download error shows the SD-card-not-mounted string, whatever the
                    // cause.
                    GlobalApp.getInstance().showErrorToast(
                            GlobalApp.getInstance().getString(
                                    R.string.sd_card_in_not_mounted));
                }

                @Override
                public void completeHandler(File f) {
                    if (downloadState.getNewNameFile() != null) {
                        File result = f;
                        result.renameTo(downloadState.getNewNameFile());
                    }

                }

                @Override
                public void stopHandler(long curPos, long totalSize) {

                }
            }, url, downloadState, tmpF);
            if (downloadState.getParam() != null)
                return null;
            localpath=(downloadState.getNewNameFile().getAbsolutePath());
        }
        return localpath;
    }

    /**
     * Holds data only after a successful questions request. It is null before that, after clear
     * and after a failed load.
     */
    public SealLessonResult getQuestions() {
        return questions;
    }

    /**
     * Meaningful only after a questions request, and -1 when the loaded set has no groups.
     */
    public int getCurrentPage() {
        return currentPage;
    }



}
