package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class RanklistTask extends BaseTask {

    /**
     * Expects the page number as the first Integer.
     */
    public RanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadRanklist((Integer[]) arg0);
    }

    protected Boolean loadRanklist(Integer... paramObjects) {
        String url = "/api/v1.0/ranklist";
        // User info must already be cached with a non-null userType, or this throws. Any userType
        // containing "meten" as a substring, such as "xmetenx", switches to the meten endpoint.
        if (ImageLoader.getInstance().getCache().getUserInfoResult().getInfoData().getUserType().indexOf("meten") != -1) {
            url = "/api/v1.0/ranklist/meten";
        }
        // pageNo is required at index 0.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class, url,
                new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // On failure the cache keeps the previous overall ranklist.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // Both endpoints share this one cache slot.
            ImageLoader.getInstance().getCache().setRanklistResult(result);
            return true;
        }
    }

}
