package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 关注排行榜分页获取
 * 
 */
public class AttentionRanklistTask extends BaseTask {
    /**
     * Expects the page number as the first Integer.
     */
    public AttentionRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // This cast only succeeds if the params array is an Integer[], which the Integer varargs
        // constructor ensures.
        return loadAttentionRanklist((Integer[]) arg0);
    }

    protected Boolean loadAttentionRanklist(Integer... paramObjects) {
        // pageNo is required; an empty array throws here.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class,
                "/api/v1.0/ranklist/attention", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // On failure the cached attention ranklist is left as it was, so the view keeps the
        // previous page.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // Replaces the cached result rather than appending, so callers must merge pages
            // themselves.
            ImageLoader.getInstance().getCache().setAttentionRanklistResult(result);
            return true;
        }
    }
}
