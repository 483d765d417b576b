package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 周排行榜
 * 
 */
public class WeekRanklistTask extends BaseTask {
    /**
     * Expects the page number as the first Integer.
     */
    public WeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // The cast holds because the Integer varargs constructor stores an Integer[].
        return loadWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadWeekRanklist(Integer... paramObjects) {
        String url = "/api/v1.0/ranklist/week";
        // This requires cached user info with a non-null userType. Any userType containing "meten"
        // uses the meten week endpoint.
        if (ImageLoader.getInstance().getCache().getUserInfoResult().getInfoData().getUserType().indexOf("meten") != -1) {
            url = "/api/v1.0/ranklist/meten/week";
        }
        // pageNo must be present at index 0.
        RanklistResult result = HttpReqFactory.getServerResultByToken(RanklistResult.class, url,
                new HttpReqFactory.ReqParam("pageNo", paramObjects[0]));
        // On failure the previously cached week ranklist stays in place.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // The meten and regular week results overwrite the same slot.
            ImageLoader.getInstance().getCache().setWeekRanklistResult(result);
            return true;
        }
    }

}
