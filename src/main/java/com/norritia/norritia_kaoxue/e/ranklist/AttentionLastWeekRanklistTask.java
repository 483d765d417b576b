package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 关注上周排行榜分页
 * 
 */
public class AttentionLastWeekRanklistTask extends BaseTask {
    /**
     * Expects the page number as the first Integer.
     */
    public AttentionLastWeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // This cast relies on the params array being an Integer[], which comes from the Integer
        // varargs constructor.
        return loadAttentionLastWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadAttentionLastWeekRanklist(Integer... paramObjects) {
        // pageNo must be present; an empty array throws before the request.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class,
                "/api/v1.0/ranklist/attention/last/week", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // A null result or a nonzero code fails without touching the cache, so earlier data stays
        // visible.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // This overwrites the previous last-week attention page instead of merging.
            ImageLoader.getInstance().getCache().setAttentionLastWeekRanklistResult(result);
            return true;
        }
    }
}
