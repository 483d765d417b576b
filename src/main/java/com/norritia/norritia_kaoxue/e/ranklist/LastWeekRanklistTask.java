package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class LastWeekRanklistTask extends BaseTask {

    /**
     * Expects the page number as the first Integer.
     */
    public LastWeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadLastWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadLastWeekRanklist(Integer... paramObjects) {

        String url = "/api/v1.0/ranklist/last/week";
        // This requires cached user info with a non-null userType. A substring match on "meten"
        // picks the meten last-week endpoint.
        if (ImageLoader.getInstance().getCache().getUserInfoResult().getInfoData().getUserType().indexOf("meten") != -1) {
            url = "/api/v1.0/ranklist/meten/last/week";
        }
        // pageNo is read from index 0; an empty array throws.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class, url,
                new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // A null result or a nonzero code returns false and leaves the cached last-week list as it
        // was.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // The meten and regular last-week results share this one slot.
            ImageLoader.getInstance().getCache().setLastWeekRanklistResult(result);
            return true;
        }
    }

}
