/*
 * Lazily created single cache module for the word-matching game, with two requests: level data and
 * score submission. Each request builds a CacheTask from a request type, this module, a callback
 * and the arguments, and the task calls back into executing. For levelDatas, executing replaces
 * the level names, the checkpoint map and the word map with values from WordLlkDataCache, which
 * callers then read through the getters. For submit, it posts the score and type2Id to the
 * settlement endpoint. Only when the server answers with code 0 does it delete the stored question
 * for the current user and that type2Id.
 */
package com.norritia.norritia_kaoxue.entity.cache;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.QuestionDao;
import com.norritia.norritia_kaoxue.entity.CacheModule;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.CheckPointDTO;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordDTO;
import com.norritia.norritia_kaoxue.game.wordLlk.component.WordLlkDataCache;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.CacheTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词连连看缓存
 */
public class CacheWordLlk extends CacheModule<CacheWordLlk.WordLlkReqType> {
    private static CacheWordLlk instance;

    /**
     * Starts empty, and each levelDatas request replaces the whole reference, so a map obtained
     * earlier from the getter is not the one held afterwards.
     */
    private Map<String, List<CheckPointDTO>> mWordsDatasMap=new HashMap<>();//该关卡的所有测试点列表
    private Map<String, List<WordDTO>> mWordDatasMap=new HashMap<>();//键为检查点名称
    /**
     * Null until a levelDatas request runs or setMlevelDatas is called.
     */
    private String [] mlevelDatas;
    private int currentPage=0;//当前页面
    private CacheWordLlk() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static CacheWordLlk getInstance() {
        if (instance == null) {
            instance = new CacheWordLlk();
        }
        return instance;
    }

    @Override
    public void clear() {
    }

    //题目获取
    public void reqDatas(ICacheCallback<Void> callback, Object... args) {
        // For levelDatas the arguments are handed on to executing but never read there.
        new CacheTask<>(WordLlkReqType.levelDatas, this,//new CacheTask调用了executing(..)方法
                callback, args);
    }

    //上传成绩
    public void submit(ICacheCallback<Void> callback, Object... args) {
        // args[0] must be the score and args[1] the type2Id, since executing indexes both without
        // checking the length.
        new CacheTask<>(WordLlkReqType.submit, this, callback, args);
    }

    /**
     * after call new CacheTask,will call this function
     */
    @Override
    public CacheTask.CacheResult executing(WordLlkReqType sgRegType, Object... args) {
        // The failure path on submit is the only place that changes this result, so levelDatas and
        // a settled submit return it untouched.
        CacheTask.CacheResult rs = new CacheTask.CacheResult();
        switch (sgRegType) {
            case levelDatas:
                // No server call is made here; the three fields are refilled from WordLlkDataCache
                // on every request of this type.
                WordLlkDataCache cache= WordLlkDataCache.getInstance();
                mlevelDatas=cache.getLevelNames();
                mWordsDatasMap=cache.getCheckPointsByLevel();
                mWordDatasMap=cache.getWordsByCheckPoint();
                break;
            case submit:
                RestResult settled = null;
                try {
                    // An exception leaves settled null, and the check below then reports failure
                    // just as for a non-zero server code.
                    settled = HttpReqFactory.getServerResultByTokenForCache(RestResult.class, "/api/v1.2/sealLesson/settlement",
                            new HttpReqFactory.ReqParam("score", args[0]) , new HttpReqFactory.ReqParam("type2Id", args[1].toString()));

                } catch (Exception e) {
                }
                // The stored question for this user and type2Id is kept when the settlement fails.
                if (settled == null || settled.getCode() != 0) {
                    rs.isSuccess = false;
                    return rs;
                }
                // The delete is keyed by the current user's login name and the same type2Id string
                // that was sent for settlement.
                new QuestionDao().deleteQuestion(ImageLoader.getInstance().getUserInfo().getLoginName2(), args[1].toString());
                break;

        }
        return rs;
    }
    public int getCurrentPage(){
        return this.currentPage;
    }
    public enum WordLlkReqType {
        /**
         * Each constant carries the label that toString returns in place of the constant name.
         */
        levelDatas("获取题目"),submit("结算积分") ;

        private String type;

        private WordLlkReqType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public String[] getMlevelDatas() {
        return mlevelDatas;
    }

    public void setMlevelDatas(String[] mlevelDatas) {
        this.mlevelDatas = mlevelDatas;
    }
    /**
     * Returns the held map itself, so the caller sees whichever map the last levelDatas request or
     * setter stored.
     */
    public Map<String, List<CheckPointDTO>> getmWordsDatasMap() {
        return mWordsDatasMap;
    }

    public void setmWordsDatasMap(Map<String,List<CheckPointDTO>> mWordsDatasMap) {
        this.mWordsDatasMap = mWordsDatasMap;
    }
    public Map<String, List<WordDTO>> getmWordDatasMap() {
        return mWordDatasMap;
    }

    public void setmWordDatasMap(Map<String, List<WordDTO>> mWordDatasMap) {
        this.mWordDatasMap = mWordDatasMap;
    }
}
