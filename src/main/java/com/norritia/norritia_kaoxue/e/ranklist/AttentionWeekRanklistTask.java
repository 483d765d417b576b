package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 关注周排行榜分页获取
 * 
 */
public class AttentionWeekRanklistTask extends BaseTask {
    /**
     * Expects the page number as the first Integer.
     */
    public AttentionWeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // This cast is valid only because the constructor takes Integer varargs, so the stored
        // params are an Integer[].
        return loadAttentionWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadAttentionWeekRanklist(Integer... paramObjects) {
        // pageNo is read from index 0; an empty array throws here.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class,
                "/api/v1.0/ranklist/attention/week", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // On a null result or a nonzero code the cache keeps its old week attention page.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // Each call replaces the cached week result, so paging order is up to the caller.
            ImageLoader.getInstance().getCache().setAttentionWeekRanklistResult(result);
            return true;
        }
    }

}
